package com.oblevel.sdk.captcha.widget

import android.content.Context
import android.app.Dialog
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.util.Base64
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import captcha.sdk.network.config.CaptchaConfig
import com.google.gson.Gson
import com.oblevel.sdk.captcha.R
import com.oblevel.sdk.captcha.model.CaptchaCheckRequest
import com.oblevel.sdk.captcha.network.CaptchaService
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

/**
 * What both captcha dialogs share (AJ-Captcha): the backend, the challenge's token and key, and the
 * check. On success the listener gets the captchaVerification, token + "---" + pointJson, AES-encrypted
 * with the challenge's secretKey when the server gave one.
 */
open class CaptchaBaseDialog(context: Context) : Dialog(context) {
    private var onResultsListener: ((String) -> Unit)? = null
    protected val scope = MainScope()
    protected val service: CaptchaService by lazy { CaptchaService.create() }
    protected val gson: Gson get() = CaptchaConfig.gson ?: Gson()
    protected var token: String? = null
    protected var secretKey: String? = null

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // after setContentView, which sizes a floating window to wrap its content
        window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
    }

    fun setOnResultsListener(listener: (String) -> Unit) {
        onResultsListener = listener
    }

    override fun onStop() {
        super.onStop()
        scope.cancel()
    }

    protected fun decode(base64: String?): Bitmap? = base64?.let {
        val bytes = Base64.decode(it, Base64.DEFAULT)
        BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
    }

    /** Checks pointJson against the current challenge; passed says how it went, before the dialog closes on success. */
    protected fun check(captchaType: String, pointJson: String, tips: TextView, passed: (Boolean) -> Unit) {
        val token = token
        val key = secretKey
        scope.launch {
            val ok = try {
                service.check(CaptchaCheckRequest(captchaType, encrypt(pointJson, key), token)).repCode == "0000"
            } catch (e: Exception) {
                false
            }
            tips.setText(if (ok) R.string.oblevel_captcha_success else R.string.oblevel_captcha_fail)
            passed(ok)
            if (ok) {
                onResultsListener?.invoke(encrypt("$token---$pointJson", key))
                delay(1000)
                dismiss()
            }
        }
    }

    private fun encrypt(text: String, key: String?): String {
        if (key.isNullOrEmpty()) return text
        val cipher = Cipher.getInstance("AES/ECB/PKCS5Padding")
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(key.toByteArray(), "AES"))
        return Base64.encodeToString(cipher.doFinal(text.toByteArray()), Base64.NO_WRAP)
    }
}
