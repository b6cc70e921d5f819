/*
 * Gives implementers a read-only value of type R.
 */
package com.oblevel.sdk.news.utils.gson

interface HasValue<R> {

    val value: R
}
