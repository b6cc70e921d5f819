/*
 * Copies the "gold" intent extra into a BindInviteCodeActivity's gold field when ARouter injects
 * it, and keeps the field's current value when the extra is missing.
 */
package com.oblevel.topic.ui.settings

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `BindInviteCodeActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // Throws ClassCastException if the target is any other type.
        target as BindInviteCodeActivity
        target.gold = target.intent.getIntExtra("gold", target.gold)
    }

}
