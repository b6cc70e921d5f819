/*
 * enterTime is read once, when the ViewModel is built, so it survives configuration changes for
 * the ViewModel's whole lifetime.
 */
package com.oblevel.sdk.news.ui

import androidx.lifecycle.ViewModel

internal class WebViewViewModel : ViewModel() {

    val enterTime = System.currentTimeMillis()
}
