/*
 * Shows a click-words captcha. loadCaptcha fetches a picture and a word list, puts the words in
 * the title, and hands the picture and the word count to WordImageView. The view's listener passes
 * the collected clicks straight to the inherited check. A pass plays the view's flash before the
 * base dialog closes, and a miss fetches a new picture at once.
 */
package com.oblevel.sdk.captcha.widget

import android.app.Activity
import android.widget.TextView
import com.oblevel.sdk.captcha.R
import com.oblevel.sdk.captcha.model.CaptchaGetRequest
import kotlinx.coroutines.launch

/**
 * The click-words captcha: the server's picture and the words to click on it, in order; WordImageView
 * collects the clicks and they are checked as a JSON list of points. A miss loads a new picture.
 */
class WordCaptchaDialog(activity: Activity) : CaptchaBaseDialog(activity) {
    private val title: TextView
    private val wordView: WordImageView
    private val tips: TextView

    init {
        setContentView(R.layout.oblevel_captcha_dialog_word)
        title = findViewById(R.id.oblevel_captcha_title)
        wordView = findViewById(R.id.oblevel_captcha_word)
        tips = findViewById(R.id.oblevel_captcha_tips)
        wordView.setWordListener(object : WordImageView.WordListener {
            override fun onWordsCollected(words: String) {
                check("clickWord", words, tips) { ok ->
                    if (ok) wordView.playFlash() else loadCaptcha()
                }
            }
        })
        loadCaptcha()
    }

    private fun loadCaptcha() {
        scope.launch {
            val data = try {
                service.getWordCaptcha(CaptchaGetRequest("clickWord")).repData
            } catch (e: Exception) {
                null
            }
            val picture = decode(data?.originalImageBase64)
            if (data == null || picture == null) {
                tips.setText(R.string.oblevel_captcha_load_fail)
                return@launch
            }
            token = data.token
            secretKey = data.secretKey
            // A missing word list becomes empty, so the title shows no words and setSize gets 0.
            val words = data.wordList.orEmpty()
            title.text = context.getString(R.string.oblevel_captcha_word_title, words.joinToString(","))
            // reset runs before setUp and setSize, so the previous attempt's clicks are cleared
            // before the new picture is shown.
            wordView.reset()
            wordView.setUp(picture)
            wordView.setSize(words.size)
        }
    }
}
