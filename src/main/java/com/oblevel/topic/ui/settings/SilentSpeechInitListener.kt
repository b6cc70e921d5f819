/*
 * Init callback that ignores its code; passed when onCreate creates the synthesizer.
 */
package com.oblevel.topic.ui.settings

import com.iflytek.cloud.InitListener

internal object SilentSpeechInitListener : InitListener {
    override fun onInit(code: Int) {
    }
}
