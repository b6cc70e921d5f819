package com.oblevel.sdk.news.utils;

/**
 * Request result codes
 */
public enum RequestResultCode {
    /**
     * Request successful.
     */
    SUCCESS,

    /**
     * Network error occurred.
     */
    NETWORK_ERROR,

    /**
     * Server error occurred.
     */
    SERVER_ERROR,

    /**
     * Token error occurred.
     */
    TOKEN_ERROR,

    /**
     * Config error occurred.
     */
    CONFIG_ERROR,

    /**
     * Client error occurred.
     */
    CLIENT_ERROR
}
