/*
 * Provides a draggable floating button that shows a progress bar, an icon and an amount text, all
 * inflated from a layout. setProgress moves the bar's value either at once or through a
 * ValueAnimator whose duration grows with the distance moved. advanceProgress steps the value to
 * the next fifth of the 0–1000 range. onTouchEvent moves the view with the finger, then on release
 * animates it to the nearer side edge, limits it vertically and stores the final position in
 * config preferences. The companion currentProgress is shared by all instances and is read by
 * advanceProgress.
 */
package com.oblevel.topic.view.floatview

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.OvershootInterpolator
import android.view.animation.ScaleAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.oblevel.sdk.news.utils.DeviceInfoUtils
import com.oblevel.topic.R
import app.bootstrap.AppContext
import app.floatview.FloatingCallback as OnProgressFinishListener
import app.floatview.ProgressAnimListener as ProgressAnimatorListener
import app.floatview.ProgressCallbackImpl as ProgressFinishCallback
import app.floatview.ProgressUpdateListener
import kotlin.math.ceil

class FloatingButton : FrameLayout {

    companion object {
        /**
         * Holds a value from 0 to 1000, matching what setProgress accepts; in this class only the
         * non-animated path of setProgress writes it.
         */
        var currentProgress = 0  // 当前进度
    }

    var progressBar: FloatingProgressBar // 带有进度条的图标
    lateinit var progressIcon: ImageView  // 悬浮按钮图标
    lateinit var goldText: TextView  // 进度条更新后的金额文字
    lateinit var integralLayout: LinearLayout  // 积分

    /**
     * Raw screen coordinates, used for the drag threshold.
     */
    private var downRawX = 0     //View落下时x坐标
    private var downRawY = 0     //View落下时y坐标
    /**
     * Updated on every move, so each move applies only the change since the previous event.
     */
    private var lastRawX = 0     //上次移动时x坐标
    private var lastRawY = 0     //上次移动时y坐标

    private var isDragged = false  // 是否拖动
    var isAnimating = false // 是否开启动画
    var finishListener: OnProgressFinishListener? = null // 进度满的回调

    /**
     * Read once from the display metrics at construction.
     */
    private var screenWidth = 0  // 屏幕的宽度
    private var halfScreenWidth = 0  // 屏幕宽度一半
    private var screenHeight = 0  // 屏幕高度

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, 0)
    constructor(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int) : super(context, attributeSet, defStyleAttr)

    init {
        //View加载
        LayoutInflater.from(context).inflate(R.layout.layout_floating_button, this, true)
        // progressBar is not lateinit, so it must be assigned here in init.
        progressBar = findViewById(R.id.float_progress_bar)
        progressIcon = findViewById(R.id.float_progress_icon)
        goldText = findViewById(R.id.float_gold)
        integralLayout = findViewById(R.id.floating_integral)

        //获取屏幕宽度 和 高度
        val dm = DeviceInfoUtils.getDisplayMetrics(context)
        screenWidth = dm.widthPixels
        halfScreenWidth = screenWidth / 2
        screenHeight = dm.heightPixels

        // 当进度值满了之后的回调
        progressBar.setProgressFinishListener(ProgressFinishCallback(this))
    }


    /**
     * 设置图标动画
     */
    fun startIconAnimation() {
        // Pulses the icon between 100% and 125% of its size around its center, reversing every 400
        // ms without end.
        val coinAnim = ScaleAnimation(1f, 1.25f, 1.0f, 1.25f,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f)
        coinAnim.duration = 400
        coinAnim.fillAfter = true
        coinAnim.fillBefore = true
        coinAnim.repeatMode = Animation.REVERSE
        coinAnim.repeatCount = Animation.INFINITE
        progressIcon.startAnimation(coinAnim)
    }

    /**
     * 设置进度条的数值
     * @param progress 进度
     * @param animate 是否开启动画
     */
    fun setProgress(progress: Int, animate: Boolean) {
        val progressBar = progressBar
        // Values outside 0..1000 are ignored.
        if (progress > 1000 || progress < 0) {
            return
        }
        // Cancels a running animation so two animators never drive the bar at once.
        if (progressBar.isRunning) {
            progressBar.isRunning = false
            progressBar.animator?.cancel()
        }
        val tmp = progressBar.mValue
        // The target is stored at once, so mValue already holds the new value while the animation
        // is still moving from tmp.
        this.progressBar.mValue = progress
        if (animate) {
            progressBar.animator = ValueAnimator.ofInt(tmp, progress)
            // The duration is the distance times durationFactor divided by 200, so going from 200
            // to 400 lasts one durationFactor.
            val duration = (progress - tmp) * FloatingProgressBar.durationFactor / 200
            // Reads the system animator duration scale through reflection and uses 1 if the call
            // fails. Dividing by it cancels the framework's own scaling, so with scale 2 the
            // duration is halved here and doubled again by the framework.
            val scale = try {
                Class.forName("android.animation.ValueAnimator")
                    .getMethod("getDurationScale")
                    .invoke(null) as Float
            } catch (e: Exception) {
                1f
            }
            progressBar.animator?.duration = (duration / scale).toLong()
            progressBar.animator?.interpolator = LinearInterpolator()
            progressBar.animator?.addUpdateListener(ProgressUpdateListener(progressBar, progress))
            progressBar.animator?.addListener(ProgressAnimatorListener(progressBar))
            progressBar.animator?.start()
        } else {
            // Only this branch writes currentProgress here; the animated branch passes the
            // progress to ProgressUpdateListener and ProgressAnimatorListener.
            FloatingButton.currentProgress = progress
            progressBar.invalidate()
        }
    }

    /**
     * 将进度推进到下一个20%档位, 并设置进度
     */
    fun advanceProgress() {
        isAnimating = false
        progressBar.setOldProgress(currentProgress)
        // The step is 200, one fifth of the 1000 range. Integer division rounds down to the
        // current step before one step is added. Example: currentProgress 350 gives
        // 350/200*200+200 = 400, and 1000 gives 1200, capped to 1000.
        var think = ceil((1000f / 5).toDouble()).toInt()
        think = currentProgress / think * think + think
        if (think > 1000) think = 1000
        // Only animates forward; when mValue is already at or past the target, nothing changes.
        if (think > progressBar.mValue) {
            setProgress(think, true)
        }
    }

    /**
     * Hides the button when the animation it is attached to ends, but only if the button is shown
     * at that moment.
     */
    val finishAnimator: AnimatorListenerAdapter = object: AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            if (isShown)
                visibility = View.GONE
        }
    }



    /**
     * 设置触摸事件
     * 图标可以拖动, up事件后回弹
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val rawX = event.rawX.toInt()
        val rawY = event.rawY.toInt()
        // Masking removes the pointer index bits from the action code.
        when (event.action and MotionEvent.ACTION_MASK) {
            MotionEvent.ACTION_DOWN -> {
                // Each gesture starts as a tap and becomes a drag only after the finger moves more
                // than 10 px on either axis from the down point.
                isDragged = false
                lastRawX = rawX
                lastRawY = rawY
                downRawX = rawX
                downRawY = rawY
            }
            MotionEvent.ACTION_MOVE -> {
                if (Math.abs(downRawX - rawX) > 10 || Math.abs(downRawY - rawY) > 10) {
                    isDragged = true
                }
                //计算偏移量，刷新视图
                val offsetX = rawX - lastRawX
                val offsetY = rawY - lastRawY
                // x and y include translation, so the view follows the finger without a layout
                // pass.
                x += offsetX.toFloat()
                y += offsetY.toFloat()

                lastRawX = rawX
                lastRawY = rawY
            }
            MotionEvent.ACTION_UP -> {
                if (isDragged) {

                    // Clears the pressed state, since a drag does not count as a press.
                    setPressed(false)

                    // 回弹
                    val margin = 20f
                    var goalX = margin
                    // The side is chosen by the finger's raw X, not by the view's position.
                    // Example: with screenWidth 1080 and width 100, releasing at rawX 600 (at or
                    // past 540) gives goalX 1080 - 100 - 20 = 960, and releasing at 300 gives 20.
                    if (rawX >= halfScreenWidth) {
                        goalX = screenWidth.toFloat() - this.width - margin
                    }
                    ObjectAnimator.ofFloat(this, "x", x, goalX).apply {
                        interpolator = OvershootInterpolator()
                        duration = 500
                        start()
                    }

                    var goalY = y
                    // 上下边界处理
                    if (rawY >= screenHeight - height - 100f) {
                        goalY = screenHeight - height - 200f
                    }
                    if (200f >= y - height) {
                        goalY = 200f
                    }
                    ObjectAnimator.ofFloat(this, "y", y, goalY).apply {
                        interpolator = OvershootInterpolator()
                        duration = 500
                        start()
                    }

                    // 缓存按钮最终坐标位置
                    AppContext.configPrefs.edit().putFloat("float_btn_x", goalX).apply()
                    AppContext.configPrefs.edit().putFloat("float_btn_y", goalY).apply()
                }
            }
        }
        // Returning true after a drag, including on ACTION_UP, keeps the superclass from treating
        // the gesture as a click; isDragged is reset only on the next down.
        return if (isDragged) {
            true
        } else super.onTouchEvent(event)
    }

    fun setValue(str: String) {
        goldText.text = str
    }
}
