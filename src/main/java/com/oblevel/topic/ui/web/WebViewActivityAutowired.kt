/*
 * Fills a WebViewActivity's fields from its launching intent's extras when ARouter calls inject,
 * first storing ARouter's SerializationService on this object.
 */
package com.oblevel.topic.ui.web

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `WebViewActivity$$ARouter$$Autowired` : ISyringe {
    var serializationService: SerializationService? = null
    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // Any target other than a WebViewActivity makes this cast throw ClassCastException.
        val substitute = target as WebViewActivity
        substitute.url = substitute.getIntent().getStringExtra("url")
        substitute.title = substitute.getIntent().getStringExtra("title")
        // Each flag defaults to the field's current value, so a missing extra keeps its
        // initializer.
        substitute.enableBackCallback = substitute.getIntent().getBooleanExtra("enableBackCallback",
            substitute.enableBackCallback)
        substitute.showClose = substitute.getIntent().getBooleanExtra("showClose", substitute.showClose)
        substitute.fullScreen = substitute.getIntent().getBooleanExtra("fullScreen", substitute.fullScreen)
    }
}
