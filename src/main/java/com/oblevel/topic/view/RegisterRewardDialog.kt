/*
 * Shows a reward dialog with the gold amount passed to the constructor, and it cannot be closed by
 * back press or outside touch. The layout, gold text and click handling are set up in init.
 * onCreate then gives the hint, ribbon and gold group the same pulsing scale and schedules an
 * automatic cancel. The dialog closes three seconds after onCreate or when the close icon is
 * tapped, whichever comes first.
 */
package com.oblevel.topic.view

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.oblevel.topic.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class RegisterRewardDialog(
    activity: Activity,
    gold: Int,
    theme: Int = R.style.Theme_Dialog) : Dialog(activity, theme), View.OnClickListener, DialogInterface.OnDismissListener {

    lateinit var goldText: TextView
    lateinit var ribbon: ImageView
    lateinit var goldHint: TextView
    lateinit var goldUi: LinearLayout

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_register_reward)
        setCanceledOnTouchOutside(false)
        setCancelable(false)

        findViewById<ImageView>(R.id.close)?.setOnClickListener(this)

        goldText = findViewById(R.id.gold_text)
        goldText.text = "$gold"

        ribbon = findViewById(R.id.ribbon)

        goldHint = findViewById(R.id.gold_hint)
        goldUi = findViewById(R.id.gold_ui)

        setOnDismissListener(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        pulse(goldHint)
        pulse(ribbon)
        pulse(goldUi)

        // Closes the dialog automatically after three seconds
        CoroutineScope(Dispatchers.IO).launch {
            delay(3000L)
            // The delay runs on the IO dispatcher. cancel() touches the window, so the coroutine
            // switches back to the main thread first.
            withContext(Dispatchers.Main) {
                this@RegisterRewardDialog.cancel()
            }
        }
    }

    fun pulse(view: View) {
        // Grows the view by only 5% about its centre every 200 ms and reverses without end, so the
        // three views keep pulsing until the dialog closes.
        val animation = ScaleAnimation(
            1.0f, 1.05f, 1.0f, 1.05f, Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f)
        animation.run {
            duration = 200L
            fillAfter = true
            fillBefore = true
            repeatMode = Animation.REVERSE
            repeatCount = Animation.INFINITE
        }
        view.startAnimation(animation)
    }

    /**
     * Only the close icon has this listener, so any click that reaches here cancels the dialog.
     */
    override fun onClick(view: View) {
        cancel()
    }

    override fun onDismiss(dialog: DialogInterface?) {

    }
}
