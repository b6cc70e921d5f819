package com.oblevel.topic.testing

import android.app.Application
import androidx.core.content.FileProvider
import app.bootstrap.AppContext
import app.util.AppInitializer
import app.util.WeChatShare
import app.client.core.data.account.UserRepository
import app.data.repository.UserLocalRepository
import com.alibaba.android.arouter.launcher.ARouter
import com.oblevel.sdk.news.utils.SdkAppInstance
import com.oblevel.sdk.news.utils.SdkConfig
import com.oblevel.topic.data.bean.LoggedInUser
import com.oblevel.topic.data.database.OblevelTopicDatabase
import kotlinx.coroutines.runBlocking
import org.robolectric.RuntimeEnvironment
import stubs.server.StubServer
import umeng.push.PushState

/**
 * Starts stubs/server once for the test JVM, points the app's base URLs at it and brings up the
 * app's state for the current test's Application. Robolectric gives each test a new Application
 * but keeps the singletons, so those that hold the database start again, as in a new process.
 */
object TestBackend {
    val server: StubServer by lazy { StubServer.start(0) }

    fun start(): Application {
        // Each Robolectric sandbox (one per graphics mode) has its own server: point the app at this one.
        server.let {
            System.setProperty("oblevel.topic.baseUrl", "http://127.0.0.1:${it.port()}/api/")
            System.setProperty("fenvezo.polyunion.baseUrl", "http://127.0.0.1:${it.port()}/polyunion/")
            System.setProperty("oblevel.news.baseUrl", "http://127.0.0.1:${it.port()}/news/api/")
            System.setProperty("oblevel.news.baiduUrl", "http://127.0.0.1:${it.port()}/baidu/")
            System.setProperty("oblevel.news.toutiaoUrl", "http://127.0.0.1:${it.port()}/toutiao/")
            System.setProperty("oblevel.captcha.baseUrl", "http://127.0.0.1:${it.port()}/captcha/")
            System.setProperty("oblevel.obs.endpoint", "http://127.0.0.1:${it.obsPort()}")
        }
        val app = RuntimeEnvironment.getApplication()
        OblevelTopicDatabase.INSTANCE = null
        // FileProvider keeps the storage roots of the Application that first asked
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        for (singleton in listOf(UserLocalRepository::class.java, UserRepository::class.java)) {
            singleton.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        }
        AppContext.init(app)
        ARouter.init(app)
        // ARouter initialises once per process and keeps the first test's Application for the
        // screens it starts without a context: give it this test's.
        Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext")
            .apply { isAccessible = true }.set(null, app)
        return app
    }

    /**
     * Logs the phone in by SMS code through the account repository (by default a new number) and
     * returns the user once it is stored.
     */
    fun login(phone: String = "13" + (System.nanoTime() % 1_000_000_000).toString().padStart(9, '0')): LoggedInUser = runBlocking {
        UserRepository.getInstance().sendVerifyCode(phone, "login")
        UserRepository.getInstance().loginWithAccount(phone, server.lastSmsCode(phone))
        awaitMain("the stored user") { AppContext.appViewModel.loggedInUser.value?.phone == phone }
        AppContext.appViewModel.loggedInUser.value!!
    }

    /** start(), then the app's SDKs as after the user agreed to the terms (the news module among them). */
    fun startAgreed(): Application {
        val app = start()
        AppContext.configPrefs.edit().putBoolean("information_agree", true).apply()
        AppInitializer.initSdks(app)
        return app
    }

    /**
     * Clears what initSdks leaves in the process's singletons, as a new process would have them,
     * once the news module's channel config has come: a fetch still running would post into the
     * next test's module.
     */
    fun stopSdks() {
        if (AppInitializer.initialized) awaitMain("the news module's config fetch") {
            SdkAppInstance.sdkConfig?.getConfigStatus.let { it == SdkConfig.GetConfigStatus.SUCCESS || it == SdkConfig.GetConfigStatus.FAILED }
        }
        SdkAppInstance.sdkConfig = null
        AppInitializer.initialized = false
        WeChatShare.api = null
        PushState.deviceToken = null
        // the config prefs outlive the test's Application: a new process has no agreement yet
        AppContext.configPrefs.edit().remove("information_agree").commit()
    }
}
