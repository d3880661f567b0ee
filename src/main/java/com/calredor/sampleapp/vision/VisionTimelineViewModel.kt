/*
 * Exposes the endpoint record for one endpoint id as LiveData from AclEndpointRepo, so the
 * timeline activity can react when the record is removed.
 */
package com.calredor.sampleapp.vision

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

import com.calredor.sampleapp.appDatabase.entities.ACLEndpoint
import com.calredor.sampleapp.appDatabase.repo.AclEndpointRepo

class VisionTimelineViewModel(val endpointId : String) : ViewModel() {
    public val aclEndpoint: LiveData<ACLEndpoint> = AclEndpointRepo.get().getLiveEndpointById(endpointId)
}
