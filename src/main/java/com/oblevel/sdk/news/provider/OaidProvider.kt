/*
 * Host supplies the oaid later, through the callback, as a nullable string.
 */
package com.oblevel.sdk.news.provider

interface OaidProvider {

    fun getOaid(callback: ResultCallback)
}
