/*
 * On click, starts the reward task for the fixed topic id on the fragment's SignViewModel, tagged
 * with the sign video event and main position.
 */
package app.news.observers

import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.oblevel.topic.ui.news.NewsTabFragment

class SignClickListener(val fragment: NewsTabFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        // Scoped to the fragment, so repeated clicks reuse one SignViewModel while the fragment
        // lives.
        val signViewModel = ViewModelProvider(fragment)[SignViewModel::class.java]
        signViewModel.startRewardTask("20462ede4f788e20", fragment.requireActivity(), "oblevel_sign_video", "main")
    }
}
