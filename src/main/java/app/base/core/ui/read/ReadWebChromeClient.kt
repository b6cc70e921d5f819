package app.base.core.ui.read

import android.webkit.WebChromeClient
import com.oblevel.topic.ui.settings.YLWebViewActivity

/** The reader's chrome client. */
class ReadWebChromeClient(private val activity: YLWebViewActivity) : WebChromeClient()
