package com.oblevel.sdk.news.utils;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

/**
 * Captures the generic type HashMap<String, Object>
 */
public final class HashMapTypeToken extends TypeToken<HashMap<String, Object>> {}
