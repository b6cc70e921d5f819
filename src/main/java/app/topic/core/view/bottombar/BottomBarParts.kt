package app.topic.core.view.bottombar

import com.oblevel.topic.view.bottombar.BottomBar

/** A tab of BottomBar: a view that shows whether it is selected. */
interface IBottomTab {
    fun setSelected(selected: Boolean)
}

/** BottomBar's default selection listener: does nothing. */
object NoOpSelectedListener : (Int, Int, Boolean) -> Unit {
    override fun invoke(preIndex: Int, curIndex: Int, isManual: Boolean) {}
}

/** BottomBar's default reselection listener: does nothing. */
object NoOpReSelectedListener : (Int) -> Unit {
    override fun invoke(curIndex: Int) {}
}

/** After a restore, marks the restored tab selected and the others not. */
class RestoreSelectionTask(private val bar: BottomBar) : Runnable {
    override fun run() {
        for (i in 0 until bar.childCount) {
            (bar.getChildAt(i) as IBottomTab).setSelected(i == bar.selectedIndex)
        }
    }
}
