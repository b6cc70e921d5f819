/*
 * Copies the "source" intent extra into a WithdrawActivity's field for ARouter's autowiring.
 */
package com.oblevel.topic.ui.withdraw

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `WithdrawActivity$$ARouter$$Autowired` : ISyringe {
    @JvmField
    var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // Target must be a WithdrawActivity, or this cast throws.
        target as WithdrawActivity
        // If the extra is missing, the field keeps its current value.
        target.source = target.intent.getStringExtra("source") ?: target.source
    }
}
