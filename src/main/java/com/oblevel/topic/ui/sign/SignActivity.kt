/*
 * Drives the sign-in screen: it starts a background load of sign info, inflates the layout, binds
 * the level labels, a seven-column grid of sign days and the sign button, and hosts a TaskFragment
 * below them. Updates arrive through LiveData observers and a coroutine handler, each built with
 * this activity, on both the shared app view model and this activity's own view model. The
 * companion's updateSignButton puts the button into one of three states: sign today, watch a
 * video, or a disabled preview of tomorrow's reward. The lateinit views are assigned in onCreate
 * before any observer is registered.
 */
package com.oblevel.topic.ui.sign

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.bootstrap.AppContext as AppInstance
import app.bootstrap.SignInfo
import app.util.AnalyticsReporter
import app.base.BaseShareActivity as BaseActivity
import app.sign.handlers.SignRewardObserver as ButtonStateObserver
import app.core.shared.ui.sign.ProfileObserver
import app.sign.handlers.SignDaysAdapter as SignAdapter
import app.sign.handlers.SignDayClickListener as SignButtonClickListener
import app.sign.handlers.SignPageCoroutine as SignCoroutine
import app.sign.handlers.SignTaskObserver as SignInfoObserver
import app.sign.handlers.SignViewModel
import app.sign.handlers.SignVideoClickListener as WatchVideoClickListener
import app.core.shared.widget.popup.LevelTipPopup
import com.airbnb.lottie.LottieAnimationView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.oblevel.topic.R
import com.oblevel.topic.data.model.ConditionKey
import com.oblevel.topic.data.model.TaskItem
import com.oblevel.topic.ui.task.TaskFragment
import com.oblevel.topic.view.CommonLoadingDialog
import com.oblevel.sdk.news.view.HintView
import com.oblevel.topic.view.RewardDialog
import com.oblevel.topic.view.SignStatementDialog
import kotlin.jvm.JvmField
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Registered with ARouter under this path; the generated Autowired class fills source from the
 * launching intent.
 */
@Route(extras = 1, path = "/app/sign")
class SignActivity : BaseActivity(), View.OnClickListener {

    /**
     * Created lazily on first access, so the provider is only built once the activity exists; the
     * instance is scoped to this activity and outlives configuration changes.
     */
    val viewModel: SignViewModel by lazy {
        ViewModelProvider(this).get(SignViewModel::class.java)
    }

    lateinit var signDaysTextView: TextView
    lateinit var mSignButton: TextView
    lateinit var mRecyclerView: RecyclerView
    /**
     * Nullable, but set in onCreate before the adapter is attached to the RecyclerView.
     */
    var signAdapter: SignAdapter? = null
    lateinit var mLoadingDialog: CommonLoadingDialog
    lateinit var mRewardDialog: RewardDialog
    /**
     * Stays null until the statement text is clicked; it is kept so onDestroy can cancel it if it
     * is still showing.
     */
    var statementDialog: SignStatementDialog? = null
    var taskFragment: TaskFragment? = null

    lateinit var lastLevelTextView: TextView
    lateinit var mCurrentLevelTextView: TextView
    lateinit var mNextLevelTextView: TextView
    lateinit var mNextLevelConditionTextView: TextView
    lateinit var nextLevelPointView: View
    lateinit var mAnimationView: LottieAnimationView
    lateinit var mHintView: HintView

    lateinit var mSignLayout: ViewGroup

    /**
     * Seven columns, so every seven sign-day items fill one row of the grid.
     */
    var layoutManager = GridLayoutManager(this, 7)

    /**
     * Defaults to "other" when the route carries no source extra; ARouter overwrites it during
     * inject.
     */
    @Autowired
    @JvmField
    var source: String = "other"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before the analytics event below, or the event would always report the default
        // source.
        ARouter.getInstance().inject(this)

        AnalyticsReporter.trackEvent("oblevel_enter_sign", mapOf("source" to source))

        // Only launches a background load and touches no views, so it can start before
        // setContentView.
        loadSignInfo()

        setContentView(R.layout.activity_sign)
        setToolbarTitle(getString(R.string.task_center))

        mSignLayout = findViewById(R.id.sign_layout)
        mHintView = findViewById(R.id.hint_view)

        lastLevelTextView = findViewById(R.id.last_level)
        mCurrentLevelTextView = findViewById(R.id.current_level)
        mNextLevelTextView = findViewById(R.id.next_level)

        mCurrentLevelTextView.setOnClickListener(this)
        val currentLevelConditionTextView: TextView = findViewById(R.id.current_level_condition)
        mNextLevelTextView.setOnClickListener(this)

        mNextLevelConditionTextView = findViewById(R.id.next_level_condition)
        nextLevelPointView = findViewById(R.id.next_level_point)
        mAnimationView = findViewById(R.id.animation_view)

        signDaysTextView = findViewById(R.id.sign_days)
        mSignButton = findViewById(R.id.sign_button)

        mRecyclerView = findViewById(R.id.recycler_view)
        signAdapter = SignAdapter(this)
        mRecyclerView.adapter = signAdapter
        mRecyclerView.layoutManager = layoutManager

        findViewById<TextView>(R.id.statementTextView).setOnClickListener(this)

        mLoadingDialog = CommonLoadingDialog.create(this)
        // The slot is null when the startup config is not loaded yet or has no sign advert entry.
        mRewardDialog = RewardDialog(
            activity = this,
            slotId = AppInstance.appViewModel
                .startupConfig.value?.adverList?.signAdver?.slot,
            sceneId = "oblevel_sign_ad"
        )

        AppInstance.appViewModel.loggedInUser.observe(this, ProfileObserver(this))

        // The handler's observe runs only while the lifecycle is at least CREATED and is cancelled
        // with lifecycleScope.
        lifecycleScope.launchWhenCreated {
            SignCoroutine(this@SignActivity).observe()
        }

        // Registered after every lateinit view is assigned, so handlers that receive this activity
        // find its fields set.
        viewModel.uiState.observe(this, ButtonStateObserver(this))
        AppInstance.appViewModel.taskList.observe(this, SignInfoObserver(this))

        // After recreation the fragment manager restores the old fragment, so it is looked up by
        // tag first to avoid stacking a second copy.
        if (taskFragment == null) {
            taskFragment = supportFragmentManager.findFragmentByTag("TaskFragment") as? TaskFragment
        }

        if (taskFragment == null) {
            taskFragment = TaskFragment()
        }

        supportFragmentManager.beginTransaction().apply {
            replace(R.id.taskLayout, taskFragment!!, "TaskFragment")
            // Commits even if the state has already been saved, without throwing; the change may
            // then be lost if the activity is restored.
            commitAllowingStateLoss()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mRewardDialog.cancel()
        mLoadingDialog.cancel()
        statementDialog?.cancel()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the return from a full-screen ad.
        mRewardDialog.resumeAd()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.statementTextView -> {
                statementDialog =
                    SignStatementDialog(this).apply {
                        show()
                    }
            }
            R.id.current_level -> {
                val level = AppInstance.appViewModel.signInState.value?.info?.currentLevel
                if (level != null && level.condition != null) {
                    // A popup opens only when some key other than signDays exists; for example
                    // {signDays: 7} shows nothing, while {signDays: 7, newsRead: 3} shows the news
                    // line. If every such entry is 0, the popup still opens, with empty text.
                    if (level.condition.any { it.key != ConditionKey.signDays.name }) {
                        buildConditionText(level.condition).let {
                            val levelTipPopup = LevelTipPopup(this)
                            levelTipPopup.setLevel(level.level)
                            levelTipPopup.conditionTextView.text = it
                            levelTipPopup.showAt(mCurrentLevelTextView)
                        }
                    }
                }
            }
            R.id.next_level -> {
                // Same flow as the current level, but it reads nextLevel and anchors the popup to
                // the next-level label.
                val level = AppInstance.appViewModel.signInState.value?.info?.nextLevel
                if (level != null && level.condition != null) {
                    if (level.condition.any { it.key != ConditionKey.signDays.name }) {
                        buildConditionText(level.condition).let {
                            val levelTipPopup = LevelTipPopup(this)
                            levelTipPopup.setLevel(level.level)
                            levelTipPopup.conditionTextView.text = it
                            levelTipPopup.showAt(mNextLevelTextView)
                        }
                    }
                }
            }
        }
    }

    /**
     * Walks the entries in map order, skipping zero values and signDays. index counts every entry,
     * skipped ones included, and a blank-line separator goes before any known key that is not at
     * index 0. Example: {newsRead: 3, signDays: 7, friendsTotal: 2} gives the newsRead line, then
     * "\n\n", then the friendsTotal line. A key outside ConditionKey adds neither a separator nor
     * text.
     */
    fun buildConditionText(condition: Map<String, Int>): String {
        val result = StringBuffer()
        condition.entries.forEachIndexed { index, entry ->
            if (entry.value != 0 && entry.key != ConditionKey.signDays.name) {
                if (index != 0 && entry.key in ConditionKey.values().map { it.name }) {
                    result.append("\n\n")
                }

                result.append(
                    when (entry.key) {
                        ConditionKey.newsRead.name -> {
                            "· 当日阅读${entry.value}篇新闻"
                        }
                        ConditionKey.friendsTotal.name -> {
                            "· 累计邀请${entry.value}个好友"
                        }
                        ConditionKey.friendsWithdraw.name -> {
                            "· 需${entry.value}个好友提现"
                        }
                        ConditionKey.friendsActive.name -> {
                            "· 需${entry.value}个30天活跃好友"
                        }
                        else -> ""
                    }
                )
            }
        }
        return result.toString()
    }

    /**
     * The boolean is passed through unchanged; the launch is cancelled if the activity is
     * destroyed first.
     */
    fun loadSignInfo() {
        lifecycleScope.launch(Dispatchers.IO) {
            AppInstance.appViewModel.loadSignInfo(true)
        }
    }

    companion object {
        const val DEFAULT_FLAG = 0

        // Shows today's sign reward, the video task reward, or tomorrow's reward on the sign button
        @JvmStatic
        fun updateSignButton(
            activity: SignActivity,
            signState: SignInfo.Info,
            videoTaskItem: TaskItem?
        ) {

            // Not signed yet: the reward is baseGold plus extendGold of configList[periodSign].
            // For example, periodSign 2 with base 10 and extend 5 shows 15. periodSign must be
            // below configList.size here.
            if (!signState.todaySigned) {
                val index = signState.periodSign
                val extendGold = signState.configList[index].baseGold + signState.configList[index].extendGold

                val str =  activity.getString(R.string.sign_button).format(extendGold)
                val wordtoSpan: Spannable = SpannableString(str)
                val highlight = ForegroundColorSpan(activity.resources.getColor(R.color.colorPrimary)) // Span to set text color to some RGB value
                // Colours from offset 3 up to where the sign_gold text starts, so the formatted
                // string must contain that text after offset 3.
                wordtoSpan.setSpan(highlight, 3, str.indexOf(activity.getString(R.string.sign_gold)), Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

                activity.mSignButton.setText(wordtoSpan)
                activity.mSignButton.setTextColor(activity.resources.getColor(R.color.colorAccent))
                activity.mSignButton.isEnabled = true
                // The listener receives the same amount that the button displays.
                activity.mSignButton.setOnClickListener(
                    SignButtonClickListener(
                        activity,
                        extendGold
                    )
                )
            } else {
                // Already signed: tomorrow's reward is shown when there is no video task, it is
                // finished, or ads are disabled; otherwise the video offer is shown.
                if (videoTaskItem == null || videoTaskItem.finish || AppInstance.adDisabled) {
                    val index = signState.periodSign
                    // Once periodSign reaches the end of configList, the reward comes from the
                    // first entry of nextConfigList; for example, size 7 with periodSign 7 reads
                    // nextConfigList[0].
                    val extendGold = if (index >= signState.configList.size) {
                        signState.nextConfigList[0].baseGold + signState.nextConfigList[0].extendGold
                    } else {
                        signState.configList[index].baseGold + signState.configList[index].extendGold
                    }

                    val str =  activity.getString(R.string.tomorrow_reward).format(extendGold)
                    val wordtoSpan: Spannable = SpannableString(str)
                    val highlight = ForegroundColorSpan(activity.resources.getColor(R.color.colorPrimaryDark)) // Span to set text color to some RGB value
                    wordtoSpan.setSpan(highlight, 6, str.indexOf(activity.getString(R.string.sign_gold)), Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

                    activity.mSignButton.setText(wordtoSpan)
                    activity.mSignButton.setTextColor(activity.resources.getColor(R.color.text_disabled))
                    // The earlier click listener is left in place, but a disabled view does not
                    // dispatch clicks.
                    activity.mSignButton.isEnabled = false
                } else {
                    // videoTaskItem is non-null here, because the null case took the branch above;
                    // the amount is the task's configured gold.
                    val str =  activity.getString(R.string.watch_video_get_more).format(videoTaskItem.config.taskGold)
                    val wordtoSpan: Spannable = SpannableString(str)
                    val highlight = ForegroundColorSpan(activity.resources.getColor(R.color.colorPrimary)) // Span to set text color to some RGB value
                    wordtoSpan.setSpan(highlight, 6, str.indexOf(activity.getString(R.string.sign_gold)), Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

                    activity.mSignButton.setText(wordtoSpan)
                    activity.mSignButton.setTextColor(activity.resources.getColor(R.color.colorAccent))
                    activity.mSignButton.isEnabled = true
                    activity.mSignButton.setOnClickListener(
                        WatchVideoClickListener(
                            activity
                        )
                    )
                }
            }
        }
    }
}
