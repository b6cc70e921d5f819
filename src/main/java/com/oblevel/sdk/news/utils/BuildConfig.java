package com.oblevel.sdk.news.utils;

/**
 * The news module's build constants, as the Android build writes them for a library module.
 */
public final class BuildConfig {
    public static final String APPLICATION_ID = "com.oblevel.sdk.news";
}
