/*
 * Result codes 0 to 5; value is a plain constructor parameter, so it cannot be read later.
 */
package com.oblevel.sdk.news.utils

enum class NewsResult(value: Int) {

    SUCCESS(0),
    NETWORK_ERROR(1),
    SERVER_ERROR(2),
    TOKEN_ERROR(3),
    CONFIG_ERROR(4),
    CLIENT_ERROR(5)
}
