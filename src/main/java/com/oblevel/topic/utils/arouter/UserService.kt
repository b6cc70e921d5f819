/*
 * An ARouter provider that stores the application context in init and uses it in notifyUser, which
 * runs on GlobalScope so its work is not tied to any screen.
 */
package com.oblevel.topic.utils.arouter

import android.content.Context
import app.client.core.data.account.UserRepository
import app.util.ApiCallHelper
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.facade.template.IProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 用户服务
 */
@Route(path = "/service/user", name = "用户服务")
class UserService : IProvider {
    private var context: Context? = null
    private val configHolder = lazy {
        UserRepository.getInstance()
    }

    /**
     * 在主线程提示 msg（错误码 -2002 不提示），isBan 为 false 时清空本地登录状态
     */
    fun notifyUser(code: Int?, msg: String?, isBan: Boolean) {
        // The IO coroutine suspends on withContext(Main), so the toast is shown before resetTasks
        // runs off the main thread.
        GlobalScope.launch(Dispatchers.IO) {
            withContext(Dispatchers.Main) {
                // Before init runs, context is null and no toast shows, but the reset below still
                // happens.
                context?.run {
                    if (msg != null && code != -2002) {
                        ApiCallHelper.showToast(this, msg)
                    }
                }
            }

            if (!isBan) {
                configHolder.value.resetTasks()
            }
        }
    }

    override fun init(context: Context?) {
        // Only the application context is kept, so this long-lived provider holds no activity.
        this.context = context?.applicationContext
    }
}
