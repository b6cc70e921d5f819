package app.base.core.ui.read

import android.webkit.WebViewClient
import com.oblevel.topic.ui.settings.YLWebViewActivity

/** The reader's page client. */
class ReadWebViewClient(private val activity: YLWebViewActivity) : WebViewClient()
