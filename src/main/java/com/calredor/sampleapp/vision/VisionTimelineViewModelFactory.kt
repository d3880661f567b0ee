/*
 * Creates a VisionTimelineViewModel for the stored endpoint id whatever class is asked for. The
 * cast assumes the caller asks for that type.
 */
package com.calredor.sampleapp.vision

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * Makes the timeline's view model for the endpoint given to this factory.
 */
class VisionTimelineViewModelFactory(private val endPointId: String) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return VisionTimelineViewModel(endPointId) as T
    }
}
