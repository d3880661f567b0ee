/*
 * Supplies LiveStreamViewModel instances tied to one endpoint id, whatever ViewModel class the
 * provider requests.
 */
package com.calredor.sampleapp.stream

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class LiveStreamViewModelFactory(private val endpointId: String) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return LiveStreamViewModel(endpointId) as T
    }
}
