/*
 * Builds each requested CameraFragmentViewModel from the stored cameraType and excludedIds.
 * @JvmOverloads lets Java callers omit excludedIds, leaving it null.
 */
package com.calredor.sampleapp.camera.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.calredor.sampleapp.camera.data.CameraType

class CameraFragmentViewModelFactory @JvmOverloads constructor(
    private var cameraType: CameraType,
    private var excludedIds: List<String>? = null
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return CameraFragmentViewModel(cameraType, excludedIds) as T
    }
}
