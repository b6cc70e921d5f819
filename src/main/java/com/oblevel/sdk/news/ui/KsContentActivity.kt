/*
 * Opens a KsAdSDK content page full-screen. start passes a position id, and onCreate loads the
 * page's fragment and places it in R.id.container under a fixed tag. The activity closes itself
 * when either step yields nothing.
 */
package com.oblevel.sdk.news.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.kwad.sdk.api.KsAdSDK
import com.kwad.sdk.api.KsContentPage
import com.kwad.sdk.api.KsScene
import com.oblevel.sdk.news.R

class KsContentActivity : AppCompatActivity() {
    private var mKsContentPage: KsContentPage? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.oblevel_sdk_activity_ks_content)
        // A missing extra reads as 0, so the activity closes without a usable position id.
        val posId = intent.getLongExtra(KEY_POS_ID, 0)
        if (posId == 0L){
            finish()
            return
        }
        // After recreation the fragment manager has already restored the tagged fragment, so a new
        // page is loaded only when none is found.
        var fragment: Fragment? = supportFragmentManager.findFragmentByTag(TAG)
        if (fragment == null){
            val builder = KsScene.Builder(posId)
            mKsContentPage = KsAdSDK.getLoadManager()?.loadContentPage(builder.build())
            fragment = mKsContentPage?.fragment
        }
        // Reached when the load manager or the page returns no fragment.
        if (fragment == null){
            finish()
            return
        }
        supportFragmentManager.beginTransaction().replace(R.id.container, fragment, TAG)
            .commitAllowingStateLoss()
    }

    companion object {
        private const val TAG = "KsContentPage"

        private const val KEY_POS_ID = "pos_id"

        fun start(context: Context, posId: Long){
            val intent = Intent(context, KsContentActivity::class.java)
            intent.putExtra(KEY_POS_ID, posId)
            context.startActivity(intent)
        }
    }
}
