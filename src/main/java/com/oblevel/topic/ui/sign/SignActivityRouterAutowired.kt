/*
 * Copies the "source" extra into SignActivity when SignActivity.onCreate calls ARouter inject; if
 * the extras or that key are missing, the field keeps its current value.
 */
package com.oblevel.topic.ui.sign

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `SignActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(`object`: Any) {
        serializationService =
            ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = `object` as SignActivity
        substitute.source = substitute.intent.extras?.getString("source", substitute.source) ?: substitute.source
    }
}
