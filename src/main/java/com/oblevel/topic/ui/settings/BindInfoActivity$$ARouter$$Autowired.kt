/*
 * Copies launch-intent extras into a BindInfoActivity's fields when ARouter injects it, after
 * first fetching the serialization service.
 */
package com.oblevel.topic.ui.settings

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `BindInfoActivity$$ARouter$$Autowired` : ISyringe {
   var serializationService: SerializationService? = null

  override fun inject(target: Any?) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    val substitute = target as BindInfoActivity
    // Without a "type" extra, bindType keeps its current value.
    substitute.bindType = substitute.intent.getIntExtra("type", substitute.bindType)
    // A missing method becomes an empty string, while name and phone below may be left null.
    substitute.bindMethod = substitute.intent.getStringExtra("method") ?: ""
    substitute.realName = substitute.intent.getStringExtra("name")
    substitute.phoneNumber = substitute.intent.getStringExtra("phone")
  }
}
