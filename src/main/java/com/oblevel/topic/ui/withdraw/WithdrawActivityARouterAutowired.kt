/*
 * Copies the optional "source" string extra from WithdrawActivity's intent into its source field,
 * keeping the current value when extras or that key are missing; the activity triggers it through
 * ARouter inject in onCreate.
 */
package com.oblevel.topic.ui.withdraw

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `WithdrawActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as WithdrawActivity
        substitute.source = if (null == substitute.intent.extras) substitute.source else substitute.intent.extras!!.getString("source", substitute.source)
    }
}
