/*
 * Shows a NewsFragment for "video" in this tab, but attaches it only on the first onResume.
 * onCreateView just inflates the layout and sizes the status bar placeholder to the system status
 * bar height. The newsLoaded flag makes the attach run once per VideoFragment instance, and later
 * resumes do nothing.
 */
package com.oblevel.topic.ui.video

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.news.observers.TabShowTracker as NewsInitCallback
import com.oblevel.sdk.news.ui.NewsFragment
import com.oblevel.topic.R

class VideoFragment : Fragment() {

    private var newsFragment: NewsFragment? = null
    /**
     * Set before the attach so that a second onResume cannot queue another replace; it is never
     * reset.
     */
    private var newsLoaded = false

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        val rootView = inflater.inflate(R.layout.fragment_video, container, false)
        // Size the placeholder view to the system status bar height
        val statusBar = rootView.findViewById<View>(R.id.status_bar)
        val layoutParams = statusBar.layoutParams
        val resources = statusBar.context.resources
        layoutParams.height = resources.getDimensionPixelSize(
                resources.getIdentifier("status_bar_height", "dimen", "android"))
        statusBar.layoutParams = layoutParams

        return rootView
    }

    override fun onResume() {
        super.onResume()
        if (!newsLoaded) {
            newsLoaded = true
            if (isAdded) {
                if (newsFragment == null) {
                    // Reuses a NewsFragment the child manager already holds under this tag, so a
                    // restored one is not doubled.
                    newsFragment = childFragmentManager.findFragmentByTag("NewsFragment") as? NewsFragment
                }
                if (newsFragment == null) {
                    newsFragment = NewsFragment.newInstance("video")
                }
                newsFragment?.setInitCallback(NewsInitCallback)
                // commitAllowingStateLoss lets the replace go through even after state was saved,
                // though the transaction is then not kept on restore.
                childFragmentManager.beginTransaction()
                        .replace(R.id.layout_main_fragment, newsFragment!!, "NewsFragment")
                        .commitAllowingStateLoss()
            }
        }
    }
}
