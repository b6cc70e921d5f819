/*
 * Registered as ARouter's degrade service, it receives lost-route callbacks in onLost and does
 * nothing with them; init keeps no state either.
 */
package com.oblevel.topic.utils.arouter

import android.content.Context
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.facade.service.DegradeService

/**
 * 找不到目标页面的处理
 */
@Route(path = "/app/notfound")
class DegradeServiceImpl : DegradeService {
    override fun onLost(context: Context?, postcard: Postcard?) {
    }

    override fun init(context: Context?) {

    }
}
