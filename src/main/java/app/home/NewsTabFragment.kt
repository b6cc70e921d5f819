/*
 * Hosts a NewsFragment tagged "NewsFragment" in the tab's container, created with "news" the first
 * time and reused after that. The tab passes its own resume and pause calls on to that child.
 */
package app.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.fenvezo.polyunion.R
import com.oblevel.sdk.news.ui.NewsFragment
import databinding.NewsTabBinding

class NewsTabFragment : Fragment() {
    @JvmField
    var _binding: NewsTabBinding? = null
    /**
     * This throws if it is read before onCreateView sets _binding.
     */
    val binding: NewsTabBinding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = NewsTabBinding.inflate(getLayoutInflater(), container, false)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // On the first resume no child exists yet, so only setupNews runs.
        getNewsFragment()?.onResume()
        setupNews()
    }

    override fun onPause() {
        super.onPause()
        getNewsFragment()?.onPause()
    }

    fun setupNews() {
        // This guard is needed because the transaction needs an attached view that holds
        // R.id.container.
        if (isAdded && view != null) {
            val newsFragment: NewsFragment = getNewsFragment() ?: NewsFragment.newInstance("news")
            // commitNow runs at once, so getNewsFragment finds the child right after this.
            getChildFragmentManager().beginTransaction().replace(R.id.container, newsFragment, "NewsFragment").commitNowAllowingStateLoss()
        }
    }

    fun getNewsFragment(): NewsFragment? {
        return getChildFragmentManager().findFragmentByTag("NewsFragment") as? NewsFragment
    }
}
