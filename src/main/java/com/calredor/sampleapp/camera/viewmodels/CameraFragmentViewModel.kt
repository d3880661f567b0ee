/*
 * Builds one paged LiveData list of ACL endpoints at construction. The list is chosen by
 * cameraType and the optional excludedIds, and each source is pulled from AclEndpointRepo in pages
 * of 20.
 */
package com.calredor.sampleapp.camera.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList

import com.calredor.sampleapp.appDatabase.entities.ACLEndpoint
import com.calredor.sampleapp.appDatabase.repo.AclEndpointRepo
import com.calredor.sampleapp.camera.data.CameraType

class CameraFragmentViewModel(var cameraType: CameraType, var excludedIds: List<String>?) :
    ViewModel() {

    var repo: AclEndpointRepo = AclEndpointRepo.get()
    var cameras: LiveData<PagedList<ACLEndpoint>>

    /**
     * This runs after repo is assigned, because property initializers and init blocks execute in
     * order. Later changes to cameraType or excludedIds do not rebuild cameras.
     */
    init {
        cameras = loadAclEndpoints()
    }

    private fun loadAclEndpoints(): LiveData<PagedList<ACLEndpoint>> {
        return when (cameraType) {
            CameraType.ALL -> {
                LivePagedListBuilder(repo.getAllDevices(), 20).build()
            }
            CameraType.ONLINE -> {
                // A non-null excludedIds, even an empty list, selects the filtered query, while
                // null falls back to the unfiltered online source.
                excludedIds?.let {
                    LivePagedListBuilder(repo.getOnlineFilteredDevices(it), 20).build()
                } ?: kotlin.run {
                    LivePagedListBuilder(repo.getOnlineDevices(), 20).build()
                }
            }

            CameraType.ONLINE_NON_UPDATING -> {
                // Same choice as ONLINE: with excludedIds set, the filtered non-updating query is
                // used.
                excludedIds?.let {
                    LivePagedListBuilder(repo.getOnlineNonUpdatingFilteredDevices(it), 20).build()
                } ?: kotlin.run {
                    LivePagedListBuilder(repo.getOnlineNonUpdatingDevices(), 20).build()
                }
            }

            else -> {
                LivePagedListBuilder(repo.getAllDevices(), 20).build()
            }
        }
    }

}
