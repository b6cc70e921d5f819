/*
 * Calls loadData once per view lifetime, on the first resume while the fragment is not hidden. The
 * flag resets when the view is destroyed, so a recreated view loads again.
 */
package com.oblevel.topic.ui.base

import androidx.fragment.app.Fragment

abstract class LazyFragment : Fragment() {

    private var loaded = false

    override fun onResume() {
        super.onResume()
        if (!loaded && !isHidden) {
            loadData()
            loaded = true
        }
    }

    abstract fun loadData()

    override fun onDestroyView() {
        super.onDestroyView()
        loaded = false
    }
}
