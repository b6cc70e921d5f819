/*
 * Fills a PlainWebViewActivity's url, title and showClose fields from its launch intent extras
 * when ARouter calls inject.
 */
package com.oblevel.topic.ui.web

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

public class `PlainWebViewActivity$$ARouter$$Autowired` : ISyringe {
  @JvmField
  var serializationService: SerializationService? = null

  override fun inject(`object`: Any) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    val substitute = `object`  as PlainWebViewActivity
    substitute . url = substitute.intent.getStringExtra("url")
  // A missing url or title extra sets that field to null.
  substitute . title = substitute.intent.getStringExtra("title")
  // A missing showClose extra keeps the field's current value, but the !! throws if that value is
  // null.
  substitute . showClose = substitute.intent.getBooleanExtra("showClose", substitute.showClose!!)
  }
}
