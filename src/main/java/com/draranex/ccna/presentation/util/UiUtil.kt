package com.draranex.ccna.presentation.util

import android.view.View

class UiUtil {

    /**
     * Shows the view if it was not already shown and viceversa.
     *
     * @param v     View to apply the visibility to.
     * @param show  If you want to show it or not.
     */
    fun setVisibleOrGone(v: View, show: Boolean) {
        if (show) {
            // INVISIBLE views are shown too, so this also undoes setVisibleOrInvisible.
            if (v.visibility == View.GONE || v.visibility == View.INVISIBLE) {
                v.visibility = View.VISIBLE
            }
        } else {
            // Only a VISIBLE view is changed; an INVISIBLE view stays INVISIBLE, keeping its
            // space.
            if (v.visibility == View.VISIBLE) {
                v.visibility = View.GONE
            }
        }
    }

    /**
     * Shows the view if it was not already shown and viceversa.
     *
     * @param v     View to apply the visibility to.
     * @param show  If you want to show it or not.
     */
    fun setVisibleOrInvisible(v: View, show: Boolean) {
        if (show) {
            if (v.visibility == View.GONE || v.visibility == View.INVISIBLE) {
                v.visibility = View.VISIBLE
            }
        } else {
            // A GONE view stays GONE here and does not get its layout space back.
            if (v.visibility == View.VISIBLE) {
                v.visibility = View.INVISIBLE
            }
        }
    }
}
