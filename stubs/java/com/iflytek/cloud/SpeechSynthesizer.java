/* Stand-in for the iFlytek MSC speech SDK (not served by any registry): only the members the code calls. */
package com.iflytek.cloud;

import android.content.Context;

/** "Speaks" by calling the listener's begin and, at once, complete: no audio. Pause/resume call their callbacks. */
public class SpeechSynthesizer {
    private SynthesizerListener listener;
    private boolean speaking;

    public static SpeechSynthesizer createSynthesizer(Context context, InitListener initListener) {
        SpeechSynthesizer s = new SpeechSynthesizer();
        if (initListener != null) initListener.onInit(0);
        return s;
    }

    public int startSpeaking(String text, SynthesizerListener l) {
        listener = l;
        speaking = true;
        l.onSpeakBegin();
        speaking = false;
        l.onCompleted(null);
        return 0;
    }

    public boolean isSpeaking() { return speaking; }

    public void pauseSpeaking() { if (listener != null) listener.onSpeakPaused(); }

    public void resumeSpeaking() { if (listener != null) listener.onSpeakResumed(); }

    public boolean destroy() { speaking = false; listener = null; return true; }
}
