/*
 * Click handler that opens the login route through ARouter.
 */
package com.oblevel.topic.ui.settings

import android.view.View
import app.client.core.data.account.UserRepository
import com.alibaba.android.arouter.launcher.ARouter

object LoginClickListener : View.OnClickListener {
  override fun onClick(v: View) {
    // Clicks do nothing while the repository's dirty flag is set.
    if (!UserRepository.getInstance().dirty) {
      ARouter.getInstance().build("/app/login").navigation()
    }
  }
}
