package com.oblevel.topic.testing

import android.app.Application
import app.bootstrap.AppContext
import com.alibaba.android.arouter.launcher.ARouter
import com.oblevel.topic.data.database.OblevelTopicDatabase
import org.robolectric.RuntimeEnvironment
import stubs.server.StubServer

/**
 * Starts stubs/server once for the test JVM, points the app's base URLs at it and brings up the
 * app's state for the current test's Application.
 */
object TestBackend {
    val server: StubServer by lazy {
        StubServer.start(0).also {
            System.setProperty("oblevel.topic.baseUrl", "http://127.0.0.1:${it.port()}/api/")
        }
    }

    fun start(): Application {
        server
        val app = RuntimeEnvironment.getApplication()
        OblevelTopicDatabase.INSTANCE = null
        AppContext.init(app)
        ARouter.init(app)
        return app
    }
}
