/*
 * Copies three intent extras into LoginActivity's routed fields when ARouter injects it: isPhone
 * into phoneLogin, reason into loginReason and source into loginSource.
 */
package com.oblevel.topic.ui.login

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `LoginActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(target: Any?) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    val substitute = target as LoginActivity
    // Each field's current value serves as the default, so a missing key, or no extras at all,
    // leaves that field unchanged when onNewIntent injects again.
    substitute.phoneLogin = substitute.intent.getBooleanExtra("isPhone", substitute.phoneLogin)
    substitute.loginReason = if (substitute.intent.extras == null) substitute.loginReason else substitute.intent.extras!!.getString("reason", substitute.loginReason)
    substitute.loginSource = if (substitute.intent.extras == null) substitute.loginSource else substitute.intent.extras!!.getString("source", substitute.loginSource)
  }
}
