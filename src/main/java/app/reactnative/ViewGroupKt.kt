/*
 * Makes a view group re-measure and re-lay itself out at its current size each time a child is
 * added.
 */
package app.reactnative

import android.view.View
import android.view.ViewGroup

fun ViewGroup.measureChildrenOnAdd() {
    // This replaces any hierarchy listener already set on the group, so only this one stays
    // active.
    setOnHierarchyChangeListener(object : ViewGroup.OnHierarchyChangeListener {
        override fun onChildViewRemoved(parent: View?, child: View?) {}
        override fun onChildViewAdded(parent: View?, child: View?) {
            parent?.measure(
                View.MeasureSpec.makeMeasureSpec(measuredWidth, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(measuredHeight, View.MeasureSpec.EXACTLY)
            )
            parent?.layout(0, 0, parent.measuredWidth, parent.measuredHeight)
        }
    })
}
