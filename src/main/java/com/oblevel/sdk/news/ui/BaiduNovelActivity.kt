/*
 * Shows the novel fragment in this activity. It reuses an instance found under the
 * "BaiduNovelFragment" tag after recreation and creates a new one only when none is found;
 * replacing it under that same tag keeps the lookup working.
 */
package com.oblevel.sdk.news.ui

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.oblevel.sdk.news.R

class BaiduNovelActivity: AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.oblevel_sdk_activity_baidu_novel)

        val resultFragment = supportFragmentManager.findFragmentByTag("BaiduNovelFragment")
        val baiduNovelFragment = resultFragment as? BaiduNovelFragment?: BaiduNovelFragment.newInstance()
        supportFragmentManager.beginTransaction().apply {
            replace(R.id.container, baiduNovelFragment, "BaiduNovelFragment")
        }.commitAllowingStateLoss()
    }
}
