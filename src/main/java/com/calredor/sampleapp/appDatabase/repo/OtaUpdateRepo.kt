/*
 * Tracks camera firmware updates in a process-wide singleton. It checks versions, notifies one
 * attached listener about newer firmware once per endpoint, triggers updates, and maps incoming
 * OTA event text onto OtaUpdateState values in AclEndpointRepo. initialize registers the event
 * listener, and clear unregisters it and resets all per-session state, so clear followed by
 * initialize starts a fresh session. startOtaUpdate records the targeted version that
 * getTargetedOtaVersionForEndpoint later returns.
 */
package com.calredor.sampleapp.appDatabase.repo

import com.calredor.anyconnectsdk.otaupdate.api.check.CameraFirmwareDetailsApi
import com.calredor.anyconnectsdk.otaupdate.api.check.CameraFirmwareDetailsListener
import com.calredor.anyconnectsdk.otaupdate.api.check.CameraFirmwareUpdateCheckApi
import com.calredor.anyconnectsdk.otaupdate.api.check.CameraFirmwareVersionInfo
import com.calredor.anyconnectsdk.otaupdate.api.check.CameraFirmwareVersionInfoListener
import com.calredor.anyconnectsdk.otaupdate.api.update.CameraOTAUpdateApi
import com.calredor.anyconnectsdk.otaupdate.api.update.CameraOtaEventListener
import com.calredor.anyconnectsdk.otaupdate.api.update.OtaUpdateTarget
import com.calredor.anyconnectsdk.otaupdate.api.update.OtaUpdateTriggerRequestListener
import com.calredor.sampleapp.accesscontrol.details.data.OtaUpdateState
import com.calredor.sampleapp.customui.data.FirmwareInfo
import com.calredor.sampleapp.notification.OtaNotificationListener
import com.smarter.ai.toolbox.TaggedLogger

class OtaUpdateRepo private constructor() {

    private val logger = TaggedLogger("OtaUpdateRepo")
    /**
     * Set by the first checkForOtaUpdate and reset only by clear, so any further checks before a
     * clear are ignored.
     */
    private var isVersionCheckRequestedInThisSession: Boolean = false
    private var otaNotificationListener: OtaNotificationListener? = null

    //keep track of already notified endpointIds by this manager
    private val notifiedEndpoints = ArrayList<String>()
    /**
     * Maps endpointId to the version code last passed to startOtaUpdate; a later trigger for the
     * same endpoint overwrites it.
     */
    private val targetedOtaVersionToEndpointMap = HashMap<String, String>()

    /*
        This listener updates the OTA state in AclEndpointRepo for each OTA event
        that arrives. It is registered with `CameraOTAUpdateApi`.
     */
    private val otaEventListener = object : CameraOtaEventListener {
        override fun onOtaEvent(fromEndpoint: String, otaEvent: String) {
            logger.log("onOtaEvent >> $fromEndpoint >> $otaEvent")

            //update the ota state based on the event text
            when {
                // Branches are tested in order and the first case-insensitive match wins. For
                // example, "Downloading, failed" still maps to DownloadStarted, "Firmware updated"
                // maps to UpdateFinished, "updated: failed" skips the updated branch and lands on
                // UpdateError, and any unmatched text resets the state to NotStarted.
                otaEvent.contains("Downloading", true) -> AclEndpointRepo.get().updateOtaUpdateState(
                        fromEndpoint,
                        OtaUpdateState.DownloadStarted
                    )

                otaEvent.contains("Reboot", true) -> AclEndpointRepo.get().updateOtaUpdateState(
                        fromEndpoint,
                        OtaUpdateState.UpdateStarted
                    )

                otaEvent.contains("updated", true) && !otaEvent.contains(
                    "failed",
                    true
                ) -> {
                    // The state becomes UpdateFinished first, then the endpoint's current version
                    // is promoted to the new one.
                    AclEndpointRepo.get().updateOtaUpdateState(
                        fromEndpoint,
                        OtaUpdateState.UpdateFinished
                    )
                    //update the current version of this endpoint in our live endpoint object
                    AclEndpointRepo.get().setCurrentCameraVersionToNewVersion(fromEndpoint)
                }

                otaEvent.contains("failed", true) ->
                    AclEndpointRepo.get().updateOtaUpdateState(
                        fromEndpoint,
                        OtaUpdateState.UpdateError
                    )

                else -> AclEndpointRepo.get().updateOtaUpdateState(
                        fromEndpoint,
                        OtaUpdateState.NotStarted
                    )
            }
        }
    }

    fun initialize(){
        logger.log("initialize()")
        // Until this registration, OTA states change only through startOtaUpdate.
        CameraOTAUpdateApi.get().listenForOtaEvents(otaEventListener)
    }

    fun clear(){
        logger.log("clear()")
        isVersionCheckRequestedInThisSession = false
        CameraOTAUpdateApi.get().stopListening(otaEventListener)
        notifiedEndpoints.clear()
        targetedOtaVersionToEndpointMap.clear()
    }

    @Suppress("LocalVariableName")
    fun checkForOtaUpdate() {
        logger.log("checkForOtaUpdate()")
        if (isVersionCheckRequestedInThisSession) {
            logger.log("otaUpdateAlreadyRequested >> ignoring")
            return
        }
        isVersionCheckRequestedInThisSession = true

        val _versionCheckListener = object : CameraFirmwareVersionInfoListener {
            override fun onResponse(versionInfoList: MutableList<CameraFirmwareVersionInfo>) {
                // Every entry's versions are stored as strings regardless of outcome. The listener
                // fires only when current is below latest and the endpoint has not been notified
                // since the last clear. For example, current 3 and latest 5 notify once, and
                // repeat notices need a clear and a new check.
                versionInfoList.forEach { versionInfo ->
                    logger.log("ota update version received for : ${versionInfo.endpointId} >> (${versionInfo.currentVersion}, ${versionInfo.latestVersion})")
                    //update the current and latest version of this endpoint in AclEndpointRepo
                    val endpointId = versionInfo.endpointId
                    AclEndpointRepo.get().updateVersions(
                        endpointId,
                        versionInfo.currentVersion.toString(),
                        versionInfo.latestVersion.toString()
                    )

                    if (versionInfo.currentVersion < versionInfo.latestVersion) {
                        val isAlreadyNotified = notifiedEndpoints.contains(endpointId)
                        if (!isAlreadyNotified) {
                            notifiedEndpoints.add(endpointId)
                            // If no listener is attached, the endpoint is still marked as
                            // notified, so attaching one later won't announce it until clear runs.
                            otaNotificationListener?.onNewUpdateAvailable(endpointId, versionInfo.latestVersion)
                        }
                    }
                }
            }

            // Errors are only logged and the session flag stays set, so no new check runs until
            // clear.
            override fun onError(e: Exception) {
                e.printStackTrace()
                logger.error(e)
            }
        }

        CameraFirmwareUpdateCheckApi.get().checkVersionUpdate(_versionCheckListener)
    }

    fun getTargetedOtaVersionForEndpoint(endpointId: String): String {
        // Returns an empty string when no update was started for this endpoint since the last
        // clear.
        return targetedOtaVersionToEndpointMap[endpointId] ?: ""
    }

    fun getOtaMetadata(endpointId: String, listener: CameraFirmwareDetailsListener){
        CameraFirmwareDetailsApi.get().getFirmwareDetails(endpointId, listener)
    }

    fun startOtaUpdate(
        endpointId: String,
        firmwareInfo: FirmwareInfo,
        otaUpdateTriggerRequestListener: OtaUpdateTriggerRequestListener
    ) {
        // The target is built without forcing. The state is set to UpdateTriggered before the
        // trigger request goes out, and the targeted version is stored after the request is sent.
        val otaUpdateTarget = OtaUpdateTarget.newBuilder()
            .withEndpointId(endpointId)
            .withTargetVersion(firmwareInfo.versionCode)
            .withDownloadUrl(firmwareInfo.downloadUrl)
            .withForceUpdate(false)
            .build()

        //update the ota state change right after triggering an OTA update for an endpoint
        AclEndpointRepo.get().updateOtaUpdateState(endpointId, OtaUpdateState.UpdateTriggered)

        //fire off an ota update trigger request
        CameraOTAUpdateApi.get().triggerFirmwareChange(otaUpdateTarget, otaUpdateTriggerRequestListener)

        //store the targeted version for this endpoint
        targetedOtaVersionToEndpointMap[endpointId] = firmwareInfo.versionCode
    }

    fun attachOtaNotificationListener(listener: OtaNotificationListener) {
        // Only one listener is held; attaching replaces any previous one.
        otaNotificationListener = listener
    }

    fun detachOtaNotificationListener(listener: OtaNotificationListener) {
        // The identity check stops an older listener from detaching a newer one that replaced it.
        if (otaNotificationListener === listener) otaNotificationListener = null
    }

    companion object {
        /**
         * Created lazily on first get(); the private constructor makes get() the only way to
         * obtain an instance.
         */
        private val instance: OtaUpdateRepo by lazy { OtaUpdateRepo() }

        @JvmStatic
        fun get(): OtaUpdateRepo {
            return instance
        }
    }
}
