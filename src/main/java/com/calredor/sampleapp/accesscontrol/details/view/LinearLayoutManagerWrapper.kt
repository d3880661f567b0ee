/*
 * Use it in place of LinearLayoutManager. Only simple item animations then run, with no prediction
 * of items moving in from off screen.
 */
package com.calredor.sampleapp.accesscontrol.details.view

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

/**
 * Vertical LinearLayoutManager for lists whose data is replaced while they are on screen (paged
 * lists). Predictive item animations are off, since they work on positions from before the
 * change and then fail with an inconsistency error.
 */
class LinearLayoutManagerWrapper(context: Context?) : LinearLayoutManager(context) {

    override fun supportsPredictiveItemAnimations(): Boolean {
        return false
    }
}
