/*
 * Callbacks that camera list rows raise to their host: three kinds of endpoint clicks (each may
 * pass null), error messages, and selecting or removing a position in multiple selection.
 */
package com.calredor.sampleapp.camera

import com.calredor.sampleapp.appDatabase.entities.ACLEndpoint

interface CameraFragmentEventListener {
    fun onSelectorEndpointClicked(aclEndpoint: ACLEndpoint?)
    fun onStreamEndpointClicked(aclEndpoint: ACLEndpoint?)
    fun onAclEndpointClicked(aclEndpoint: ACLEndpoint?)
    fun onErrorMessage(message: String?)

    //Multiple Selection Methods
    fun onMultipleSelectionSelectEvent(position: Int)
    fun onMultipleSelectionRemoveEvent(position: Int)
}
