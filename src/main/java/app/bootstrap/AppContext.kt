package app.bootstrap

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import app.account.repository.UserRepository
import app.util.RomBrandLists
import app.util.ServerTimeInterceptor
import com.oblevel.sdk.news.utils.gson.EmptyObjectAsNullTypeAdapterFactory
import g.l.c.k_2
import g.l.c.l_2
import o.c0
import o.n0.b
import q.g0.a.a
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

    val gson: k_2 by lazy {
        l_2().also { builder ->
            builder.h = "yyyy-MM-dd HH:mm:ss"
            builder.e.add(EmptyObjectAsNullTypeAdapterFactory())
        }.a()
    }

    val retrofit: a by lazy { a(gson) }

    private val loggingInterceptor: b by lazy {
        b().apply {
            c = b.a.NONE
        }
    }

    private val headerInterceptor: ServerTimeInterceptor by lazy {
        ServerTimeInterceptor()
    }

    val okHttpClient: c0 by lazy {
        c0(c0.b().also { builder ->
            builder.a(loggingInterceptor)
            builder.a(headerInterceptor)
            builder.b(10L, TimeUnit.SECONDS)
        })
    }
}
