/*
 * Settings screen registered at route "/app/setting". It routes most rows to other screens through
 * ARouter and keeps the push and recommend switches in AppContext.sharedPreferences. It also reads
 * and clears the cache size on IO coroutines and observes the shared updateResult LiveData to show
 * the version and an update dialog. The injector class copies outDate and errorMsg from the
 * intent, and onCreate then reads them. When outDate is true, onCreate shows errorMsg once and
 * starts an update check. refreshPushState runs in both onCreate and onResume, so the push row
 * matches the system notification permission after the user returns from system settings.
 */
package com.oblevel.topic.ui.settings

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.umeng.message.PushAgent
import com.oblevel.sdk.news.utils.DeviceInfoUtils
import com.oblevel.topic.R
import com.oblevel.topic.data.model.StateEnum
import com.oblevel.topic.view.CommonLoadingDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.util.dp
import app.util.setOnThrottledClickListener
import app.util.showToast
import app.bootstrap.AppContext
import app.base.BaseShareActivity as BaseActivity
import app.update.UpdateDialogListener
import app.update.UpdateManager
import com.oblevel.topic.update.view.UpdateDialog
import app.util.AnalyticsReporter
import app.init.CacheSizeHelper as CacheManager
import app.init.ToastUtils
import lib.topic.base.core.DisablePushCallback
import lib.topic.base.core.EnablePushCallback

@Route(path = "/app/setting")
class SettingActivity : BaseActivity(), View.OnClickListener {

    lateinit var feedbackItem: ConstraintLayout
    lateinit var agreementItem: ConstraintLayout
    lateinit var policyItem: ConstraintLayout
    lateinit var updateItem: ConstraintLayout
    lateinit var versionText: TextView

    lateinit var pushItem: ConstraintLayout
    lateinit var pushTitleText: TextView
    lateinit var pushSwitch: SwitchCompat
    lateinit var pushTipsText: TextView
    lateinit var recommendSwitch: SwitchCompat
    lateinit var aboutItem: ConstraintLayout
    lateinit var policySettingItem: ConstraintLayout
    lateinit var certificateItem: ConstraintLayout
    lateinit var clearSizeText: TextView
    lateinit var loadingDialog: CommonLoadingDialog

    @JvmField
    @Autowired
    var outDate: Boolean = false

    @JvmField
    @Autowired
    var errorMsg: String? = null

    /**
     * Views must be bound before any listener, coroutine or observer below touches them, because
     * every view field is lateinit and throws if read unassigned.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting)
        setTitleText(getString(R.string.profile_setting))

        feedbackItem = findViewById(R.id.profile_feedback)
        agreementItem = findViewById(R.id.profile_user_agreement)
        policyItem = findViewById(R.id.profile_privacy_policy)
        updateItem = findViewById(R.id.profile_updateself)
        versionText = findViewById(R.id.version_info)

        pushItem = findViewById(R.id.profile_push)
        pushTitleText = findViewById(R.id.push_title)
        pushSwitch = findViewById(R.id.push_switch)
        pushTipsText = findViewById(R.id.push_tips)
        recommendSwitch = findViewById(R.id.recommend_switch)

        aboutItem = findViewById(R.id.profile_about)
        policySettingItem = findViewById(R.id.profile_privacy_settings)
        certificateItem = findViewById(R.id.profile_certificate)
        clearSizeText = findViewById(R.id.clear_size)
        loadingDialog = CommonLoadingDialog.create(this)
        feedbackItem.setOnClickListener(this)
        agreementItem.setOnClickListener(this)
        policyItem.setOnClickListener(this)
        updateItem.setOnThrottledClickListener(this)
        pushTitleText.setOnClickListener(this)
        pushTipsText.setOnClickListener(this)
        aboutItem.setOnClickListener(this)
        policySettingItem.setOnClickListener(this)
        certificateItem.setOnClickListener(this)
        clearSizeText.setOnClickListener(this)
        // The cache size is computed on the IO dispatcher, and the TextView is set only on Main. A
        // null result leaves the layout's own text. lifecycleScope cancels this work if the
        // activity is destroyed first.
        lifecycleScope.launch(Dispatchers.IO) {
            val cacheSizeText = CacheManager.getCacheSize(this@SettingActivity.applicationContext)
            if (cacheSizeText != null) {
                withContext(Dispatchers.Main) {
                    clearSizeText.setText(cacheSizeText)
                }
            }
        }
        // This call adjusts only the tips, clickability and row height. The switch state comes
        // from preferences on the next line.
        refreshPushState()
        // The stored value is applied before the listener is attached, so restoring it does not
        // rewrite preferences, toggle PushAgent or send an analytics event. Both switches default
        // to on when nothing is stored.
        pushSwitch.isChecked = AppContext.sharedPreferences.getBoolean("PUSH_SWITCH", true)
        pushSwitch.setOnCheckedChangeListener(SwitchChangeListener.pushListener)
        recommendSwitch.isChecked = AppContext.sharedPreferences.getBoolean("RECOMMEND_SWITCH", true)
        recommendSwitch.setOnCheckedChangeListener(SwitchChangeListener.recommendListener)
        versionText.text = DeviceInfoUtils.getVersionName(this)
        // The observer is tied to this activity's lifecycle and ignores null values. It always
        // refreshes the version text, but the dialog is only considered when state is not EMPTY.
        AppContext.appViewModel.updateResult.observe(this, Observer { updateResponse ->
            updateResponse ?: return@Observer
            versionText.text = String.format(getString(R.string.update_info), updateResponse.version)
            val state = updateResponse.state
            if (state != StateEnum.EMPTY) {
                // The shared response object is mutated. If the same value is delivered again, for
                // example after the activity is recreated, it arrives as EMPTY and skips this
                // block, so an AUROQUERY result shows its dialog at most once.
                if (updateResponse.state == StateEnum.AUROQUERY) {
                    updateResponse.state = StateEnum.EMPTY
                }
                val tag = updateResponse.tag
                // The dialog is shown only when tag equals 2. A null tag or any other value only
                // updates the version text.
                if (tag != null && tag == 2) {
                    val updateManager = UpdateManager(this@SettingActivity)
                    UpdateDialog(updateManager.context, R.style.MyDialog, "V ${updateResponse.version}", updateResponse.message, UpdateDialogListener(updateManager, updateResponse)).show()
                }
            }
        })

        // outDate is cleared in memory first, so this block runs once per onCreate of this
        // instance. errorMsg is shown and cleared only when it is non-empty. An empty string is
        // left as it is.
        if (outDate) {
            outDate = false
            errorMsg?.let {
                if (it.isNotEmpty()) {
                    ToastUtils.showLong(this, it)
                    errorMsg = null
                }
            }
            // No new check is started while state is CHECKQUERY or AUROQUERY. For DOWNLOAD, a
            // toast is shown instead. The early return leaves onCreate, which is safe here because
            // this is its last step. A null value or null state falls through to checkUpdate.
            AppContext.appViewModel.updateResult.value?.let {
                it.state?.let { state ->
                    if (state == StateEnum.CHECKQUERY || state == StateEnum.AUROQUERY) {
                        return
                    }
                    if (state == StateEnum.DOWNLOAD) {
                        showToast(this, R.string.toast_downloading)
                        return
                    }
                }
            }
            AppContext.appViewModel.checkUpdate(2)
        }

    }

    /**
     * One listener class serves both switches, and kind selects the behaviour: 0 handles push and
     * 1 handles recommend. The two shared instances live in the companion object and reference
     * only AppContext, never an activity.
     */
    class SwitchChangeListener(val kind: Int) : CompoundButton.OnCheckedChangeListener {

        companion object {
            @JvmField
            val pushListener = SwitchChangeListener(0)
            @JvmField
            val recommendListener = SwitchChangeListener(1)
        }

        override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
            when (kind) {
                0 -> {
                    // The preference is written first, then PushAgent is enabled or disabled to
                    // match. apply() saves asynchronously, so this runs on the UI thread without
                    // blocking it.
                    AppContext.sharedPreferences.edit().putBoolean("PUSH_SWITCH", isChecked).apply()
                    val pushAgent = PushAgent.getInstance(AppContext.appContext)
                    if (isChecked) {
                        pushAgent.enable(EnablePushCallback())
                    } else {
                        pushAgent.disable(DisablePushCallback())
                    }
                    AnalyticsReporter.trackEvent("oblevel_profile_click", mapOf("position" to "push"))
                }
                1 -> {
                    // The recommend switch only stores its flag and reports the click. Nothing
                    // here reads the flag back.
                    AppContext.sharedPreferences.edit().putBoolean("RECOMMEND_SWITCH", isChecked).apply()
                    AnalyticsReporter.trackEvent("oblevel_profile_click", mapOf("position" to "recommend"))
                }
                else -> throw NullPointerException()
            }

        }
    }

    /**
     * Dispatch goes by view id, so each id must match a view registered in onCreate. Ids that are
     * not listed are ignored.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.profile_feedback -> {
                ARouter.getInstance().build("/app/feedback").navigation()
                AnalyticsReporter.trackEvent("oblevel_profile_click", mapOf("position" to "feedback"))
            }
            R.id.profile_user_agreement -> {
                ARouter.getInstance().build("/app/plainweb")
                    .withString("title", getString(R.string.protocol))
                    .withString("url", "https://docs.example/new/agree/agree.html")
                    .navigation()
            }
            R.id.profile_privacy_policy -> {
                // 隐私政策
                ARouter.getInstance().build("/app/plainweb")
                    .withString("title", getString(R.string.policy))
                    .withString("url", "https://docs.example/new/privacy/index.html")
                    .navigation()
            }
            // This applies the same guard as the outDate path in onCreate. An update check already
            // in a query state is not restarted, and a running download shows a toast instead of a
            // new check.
            R.id.profile_updateself -> {
                AppContext.appViewModel.updateResult.value?.let {
                    it.state?.let { state ->
                        if (state == StateEnum.CHECKQUERY || state == StateEnum.AUROQUERY) {
                            return
                        }
                        if (state == StateEnum.DOWNLOAD) {
                            showToast(this, R.string.toast_downloading)
                            return
                        }
                    }
                }
                AppContext.appViewModel.checkUpdate(2)
            }
            // The title and the tips both open system settings. The title is clickable only while
            // notifications are disabled, as set in refreshPushState.
            R.id.push_title -> {
                openNotificationSettings()
            }
            R.id.push_tips -> {
                openNotificationSettings()
            }
            R.id.profile_about -> {
                ARouter.getInstance().build("/app/about").navigation()
            }
            R.id.profile_privacy_settings -> {
                // 隐私设置
                ARouter.getInstance().build("/app/privacy").navigation()
            }
            R.id.profile_certificate -> {
                // 许可证
                ARouter.getInstance().build("/app/plainweb")
                    .withString("title", getString(R.string.license))
                    .withString("url", "https://site.example/licenses/index.html")
                    .navigation()
                AnalyticsReporter.trackEvent("oblevel_profile_click", mapOf("position" to "license"))
            }
            // The loading dialog is shown on Main before the IO work starts. The cache is cleared,
            // its size is re-read on IO, and the dialog is hidden and the new size shown back on
            // Main, but only when the size is non-null.
            R.id.clear_size -> {
                loadingDialog.showAnimated()
                lifecycleScope.launch(Dispatchers.IO) {
                    CacheManager.clearCache(applicationContext)
                    val cacheSizeText = CacheManager.getCacheSize(applicationContext)
                    withContext(Dispatchers.Main) {
                        cacheSizeText?.let {
                            loadingDialog.hideLoading()
                            clearSizeText.text = it
                        }
                    }
                }
                AnalyticsReporter.trackEvent("oblevel_profile_click", mapOf("position" to "clear_cache"))
            }
        }
    }

    /**
     * Both branches open the app's notification settings screen. From API 26 (O) the package goes
     * in the "android.provider.extra.APP_PACKAGE" extra. Below that, it goes in the "app_package"
     * and "app_uid" extras. FLAG_ACTIVITY_NEW_TASK is added to the intent.
     */
    fun openNotificationSettings() {
        val intent = Intent()
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
            intent.putExtra("android.provider.extra.APP_PACKAGE", packageName)
            startActivity(intent)
        } else {
            intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
            intent.putExtra("app_package", packageName)
            intent.putExtra("app_uid", applicationInfo.uid)
            startActivity(intent)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The loading dialog is cancelled here so its window does not outlive the destroyed
        // activity.
        loadingDialog.cancel()
    }

    override fun onResume() {
        super.onResume()
        // The user may have changed notification permission in system settings while away, so the
        // push row is rebuilt on every resume.
        refreshPushState()
    }

    /**
     * The system notification permission drives this row. When it is enabled, the tips are hidden,
     * the title is not clickable and the row is 50dp. When it is disabled, the tips are shown, the
     * title opens settings and the row is 60dp.
     */
    fun refreshPushState() {
        val enabled = NotificationManagerCompat.from(this).areNotificationsEnabled()
        pushTipsText.visibility = if (enabled) View.GONE else View.VISIBLE
        pushTitleText.isClickable = !enabled
        pushItem.layoutParams.let {
            // The height is taken from the tips visibility set just above. For example, with
            // notifications off the tips are VISIBLE and the height becomes dp(60). The params are
            // reassigned so the layout change takes effect.
            it.height = dp(if (pushTipsText.visibility == View.VISIBLE) 60 else 50)
            pushItem.layoutParams = it
        }
    }
}
