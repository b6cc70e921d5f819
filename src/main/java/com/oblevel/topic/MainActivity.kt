/*
 * Splash screen that first asks for privacy consent, then runtime permissions, then picks what to
 * show from the startup config. Control runs showPrivacyDialog, then on agreement
 * checkAndRequestPermissions, then startSplashFlow, called either directly or from
 * onRequestPermissionsResult. startSplashFlow handles only the first startup-config emission. It
 * shows a configured image with a count-down, a splash ad or nothing, and otherwise calls
 * navigateToMain. Shared preferences keep the consent flag and per-image show counts. The timer,
 * ad view and consent dialog are kept in fields so onDestroy can release them.
 */
package com.oblevel.topic

import android.Manifest
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.CountDownTimer
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.fenvezo.polyunion.view.AdConfig
import com.fenvezo.polyunion.view.AdRequestConfig
import com.fenvezo.polyunion.view.AdView
import com.alibaba.android.arouter.facade.annotation.Route
import com.oblevel.sdk.news.OblevelNewsSdk
import com.oblevel.sdk.news.data.bean.NewsBean
import com.oblevel.sdk.news.data.bean.TabBean
import com.oblevel.sdk.news.provider.ClickActionProvider
import com.oblevel.topic.data.model.StartupConfigResponse
import com.oblevel.topic.ui.settings.YLWebViewActivity
import com.oblevel.topic.view.CommonDialog
import app.bootstrap.AppContext
import app.bootstrap.ConfirmDialogListener
import app.bootstrap.SplashAdListener
import app.bootstrap.SplashCountDownTimer
import app.bootstrap.UriLaunchTask
import app.core.bootstrap.SplashViewModel
import app.util.AppInitializer
import app.util.AnalyticsReporter
import app.init.ChannelResolver as ChannelReader
import app.util.RomBrandLists
import app.util.PrivacyLinkSpan
import app.util.AgreementLinkSpan
import app.appeal.DialogCallback
import com.bumptech.glide.Glide
import java.util.concurrent.atomic.AtomicBoolean

@Route(path = "/app/splash")
class MainActivity : AppCompatActivity() {
    /**
     * Created on first access and scoped to this activity; its getConfigPrefs supplies the
     * preferences read and written below.
     */
    val viewModel: SplashViewModel by lazy {
        ViewModelProvider(this).get(SplashViewModel::class.java)
    }
    lateinit var mImageView: ImageView
    lateinit var mCountDownView: TextView
    lateinit var mContainer: RelativeLayout

    @Volatile
    var navigateOnResume = false

    /**
     * Set in onPause and cleared in onResume, so it is true only while the activity is not in the
     * foreground.
     */
    @Volatile
    var paused = false
    var splashAdView: AdView? = null
    var countDownTimer: CountDownTimer? = null
    var privacyDialog: CommonDialog? = null

    val navigationDone = AtomicBoolean(false)

    /**
     * Guards the startup-config observer so only its first delivery chooses image, ad or
     * navigation, even if the LiveData emits again.
     */
    private var startupHandled = false

    /**
     * Reached from a tap on the count-down text, from onResume when navigateOnResume is set, and
     * as the fallback in startSplashFlow; runOnUiThread allows callers on any thread.
     */
    fun navigateToMain() {
        runOnUiThread(UriLaunchTask(this))
    }

    fun retryPrivacyDialog() {
        showPrivacyDialog()
    }

    /**
     * Shown only when a custom-ROM user declines the consent dialog; it has a single next-step
     * button and cannot be dismissed by back or an outside touch.
     */
    fun showHintDialog() {
        val confirmDialog =
            CommonDialog(this, R.style.AppTheme_Dialog_Translucent_Confirm)
        confirmDialog.setTitleText(getString(R.string.hint_title))
        val confirmMessage = getString(R.string.hint_content)
        val statementString = SpannableStringBuilder(confirmMessage)
        val agreementIndex = confirmMessage.indexOf("《用户协议》")
        val policyIndex = confirmMessage.indexOf("《隐私政策》")
        // The span end is index + 6 because each bracketed title is six characters long.
        statementString.setSpan(
            AgreementLinkSpan(this),
            agreementIndex,
            agreementIndex + 6,
            SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        statementString.setSpan(
            PrivacyLinkSpan(this),
            policyIndex,
            policyIndex + 6,
            SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        confirmDialog.setMessage(statementString)
        confirmDialog.setSubmitText(getString(R.string.next_step))
        confirmDialog.setListener(ConfirmDialogListener(this))
        confirmDialog.setCanceledOnTouchOutside(false)
        confirmDialog.setCancelable(false)
        confirmDialog.show()
        confirmDialog.setContentGravity(Gravity.START)
    }

    /**
     * 检查并请求运行时权限
     */
    fun checkAndRequestPermissions() {
        // Any permission already granted is left out of the request, so only the missing ones are
        // asked for.
        val permissionArray = arrayOf(
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION
        )
        val noGrantedPermissionList: MutableList<String> = ArrayList()
        for (permission in permissionArray) {
            if (ContextCompat.checkSelfPermission(
                    this,
                    permission
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                noGrantedPermissionList.add(permission)
            }
        }

        //判断是否需要请求权限
        if (noGrantedPermissionList.isNotEmpty()) {
            //请求权限
            ActivityCompat.requestPermissions(
                this,
                noGrantedPermissionList.toTypedArray(),
                100
            )
        } else {
            // With nothing to request, the flow starts at once; otherwise it starts from
            // onRequestPermissionsResult.
            startSplashFlow()
        }
    }

    private fun showPrivacyDialog() {
        AnalyticsReporter.trackEvent("oblevel_confirm_show")
        // The channel decides two things: whether extra text is appended to the message, and
        // whether declining shows the hint dialog or finishes the activity.
        val isCustomRom = RomBrandLists
            .customRomBrands.contains(ChannelReader.getChannel(AppContext.appContext))
        val dialog =
            CommonDialog(this, R.style.AppTheme_Dialog_Translucent_Confirm)
        dialog.setTitleText(getString(R.string.information_title))
        val message = StringBuilder()
        message.append(getString(R.string.launcher_life_cycle_002))
            .append(if (isCustomRom) getString(R.string.launcher_life_cycle_005) else "")
        val statementString = SpannableStringBuilder(message.toString())
        // Indices are taken from the combined message, so the spans fit whether or not the extra
        // text was appended.
        val agreementIndex = message.indexOf("《用户协议》")
        val policyIndex = message.indexOf("《隐私政策》")
        statementString.setSpan(
            AgreementLinkSpan(this),
            agreementIndex,
            agreementIndex + "《用户协议》".length,
            SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        statementString.setSpan(
            PrivacyLinkSpan(this),
            policyIndex,
            policyIndex + "《隐私政策》".length,
            SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        dialog.setMessage(statementString)
        dialog.setCancelText(getString(R.string.information_cancel))
        dialog.setSubmitText(getString(R.string.information_ok))
        val buttonCallback: DialogCallback = object : DialogCallback {
            override fun onClick(dialog: Dialog, permit: Boolean, name: String) {
                // The dialog is closed before acting on the choice.
                dialog.cancel()
                if (permit) {
                    // The agreement flag is stored before the SDKs are initialised and permissions
                    // requested. On a later launch hasAgreed can then skip this dialog.
                    viewModel.getConfigPrefs().edit().putBoolean("information_agree", true).apply()
                    AppInitializer.initSdks(this@MainActivity.application)
                    checkAndRequestPermissions()
                    AnalyticsReporter.trackEvent("oblevel_confirm_click")
                } else {
                    AnalyticsReporter.trackEvent("oblevel_confirm_close")
                    if (isCustomRom) {
                        showHintDialog()
                    } else {
                        finish()
                    }
                }
            }
        }
        dialog.setListener(buttonCallback)
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        dialog.show()

        dialog.setContentGravity(Gravity.START)
        // Kept so onDestroy can cancel a dialog that is still showing.
        privacyDialog = dialog
    }

    fun startSplashFlow() {
        AnalyticsReporter.trackEvent("oblevel_splash_permission_complete")
        OblevelNewsSdk.requestLocation()
        // The observer is registered before getStartup is called, so the response to that request
        // is delivered here.
        AppContext.appViewModel.startupConfig.observe(this@MainActivity) {
            if (startupHandled) return@observe
            startupHandled = true
            if (it != null) {
                val images = it.startupList
                val adver = it.adverList?.startAdver
                // The time is converted to seconds because it is compared with the image's
                // startTime and endTime.
                val currentTime = System.currentTimeMillis() / 1000
                if (images != null && images.isNotEmpty()) {
                    val image = images[0]
                    val imageUrl = image.imageUrl
                    // The count carries over only while the stored URL matches. For example, a
                    // stored count of 2 for the same URL with showCount 3 passes, and 3 is stored.
                    // A new URL restarts at 0.
                    val count =
                        if (viewModel.getConfigPrefs().getString(
                                "splash_image_url",
                                null
                            ) == imageUrl
                        ) {
                            viewModel.getConfigPrefs().getInt("splash_image_count", 0)
                        } else {
                            0
                        }
                    // Both ends of the window are inclusive. With startTime 100 and endTime 200, a
                    // current time of 100, 150 or 200 passes, and 201 does not.
                    if (image.startTime <= currentTime && image.endTime >= currentTime && count < image.showCount) {
                        viewModel.getConfigPrefs().edit()
                            .putString("splash_image_url", imageUrl)
                            .putInt("splash_image_count", count + 1).apply()
                        val link = image.schema
                        Glide.with(this).load(imageUrl).into(
                            mImageView
                        )
                        // Runs for 3000 ms with a tick every 1000 ms, about three ticks.
                        countDownTimer = SplashCountDownTimer(
                            this,
                            3000L,
                            1000L
                        )
                        countDownTimer!!.start()
                        AnalyticsReporter.trackEvent("oblevel_splash_image", mapOf("action" to "show"))
                        // Returning here skips both the ad and the direct navigation below.
                        return@observe
                    }
                }
                // The ad is skipped in review mode or before enough activations. With newShow 3,
                // an active_count of 2 falls through to navigateToMain, and 3 shows the ad.
                if (adver != null && !AppContext.isReview && viewModel.getConfigPrefs()
                        .getInt("active_count", 0) >= adver.newShow
                ) {
                    val slotId = adver.slot
                    Log.e("Splash", "showSplashAd")
                    AnalyticsReporter.trackEvent("oblevel_splash_request")
                    // The image view is hidden so it does not cover the ad placed in mContainer.
                    mImageView.visibility = View.GONE
                    // The ad request allows 3500 ms overall and per provider, for a 1080 by 1920
                    // pixel splash placed in mContainer.
                    val requestConfig = AdRequestConfig.Builder().AdSize(AdConfig.AD_TYPE_SPLASH)
                        .slotId(slotId)
                        .requestTimeOutMillis(3500)
                        .gdtSplashTimeoutMillis(3500)
                        .toutiaoSplashTimeoutMillis(3500)
                        .widthPX(1080).heightPX(1920)
                        .splashContainer(mContainer)
                        .build()
                    splashAdView = AdView(this, requestConfig)
                    splashAdView!!.setListener(SplashAdListener(this))
                    return@observe
                }
            }
            // Reached when the config is null, when no image qualifies, or when the ad conditions
            // fail.
            navigateToMain()
        }
        // The request is issued after observing. active(1) is sent along with it.
        AppContext.appViewModel.getStartup()
        AppContext.appViewModel.active(1)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.e("Splash", "onCreate")
        AnalyticsReporter.trackEvent("oblevel_enter_splash")

        setContentView(R.layout.activity_main)
        mImageView = findViewById(R.id.image)
        mCountDownView = findViewById(R.id.count_down_text)
        mCountDownView.setOnClickListener { navigateToMain() }
        mContainer = findViewById(R.id.container)
        //没有同意隐私条款且渠道不是 Letv 时先弹出隐私弹窗
        if (!AppInitializer.hasAgreed() && ChannelReader.getChannel(this) != "Letv") {
            showPrivacyDialog()
        } else {
            AnalyticsReporter.trackEvent("oblevel_splash_permission")
            // Reached when consent was already given or the channel is Letv, so the permission
            // step comes next without a dialog.
            checkAndRequestPermissions()
        }
        val appContext = applicationContext
        // The provider captures the application context rather than this activity. Starting an
        // activity from a non-activity context requires FLAG_ACTIVITY_NEW_TASK.
        OblevelNewsSdk.setClickActionProvider(object : ClickActionProvider {
            override fun onItemClick(newsBean: NewsBean, type: String, tabItem: TabBean?) {
                val intent = Intent(appContext, YLWebViewActivity::class.java).apply {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    putExtra("newsBean", newsBean)
                }
                appContext.startActivity(intent)
            }

        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling the timer stops it from ticking into a destroyed activity. The ad view and
        // any open consent dialog are released here too.
        countDownTimer?.cancel()
        splashAdView?.onDestroyAd()
        privacyDialog?.cancel()
    }

    override fun onPause() {
        super.onPause()
        paused = true
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The splash flow starts whatever was granted or denied, and the request code is not
        // checked.
        startSplashFlow()
    }

    override fun onResume() {
        super.onResume()
        paused = false
        // Completes a navigation that was deferred through navigateOnResume.
        if (navigateOnResume) {
            Log.e("Splash", "onResume")
            navigateToMain()
        }
    }

}
