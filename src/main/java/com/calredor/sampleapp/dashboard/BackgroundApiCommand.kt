/*
 * Acts as a single shared listener that, once access starts, initializes the SDK and starts a
 * batch of asynchronous server requests: pairing token, user info, endpoint info update, endpoint
 * list, connectivity changes and this endpoint's own info. Responses are written to preferences,
 * passed to the connectivity hook, or published through a LiveData held in the companion object.
 * The companion also holds the instance, one forwarded listener and a started flag, which
 * release() clears. A listener attached before onAccessStart is notified once the batch has been
 * started.
 */
package com.calredor.sampleapp.dashboard

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.calredor.access.AccessRet
import com.calredor.access.EndpointInfo
import com.calredor.access.PresenceStatus
import com.calredor.access.UserInfo
import com.calredor.anyconnectsdk.AccessStateListener
import com.calredor.anyconnectsdk.CalreDorApi
import com.calredor.anyconnectsdk.ResponseListener
import com.calredor.anyconnectsdk.common.api.ConnectivityApi
import com.calredor.anyconnectsdk.connectivity.InternetConnectivityHook
import com.calredor.anyconnectsdk.onboard.api.EndpointApi.EndpointInfoFetchCommand
import com.calredor.anyconnectsdk.onboard.api.EndpointApi.EndpointInfoUpdateCommand
import com.calredor.anyconnectsdk.onboard.api.UserApi.UserInfoFetchCommand
import com.calredor.anyconnectsdk.onboard.data.EndpointInfoUpdateData
import com.calredor.anyconnectsdk.pairing.api.PairingTokenApi.PairingTokenCommand
import com.calredor.sampleapp.appDatabase.repo.AclEndpointRepo
import com.calredor.sampleapp.data.UserDataManager
import com.calredor.sampleapp.data.UserDataManager.getUserEndPointId
import com.calredor.sampleapp.live.stream.data.InputSourceInfoRepository
import com.smarter.ai.toolbox.PreferenceDataManager
import com.smarter.ai.toolbox.TaggedLogger
import kotlin.jvm.JvmStatic

class BackgroundApiCommand : AccessStateListener {

    val logger = TaggedLogger("BackgroundApiCommand")
    /**
     * Each call only starts a request, so responses can arrive in any order; nothing here waits
     * for one before starting the next.
     */
    private fun post() {
        logger.log("PostOnBoardCommand is posting")
        fetchPairingToken()
        fetchUserInfo()
        updateSelfEndpointInfo()
        AclEndpointRepo.get().fetchEndpointsAsync()
        ConnectivityApi.ConnectivityChangeCommand.observe(object : ResponseListener<PresenceStatus?> {
            override fun onResponse(t: PresenceStatus?) {
                Log.v("ConnectivityApi" , "Got presence >> " + t)
                // Any status other than endpointOnline, including null, is reported as offline.
                if (t == PresenceStatus.endpointOnline) {
                    InternetConnectivityHook.postUpdate(true)
                } else {
                    InternetConnectivityHook.postUpdate(false)
                }
            }

            override fun onError(e: Exception) {
                e.printStackTrace()
            }
        })
        EndpointInfoFetchCommand.get(getUserEndPointId(), object : ResponseListener<EndpointInfo?> {
            override fun onResponse(endpointInfo: EndpointInfo?) {
                // A null response still publishes data, with a null id and label; tenantName falls
                // back to an empty string when not stored.
                val data = EndpointInfoData().apply {
                    this.endpointId = endpointInfo?.id
                    this.tenantName = PreferenceDataManager.quickGet("tenantName", "")
                    this.endpointLabel = endpointInfo?.name
                    this.loginTypeText = UserDataManager.getLoginType()
                    userName = UserDataManager.getUserName()
                }
                logger.log("startSyncFromServer >> onResponse > endpointInfo = $data")
                UserDataManager.updateUserCredentials()
                // postValue lets this run from a callback thread; if several values are posted
                // before the main thread dispatches, observers see only the last one.
                endpointInfoLiveData.postValue(data)
                // detach is called on both the success and error paths, so it runs whichever
                // outcome arrives.
                EndpointInfoFetchCommand.detach()
            }

            override fun onError(t: java.lang.Exception) {
                logger.error("startSyncFromServer >> onError > e = ${t.localizedMessage}")
                t.printStackTrace()
                EndpointInfoFetchCommand.detach()
            }
        })
    }

    private fun fetchUserInfo() {
        logger.log("fetchUserInfo is calling")
        UserInfoFetchCommand.get(object : ResponseListener<UserInfo?> {
            override fun onError(ex: Exception) {
                ex.printStackTrace()
            }

            override fun onResponse(userInfo: UserInfo?) {
                logger.log("fetchUserInfo onResponse with user id >> ${userInfo?.id}")
                // A null response stores a null id under userId.
                PreferenceDataManager.quickPut("userId", userInfo?.id)
            }
        })
    }

    private fun fetchPairingToken() {
        logger.log("fetchPairingToken is calling")
        PairingTokenCommand.get(object : ResponseListener<String> {
            override fun onResponse(s: String?) {
                logger.log("fetchPairingToken onResponse, pairing token received")
                // The token is stored as received; s may be null.
                PreferenceDataManager.quickPut("pairingToken", s)
                PairingTokenCommand.detach()
            }

            override fun onError(ex: java.lang.Exception) {
                ex.printStackTrace()
                PairingTokenCommand.detach()
            }
        })
    }

    // Reports this endpoint's name and app version when the stored version differs from this build
    private fun updateSelfEndpointInfo() {
        val currentVersion = PreferenceDataManager.quickGet("versionName", "0.0.0")
        // Runs for any stored value other than "1.8.2": the default "0.0.0" gives true, "1.8.1"
        // gives true, and only "1.8.2" skips the update.
        if (currentVersion == "0.0.0" || "1.8.2" != currentVersion) {
            val endpointName = PreferenceDataManager.quickGet("endpointName", "")
            // Platform and version are fixed literals; only the endpoint name comes from
            // preferences, with an empty string when absent.
            val updateInfo = EndpointInfoUpdateData(
                endpointName,
                "Android",
                "1.8.2"
            )
            EndpointInfoUpdateCommand.post(
                getUserEndPointId(),
                updateInfo,
                object : ResponseListener<Int?> {
                    override fun onResponse(integer: Int?) {
                        Log.v("EndpointInfoUpdate", integer.toString())
                        EndpointInfoUpdateCommand.detach()
                    }

                    override fun onError(ex: java.lang.Exception) {
                        ex.printStackTrace()
                        EndpointInfoUpdateCommand.detach()
                    }
                })
        }
    }

    /**
     * The SDK is initialized before repo listeners are attached and requests are posted. The
     * started flag is set before the attached listener, if any, is notified.
     */
    override fun onAccessStart(accessRet: AccessRet) {
        CalreDorApi.get().initialize()
        AclEndpointRepo.get().attachListeners()
        post()
        InputSourceInfoRepository.get()
        hasAccessStarted = true
        accessStateListener?.onAccessStart(accessRet)
    }

    /**
     * Exposes the companion-level data read-only, so every instance returns the same stream.
     */
    val endpointInfoData: LiveData<EndpointInfoData?>
        get() = endpointInfoLiveData

    /**
     * Clears the instance, listener and flag but not the LiveData, so the last posted endpoint
     * data remains after release; the next get() builds a new instance.
     */
    fun release() {
        instance = null
        accessStateListener = null
        hasAccessStarted = false
    }

    companion object {
        /**
         * Lives in the companion, so it is shared by all instances and outlives release().
         */
        private val endpointInfoLiveData = MutableLiveData<EndpointInfoData?>()
        private var accessStateListener: AccessStateListener? = null
        private var instance: BackgroundApiCommand? = null
        private var hasAccessStarted = false
        @JvmStatic
        fun get(): BackgroundApiCommand {
            // Created lazily on the first call, then reused until release() sets it back to null.
            if (instance == null) {
                instance = BackgroundApiCommand()
            }
            return instance!!
        }
    }

    /**
     * Only one listener is held; a later call replaces the earlier one.
     */
    fun attachAccessListener(accessListener: AccessStateListener) {
        accessStateListener = accessListener
    }

    fun hasAccessStarted(): Boolean {
        return hasAccessStarted
    }
}
