package com.calredor.sampleapp.appDatabase.repo

import com.calredor.anyconnectsdk.ResponseListener
import com.calredor.anyconnectsdk.accesscontrol.api.AccessUserApi
import com.calredor.anyconnectsdk.accesscontrol.data.AssociatedUserResponse

/*
    This is a sample repository implementation for fetching AssociatedUsers from the system.
 */
class AssociatedUserRepo {

    /**
     * Single lazily created instance shared by all callers.
     */
    companion object {
        private val instance: AssociatedUserRepo by lazy { AssociatedUserRepo() }

        fun get(): AssociatedUserRepo {
            return instance
        }
    }

    /*
        fetches the list of associated users on a given endpoint and passes it to the listener
     */
    fun fetchAssociatedUserListAsync(endpointId: String?, responseListener: ResponseListener<AssociatedUserResponse>) {
        // The result arrives through responseListener; this call returns nothing itself.
        AccessUserApi.AssociatedUserCommand.get(endpointId, responseListener)
    }

}
