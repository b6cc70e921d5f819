/*
 * Opens a captcha dialog for an activity and passes the dialog's result string to the caller's
 * listener. Separately, init copies the given Gson, converter factory and HTTP client into
 * CaptchaConfig, nulls included.
 */
package com.oblevel.sdk.captcha

import android.app.Activity
import androidx.annotation.Keep
import captcha.sdk.network.config.CaptchaConfig
import com.google.gson.Gson
import com.oblevel.sdk.captcha.widget.BlockPuzzleDialog
import com.oblevel.sdk.captcha.widget.CaptchaBaseDialog
import com.oblevel.sdk.captcha.widget.WordCaptchaDialog
import okhttp3.OkHttpClient
import retrofit2.converter.gson.GsonConverterFactory

@Keep
class CaptchaUtil {

    @Keep
    companion object {

        @JvmStatic
        fun init(gson: Gson?, gsonConverterFactory: GsonConverterFactory?, okHttpClient: OkHttpClient?) {
            CaptchaConfig.gson = gson
            CaptchaConfig.gsonConverterFactory = gsonConverterFactory
            CaptchaConfig.okHttpClient = okHttpClient
        }

        @JvmStatic
        fun startCaptcha(activity: Activity, captchaType: String, listener: (str: String) -> Unit): CaptchaBaseDialog {
            // Only the exact string "blockPuzzle" selects the puzzle dialog; any other value, even
            // a misspelled or empty one, opens the word dialog.
            if (captchaType == "blockPuzzle") {
                // The dialog is already shown when it is returned to the caller.
                return BlockPuzzleDialog(activity).apply {
                    setOnResultsListener { listener.invoke(it) }
                    show()
                }
            } else {
                return WordCaptchaDialog(activity).apply {
                    setOnResultsListener { listener.invoke(it) }
                    show()
                }
            }
        }

        fun confirm() {}
    }

}
