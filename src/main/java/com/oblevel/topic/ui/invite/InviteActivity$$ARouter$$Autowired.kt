/*
 * Copies the "source" extra from the intent into an InviteActivity's source field during ARouter
 * injection, keeping the field's current value when the intent has no extras.
 */
package com.oblevel.topic.ui.invite

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `InviteActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(`object`: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val target: InviteActivity = `object` as InviteActivity
        // getString with a default also keeps the old value when the key is absent.
        target.source = if (target.intent.extras == null) target.source else target.intent.extras!!.getString("source", target.source)
    }

}
