/*
 * Registered as an ARouter interceptor at priority 8, it checks each navigation for the login bit
 * and either redirects to /app/login with the original path and extras, or lets the route
 * continue.
 */
package com.oblevel.topic.utils.arouter

import android.content.Context
import app.client.core.data.account.UserRepository as UserManager
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.annotation.Interceptor
import com.alibaba.android.arouter.facade.callback.InterceptorCallback
import com.alibaba.android.arouter.facade.template.IInterceptor
import com.alibaba.android.arouter.launcher.ARouter

/**
 * 验证登录状态
 */
@Interceptor(priority = 8, name = "登录拦截器")
class LoginInterceptor : IInterceptor {
    override fun process(postcard: Postcard?, callback: InterceptorCallback) {
        // The elvis binds tighter than >, so a null postcard or extra gives 0 > 0, false; extra 1
        // gives 1 and 1 = 1 > 0, and login is then needed only if dirty is false.
        val needLogin = postcard?.extra?.and(1) ?: 0 > 0 && !UserManager.getInstance().dirty

        if (needLogin) {
            // 需要登录，跳转登录页并带上原目标页面
            ARouter.getInstance().build("/app/login")
                    .withString("afterLoginPath", postcard?.path)
                    .withBundle("afterLoginBundle", postcard?.extras)
                    .navigation()
            // 拦截
            callback.onInterrupt(null)
        } else {
            callback.onContinue(postcard)
        }
    }

    override fun init(context: Context?) {

    }

}
