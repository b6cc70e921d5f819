/*
 * Shows a slider jigsaw captcha. loadCaptcha fetches and decodes a background and a piece, then
 * sizes the slider in background-image pixels. Releasing the slider sends its progress as the
 * point to the inherited check, and a miss reloads after one second. The slider stays disabled
 * from the start of each load until its images are ready, and again from each release onward.
 */
package com.oblevel.sdk.captcha.widget

import android.app.Activity
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import com.oblevel.sdk.captcha.R
import com.oblevel.sdk.captcha.model.CaptchaGetRequest
import com.oblevel.sdk.captcha.model.Point
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * The slider puzzle: the server's background with a hole and its jigsaw piece; the slider moves the
 * piece, in the background image's pixels, and letting go checks {"x":progress,"y":5.0}. A miss
 * loads a new puzzle.
 */
class BlockPuzzleDialog(activity: Activity) : CaptchaBaseDialog(activity) {
    private val background: ImageView
    private val piece: ImageView
    private val slider: SeekBar
    private val tips: TextView
    /**
     * Width of the loaded background in its own pixels; it starts at 1 so the scaling in
     * onProgressChanged has a nonzero divisor before any load.
     */
    private var imageWidth = 1

    init {
        setContentView(R.layout.oblevel_captcha_dialog_block)
        background = findViewById(R.id.oblevel_captcha_background)
        piece = findViewById(R.id.oblevel_captcha_piece)
        slider = findViewById(R.id.oblevel_captcha_slider)
        tips = findViewById(R.id.oblevel_captcha_tips)
        slider.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Maps image pixels to view pixels: with a 900 px wide view showing a 300 px
                // image, progress 40 moves the piece 120 px.
                piece.translationX = progress * background.width.toFloat() / imageWidth
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                slider.isEnabled = false
                check("blockPuzzle", gson.toJson(Point(seekBar.progress.toDouble(), 5.0)), tips) { ok ->
                    if (!ok) scope.launch {
                        delay(1000)
                        loadCaptcha()
                    }
                }
            }
        })
        loadCaptcha()
    }

    private fun loadCaptcha() {
        slider.isEnabled = false
        // Setting progress to 0 also fires onProgressChanged, which moves the piece back to the
        // left edge.
        slider.progress = 0
        tips.setText(R.string.oblevel_captcha_block_hint)
        scope.launch {
            val data = try {
                service.getBlockPuzzle(CaptchaGetRequest("blockPuzzle")).repData
            } catch (e: Exception) {
                null
            }
            val original = decode(data?.originalImageBase64)
            val jigsaw = decode(data?.jigsawImageBase64)
            // A failed request or an image that won't decode leaves the slider disabled, with the
            // failure text shown; nothing retries.
            if (data == null || original == null || jigsaw == null) {
                tips.setText(R.string.oblevel_captcha_load_fail)
                return@launch
            }
            token = data.token
            secretKey = data.secretKey
            imageWidth = original.width
            background.setImageBitmap(original)
            piece.setImageBitmap(jigsaw)
            // The piece can slide no further than the image's right edge, e.g. a 310 px background
            // and a 50 px piece give a max of 260.
            slider.max = original.width - jigsaw.width
            slider.isEnabled = true
        }
    }
}
