/*
 * Hosts one web page inside this tab. onCreateView inflates the layout, stretches the status bar
 * placeholder to the system status bar height, then attaches a WebViewFragment to the web
 * container. That child fragment is taken from the field, found again by its "WebViewFragment"
 * tag, or built new, and each resume tells it through sendStatus(true).
 */
package com.oblevel.topic.ui.treasure

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.oblevel.topic.R
import com.oblevel.topic.ui.web.WebViewFragment

class TreasureFragment : Fragment() {
    /**
     * Outlives the view, so when the view is rebuilt the same fragment is put back instead of a
     * new one.
     */
    private var webViewFragment: WebViewFragment? = null

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        val rootView = inflater.inflate(R.layout.fragment_treasure, container, false)

        // Size the placeholder view to the system status bar height
        val statusBar = rootView.findViewById<View>(R.id.status_bar)
        val layoutParams = statusBar.layoutParams
        val resources = statusBar.context.resources
        layoutParams.height = resources.getDimensionPixelSize(
                resources.getIdentifier("status_bar_height", "dimen", "android"))
        statusBar.layoutParams = layoutParams

        if (webViewFragment == null) {
            webViewFragment = childFragmentManager.findFragmentByTag("WebViewFragment") as? WebViewFragment
        }
        if (webViewFragment == null) {
            webViewFragment = WebViewFragment.newInstance("https://web.example/new/turntable/", parent = "treasure")
        }
        childFragmentManager.beginTransaction().replace(R.id.layout_web_container, webViewFragment!!, "WebViewFragment").commit()

        return rootView
    }

    override fun onResume() {
        super.onResume()
        webViewFragment?.sendStatus(true)
    }
}
