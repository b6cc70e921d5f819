/*
 * Overlay that shows a hint text, an optional image and an optional button over content, and makes
 * itself visible whenever a state is applied. Every variant ends in changeErrorView, which sets or
 * hides each part and stores the button's listener; the preset variants choose resources for
 * location, network, no-more-data and web failures, and the network and web ones can toast when
 * the device is offline. The remaining helper names only forward to these variants.
 */
package com.oblevel.sdk.news.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout

import com.oblevel.sdk.news.R
import com.oblevel.sdk.news.databinding.OblevelSdkHintViewLayoutBinding
import com.oblevel.sdk.news.utils.DeviceInfoUtils
import com.oblevel.sdk.news.utils.ToastUtil

/**
 * 遮盖层
 **/

class HintView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * The button's handler reads mOnClickListener at click time, so it uses the listener stored
     * most recently, and does nothing while that is null.
     */
    private val mBinding = OblevelSdkHintViewLayoutBinding
        .inflate(LayoutInflater.from(context), this, true).also {
            it.button.setOnClickListener { view ->
                mOnClickListener?.onClick(view)
            }
        }

    private var mOnClickListener: OnClickListener? = null


    /**
     * Each call replaces the previous state: a null image or button text hides that part, and a
     * null listener leaves a shown button without an action.
     */
    fun changeErrorView(
        @StringRes hintText: Int,
        @DrawableRes hintImage: Int?,
        @StringRes buttonText: Int?,
        onClickListener: OnClickListener?
    ) {
        mBinding.hint.setText(hintText)
        if (hintImage != null) {
            mBinding.image.visibility = VISIBLE
            mBinding.image.setImageResource(hintImage)
        } else {
            mBinding.image.visibility = GONE
        }
        if (buttonText != null) {
            mBinding.button.visibility = VISIBLE
            mBinding.button.setText(buttonText)
        } else {
            mBinding.button.visibility = GONE
        }
        mOnClickListener = onClickListener
        // The view is shown here, but nothing in this class hides it again, so callers set
        // visibility themselves.
        visibility = VISIBLE
    }


    fun changeToLocationErrorView(onClickListener: OnClickListener) {
        changeErrorView(
            R.string.oblevel_location_no_select,
            R.mipmap.oblevel_sdk_location_error,
            R.string.oblevel_select_city,
            onClickListener
        )
    }

    /**
     * Shows the text and location image only, with no button.
     */
    fun changeToLocationStartView(@StringRes hintText: Int) {
        changeErrorView(
            hintText,
            R.mipmap.oblevel_sdk_location_error,
            null,
            null
        )
    }

    /**
     * The toast appears only when showToast is true and the connectivity check reports no
     * connection; the hint is shown either way.
     */
    fun changeToNetworkErrorView(
        showToast: Boolean = false,
        onClickListener: OnClickListener
    ) {
        if (showToast) {
            if (!DeviceInfoUtils.getNetworkConnected(context)) {
                ToastUtil.showShortToast(context, R.string.oblevel_network_error2)
            }
        }
        changeErrorView(
            R.string.oblevel_network_error,
            R.mipmap.oblevel_sdk_network_error,
            R.string.oblevel_click_to_refresh,
            onClickListener
        )
    }

    fun changeToNoMoreView(
        onClickListener: OnClickListener
    ) {
        changeErrorView(
            R.string.oblevel_no_more_data,
            R.mipmap.oblevel_sdk_network_error,
            R.string.oblevel_refresh,
            onClickListener
        )
    }


    /**
     * Unlike the network variant, this one always checks connectivity and toasts when offline.
     */
    fun changeToWebErrorView(onClickListener: OnClickListener) {
        if (!DeviceInfoUtils.getNetworkConnected(context)) {
            ToastUtil.showShortToast(context, R.string.oblevel_network_error2)
        }
        changeErrorView(
            R.string.oblevel_web_error,
            R.mipmap.oblevel_sdk_web_error,
            R.string.oblevel_refresh,
            onClickListener
        )
    }

    /**
     * The button's current action, as the app's screens read it.
     */
    val clickListener: OnClickListener?
        get() = mOnClickListener

    /**
     * The app screens' names for the views above: a hint with an image and an optional button.
     */
    fun showHint(
        @StringRes hintText: Int,
        @DrawableRes hintImage: Int,
        @StringRes buttonText: Int? = null,
        onClickListener: OnClickListener? = null
    ) = changeErrorView(hintText, hintImage, buttonText, onClickListener)

    fun show(@StringRes hintText: Int, @DrawableRes hintImage: Int) =
        changeErrorView(hintText, hintImage, null, null)

    /**
     * Both forward to the network state without a toast, so they produce the same view.
     */
    fun showError(onClickListener: OnClickListener) = changeToNetworkErrorView(false, onClickListener)

    fun showWithAction(onClickListener: OnClickListener) = changeToNetworkErrorView(false, onClickListener)

    /**
     * The background color is set first and stays through later state changes, because
     * changeErrorView does not reset it.
     */
    fun showWithBackgroundColor(@ColorRes res: Int, onClickListener: OnClickListener) {
        setBackgroundColorByRes(res)
        changeToWebErrorView(onClickListener)
    }

    /**
     * The Kotlin lambda is wrapped into an OnClickListener that ignores the clicked view.
     */
    fun showError(@ColorRes res: Int, onRetry: () -> Unit) = showWithBackgroundColor(res) { onRetry() }

    /**
     * Resolves the color resource to a color int through the view's resources and paints the
     * inflated root.
     */
    fun setBackgroundColorByRes(@ColorRes res: Int) {
        mBinding.root.setBackgroundColor(
            resources.getColor(res)
        )
    }

}
