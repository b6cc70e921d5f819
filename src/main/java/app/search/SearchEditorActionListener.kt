/*
 * Starts a search when the keyboard's search action fires and returns true to consume it. Other
 * actions return false so default handling runs.
 */
package app.search

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import com.oblevel.topic.ui.search.SearchActivity

class SearchEditorActionListener(private val activity: SearchActivity) : TextView.OnEditorActionListener {
    override fun onEditorAction(textView: TextView?, i: Int, keyEvent: KeyEvent?): Boolean {
        if (i != EditorInfo.IME_ACTION_SEARCH) return false
        activity.search()
        return true
    }
}
