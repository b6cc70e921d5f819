/*
 * Hosts the news feed tab: it builds a top bar with a search flipper, a sign entry, a small red
 * pocket and a hot-search icon, embeds a child NewsFragment, and supplies view holders for custom
 * feed items (top news, hot news, the read guide and the last-read card). State flows in through
 * LiveData on the shared app view model and on this tab's own NewsTabViewModel. onCreateView must
 * run first, because it binds every lateinit view and registers the observers that drive them.
 * Pause, resume and visibility hints are passed on to the child feed, and the sign countdown timer
 * is cancelled when the view or the fragment is destroyed.
 */
package com.oblevel.topic.ui.news

import android.graphics.Typeface
import android.os.Bundle
import android.os.CountDownTimer
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.oblevel.sdk.news.data.bean.BaseBean
import com.oblevel.sdk.news.data.bean.SimpleNewsBean
import com.oblevel.sdk.news.ui.BaseCustomViewHolder
import com.oblevel.sdk.news.ui.NewsFragment
import com.oblevel.topic.R
import com.oblevel.topic.TrueMainActivity
import com.oblevel.topic.data.bean.LoggedInUser
import com.oblevel.topic.data.model.StartupConfigResponse
import com.oblevel.topic.data.model.TaskItem
import com.oblevel.topic.ui.news.bean.HotNewsBean
import com.oblevel.topic.ui.news.bean.NewReadGuideBean
import com.oblevel.topic.ui.news.bean.NewsLastReadBean
import com.oblevel.topic.ui.news.bean.TopNewsBean
import com.oblevel.topic.ui.settings.YLWebViewActivity
import com.oblevel.topic.view.CommonLoadingDialog
import com.oblevel.topic.view.DrawableLeftCenterButton
import com.oblevel.topic.view.NewsFlipperView
import app.bootstrap.AppContext as AppInstance
import app.bootstrap.SignInfo
import app.topic.core.SignUiState
import app.util.AnalyticsReporter
import app.news.observers.NewsSearchObserver as AppStateObserver
import app.topic.core.ui.news.CustomNewsProvider
import app.topic.core.ui.news.GuideClickListener
import app.topic.core.ui.news.LastReadObserver
import app.news.observers.TabShowTracker as NewsInitCallback
import app.topic.core.ui.news.NewsTabViewModel
import app.topic.core.ui.news.ReadGuideObserver
import app.news.observers.SearchClickHandler as SearchKeywordClick
import app.topic.core.ui.news.SignCountDownTimer
import app.news.observers.NewsUserObserver as SignInObserver
import app.topic.core.ui.news.SignStateObserver
import app.topic.core.ui.news.SmallRedPocketObserver
import app.news.observers.NewsTaskListObserver as TaskListObserver
import app.news.observers.NewsTaskObserver
import app.util.CommonUtils
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Implements View.OnClickListener so the small red pocket, its close button and the hot-search
 * icon share one onClick that dispatches by view id.
 */
class NewsTabFragment : Fragment(), View.OnClickListener {

  /**
   * The helpers here receive the fragment explicitly and reach its views and view model through
   * that reference, so they must only be called after onCreateView has bound the lateinit views.
   */
  companion object {
    /**
     * Ids of hot news opened in this process, shared by every instance of the tab and never
     * cleared here. HotNewsHolder dims any title whose id is listed, and clicking the same item
     * again appends its id a second time.
     */
    @JvmStatic
    val readNewsIds = mutableListOf<String>()

    /**
     * Shows the read guide only when the user has a token, the guide task exists and is
     * unfinished, and a per-user counter kept in shared preferences is below 3. For example, a
     * stored value of 2 shows the guide, 3 hides it, and a missing key reads as 0.
     */
    fun updateReadGuide(
      fragment: NewsTabFragment,
      loggedInUser: LoggedInUser?,
      guideTask: TaskItem?
    ) {
      if (loggedInUser?.token == null || guideTask == null || guideTask.finish) {
        fragment.tabViewModel.setReadGuideVisible(false)
      } else {
        val key = "read_guide_count_${loggedInUser.id}"
        if (AppInstance.sharedPreferences.getInt(key, 0) < 3) {
          fragment.tabViewModel.setReadGuideVisible(true)
        } else {
          fragment.tabViewModel.setReadGuideVisible(false)
        }
      }
    }

    /**
     * Renders the top-right sign entry in one of three ways. A null signUiState means signed out,
     * and the entry opens login. A disabled state also opens login but may advertise the new-user
     * red pocket. Any other state shows the sign task, a countdown or the configured top-right
     * shortcut.
     */
    fun updateSignEntry(
      fragment: NewsTabFragment,
      signUiState: SignUiState.State?,
      signTask: TaskItem?,
      redPocketTask: TaskItem?,
      topRight: StartupConfigResponse.TopRight?
    ) {
      // The previous timer is cancelled and the entry re-enabled first, so repeated calls never
      // leave two countdowns writing to the same views, and never carry over a disabled entry from
      // an earlier state.
      fragment.countDownTimer?.cancel()
      fragment.countDownTimer = null
      fragment.signGroup.isEnabled = true
      when {
        signUiState == null -> {
          CommonUtils.glideWith(fragment).load(R.drawable.ic_sign_login).into(fragment.signIcon)
          fragment.setSignText(fragment.getString(R.string.profile_sign), false)
          fragment.signGroup.setOnClickListener {
            ARouter.getInstance().build("/app/login").withString("source", "sign").navigation()
            AnalyticsReporter.trackEvent("oblevel_top_right_click", mapOf("action" to "login"))
          }
        }

        !signUiState.enabled -> {
          CommonUtils.glideWith(fragment).load(R.drawable.ic_sign_login).into(fragment.signIcon)
          val user = AppInstance.appViewModel.loggedInUser.value
          // The red pocket reward is shown, in bold with the red-pocket colour, only while that
          // task is unfinished and the current user holds a token; otherwise the plain sign label
          // is used.
          if (redPocketTask == null || redPocketTask.finish || user?.token == null) {
            fragment.setSignText(fragment.getString(R.string.profile_sign), false)
          } else {
            val textTemplate = fragment.getString(R.string.profile_sign_msg)
            val formatted = String.format(textTemplate, redPocketTask.config.taskGold)
            fragment.setSignText(formatted, true)
          }

          fragment.signGroup.setOnClickListener {
            ARouter.getInstance().build("/app/login").withString("source", "sign").navigation()
            AnalyticsReporter.trackEvent("oblevel_top_right_click", mapOf("action" to "login"))
          }
        }

        else -> {
          // With no pending sign task (missing, finished or signing disabled app-wide), the
          // startup config's topRight shortcut takes the entry's place if present, falling back to
          // ic_sign_login when its image fails to load. Without topRight, the signed icon and text
          // show and a click is only reported.
          if (signTask == null || signTask.finish || AppInstance.signDisabled) {
            if (topRight != null) {
              CommonUtils.glideWith(fragment).load(topRight.imageUrl).error(R.drawable.ic_sign_login).into(fragment.signIcon)
              fragment.setSignText(topRight.name, false)
              fragment.signGroup.setOnClickListener {
                ARouter.getInstance().build(topRight.schema).navigation()
                AnalyticsReporter.trackEvent(
                  "oblevel_top_right_click",
                  mapOf("action" to "task")
                )
              }
            } else {
              val textView = fragment.signIcon
              textView.setImageResource(R.mipmap.ic_signed)
              fragment.setSignText(fragment.getString(R.string.profile_signed), false)
              fragment.signGroup.setOnClickListener {
                AnalyticsReporter.trackEvent(
                  "oblevel_top_right_click",
                  mapOf("action" to "signed")
                )
              }
            }
          } else {
            CommonUtils.glideWith(fragment).load(R.drawable.ic_sign).into(fragment.signIcon)
            // Current server time in seconds is the device clock plus the server offset, and the
            // offset counts as 0 when unknown.
            val timeOffset = AppInstance.serverTimeOffset ?: 0
            val now = timeOffset + (System.currentTimeMillis() / 1000).toInt()
            // Seconds until the next sign is allowed: last completion plus taskNext minus now.
            // With lastCompleteTime 1000, taskNext 600 and now 1300 this gives 300, so a 300000 ms
            // timer ticking every 1000 ms starts. At now 1700 the result is -100 and the reward
            // text shows instead.
            val unsignSeconds = signTask.lastCompleteTime - now + signTask.config.taskNext
            // The upper bound holds only while lastCompleteTime is less than ten seconds ahead of
            // now. A completion stamped further in the future falls through to the reward text
            // rather than starting a countdown longer than taskNext.
            if (unsignSeconds > 0 && unsignSeconds < signTask.config.taskNext + 10) {
              fragment.countDownTimer = SignCountDownTimer(
                fragment,
                signTask, unsignSeconds,
                unsignSeconds * 1000L,
                1000L
              ).start()
              // The entry stays disabled while counting down. Every other state re-enables it.
              fragment.signGroup.isEnabled = false
            } else {
              val textTemplate = fragment.getString(R.string.sign_home_get_more)
              val formatted = String.format(textTemplate, signTask.config.taskGold)
              fragment.setSignText(formatted, false)
              fragment.signGroup.isEnabled = true
            }
            // In both the countdown and the reward case, a click on the entry is only reported
            // here.
            fragment.signGroup.setOnClickListener {
              AnalyticsReporter.trackEvent("oblevel_top_right_click", mapOf("action" to "sign_dialog"))
            }
          }
        }
      }
    }

  }

  /**
   * Scoped to this fragment, so the same instance survives view recreation; tabViewModel exposes
   * it to the companion helpers and to the inner view holders.
   */
  private val viewModel: NewsTabViewModel by lazy {
    ViewModelProvider(this)[NewsTabViewModel::class.java]
  }

  lateinit var searchView: NewsFlipperView
  lateinit var smallRedPocketGroup: View
  lateinit var smallRedPocket: ImageView
  lateinit var smallRedPocketClose: ImageView
  lateinit var signIcon: ImageView
  lateinit var signTextView: TextView
  lateinit var signGroup: View
  lateinit var hotSearch: ImageView
  lateinit var loadingDialog: CommonLoadingDialog
  /**
   * Owned by this fragment. updateSignEntry replaces it, and onDestroyView and onDestroy cancel it
   * so that no tick updates a destroyed view.
   */
  var countDownTimer: CountDownTimer? = null
  /**
   * The child feed. It is looked up by tag or created in onCreateView, and lifecycle calls are
   * forwarded to it.
   */
  var newsFragment: NewsFragment? = null
  /**
   * Read once from preferences in onCreateView; it is empty when nothing was stored.
   */
  var lastReadNewsId: String? = null

  val tabViewModel get() = viewModel


  /**
   * Inner class, so it can reach requireContext and the fragment's strings; it renders a top news
   * item with a relative publish time.
   */
  inner class TopNewsHolder(itemView: View) : BaseCustomViewHolder(itemView) {
    val titleView: TextView = itemView.findViewById(R.id.title)
    val sourceView: TextView = itemView.findViewById(R.id.source)
    val timeView: TextView = itemView.findViewById(R.id.time)

    override fun bindBaseView(baseBean: BaseBean, position: Int) {
      if (baseBean is TopNewsBean) {
        titleView.text = baseBean.title
        sourceView.text = baseBean.source

        // The timestamp is in seconds, hence the multiplication by 1000. A date in another year
        // shows the full date, one more than 7 days back shows month and day, 1 to 7 days back
        // shows yesterday or N days ago, and the same day shows hours or minutes.
        timeView.text = with(Date(baseBean.timestamp * 1000L)) {
          val curCalendar = Calendar.getInstance()
          val curYear = curCalendar[Calendar.YEAR]
          val curDayOfYear = curCalendar[Calendar.DAY_OF_YEAR]
          val curHour = curCalendar[Calendar.HOUR_OF_DAY]
          val curMinute = curCalendar[Calendar.MINUTE]
          val curSecond = curCalendar[Calendar.SECOND]
          val calendar = Calendar.getInstance()
          calendar.time = this
          val year = calendar[Calendar.YEAR]
          if (curYear != year) {
            SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault()).format(this)
          } else {
            // The day count compares day-of-year within the same year. A timestamp later today or
            // in the future gives 0 or less and lands in the same-day branch.
            val count = curDayOfYear - calendar[Calendar.DAY_OF_YEAR]
            when {
              count > 7 -> SimpleDateFormat("MM月dd日", Locale.getDefault()).format(this)
              count > 0 -> if (count == 1) "昨天" else "${count}天前"
              else -> {
                val hour = calendar[Calendar.HOUR_OF_DAY]
                val minute = calendar[Calendar.MINUTE]
                val subHour = curHour - hour
                // Partial hours are rounded down. At 10:05 an item from 9:50 gives subHour 1 with
                // 5 < 50, so it reads 60 - 50 + 5 = 15 minutes ago. An item from 8:50 gives
                // subHour 2 and reads 1 hour ago.
                if (subHour > 0) {
                  if (curMinute < minute) {
                    if (subHour == 1) "${60 - minute + curMinute}分钟前" else "${subHour - 1}小时前"
                  } else "${subHour}小时前"
                } else {
                  val second = calendar[Calendar.SECOND]
                  val subMinute = curMinute - minute
                  // Minutes are rounded down the same way. At 10:05:10 an item from 10:03:30 gives
                  // subMinute 2 with 10 < 30, so it reads 1 minute ago; a difference under one
                  // full minute reads as just now.
                  if (subMinute <= 0) "刚刚" else if (curSecond < second) {
                    if (subMinute == 1) "刚刚" else "${subMinute - 1}分钟前"
                  } else "${subMinute}分钟前"
                }
              }
            }
          }
        }

        itemView.setOnClickListener {
          // The item's schema fills both URL fields of the bean, and the image list is a fixed
          // single entry; the bean then opens in the web view activity.
          val newsBean = SimpleNewsBean(
            baseBean.id, baseBean.title,
            baseBean.brief, baseBean.source, baseBean.schema,
            baseBean.schema,
            listOf("https://cdn.example/images/d19db3e57cb1a1c441559fb934d73415.png"),
            false, false
          )
          YLWebViewActivity.LAUNCHER.launch(requireContext(), newsBean)
          AnalyticsReporter.trackEvent("oblevel_top_news_click")
        }
      }
    }
  }

  /**
   * Binds the read guide button to tabViewModel.readGuideVisible, so the guide appears and
   * disappears as updateReadGuide changes that value.
   */
  inner class GuideHolder(itemView: View) : BaseCustomViewHolder(itemView) {

    val guideButton: DrawableLeftCenterButton = itemView.findViewById(R.id.guide_button)
    private var guideObserver: Observer<Any>? = null

    override fun bindBaseView(baseBean: BaseBean, position: Int) {
      if (baseBean is NewReadGuideBean) {
        // Drops the observer from an earlier bind so that a recycled holder never stacks several
        // observers on the same LiveData.
        guideObserver?.let { tabViewModel.readGuideVisible.removeObserver(it) }
        guideObserver = object : Observer<Any> {
          override fun onChanged(it: Any) {
            if (it as Boolean) {
              guideButton.visibility = View.VISIBLE
              // Takes the first task whose topicId equals the fixed id and puts its taskGold into
              // the button text. When no task matches, the button keeps its existing text.
              val taskItem = AppInstance.appViewModel.taskList.value
                ?.takeIf { true }
                ?.flatMap { listOf(it) }
                ?.run {
                  ArrayList<TaskItem>().apply {
                    for (element in this@run) {
                      if (element.topicId == "0d88a2dfe962d59b") {
                        add(element)
                      }
                    }
                  }
                }
                ?.takeIf { it.isNotEmpty() }?.get(0)
              if (taskItem != null) {
                guideButton.text =
                  String.format(getString(R.string.news_guide_tv), taskItem.config.taskGold)
              }
              // The click listener is set only on the visible path; hiding the button leaves any
              // listener already installed.
              itemView.setOnClickListener(GuideClickListener(this@NewsTabFragment))
            } else {
              guideButton.visibility = View.GONE
            }
          }
        }
        // Tied to viewLifecycleOwner, so the observer is removed automatically when the fragment's
        // view is destroyed.
        tabViewModel.readGuideVisible.observe(viewLifecycleOwner, guideObserver!!)
      }
    }
  }

  inner class LastReadHolder(itemView: View) : BaseCustomViewHolder(itemView) {
    val titleView: TextView = itemView.findViewById(R.id.title)
    val goOnView: TextView = itemView.findViewById(R.id.go_on)
    val closeView: ImageView = itemView.findViewById(R.id.close)
    val lastUiGroup: Group = itemView.findViewById(R.id.last_ui)

    override fun bindBaseView(baseBean: BaseBean, position: Int) {
      // Renders the continue-reading card; both its buttons hide only the lastUiGroup, not the
      // whole item.
      if (baseBean is NewsLastReadBean) {
        itemView.visibility = View.VISIBLE
        // The highlight colour covers the first six characters of the formatted string, whatever
        // the title is.
        titleView.text = SpannableString(
          String.format(getString(R.string.last_read_text), baseBean.title)
        ).apply {
          setSpan(
            ForegroundColorSpan(resources.getColor(R.color.last_read_highlight)),
            0,
            6,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
          )
        }
        goOnView.setOnClickListener {
          val newsBean =
            SimpleNewsBean(
              baseBean.id, baseBean.title,
              baseBean.abstract, baseBean.source, baseBean.detailUrl, baseBean.shareUrl,
              baseBean.images,
              baseBean.isVideo, baseBean.isAd
            )
          // Unlike the other launches, this one passes true as a third argument and uses the
          // activity rather than the context.
          YLWebViewActivity.LAUNCHER.launch(requireActivity(), newsBean, true)
          AnalyticsReporter.trackEvent("oblevel_last_read_click")
          lastUiGroup.visibility = View.GONE
        }
        closeView.setOnClickListener {
          lastUiGroup.visibility = View.GONE
        }
      }
    }
  }

  inner class HotNewsHolder(itemView: View) : BaseCustomViewHolder(itemView) {

    val titleView: TextView = itemView.findViewById(R.id.title)
    val sourceView: TextView = itemView.findViewById(R.id.source)
    val imageView: ImageView = itemView.findViewById(R.id.image)

    /**
     * Renders a hot news row, dimming titles already opened in this process.
     */
    override fun bindBaseView(baseBean: BaseBean, position: Int) {
      if (baseBean is HotNewsBean) {
        // Reported on every bind, so scrolling an item back into view reports it again.
        AnalyticsReporter.trackEvent(
          "oblevel_hot_news_show", mapOf("first" to baseBean.isFirst.toString())
        )
        titleView.alpha = if (readNewsIds.contains(baseBean.id)) 0.5f else 1f
        titleView.text = baseBean.title
        sourceView.text = baseBean.source
        // A blank image hides the ImageView. Otherwise Glide centre-crops the image, then rounds
        // its corners with the news SDK's radius, and shows the placeholder both while loading and
        // on error.
        if (baseBean.img.isNotBlank()) {
          imageView.visibility = View.VISIBLE
          val radius: Int =
            imageView.context.resources.getDimensionPixelSize(com.oblevel.sdk.news.R.dimen.oblevel_news_image_radius)
          val activity = requireActivity()
          Glide.with(activity).load(baseBean.img)
            .placeholder(R.drawable.news_image_placeholder)
            .apply(RequestOptions().transform(CenterCrop(), RoundedCorners(radius)))
            .error(R.drawable.news_image_placeholder)
            .into(imageView)
        } else {
          imageView.visibility = View.GONE
        }
        itemView.setOnClickListener {
          // The id is recorded and the title dimmed at once, so the row looks read without waiting
          // for a rebind.
          readNewsIds.add(baseBean.id)
          titleView.alpha = 0.5f
          // Only items with isTop equal to 1 store their id, under read_top_news_id, overwriting
          // any earlier value.
          if (baseBean.isTop == 1) {
            AppInstance.sharedPreferences.edit().putString("read_top_news_id", baseBean.id).apply()
          }
          val newsBean = SimpleNewsBean(
            baseBean.id, baseBean.title,
            baseBean.brief, baseBean.source, baseBean.schema,
            baseBean.schema,
            listOf(baseBean.img),
            false, false
          )
          YLWebViewActivity.LAUNCHER.launch(requireContext(), newsBean)
          AnalyticsReporter.trackEvent(
            "oblevel_hot_news_click", mapOf("first" to baseBean.isFirst.toString())
          )
        }
      }
    }
  }

  /** The sign entry from the sign info and the sign task (app/news/observers). */
  fun updateSignView(signInfo: SignInfo.Info?, signTask: TaskItem?) {
    // Builds the sign state before delegating to updateSignEntry: null when the user has no token,
    // otherwise enabled exactly when signInfo is non-null. The red pocket task is the first task
    // with topicType newuser.
    val user = AppInstance.appViewModel.loggedInUser.value
    val redPocketTask = AppInstance.appViewModel.taskList.value?.firstOrNull { it.topicType == "newuser" }
    val state = if (user?.token == null) null else SignUiState.State(signInfo != null)
    updateSignEntry(this, state, signTask, redPocketTask, AppInstance.appViewModel.startupConfig.value?.topRight)
  }

  /** The small red pocket shows to guests only (app/news/observers). */
  fun updateSmallRedPocketVisibility() {
    // True for guests and false once a token exists; onCreateView registers an observer on this
    // value.
    tabViewModel.smallRedPocketVisible.value = AppInstance.appViewModel.loggedInUser.value?.token == null
  }

  fun setSignText(text: String, isRedPocket: Boolean) {
    // Returns without touching the view when the fragment is detached, since there is then no
    // context from which to resolve colours.
    val context = context?.applicationContext ?: return
    signTextView.text = text
    if (isRedPocket) {
      signTextView.setTextColor(ContextCompat.getColor(context, R.color.sign_text_red_pocket))
      signTextView.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
    } else {
      signTextView.setTextColor(ContextCompat.getColor(context, R.color.sign_text_normal))
      signTextView.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
    }
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    val view = inflater.inflate(R.layout.fragment_news_tab, container, false)

    // Sizes the status bar spacer to the system status_bar_height dimension, looked up by name in
    // the android package.
    val statusBar = view.findViewById<View>(R.id.status_bar)
    val layoutParams = statusBar.layoutParams
    statusBar.layoutParams = layoutParams.apply {
      val resourceId = statusBar.context.resources.getIdentifier(
        "status_bar_height",
        "dimen",
        "android"
      )
      height = statusBar.context.resources.getDimensionPixelSize(resourceId)
    }

    searchView = view.findViewById(R.id.search_view)
    AppInstance.appViewModel.hotWords.observe(viewLifecycleOwner, AppStateObserver(this))
    searchView.setOnClickListenerWithKeyword(SearchKeywordClick)

    smallRedPocketGroup = view.findViewById(R.id.small_red_pocket_group)
    // The red pocket group starts hidden; only observers of the view model can show it.
    smallRedPocketGroup.visibility = View.GONE

    smallRedPocket = view.findViewById(R.id.small_red_pocket)
    smallRedPocket.setOnClickListener(this)

    smallRedPocketClose = view.findViewById(R.id.small_red_pocket_close)
    smallRedPocketClose.setOnClickListener(this)

    signIcon = view.findViewById(R.id.sign_icon)
    signTextView = view.findViewById(R.id.sign_text)
    signGroup = view.findViewById(R.id.sign_group)

    loadingDialog = CommonLoadingDialog.create(requireContext())

    hotSearch = view.findViewById(R.id.hot_search)
    // When startupConfig says hot search is open, the icon loses its padding and gets a click
    // listener that reaches the hot_search branch of onClick. Otherwise it gets 3 dp of padding
    // and no listener.
    val isOpenSearch = AppInstance.appViewModel.startupConfig.value?.hotSearchOpen == true
    if (isOpenSearch) {
      hotSearch.setPadding(0, 0, 0, 0)
      hotSearch.setImageResource(R.drawable.ic_setting)
      hotSearch.setOnClickListener(this)
    } else {
      val padding = CommonUtils.dp2px(3)
      hotSearch.setPadding(padding, padding, padding, padding)
      hotSearch.setImageResource(com.oblevel.sdk.news.R.mipmap.ic_launcher)
      hotSearch.setOnClickListener(null)
    }

    // news tabs observer
    tabViewModel.smallRedPocketVisible.observe(viewLifecycleOwner, ReadGuideObserver.instance)
    // Every observer uses viewLifecycleOwner, so they detach with the view and re-register on each
    // onCreateView.
    AppInstance.appViewModel.loggedInUser.observe(viewLifecycleOwner, SignInObserver(this))
    AppInstance.appViewModel.signInState.observe(viewLifecycleOwner, NewsTaskObserver(this))
    AppInstance.appViewModel.lastRead.observe(viewLifecycleOwner, LastReadObserver(this))
    AppInstance.appViewModel.taskList.observe(viewLifecycleOwner, TaskListObserver(this))
    tabViewModel.smallRedPocketState.observe(viewLifecycleOwner, SmallRedPocketObserver(this))
    tabViewModel.signState.observe(viewLifecycleOwner, SignStateObserver(this))

    // An existing child is reused by its tag so that a recreated view never adds a second
    // NewsFragment. The callbacks are set before replace, and commitAllowingStateLoss lets the
    // commit go through even after state has been saved.
    if (isAdded) {
      if (newsFragment == null) {
        newsFragment =
          childFragmentManager.findFragmentByTag("NewsFragment") as? NewsFragment
      }
      if (newsFragment == null) {
        newsFragment = NewsFragment.newInstance()
      }
      childFragmentManager.beginTransaction()
        .apply {
          newsFragment?.setInitCallback(NewsInitCallback)
          newsFragment?.setCustomProvider(CustomNewsProvider(this@NewsTabFragment))
          replace(
            R.id.news_fragment_container,
            newsFragment!!,
            "NewsFragment"
          )
        }
        .commitAllowingStateLoss()
    }


    (requireActivity() as TrueMainActivity).redPocketStateCallback = {
      // No action on change
    }
    // The stored last-read id is consumed once: it is copied into lastReadNewsId and then cleared,
    // so the next view creation sees an empty value.
    lastReadNewsId = AppInstance.sharedPreferences.getString("last_read_news", "")
    AppInstance.sharedPreferences.edit().putString("last_read_news", "").apply()
    return view
  }

  /**
   * Cancels the timer again for the case where the fragment is destroyed after a timer was set
   * outside the view's lifetime.
   */
  override fun onDestroy() {
    super.onDestroy()
    countDownTimer?.cancel()
    countDownTimer = null
  }

  /**
   * The loading dialog and the countdown both depend on this view, so they are released here along
   * with it.
   */
  override fun onDestroyView() {
    super.onDestroyView()
    loadingDialog.cancel()
    countDownTimer?.cancel()
    countDownTimer = null
  }

  /**
   * The child's onPause is called directly, in addition to its own lifecycle, so the feed follows
   * this tab's pause.
   */
  override fun onPause() {
    super.onPause()
    newsFragment?.onPause()
  }

  override fun onResume() {
    super.onResume()
    newsFragment?.onResume()
  }

  /**
   * Only forwards the hint to the child feed.
   */
  override fun setUserVisibleHint(isVisibleToUser: Boolean) {
    newsFragment?.setUserVisibleHint(isVisibleToUser)
  }

  /**
   * Closing the red pocket only sets its visibility flag. Tapping the red pocket opens login with
   * source small_red_pocket, and the hot-search icon opens the hot search page. Each tap is
   * reported to analytics.
   */
  override fun onClick(v: View) {
    when (v.id) {
      R.id.small_red_pocket_close -> {
        tabViewModel.smallRedPocketVisible.value = false
      }
      R.id.small_red_pocket -> {
        ARouter.getInstance().build("/app/login").withString("source", "small_red_pocket").navigation()
        AnalyticsReporter.trackEvent("oblevel_new_red_pocket_click", mapOf("position" to "small"))
      }
      R.id.hot_search -> {
        ARouter.getInstance().build("/app/hotsearch").navigation()
        AnalyticsReporter.trackEvent("oblevel_24h_hot_search_click")
      }
    }
  }

}
