package captcha.sdk.network.config

import com.google.gson.Gson
import okhttp3.OkHttpClient
import retrofit2.converter.gson.GsonConverterFactory

/** What CaptchaUtil.init hands the captcha module (the app's own), and the captcha backend's address. */
object CaptchaConfig {
    var gson: Gson? = null
    var gsonConverterFactory: GsonConverterFactory? = null
    var okHttpClient: OkHttpClient? = null

    /** The captcha backend (AJ-Captcha get/check); the system property oblevel.captcha.baseUrl points it elsewhere. */
    val baseUrl: String
        get() = System.getProperty("oblevel.captcha.baseUrl") ?: "https://captcha.service.example:7680/captcha/"
}
