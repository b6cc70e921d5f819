/*
 * Fills a LandScapeWebViewActivity's fields from its launch intent extras when ARouter calls
 * inject, after looking up the serialization service.
 */
package com.oblevel.topic.ui.web

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

public class `LandScapeWebViewActivity$$ARouter$$Autowired` : ISyringe {
  @JvmField
  var serializationService: SerializationService? = null

  override fun inject(`object`: Any) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    // The cast throws ClassCastException if inject receives any other kind of object.
    val substitute = `object`  as LandScapeWebViewActivity
    substitute . url = substitute.intent.getStringExtra("url")
  // Each boolean extra uses the field's current value as its default, so a missing key leaves that
  // field unchanged, while a missing url extra sets url to null.
  substitute . enableBackCallback = substitute.intent.getBooleanExtra("enableBackCallback", substitute.enableBackCallback)
  substitute . fullScreen = substitute.intent.getBooleanExtra("fullScreen", substitute.fullScreen)
  substitute . backToMain = substitute.intent.getBooleanExtra("backToMain", substitute.backToMain)
  }
}
