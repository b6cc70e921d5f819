/*
 * Shows a news item's detail page. onCreate reads the NewsBean and finishes at once if it is
 * absent; otherwise it hands the toolbar's navigation and menu clicks to listener classes and
 * attaches a WebViewFragment. Back presses go to that fragment first.
 */
package com.oblevel.sdk.news.ui

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.oblevel.sdk.news.R
import com.oblevel.sdk.news.data.bean.NewsBean
import com.oblevel.sdk.news.ui.share.ShareDialog

/**
 * The module's own detail page for a news item (extra "bean"), opened when the host sets no
 * ClickActionProvider: a toolbar with close and share over a WebViewFragment.
 */
class WebViewActivity : AppCompatActivity() {

    lateinit var webViewFragment: WebViewFragment
    var url: String? = null
    lateinit var shareDialog: ShareDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bean = intent.getParcelableExtra<NewsBean>("bean")
        if (bean == null) {
            finish()
            return
        }
        setContentView(R.layout.oblevel_sdk_activity_web_view)
        url = bean.detailUrl
        shareDialog = ShareDialog(this)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.title = bean.source
        toolbar.setNavigationOnClickListener(WebViewCloseListener(this))
        toolbar.inflateMenu(R.menu.oblevel_sdk_web_view_menu)
        toolbar.setOnMenuItemClickListener(WebViewMenuListener(this))
        // After recreation the fragment manager has already restored the fragment, so reusing it
        // avoids stacking a second one in the container.
        webViewFragment = supportFragmentManager.findFragmentById(R.id.container) as? WebViewFragment
            ?: WebViewFragment.newInstance(bean).also {
                supportFragmentManager.beginTransaction().replace(R.id.container, it).commit()
            }
    }

    override fun onBackPressed() {
        // The fragment reports whether it consumed the press; only unconsumed presses call
        // stayReport and close the activity.
        if (!webViewFragment.onBackPressed()) {
            webViewFragment.stayReport()
            super.onBackPressed()
        }
    }
}
