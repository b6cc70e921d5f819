/*
 * Shows a video feed through a NewsFragment created with "video", plus search and about buttons
 * that each navigate to a route. The child is found by the "NewsFragment" tag, so later calls to
 * setupNews reuse the same instance. Resume and pause are passed on to it.
 */
package app.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import com.fenvezo.polyunion.R
import com.oblevel.sdk.news.ui.NewsFragment
import databinding.VideoTabBinding
import router.RouteBuilder

class VideoTabFragment : Fragment() {
    @JvmField
    var _binding: VideoTabBinding? = null
    /**
     * This throws if it is read before onCreateView has inflated the view.
     */
    val binding: VideoTabBinding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = VideoTabBinding.inflate(getLayoutInflater(), container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Sets the top padding to the system-bar inset and keeps the other padding. It returns the
        // insets unchanged, so they are not consumed here.
        ViewCompat.setOnApplyWindowInsetsListener(view, OnApplyWindowInsetsListener { v, insets ->
            val topInset: Int = insets.getInsets(WindowInsetsCompat.Type.systemBars()).top
            v.setPadding(v.getPaddingLeft(), topInset, v.getPaddingRight(), v.getPaddingBottom())
            insets
        })
        // Each button builds its route string and navigates on every click.
        binding.searchButton.setOnClickListener(View.OnClickListener { RouteBuilder.build("oblevel://app/search").navigate() })
        binding.aboutButton.setOnClickListener(View.OnClickListener { RouteBuilder.build("oblevel://app/about").navigate() })
    }

    override fun onResume() {
        super.onResume()
        // Before the first setupNews there is no child, so the safe call does nothing.
        getNewsFragment()?.onResume()
        setupNews()
    }

    override fun onPause() {
        super.onPause()
        getNewsFragment()?.onPause()
    }

    fun setupNews() {
        // The fragment must be attached and have a view before the container can take the child.
        if (isAdded && view != null) {
            val newsFragment: NewsFragment = getNewsFragment() ?: NewsFragment.newInstance("video")
            // The tag matches getNewsFragment, so the child can be found again after it is
            // recreated.
            getChildFragmentManager().beginTransaction().replace(R.id.container, newsFragment, "NewsFragment").commitNowAllowingStateLoss()
        }
    }

    fun getNewsFragment(): NewsFragment? {
        return getChildFragmentManager().findFragmentByTag("NewsFragment") as? NewsFragment
    }
}
