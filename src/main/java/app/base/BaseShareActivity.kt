/*
 * Base activity that places layouts set through setContentView(Int) under a shared toolbar. It
 * also offers a share dialog, QQ result forwarding and a single-slot permission callback. onCreate
 * installs the toolbar layout and looks up its views, so the title setters, setContentView and
 * showShareDialog work only after super.onCreate has run. Sharing looks up a config from the
 * startup data by key and shows it through ShareDialog.
 */
package app.base

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.constraintlayout.widget.ConstraintLayout
import app.bootstrap.AppContext
import app.util.ShareInfoHelper
import com.alibaba.android.arouter.launcher.ARouter
import com.tencent.tauth.Tencent
import com.oblevel.sdk.news.ui.share.ShareDialog
import com.oblevel.sdk.news.ui.share.ShareUtils
import com.oblevel.sdk.news.ui.share.ShareWebsiteInfo
import com.oblevel.topic.R
import com.oblevel.topic.data.model.StartupConfigResponse
import com.oblevel.sdk.news.utils.StatusBarUtil

open class BaseShareActivity : AppCompatActivity() {

    lateinit var toolbar: Toolbar

    private lateinit var root: ConstraintLayout

    private lateinit var titleView: TextView

    private lateinit var shareDialog: ShareDialog

    /**
     * Holds only the latest callback, which receives every permission result whatever its request
     * code.
     */
    var permissionCallback: ((Int, Array<String>, IntArray) -> Unit)? = null

    fun buildShareInfo(shareConfigItem: StartupConfigResponse.ShareConfigItem): ShareWebsiteInfo {
        return ShareInfoHelper.createShareInfo(shareConfigItem)
    }

    fun setTitleResource(@StringRes resId: Int) {
        titleView.setText(resId)
    }

    open fun setTitleText(title: String) {
        titleView.text = title
    }

    /**
     * The screens' names for the title and share calls.
     */
    fun setToolbarTitle(title: String) = setTitleText(title)

    fun setToolbarTitle(@StringRes resId: Int) = setTitleResource(resId)

    fun share(shareKey: String) = showShareDialog(shareKey)

    fun showShareDialog(shareKey: String) {
        // Falls back to the "shareApp" entry: with shareMap {"shareApp": a}, key "news" shows a.
        // If shareMap is null or has neither key, no dialog appears.
        var shareConfig = AppContext.startupData.shareMap?.get(shareKey)
        if (shareConfig == null) {
            shareConfig = AppContext.startupData.shareMap?.get("shareApp")
        }
        if (shareConfig != null) {
            shareDialog.show(buildShareInfo(shareConfig))
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request codes used by the QQ SDK for share and login results
        if (requestCode == 10103 || requestCode == 10104 || requestCode == 11101) {
            Tencent.onActivityResultData(
                requestCode, resultCode, data,
                ShareUtils.getQQShareListener(applicationContext)
            )
        }
    }


    /**
     * root and titleView are lateinit, so a subclass calling setContentView or a title setter
     * before super.onCreate throws UninitializedPropertyAccessException.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ARouter.getInstance().inject(this)
        // Calls the super version to bypass the override below, which needs root and so cannot run
        // yet.
        super.setContentView(R.layout.layout_toolbar)
        StatusBarUtil.setLightStatusBar(this, true, true)
        toolbar = findViewById(R.id.toolbar)
        root = findViewById(R.id.base_root)
        titleView = findViewById(R.id.toolbar_title)
        setSupportActionBar(toolbar)
        // Hides the action bar's own title because titleView shows it instead.
        supportActionBar?.setDisplayShowTitleEnabled(false)
        toolbar.setNavigationOnClickListener(NavigationClickListener(this))
        shareDialog = ShareDialog(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels the share dialog so it does not outlive the activity.
        shareDialog.cancel()
    }

    /**
     * Only this overload is overridden; setContentView(View) still replaces the whole content,
     * toolbar included.
     */
    override fun setContentView(layoutResID: Int) {
        // Inflated with no parent, so the layout root's own layout_* attributes are dropped in
        // favour of the params built here.
        val contentView = layoutInflater.inflate(layoutResID, null)
        // A height of 0 combined with the top and bottom constraints stretches the content from
        // the toolbar's bottom to the root's bottom.
        val params = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            0
        )
        params.topToBottom = R.id.toolbar
        params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
        contentView.layoutParams = params
        root.addView(contentView)
    }

    /**
     * Asks for the permissions; the result goes to callback, which replaces any earlier one.
     */
    fun requestPermissions(permissions: List<String>, requestCode: Int, callback: (Int, Array<String>, IntArray) -> Unit) {
        permissionCallback = callback
        ActivityCompat.requestPermissions(this, permissions.toTypedArray(), requestCode)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        permissionCallback?.invoke(requestCode, permissions, grantResults)
    }

}
