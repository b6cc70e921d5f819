/*
 * Builds an invite screen from a reward configuration passed in the fragment arguments under
 * "bean". onCreateView looks up the views once and wires six clickable views to this fragment. It
 * then fills in the reward title, up to three reward tiers and a combined income hint. An optional
 * tip is shown, with highlighted text, only when AppContext.appViewModel.bindInvite is set.
 * onClick either hands sharing off to the host InviteActivity, opens a routed face-to-face page,
 * or copies a group number to the clipboard, and reports each choice to AnalyticsReporter.
 */
package com.oblevel.topic.ui.invite

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.launcher.ARouter
import com.oblevel.sdk.news.ui.share.ShareType
import com.oblevel.topic.R
import com.oblevel.topic.data.model.InviteInfoResponse
import app.bootstrap.AppContext
import app.util.AnalyticsReporter
import app.init.ToastUtils
import app.util.setOnThrottledClickListener

class InviteFragment : Fragment(), View.OnClickListener {
    /**
     * Gates the one-time view lookup and listener wiring in onCreateView. If it is false, the
     * lateinit views below must already be assigned, or the text assignments after the block throw
     * UninitializedPropertyAccessException.
     */
    var viewsNeedInit = true
    /**
     * These views are assigned only when a "bean" argument is present, so they stay unassigned on
     * a screen built without one.
     */
    lateinit var inviteTitleOne: TextView
    lateinit var incomeHint: TextView
    lateinit var incomeDaysOne: TextView
    lateinit var incomeDaysTwo: TextView
    lateinit var incomeDaysThree: TextView
    lateinit var incomeGoldOne: TextView
    lateinit var incomeGoldTwo: TextView
    lateinit var incomeGoldThree: TextView
    lateinit var inviteTipThree: TextView
    lateinit var wxLayout: LinearLayout
    lateinit var qqLayout: LinearLayout
    lateinit var wxCircleLayout: LinearLayout
    lateinit var qzoneLayout: LinearLayout
    lateinit var qrCodeLayout: RelativeLayout
    lateinit var qqGroupText: TextView

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_invite, container, false)
        // When the argument is missing, the inflated layout is returned as is, with no text filled
        // in and no click listeners.
        val bean: InviteInfoResponse.RewardConfig? = arguments?.getParcelable("bean")
        if (bean != null) {
            if (viewsNeedInit) {
                inviteTitleOne = view.findViewById(R.id.invite_title1)
                incomeHint = view.findViewById(R.id.income_hint)
                incomeDaysOne = view.findViewById(R.id.income1_days)
                incomeDaysTwo = view.findViewById(R.id.income2_days)
                incomeDaysThree = view.findViewById(R.id.income3_days)
                incomeGoldOne = view.findViewById(R.id.income1_gold)
                incomeGoldTwo = view.findViewById(R.id.income2_gold)
                incomeGoldThree = view.findViewById(R.id.income3_gold)
                inviteTipThree = view.findViewById(R.id.tip3)
                // With no bind-invite configuration the third tip is hidden. Otherwise it is
                // formatted with limitDays and partly coloured orange.
                val sysCfg = AppContext.appViewModel.bindInvite
                if (sysCfg == null) {
                    inviteTipThree.visibility = View.GONE
                } else {
                    inviteTipThree.visibility = View.VISIBLE
                    val inviteTipThreeStr =
                        String.format(getString(R.string.invite_tips_three), sysCfg.limitDays)
                    val spannableStringBuilder = SpannableString(inviteTipThreeStr)
                    val span1 = ForegroundColorSpan(resources.getColor(R.color.text_orange))
                    val span2 = ForegroundColorSpan(resources.getColor(R.color.text_orange))
                    // Each literal must occur in the formatted string. indexOf returns -1 when it
                    // is absent, and setSpan then throws for a negative start.
                    val start1 = inviteTipThreeStr.indexOf("填写邀请码")
                    // Adding 3 skips the three-character marker, so the second highlight starts
                    // just after it. For example, a marker found at index 10 gives a start of 13,
                    // and the highlight runs through the first "天", because the end is start3 + 1.
                    val start2 = inviteTipThreeStr.indexOf("登录后") + 3
                    val start3 = inviteTipThreeStr.indexOf("天")
                    // Colours the five characters of the matched literal, from start1 to start1 +
                    // 5.
                    spannableStringBuilder.setSpan(
                        span1,
                        start1,
                        start1 + 5,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                    spannableStringBuilder.setSpan(
                        span2,
                        start2,
                        start3 + 1,
                        Spannable.SPAN_INCLUSIVE_INCLUSIVE
                    )
                    inviteTipThree.text = spannableStringBuilder
                }
                qrCodeLayout = view.findViewById(R.id.invite_qr_code)
                wxLayout = view.findViewById(R.id.invite_wx)
                wxCircleLayout = view.findViewById(R.id.invite_wx_circle)
                qqLayout = view.findViewById(R.id.invite_qq)
                qzoneLayout = view.findViewById(R.id.invite_qzone)
                qqGroupText = view.findViewById(R.id.qq_group)
                // The same group number literal is shown here and copied to the clipboard in
                // onClick.
                qqGroupText.text =
                    String.format(resources.getString(R.string.invite_qq_info), "123456789")
                // All six views share this fragment as their listener, and onClick tells them
                // apart by view id.
                qrCodeLayout.setOnThrottledClickListener(this)
                wxLayout.setOnThrottledClickListener(this)
                wxCircleLayout.setOnThrottledClickListener(this)
                qqLayout.setOnThrottledClickListener(this)
                qzoneLayout.setOnThrottledClickListener(this)
                qqGroupText.setOnThrottledClickListener(this)
            }

            // The reward is divided by 10000 before display, so a reward of 50000 is shown as 5.
            inviteTitleOne.text =
                String.format(getString(R.string.invite_label_one), bean.reward / 10000)

            // With fewer than three tiers, the day, gold and hint views keep whatever text the
            // layout gives them.
            if (bean.list.size >= 3) {
                val bean1 = bean.list[0]
                val bean2 = bean.list[1]
                val bean3 = bean.list[2]

                // level starts at 1 and is raised just before each multi-day tier is described. A
                // single-day tier adds no hint sentence and does not advance the count.
                var incomeText = ""
                val day1 = getString(R.string.income_label)
                var level = 1
                // A single-day tier shows just its day. A range such as 2-3 shows "2-3" and adds a
                // hint line with the gold per day. For tiers 1-1, 2-3 and 4-7, the hints get
                // levels 2 and 3, with gold/2 and gold/4 per day.
                if (bean1.startDays == bean1.endDays) {
                    incomeDaysOne.text = String.format(day1, bean1.startDays)
                } else {
                    incomeDaysOne.text = String.format(day1, "${bean1.startDays}-${bean1.endDays}")
                    ++level
                    incomeText += String.format(
                        getString(R.string.income_hint_text), level, bean1.startDays, bean1.endDays,
                        bean1.gold / (bean1.endDays - bean1.startDays + 1)
                    )
                }
                val day2 = getString(R.string.income_label)
                if (bean2.startDays == bean2.endDays) {
                    incomeDaysTwo.text = String.format(day2, bean2.startDays)
                } else {
                    incomeDaysTwo.text = String.format(day2, "${bean2.startDays}-${bean2.endDays}")
                    level++
                    incomeText += String.format(
                        getString(R.string.income_hint_text), level, bean2.startDays, bean2.endDays,
                        bean2.gold / (bean2.endDays - bean2.startDays + 1)
                    )
                }
                val day3 = getString(R.string.income_label)
                if (bean3.startDays == bean3.endDays) {
                    incomeDaysThree.text = String.format(day3, bean3.startDays)
                } else {
                    incomeDaysThree.text = String.format(day3, "${bean3.startDays}-${bean3.endDays}")
                    // The prefix ++level in the argument list advances the count before
                    // formatting, just as the two earlier branches do on a separate line.
                    incomeText += String.format(
                        getString(R.string.income_hint_text), ++level, bean3.startDays,
                        bean3.endDays, bean3.gold / (bean3.endDays - bean3.startDays + 1)
                    )
                }
                incomeGoldOne.text = bean1.gold.toString()
                incomeGoldTwo.text = bean2.gold.toString()
                incomeGoldThree.text = bean3.gold.toString()
                // The general hint, built from limitDays and readDaily, goes first, and the tier
                // sentences are appended after it in tier order.
                incomeText = String.format(
                    getString(R.string.income_hint), bean.limitDays,
                    bean.readDaily
                ) + incomeText
                incomeHint.text = incomeText
            }
        }
        return view
    }

    override fun onClick(v: View) {
        // The host activity must be an InviteActivity, or this cast throws ClassCastException on
        // any click.
        val activity = requireActivity() as InviteActivity
        when (v.id) {
            R.id.invite_qr_code -> {
                // The face-to-face option navigates by route path instead of sharing through the
                // activity.
                ARouter.getInstance().build("/app/facetoface").navigation()
                // Every branch reports the same event name and tells the options apart by the
                // "method" value.
                AnalyticsReporter.trackEvent(
                    "oblevel_invite", mapOf(Pair("method", "face_to_face"))
                )
            }
            R.id.invite_wx -> {
                activity.shareTo(ShareType.WX)
                AnalyticsReporter.trackEvent(
                    "oblevel_invite", mapOf(Pair("method", "wx"))
                )
            }
            R.id.invite_wx_circle -> {
                activity.shareTo(ShareType.WX_CIRCLE)
                AnalyticsReporter.trackEvent(
                    "oblevel_invite", mapOf(Pair("method", "wx_circle"))
                )
            }
            R.id.invite_qq -> {
                activity.shareTo(ShareType.QQ)
                AnalyticsReporter.trackEvent(
                    "oblevel_invite", mapOf(Pair("method", "qq"))
                )
            }
            R.id.invite_qzone -> {
                activity.shareTo(ShareType.QZONE)
                AnalyticsReporter.trackEvent(
                    "oblevel_invite", mapOf(Pair("method", "qzone"))
                )
            }
            R.id.qq_group -> {
                // Any exception from getting the clipboard service or setting the clip is caught
                // and printed. The toast comes after setPrimaryClip, so it is shown only when the
                // copy succeeded.
                try {
                    //获取剪切板管理器
                    val cmb =
                        requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    // 创建普通字符型ClipData
                    val clipData = ClipData.newPlainText("qqGroup", "123456789")
                    //将ClipData内容放到系统剪切板里
                    cmb.setPrimaryClip(clipData)
                    ToastUtils.show(requireContext(), R.string.copy_qq_group)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

}
