/*
 * Turns progress bar reports into button actions: a finished report notifies the button's finish
 * listener, and otherwise the button advances its progress, but only while it is animating.
 */
package app.floatview

import com.oblevel.topic.view.floatview.FloatingButton
import com.oblevel.topic.view.floatview.FloatingProgressBar

class ProgressCallbackImpl (private val button: FloatingButton) : FloatingProgressBar.ProgressListener{


    override fun onProgress(finished: Boolean) {
        if (finished){
            button.finishListener?.onFinished()
        }else{
            if (button.isAnimating)  button.advanceProgress()
        }
    }




}
