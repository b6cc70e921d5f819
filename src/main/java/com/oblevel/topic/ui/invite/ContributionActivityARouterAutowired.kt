/*
 * Sets ContributionActivity's stage from its launch intent when inject is called, after fetching
 * ARouter's SerializationService.
 */
package com.oblevel.topic.ui.invite

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

/**
 * 跳转 ContributionActivity 的参数
 * 为 ContributionActivity 自动注入 @Autowired 参数
 */
class `ContributionActivity$$ARouter$$Autowired` : ISyringe {
    @JvmField
    var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java);
        // target must be a ContributionActivity, or the cast throws ClassCastException.
        with(target as ContributionActivity){
            // A missing "stage" extra becomes an empty string, so stage is never null here.
            stage = intent.getStringExtra("stage")?:""
        }
    }
}
