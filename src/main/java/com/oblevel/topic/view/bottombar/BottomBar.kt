/*
 * Lays out a horizontal row of equally weighted tabs and tracks which one is selected. It reports
 * changes through two function-typed listeners, passed to the constructor or assigned later.
 * addTabs appends the tab views, gives each a click handler and marks the first child selected.
 * Clicks go through updateSelectedTab before selectedIndex and previousIndex change, so listeners
 * see the old index as preIndex. Both indices are saved into a SavedState parcel, and on restore a
 * RestoreSelectionTask is posted against the bar.
 */
package com.oblevel.topic.view.bottombar

import android.annotation.TargetApi
import android.content.Context
import android.os.Build
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import app.topic.core.view.bottombar.IBottomTab
import app.topic.core.view.bottombar.NoOpReSelectedListener
import app.topic.core.view.bottombar.NoOpSelectedListener
import app.topic.core.view.bottombar.RestoreSelectionTask
import java.util.ArrayList
import java.util.concurrent.atomic.AtomicInteger

@Suppress("MemberVisibilityCanBePrivate")
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
class BottomBar @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0,
        var onSelectedListener: (preIndex: Int, curIndex: Int, isManual: Boolean) -> Unit = NoOpSelectedListener,
        var onReSelectedListener: (curIndex: Int) -> Unit = NoOpReSelectedListener
) : LinearLayout(context, attrs, defStyle) {

    /**
     * -1 means nothing is selected; addTabs sets it to 0.
     */
    var selectedIndex = -1
    /**
     * Stays -1 until the first click that is handled as a new selection, so until then a tap on
     * the already selected tab counts as a selection, not a reselection.
     */
    private var previousIndex = -1
    private val tabs = ArrayList<IBottomTab>()

    init {
        orientation = HORIZONTAL
        val idSeed = AtomicInteger(1)
    }

    /**
     * Each tab gets weight 1 with zero width so the row is split evenly, and a view without an id
     * gets a generated one.
     */
    fun <T> addTabs(vararg tabs: T) where T : View, T : IBottomTab {
        this.tabs += tabs
        tabs.forEachIndexed { index, tab ->
            tab.layoutParams = LayoutParams(0, LayoutParams.MATCH_PARENT).apply {
                weight = 1f
            }
            if (tab.id == View.NO_ID) {
                tab.id = View.generateViewId()
            }
            // Adds the tab without a layout pass per tab; the single requestLayout at the end
            // covers them all.
            addViewInLayout(tab, -1, tab.layoutParams, true)
            tabs[index].setOnClickListener {
                if (childCount == 0)
                    return@setOnClickListener

                // Example: right after addTabs, selectedIndex is 0 and previousIndex is -1, so
                // tapping tab 0 calls onSelectedListener(0, 0, true) and sets previousIndex to 0.
                // A second tap on tab 0 then goes to onReSelectedListener(0).
                if (selectedIndex == index && previousIndex != -1) {
                    onReSelectedListener(selectedIndex)
                } else {
                    // Called before the fields change, so the listener receives the old
                    // selectedIndex as preIndex.
                    updateSelectedTab(selectedIndex, index, true, onSelectedListener)

                    previousIndex = selectedIndex
                    selectedIndex = index
                }
            }
        }
        // Needs at least one child at this point, since child 0 is cast to IBottomTab.
        selectedIndex = 0
        (getChildAt(0) as IBottomTab).setSelected(true)
        requestLayout()
    }

    /**
     * 更新选择的index对应的Tab
     */
    private fun updateSelectedTab(preIndex: Int, currentIndex: Int, isManual: Boolean, listener: (preIndex: Int, currentIndex: Int, isManual: Boolean) -> Unit) {
        // Sets the plain View selected flag on every child, while setSelectState calls
        // IBottomTab.setSelected instead.
        for (i in 0 until childCount) {
            getChildAt(i).isSelected = i == currentIndex
        }
        listener(preIndex, currentIndex, isManual)
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        // A state that onSaveInstanceState did not produce goes to the superclass unchanged.
        if (state == null || state !is SavedState) {
            super.onRestoreInstanceState(state)
            return
        }

        super.onRestoreInstanceState(state.superState)

        previousIndex = state.previousIndex
        selectedIndex = state.selectedIndex

        // Posted, so it runs on a later message rather than during the restore call.
        post(RestoreSelectionTask(this))
    }

    override fun onSaveInstanceState(): Parcelable? {
        val superState = super.onSaveInstanceState()
        // When the superclass returns no state, nothing is saved and the indices are lost.
        return superState?.let {
            val state = SavedState(it)
            state.previousIndex = previousIndex
            state.selectedIndex = selectedIndex
            state
        }
    }

    /**
     * The parcel constructor must read the fields in the order writeToParcel writes them:
     * previousIndex, then selectedIndex.
     */
    class SavedState : BaseSavedState {
        var previousIndex: Int = -1
        var selectedIndex: Int = 0

        constructor(superState: Parcelable) : super(superState)

        private constructor(parcel: Parcel) : super(parcel) {
            previousIndex = parcel.readInt()
            selectedIndex = parcel.readInt()
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            super.writeToParcel(parcel, flags)
            parcel.apply {
                writeInt(previousIndex)
                writeInt(selectedIndex)
            }
        }

        override fun describeContents(): Int = 0

        class SavedStateCreator : Parcelable.Creator<SavedState> {
            override fun createFromParcel(source: Parcel): SavedState = SavedState(source)
            override fun newArray(size: Int): Array<SavedState?> = arrayOfNulls(size)
        }

        companion object {
            /**
             * JvmField exposes CREATOR as a static field, which is where Android looks for a
             * Parcelable's creator.
             */
            @JvmField
            @Suppress("unused")
            val CREATOR: Parcelable.Creator<SavedState> = SavedStateCreator()
        }

    }

    override fun removeAllViews() {
        super.removeAllViews()
        // Clears the tab list so it stays in step with the children.
        tabs.clear()
    }

    fun setSelectState(index: Int) {
        // Deferred with post, so the indices change after the current message finishes, and
        // neither listener is called.
        post {
            previousIndex = selectedIndex
            selectedIndex = index
            for (i in 0 until childCount) {
                val tab = getChildAt(i) as IBottomTab
                tab.setSelected(i == index)
            }
        }
    }

}
