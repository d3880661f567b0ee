package com.calredor.sampleapp.camera.picker

import com.calredor.sampleapp.appDatabase.entities.ACLEndpoint

/**
 * This interface is notified when the user picks an ACLEndpoint
 */
interface AclPickerListener {
    /**
     * Receives the endpoint the user chose; called once per pick.
     */
    fun onAclPicked(aclEndpoint: ACLEndpoint)
}
