package com.oblevel.sdk.news.utils;

import java.util.HashMap;

/**
 * Captures the generic type HashMap<String, Object>
 */
public final class HashMapTypeToken extends g.l.c.d0.a<HashMap<String, Object>> {}
