/*
 * Copies the tab, outDate and errorMsg extras from the activity's current intent into its fields
 * each time inject runs, which happens in onCreate and onNewIntent.
 */
package com.oblevel.topic

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter finds this class by its name.
class `TrueMainActivity$$ARouter$$Autowired` : ISyringe {
    @JvmField
    var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)

        val substitute = target as TrueMainActivity
        substitute.targetTab = substitute.getIntent().getStringExtra("tab")
        // outDate keeps its value when the extra is absent, while both strings become null.
        substitute.outDate = substitute.getIntent().getBooleanExtra("outDate", substitute.outDate)
        substitute.errorMessage = substitute.getIntent().getStringExtra("errorMsg")
    }
}
