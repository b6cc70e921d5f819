/*
 * Copies the "keyword" string extra from a SearchActivity's intent into its keyword field, keeping
 * the current value when the extra is missing; SearchActivity triggers this through ARouter.inject
 * in onCreate.
 */
package com.oblevel.topic.ui.search

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

/**
 * ARouter参数注入器
 */
class `SearchActivity$$ARouter$$Autowired` : ISyringe {
    @JvmField
    var serializationService: SerializationService? = null
    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // Any target that is not a SearchActivity makes this cast throw ClassCastException.
        val substitute = target as SearchActivity
        substitute.keyword = substitute.intent.getStringExtra("keyword") ?: substitute.keyword
    }
}
