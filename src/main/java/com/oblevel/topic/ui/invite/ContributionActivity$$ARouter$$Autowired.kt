/*
 * Injector that copies the "stage" string extra from the launching intent into
 * ContributionActivity.stage. When no such extra exists, the activity's current value is kept.
 */
package com.oblevel.topic.ui.invite

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter locates this injector by its class name.
class `ContributionActivity$$ARouter$$Autowired` : ISyringe {
    private lateinit var serializationService: SerializationService

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as ContributionActivity
        // getString with a default returns the current stage when the key is missing or null. The
        // elvis operator covers an intent with no extras bundle at all.
        substitute.stage =
            substitute.intent.extras?.getString("stage", substitute.stage) ?: substitute.stage
    }
}
