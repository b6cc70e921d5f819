package app.bootstrap

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import app.client.core.data.account.UserRepository
import app.util.RomBrandLists
import app.util.ServerTimeInterceptor
import com.oblevel.sdk.news.utils.gson.EmptyObjectAsNullTypeAdapterFactory
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

object AppContext {
    lateinit var appContext: Context
    lateinit var appKey: String
    lateinit var appViewModel: TopicHomeViewModel

    var isReview = false
    var channelName: String? = null
    var userId: String? = null
    var startupData: AppConfig = AppConfig()
    var dialogSlot: String? = null
    var dialogTime: Int? = null

    /**
     * Both prefs read appContext on first access, so init() must run before them or the lateinit
     * access throws.
     */
    val statusPrefs: SharedPreferences by lazy {
        appContext.getSharedPreferences("oblevel_status", Context.MODE_PRIVATE)
    }

    val configPrefs: SharedPreferences by lazy {
        appContext.getSharedPreferences("oblevel_config", Context.MODE_PRIVATE)
    }

    val sharedPreferences: SharedPreferences get() = configPrefs

    fun getInstance(): Application = appContext as Application

    fun init(application: Application) {
        appKey = "YOUR_APP_KEY"
        appContext = application
        appViewModel = TopicHomeViewModel(application).also {
            // observeForever has no lifecycle owner and is never removed, so dirty tracks whether
            // the current user has a token for the whole process.
            it.loggedInUser.observeForever { user ->
                UserRepository.getInstance().dirty = user?.token != null
            }
        }
    }

    // Channels in this list always start in review mode.
    fun checkReviewChannel(channel: String) {
        // This only ever sets isReview to true; loadStartupConfig may later turn it off if the
        // config says the app is not in review.
        if (RomBrandLists.oemBrands.contains(channel)) {
            isReview = true
        }
    }

    val gson: Gson by lazy {
        GsonBuilder().also { builder ->
            builder.setDateFormat("yyyy-MM-dd HH:mm:ss")
            builder.registerTypeAdapterFactory(EmptyObjectAsNullTypeAdapterFactory())
        }.create()
    }

    val retrofit: GsonConverterFactory by lazy { GsonConverterFactory.create(gson) }

    private val loggingInterceptor: HttpLoggingInterceptor by lazy {
        HttpLoggingInterceptor().apply {
            level = HttpLoggingInterceptor.Level.NONE
        }
    }

    private val headerInterceptor: ServerTimeInterceptor by lazy {
        ServerTimeInterceptor()
    }

    val okHttpClient: OkHttpClient by lazy {
        OkHttpClient.Builder().also { builder ->
            builder.addInterceptor(loggingInterceptor)
            builder.addInterceptor(headerInterceptor)
            builder.connectTimeout(10L, TimeUnit.SECONDS)
        }.build()
    }

    // Ads off / restricted mode (no video tasks); nothing in this version turns them on.
    var adDisabled = false
    var isRestricted = false

    // Read by the web page's taskStatus message (code 4): while set, every task reports locked.
    var taskLocked = false
    var signDisabled = false
    var serverTimeOffset: Int? = null

    /** Switches the screens read; nothing turns them on yet. */
    object FeatureFlags {
        var webViewEnabled: Boolean? = null
    }

    /** The signed-in user changed (null: signed out or account cancelled); the user itself is kept in Room. */
    fun switchUser(user: com.oblevel.topic.data.bean.LoggedInUser?) {
        userId = user?.id
    }

    /** Ends the signed-out user's profile in the Umeng statistics. */
    fun loginUmPushLogout() {
        com.umeng.analytics.MobclickAgent.onProfileSignOff()
    }
}
