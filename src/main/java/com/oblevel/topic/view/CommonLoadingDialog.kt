/*
 * Non-cancelable loading dialog with a frame animation, built only through create so the animation
 * is wired before use. create sets the layout, centers the window, dims it lightly at 0.2 and
 * takes the animation from loading_img. showAnimated starts the animation along with showing, and
 * hideLoading stops it along with dismissing.
 */
package com.oblevel.topic.view

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.view.Gravity
import android.view.WindowManager
import android.widget.ImageView
import com.oblevel.topic.R

class CommonLoadingDialog private constructor(context: Context, theme: Int) : Dialog(context, theme) {

    companion object {
        fun create(context: Context): CommonLoadingDialog {
            val dialog = CommonLoadingDialog(context, R.style.transparentDialog)
            dialog.setContentView(R.layout.dialog_common_loading)
            dialog.setCancelable(false)
            dialog.setCanceledOnTouchOutside(false)
            dialog.window?.attributes?.gravity = Gravity.CENTER
            val lp: WindowManager.LayoutParams? = dialog.window?.attributes
            lp?.dimAmount = 0.2f
            dialog.window?.attributes = lp
            val loadingImage = dialog.findViewById<ImageView>(R.id.loading_img)
            // The cast requires the layout to give loading_img an AnimationDrawable background, or
            // creation throws ClassCastException.
            dialog.animDrawable = loadingImage.background as AnimationDrawable
            return dialog
        }
    }

    private lateinit var animDrawable: AnimationDrawable

    fun showAnimated() {
        super.show()
        animDrawable.start()
    }

    fun hideLoading() {
        super.dismiss()
        animDrawable.stop()
    }
}
