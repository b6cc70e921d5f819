package com.oblevel.topic

import android.app.Activity
import android.os.Bundle
import com.alibaba.android.arouter.launcher.ARouter

/**
 * Opens the oblevel:// link it is started with (a WeChat message's extra data) through ARouter.
 */
class ProxyActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        intent?.data?.let { ARouter.getInstance().build(it).navigation(this) }
        finish()
    }
}
