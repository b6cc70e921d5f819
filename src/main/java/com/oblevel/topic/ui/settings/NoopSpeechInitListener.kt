/*
 * Init callback that ignores its code; passed when toggleSpeech must create a synthesizer.
 */
package com.oblevel.topic.ui.settings

import com.iflytek.cloud.InitListener

internal object NoopSpeechInitListener : InitListener {
    override fun onInit(code: Int) {
    }
}
