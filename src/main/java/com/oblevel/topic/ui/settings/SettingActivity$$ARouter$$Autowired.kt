/*
 * Copies the "outDate" and "errorMsg" extras from a SettingActivity's launching intent into its
 * fields. The target must be a SettingActivity, because the cast throws for any other object.
 */
package com.oblevel.topic.ui.settings

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `SettingActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        var targetA = target as SettingActivity
        // A missing extra falls back to the field's current value, so the defaults declared in
        // SettingActivity are kept.
        targetA.outDate = targetA.intent.getBooleanExtra("outDate", targetA.outDate)
        val bundle = targetA.intent.extras
        if (null == bundle) {
            targetA.errorMsg = targetA.errorMsg
        } else {
            targetA.errorMsg = bundle.getString("errorMsg", targetA.errorMsg)
        }
    }
}
