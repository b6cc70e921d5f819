/*
 * Shows a mixed list of news items and ads in a RecyclerView, with a separate row layout for each
 * display type. getItemViewType packs an ad flag and the bean's display type into one int, and
 * onCreateViewHolder unpacks it to choose between the news layouts and their ad counterparts.
 * onBindViewHolder then fills each holder according to both its holder class and the bean's
 * concrete class. Clicks, the choose-city header and dislike choices are reported through the
 * single NewsItemListener in `listener`, using positions that skip a leading choose-city header.
 */
package com.oblevel.sdk.news.ui

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.fenvezo.polyunion.bean.AdSource
import com.oblevel.sdk.news.R
import com.oblevel.sdk.news.data.bean.FenvezoAdBean
import com.oblevel.sdk.news.data.bean.FenvezoAdExpressBean
import com.oblevel.sdk.news.data.bean.BaseBean
import com.oblevel.sdk.news.data.bean.BytedanceAdExpressBean
import com.oblevel.sdk.news.data.bean.NewsBean
import com.oblevel.sdk.news.utils.TimeUtils
import com.oblevel.sdk.news.view.popwindow.DislikeController

/**
 * `items` is read directly by getItemCount, getItemViewType and onBindViewHolder, so a caller that
 * assigns a new list must also notify the adapter itself.
 */
class NewsAdapter(
        val context: Context,
        val fragment: Fragment,
        var items: List<BaseBean>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Receives every callback from the rows; while it is null, clicks and dislikes still run their
     * bean-side effects but nothing outside the adapter hears about them.
     */
    var listener: NewsItemListener? = null

    class ChooseCityViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    }

    /**
     * Base holder for every news-style row, holding the views that both the NewsBean and
     * FenvezoAdBean bind paths set; each referenced id must exist in every layout this holder or
     * its subclasses inflate.
     */
    open class NewsViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var title: TextView = itemView.findViewById(R.id.title)
        var label: TextView = itemView.findViewById(R.id.label)
        var adFlagLayout: LinearLayout = itemView.findViewById(R.id.ad_flag_layout)
        var adLogo: ImageView = itemView.findViewById(R.id.ad_logo)
        var closeItem: View = itemView.findViewById(R.id.close_item)
    }

    /**
     * Adds a lead image and a time text; the bind code fills these for every subclass before it
     * handles subclass-specific views.
     */
    open class ImageViewHolder(view: View) : NewsViewHolder(view) {
        var image: ImageView = itemView.findViewById(R.id.image)
        var timeText: TextView = itemView.findViewById(R.id.time_item)
    }

    class PlainViewHolder(view: View) : NewsViewHolder(view) {

    }

    class SmallImageViewHolder(view: View) : ImageViewHolder(view) {

    }

    class BigImageViewHolder(view: View) : ImageViewHolder(view) {
        var videoShadow: ImageView = itemView.findViewById(R.id.video_shadow)
        var videoPlayIcon: ImageView = itemView.findViewById(R.id.video_play_icon)
    }

    class ThreeImageViewHolder(view: View) : ImageViewHolder(view) {
        var secondImage: ImageView = itemView.findViewById(R.id.image2)
        var thirdImage: ImageView = itemView.findViewById(R.id.image3)
    }

    class VideoViewHolder(view: View) : ImageViewHolder(view) {
        var playTime: TextView = itemView.findViewById(R.id.play_time)
    }

    /**
     * Extends NewsViewHolder rather than ImageViewHolder, so it has its own `image` and no time
     * text, and it is bound in its own branch.
     */
    class SmallVideoViewHolder(view: View) : NewsViewHolder(view){
        var image: ImageView = itemView.findViewById(R.id.image)
        var playCount: TextView = itemView.findViewById(R.id.oblevel_play_count)
    }

    /**
     * Used only for express ads, which render themselves into `container`; it is not a
     * NewsViewHolder, so none of the title or label binding applies to it.
     */
    class ExpressAdViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var container: FrameLayout = itemView.findViewById(R.id.container)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    // The two high bits mark items that are not news (ads); the low bits hold the display type.
    override fun getItemViewType(position: Int): Int {
        val item = items[position]
        val displayType = item.displayType.value
        val flag = if (item is NewsBean) {
            0x00000000
        } else {
            0x40000000
        }
        // For example, a non-news bean whose display value is 2 yields 0x40000002, while a
        // NewsBean with the same value yields 2, so RecyclerView keeps the two in separate view
        // pools.
        return flag or (displayType and 0x3FFFFFFF)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Masks off the two high bits to recover the display value that getItemViewType packed in.
        val realType = viewType and 0x3FFFFFFF
        // Tests both high bits even though getItemViewType only ever sets 0x40000000; any nonzero
        // result selects the ad layouts.
        val dataFlag = viewType and 0xC0000000.toInt()
        // News rows and ad rows with the same display type get different layouts (for example the
        // small layout versus the small ad layout), but they share the same holder class.
        val holder = if (dataFlag == 0) {
            when {
                realType == BaseBean.DisplayType.CHOOSE_CITY.value -> {
                    ChooseCityViewHolder(LayoutInflater.from(context).inflate(R.layout.oblevel_sdk_news_item_choose_city, parent, false))
                }
                realType == BaseBean.DisplayType.SMALL.value -> {
                    SmallImageViewHolder(LayoutInflater.from(context).inflate(R.layout.oblevel_sdk_news_item_small, parent, false))
                }
                realType == BaseBean.DisplayType.BIG.value -> {
                    BigImageViewHolder(LayoutInflater.from(context).inflate(R.layout.oblevel_sdk_news_item_big, parent, false))
                }
                realType == BaseBean.DisplayType.THREE.value -> {
                    ThreeImageViewHolder(LayoutInflater.from(context).inflate(R.layout.oblevel_sdk_news_item_three, parent, false))
                }
                realType == BaseBean.DisplayType.VIDEO.value -> {
                    VideoViewHolder(LayoutInflater.from(context).inflate(R.layout.oblevel_sdk_news_item_video, parent, false))
                }
                realType == BaseBean.DisplayType.SMALL_VIDEO.value -> {
                    SmallVideoViewHolder(LayoutInflater.from(context).inflate(R.layout.oblevel_sdk_news_item_small_video, parent, false))
                }
                else -> {
                    PlainViewHolder(LayoutInflater.from(context).inflate(R.layout.oblevel_sdk_news_item_no, parent, false))
                }
            }
        } else {
            when {
                realType == BaseBean.DisplayType.CHOOSE_CITY.value -> {
                    ChooseCityViewHolder(LayoutInflater.from(context).inflate(R.layout.oblevel_sdk_news_item_choose_city, parent, false))
                }
                realType == BaseBean.DisplayType.SMALL.value -> {
                    SmallImageViewHolder(LayoutInflater.from(context).inflate(R.layout.oblevel_sdk_news_item_small_ad, parent, false))
                }
                realType == BaseBean.DisplayType.BIG.value -> {
                    BigImageViewHolder(LayoutInflater.from(context).inflate(R.layout.oblevel_sdk_news_item_big_ad, parent, false))
                }
                realType == BaseBean.DisplayType.THREE.value -> {
                    ThreeImageViewHolder(LayoutInflater.from(context).inflate(R.layout.oblevel_sdk_news_item_three_ad, parent, false))
                }
                realType == BaseBean.DisplayType.VIDEO.value -> {
                    VideoViewHolder(LayoutInflater.from(context).inflate(R.layout.oblevel_sdk_news_item_video_ad, parent, false))
                }
                realType == BaseBean.DisplayType.SMALL_VIDEO.value -> {
                    SmallVideoViewHolder(LayoutInflater.from(context).inflate(R.layout.oblevel_sdk_news_item_small_video_ad, parent, false))
                }
                // EXPRESS_NATIVE_AD appears only in the ad branch, so a NewsBean carrying that
                // display type falls through to the plain news layout instead.
                realType == BaseBean.DisplayType.EXPRESS_NATIVE_AD.value -> {
                    ExpressAdViewHolder(LayoutInflater.from(context).inflate(R.layout.oblevel_sdk_ad_item_express, parent, false))
                }
                else -> {
                    PlainViewHolder(LayoutInflater.from(context).inflate(R.layout.oblevel_sdk_news_item_no_ad, parent, false))
                }
            }
        }
        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position2: Int) {
        // Positions reported to the listener do not count the choose-city header.
        val position = when(items[0].displayType) {
            BaseBean.DisplayType.CHOOSE_CITY -> position2 - 1
            else -> position2
        }
        if (holder is ChooseCityViewHolder) {
            holder.itemView.setOnClickListener {
                listener?.onChooseCityClick()
            }
        }
        // The bean is looked up by the raw adapter position, unlike `position`, which is kept only
        // for reporting to the listener and dislike handlers.
        val bean = items[position2]

        if (holder is NewsViewHolder) {
            if (bean is NewsBean) {
                holder.title.text = bean.title
                // Runs on every bind, so a row that scrolls out and back in reports a show again.
                bean.onShow()
                if (holder is ImageViewHolder) {
                    // Visibility is set on both paths because holders are recycled, and a view
                    // hidden for one bean would otherwise stay hidden for the next.
                    if (bean.images.isNotEmpty()) {
                        holder.image.visibility = View.VISIBLE
                        g.h.a.c.f(fragment).n(bean.images[0]).d().d().r(R.drawable.oblevel_default_bg).H(holder.image)
                    } else {
                        holder.image.visibility = View.GONE
                    }
                    holder.timeText.text = TimeUtils.formatTime(bean.timestamp)

                    if (holder is VideoViewHolder) {
                        // The text below is built even when it is hidden; only a positive duration
                        // makes it visible.
                        holder.playTime.visibility = if (bean.duration > 0) View.VISIBLE else View.GONE
                        val duration = bean.duration
                        val buffer = StringBuffer()
                        val secondsPerHour = 3600L
                        // Hours are only shown for videos of at least one hour.
                        if (duration >= secondsPerHour) {
                            val hours = duration / secondsPerHour
                            val builder = StringBuilder()
                            // Pads single-digit hours, so a duration of 3725 gives hours = 1 and
                            // the prefix "01:"; a duration below 3600 adds no hour prefix at all.
                            if (hours < 10) {
                                builder.append('0')
                            }
                            buffer.append(builder.append(hours.toInt()).append(':').toString())
                        }
                        // Passes the minutes within the hour, for example 3725 % 3600 / 60 = 2,
                        // together with the full duration, so that TimeUtils can append the rest
                        // of the text to the buffer.
                        TimeUtils.appendDuration(duration, (duration % secondsPerHour / 60).toInt(), buffer)
                        holder.playTime.text = buffer.toString()
                    }
                    if (holder is BigImageViewHolder) {
                        // The play icon and its shadow share one visibility, so a big-image news
                        // item shows both only when it is a video.
                        val visible = if (bean.isVideo) View.VISIBLE else View.GONE
                        holder.videoPlayIcon.visibility = visible
                        holder.videoShadow.visibility = visible
                    }
                } else if (holder is SmallVideoViewHolder) {
                    if (bean.images.isNotEmpty()) {
                        holder.image.visibility = View.VISIBLE
                        g.h.a.c.f(fragment).n(bean.images[0]).d().d().r(R.drawable.oblevel_default_bg).H(holder.image)
                    } else {
                        holder.image.visibility = View.GONE
                    }
                    holder.playCount.visibility = if (bean.playCount > 0) View.VISIBLE else View.GONE
                    // The count text is the formatted number followed by the localized play-count
                    // suffix.
                    holder.playCount.text = TimeUtils.formatCount(bean.playCount.toString()) + context.resources.getString(R.string.oblevel_play_count)
                }
                holder.label.text = bean.source
                // The ad flag follows the bean's own isAd value, independent of whether an ad
                // layout was inflated for this row.
                holder.adFlagLayout.visibility = if (bean.isAd) View.VISIBLE else View.GONE

                if (holder is ThreeImageViewHolder) {
                    // The first image was already bound through ImageViewHolder; the second and
                    // third show only when at least three images exist, and otherwise both are
                    // hidden.
                    if (bean.images.size >= 3) {
                        holder.secondImage.visibility = View.VISIBLE
                        holder.thirdImage.visibility = View.VISIBLE
                        g.h.a.c.f(fragment).n(bean.images[1]).d().d().r(R.drawable.oblevel_default_bg).H(holder.secondImage)
                        g.h.a.c.f(fragment).n(bean.images[2]).d().d().r(R.drawable.oblevel_default_bg).H(holder.thirdImage)
                    } else {
                        holder.secondImage.visibility = View.GONE
                        holder.thirdImage.visibility = View.GONE
                    }
                }
                // The bean's own onClick runs before the listener is told, so any click reporting
                // the bean does is not left to the listener.
                holder.itemView.setOnClickListener {
                    bean.onClick()
                    listener?.onNewsClick(bean)
                }
                // News rows never show a source logo, which also clears a logo left visible by an
                // ad that previously used this holder.
                holder.adLogo.visibility = View.GONE
                // The close button opens the news dislike flow, using the header-adjusted position
                // captured at bind time.
                holder.closeItem.setOnClickListener(DislikeClickListener(this, bean, position))
            } else if (bean is FenvezoAdBean) {
                holder.title.text = bean.title
                // This ad bean is handed the whole row view on show, whereas the NewsBean onShow
                // takes no view.
                bean.onShow((holder.itemView as ViewGroup))
                if (holder is ImageViewHolder) {
                    if (bean.images.isNotEmpty()) {
                        holder.image.visibility = View.VISIBLE
                        g.h.a.c.f(fragment).n(bean.images[0]).d().d().r(R.drawable.oblevel_default_bg).H(holder.image)
                    } else {
                        holder.image.visibility = View.GONE
                    }
                    holder.timeText.text = TimeUtils.formatTime(bean.timestamp)

                    if (holder is VideoViewHolder) {
                        holder.playTime.visibility = if (bean.isAd) View.GONE else View.VISIBLE
                    }
                }
                holder.label.text = bean.label
                holder.adFlagLayout.visibility = if (bean.isAd) View.VISIBLE else View.GONE
                // Maps the ad response's source to one of four bundled logos; any other source
                // gives null and hides the logo.
                val logo = when (bean.nativeAdsResponse.adSource) {
                    AdSource.bytedance -> R.mipmap.oblevel_ad_bytedance_logo
                    AdSource.ks -> R.mipmap.oblevel_ad_ks_logo
                    AdSource.fenvezo -> R.mipmap.oblevel_ad_fenvezo_logo
                    AdSource.gdt -> R.mipmap.oblevel_ad_gdt_logo
                    else -> null
                }

                if (logo != null) {
                    holder.adLogo.visibility = View.VISIBLE
                    g.h.a.c.f(fragment).m(logo).d().d().r(R.drawable.oblevel_default_bg).H(holder.adLogo)
                } else {
                    holder.adLogo.visibility = View.GONE
                }

                if (holder is ThreeImageViewHolder) {
                    if (bean.images.size >= 3) {
                        holder.secondImage.visibility = View.VISIBLE
                        holder.thirdImage.visibility = View.VISIBLE
                        g.h.a.c.f(fragment).n(bean.images[1]).d().d().r(R.drawable.oblevel_default_bg).H(holder.secondImage)
                        g.h.a.c.f(fragment).n(bean.images[2]).d().d().r(R.drawable.oblevel_default_bg).H(holder.thirdImage)
                    } else {
                        holder.secondImage.visibility = View.GONE
                        holder.thirdImage.visibility = View.GONE
                    }
                }
                // Ad rows use the ad dislike flow, which notifies the listener but does not pass
                // the chosen reasons back to the bean.
                holder.closeItem.setOnClickListener(AdDislikeClickListener(this, bean, position))
            }
        } else if (holder is ExpressAdViewHolder) {
            // Express ads of any other bean class bind nothing, leaving the container as it is.
            when (bean) {
                is FenvezoAdExpressBean -> {
                    // The bean renders into the container, and its dislike callback first notifies
                    // the listener with the adjusted position and then passes the callback
                    // argument back to the bean.
                    bean.onShow(holder.container) {
                        listener?.onDislike(position)
                        bean.onDislike(it)
                    }
                }
                is BytedanceAdExpressBean -> {
                    bean.onShow(holder.container) {
                        listener?.onDislike(position)
                        bean.onDislike(it)
                    }
                }
            }
        }
    }

    /**
     * Opens the dislike reason popup for a news row; the bean, adapter and position are captured
     * when the row is bound.
     */
    class DislikeClickListener(
            val adapter: NewsAdapter,
            val bean: BaseBean,
            val position: Int): View.OnClickListener {
        class DislikeReasonCallback(private val parent: DislikeClickListener) : DislikeController.CommitListener {
            override fun onCommit(list: List<Int>) {
                parent.adapter.listener?.onDislike(parent.position)

                // Reasons go back to the bean only when at least one was chosen, but the listener
                // and the toast run even for an empty list.
                if (list.isNotEmpty()) {
                    (parent.bean as NewsBean).onDislike(list)
                }
                val context = parent.adapter.context
                Toast.makeText(context, context.getString(R.string.oblevel_dislike_msg), Toast.LENGTH_SHORT).show()
            }
        }

        /**
         * Requires the adapter's context to be an Activity, because the popup controller is built
         * from one and shown anchored at the clicked view.
         */
        override fun onClick(v: View) {
            val activity = adapter.context as Activity
            val controller = DislikeController(activity, bean.dislikeReasonList)
            controller.commitListener = DislikeReasonCallback(this)
            controller.show(v)
        }
    }

    /**
     * Same popup flow as DislikeClickListener, but for ad rows.
     */
    class AdDislikeClickListener(
            val adapter: NewsAdapter,
            val bean: BaseBean,
            val position: Int): View.OnClickListener {
        class AdDislikeCallback(private val parent: AdDislikeClickListener) : DislikeController.CommitListener {
            /**
             * Ignores the chosen reasons; it only notifies the listener and shows the same
             * confirmation toast as the news flow.
             */
            override fun onCommit(list: List<Int>) {
                parent.adapter.listener?.onDislike(parent.position)
                val context = parent.adapter.context
                Toast.makeText(context, context.getString(R.string.oblevel_dislike_msg), Toast.LENGTH_SHORT).show()
            }
        }

        override fun onClick(v: View) {
            val activity = adapter.context as Activity
            val controller = DislikeController(activity, bean.dislikeReasonList)
            controller.commitListener = AdDislikeCallback(this)
            controller.show(v)
        }
    }

    /**
     * Implemented by the host to react to header taps, to dislikes (whose positions do not count a
     * leading choose-city header) and to news taps, which never fire for ad rows.
     */
    interface NewsItemListener {
        fun onChooseCityClick()
        fun onDislike(position: Int)
        fun onNewsClick(bean: NewsBean)
    }
}
