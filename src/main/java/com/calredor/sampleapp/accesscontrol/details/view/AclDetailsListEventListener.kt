package com.calredor.sampleapp.accesscontrol.details.view

import com.calredor.access.AssociatedUser

/**
 * Event listener for ACL details list
 */
interface AclDetailsListEventListener {

    /**
     * called when specific user is clicked from the list
     */
    fun onUserItemClicked(associatedUser: AssociatedUser)


    /**
     * Called when Revoke button is clicked for specific user
     */
    fun onUserRevokeClicked(associatedUser: AssociatedUser)


    /**
     * Called when Edit button is clicked for specific user
     */
    fun onUserEditClicked(associatedUser: AssociatedUser)

}
