package com.calredor.sampleapp.accesscontrol.details.viewmodels

import android.content.Context

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/*
    This is the ViewModel Factory used to create the ViewModel for AclDetailsActivity
    instances.
 */
class AclDetailsViewModelFactory(
    val context: Context?,
    val endpointId: String?
) : ViewModelProvider.Factory {
    /**
     * The unchecked cast ignores modelClass, so this factory must only be asked for
     * AclDetailsViewModel.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return AclDetailsViewModel(context, endpointId) as T
    }
}
