/*
 * Keeps the account's access-list endpoints in step across the remote access-control APIs, an
 * in-memory cache of ACLEndpoint objects and the local database, and exposes paged and live
 * queries over that database. The single lazily built instance registers for connectivity changes
 * when it is created. On reconnect it refetches the endpoint list and then those endpoints'
 * presences; on loss it marks every endpoint offline. The observers added by attachListeners feed
 * pushed role, presence and label changes into the same update methods. Most writes run on one
 * serial executor that updates the cached object and then its row, so cache and table change in
 * call order.
 */
package com.calredor.sampleapp.appDatabase.repo

import android.text.TextUtils
import android.util.Log

import androidx.lifecycle.LiveData
import androidx.paging.DataSource

import com.calredor.access.AssociatedEndpoint
import com.calredor.access.EndpointInfo
import com.calredor.access.EndpointType
import com.calredor.access.PeerRole
import com.calredor.access.PeerStatus
import com.calredor.access.PresenceStatus
import com.calredor.anyconnectsdk.ResponseListener
import com.calredor.anyconnectsdk.accesscontrol.api.AccessListApi
import com.calredor.anyconnectsdk.accesscontrol.api.PresenceApi
import com.calredor.anyconnectsdk.accesscontrol.data.PresenceChangeResponse
import com.calredor.anyconnectsdk.accesscontrol.data.RoleChangeResponse
import com.calredor.anyconnectsdk.connectivity.InternetConnectivityHook
import com.calredor.anyconnectsdk.connectivity.InternetConnectivityListener
import com.calredor.anyconnectsdk.onboard.api.EndpointApi
import com.calredor.anyconnectsdk.onboard.data.EndpointInfoChangeResponse
import com.calredor.sampleapp.R
import com.calredor.sampleapp.accesscontrol.details.data.OtaUpdateState
import com.calredor.sampleapp.appDatabase.AppDatabase
import com.calredor.sampleapp.appDatabase.entities.ACLEndpoint
import com.calredor.sampleapp.camera.data.CameraStateType
import com.calredor.sampleapp.camera.data.StreamItemSelector
import com.calredor.sampleapp.notification.AclNotificationListener
import com.calredor.sampleapp.vision.VisionUtils
import com.calredor.sampleapp.vision.data.VisionCamera
import com.smarter.ai.toolbox.Supplier
import com.smarter.ai.toolbox.TaggedLogger

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors

class AclEndpointRepo private constructor() : InternetConnectivityListener {

    /**
     * Registration happens during construction, so the first call to get() is enough for
     * onConnectivityChange to start firing.
     */
    init {
        InternetConnectivityHook.register(this)
    }

    private val aclDao = AppDatabase.get().aclDao()
    // The database writes run one at a time, in the order they are asked for, so the delete before
    // onboarding cannot land after the rows of the fetch that follows it.
    private val databaseWrites = Executors.newSingleThreadExecutor()
    private val logger = TaggedLogger(AclEndpointRepo::class.java.name)
    /**
     * Cache keyed by endpoint id. Its objects are the same instances handed to insertEndpoints,
     * and the update methods change them in place before writing the row. A refetch carries state,
     * versions and OTA state over from the entry it replaces.
     */
    private val endpointIdToEndpointMap = ConcurrentHashMap<String, ACLEndpoint>()
    /**
     * Kept apart from the endpoint cache: updateEndpointLabel stores even an empty label here,
     * while the cached endpoint keeps its old label in that case.
     */
    private val endpointIdToEndpointNameMap = ConcurrentHashMap<String, String>()
    /**
     * Holds one listener at a time; attachNotificationListener replaces any earlier one.
     */
    private var aclNotificationListener: AclNotificationListener? = null

    /**
     * Set true when the list fetch returns, whether it succeeded or failed, so it means
     * "attempted" rather than "loaded successfully"; reset() clears it.
     */
    var isAclLoaded = false
        private set

    var isPresenceLoaded = false
        private set

    companion object {
        /**
         * Kotlin's default lazy is synchronized, so concurrent first calls still build one
         * instance.
         */
        private val instance by lazy { AclEndpointRepo() }

        @JvmStatic
        fun get(): AclEndpointRepo = instance
    }

    /**
     * Must be called for pushed role, presence and label changes to reach the cache and database;
     * connectivity-driven refetches work without it.
     */
    fun attachListeners() {
        // Role Change Listener
        AccessListApi.EndpointRoleChangeCommand.observe(object :
            ResponseListener<RoleChangeResponse> {
            override fun onResponse(t: RoleChangeResponse) {
                Log.v("roleChangeListener", "onResponse >> $t")
                // The notification listener hears every role event, including statuses the when
                // below ignores.
                aclNotificationListener?.onAclRoleChanged(t.endpoint, t.role, t.peerStatus)
                when (t.peerStatus) {
                    // The response is used only for its id and role, so an added peer is loaded by
                    // refetching the whole list, which also purges rows no longer associated.
                    PeerStatus.Added -> fetchEndpointsAsync()
                    PeerStatus.Removed -> deleteById(t.endpoint)
                    PeerStatus.Existing -> updateRole(t.endpoint, t.role)
                    else -> {
                    }
                }
            }

            override fun onError(e: Exception?) {
                e?.printStackTrace()
            }
        })

        // Presence Change Listener
        PresenceApi.PresenceChangeCommand.observe(object :
            ResponseListener<PresenceChangeResponse> {
            override fun onResponse(t: PresenceChangeResponse) {
                val endpointId = t.endpointId
                val presence = t.presence
                // Computed before the null check; getCameraStateType maps a null presence to None.
                val cameraStateType = getCameraStateType(presence)
                // Events for ids not yet in the cache are dropped, for example any that arrive
                // before the first fetch has filled it.
                if (endpointId == null
                    || presence == null
                    || TextUtils.isEmpty(presence.name)
                    || !endpointIdToEndpointMap.containsKey(endpointId)
                ) return
                // Only a real state change notifies and writes. Example: a cached Online device
                // receiving endpointOffline becomes Offline, while a repeated endpointOnline does
                // nothing. The notification goes out only for Device endpoints, but the write
                // happens for every type.
                if (endpointIdToEndpointMap[endpointId]?.getState() != cameraStateType) {
                    if (aclNotificationListener != null &&
                        endpointIdToEndpointMap[endpointId]?.getType() == EndpointType.Device
                    ) {
                        aclNotificationListener?.onAclPresenceChanged(
                            endpointId,
                            cameraStateType
                        )
                    }
                    updatePresence(endpointId, getCameraStateType(presence))
                }
            }

            override fun onError(e: Exception?) {
                e?.printStackTrace()
            }
        })

        // Endpoint info change listener
        EndpointApi.EndpointInfoChangeCommand.observe(object :
            ResponseListener<EndpointInfoChangeResponse> {

            override fun onResponse(infoChangeResponse: EndpointInfoChangeResponse) {
                // The change event is used only to name the endpoint; the full info is fetched to
                // learn its new name.
                EndpointApi.EndpointInfoFetchCommand.get(infoChangeResponse.getEndpoint(),
                        object : ResponseListener<EndpointInfo> {

                            override fun onResponse(endpointInfo: EndpointInfo?) {
                                // Detached in both callbacks, so each fetch answers once.
                                EndpointApi.EndpointInfoFetchCommand.detach()
                                // Nothing is written if the fetched info or its id is null.
                                endpointInfo?.getId()?.let { updateEndpointLabel(it, endpointInfo.getName()) }
                            }

                            override fun onError(e: Exception) {
                                e.printStackTrace()
                                EndpointApi.EndpointInfoFetchCommand.detach()
                            }
                        })
            }

            override fun onError(e: Exception) {
                logger.log("EndpointInfoChangeCommand onError>> ${e.message}")
            }
        })
    }

    /**
     * The read methods pass the DAO's factories and LiveData straight through without touching the
     * cache, so they show only what queued writes have already committed.
     */
    fun getAllEndpoints(): DataSource.Factory<Int, ACLEndpoint> {
        logger.log("getAllEndpoints()")
        return aclDao.getAllEndpoints()
    }

    fun getAllDevices(): DataSource.Factory<Int, ACLEndpoint> {
        return aclDao.getAllDevices()
    }

    fun getOnlineEndpoints(): DataSource.Factory<Int, ACLEndpoint> {
        return aclDao.getOnlineEndpoints()
    }

    fun getOnlineDevices(): DataSource.Factory<Int, ACLEndpoint> {
        return aclDao.getOnlineDevices()
    }

    /**
     * The exclusion list, which may be null, goes unchanged to the DAO query.
     */
    fun getOnlineNonUpdatingFilteredDevices(excludedEndpointIds: List<String>?)
            : DataSource.Factory<Int, ACLEndpoint> {
        return aclDao.getOnlineNonUpdatingFilteredEndpoints(excludedEndpointIds)
    }

    fun getOnlineNonUpdatingDevices()
            : DataSource.Factory<Int, ACLEndpoint> {
        return aclDao.getOnlineNonUpdatingEndpoints()
    }

    fun getOnlineFilteredDevices(excludedEndpointIds: List<String>?)
            : DataSource.Factory<Int, ACLEndpoint> {
        return aclDao.getOnlineFilteredEndpoints(excludedEndpointIds)
    }

    /**
     * Returns a plain Int, so the count query runs on the caller's thread rather than on the write
     * executor.
     */
    fun getOnlineNonUpdatingEndpointsCountWithExcludedEndpoints(excludedIds: List<String>): Int {
        return aclDao.getOnlineNonUpdatingEndpointsCountWithExcludedEndpoints(excludedIds)
    }

    fun getEndpointById(id: String?): LiveData<ACLEndpoint> {
        return aclDao.getEndpointbyId(id)
    }

    fun getLiveEndpointById(id: String?): LiveData<ACLEndpoint> {
        return aclDao.getLiveEndpointbyId(id)
    }


    /**
     * Queued on the write executor; the call returns before the rows exist.
     */
    fun insertEndpoints(endpoints: List<ACLEndpoint>) {
        databaseWrites.execute(object : Runnable {
            override fun run() {
                logger.log("insertEndpoints()")
                aclDao.insertEndpoints(endpoints)
            }
        })
    }

    fun insertEndpoint(endpoint: ACLEndpoint) {
        databaseWrites.execute(object : Runnable {
            override fun run() {
                aclDao.insert(endpoint)
            }
        })
    }

    /**
     * Ordered with the other writes. The cached endpoint is relabelled only for a non-empty label,
     * but the database row and the name map take the label as given.
     */
    fun updateEndpointLabel(id: String, label: String) {
        databaseWrites.execute(object : Runnable {
            override fun run() {
                val endpoint = endpointIdToEndpointMap[id]
                endpointIdToEndpointNameMap[id] = label
                if (endpoint != null && !TextUtils.isEmpty(label)) {
                    endpoint.label = label
                }
                aclDao.updateEndpointLabel(id, label)
            }
        })
    }

    /**
     * Changes the cached state, then drops the endpoint from stream selection if it went offline,
     * then writes the row, all on the write thread.
     */
    fun updatePresence(id: String, presence: CameraStateType) {
        databaseWrites.execute(object : Runnable {
            override fun run() {
                val endpoint = endpointIdToEndpointMap[id]
                if (endpoint != null) {
                    endpoint.setState(presence)
                }
                removeEndpointIfSelectedOnOffline(id, presence)
                aclDao.update(id, presence)
            }
        })
    }

    /**
     * Clears all stream selections, then marks every row and every cached endpoint Offline; cached
     * entries are kept so the next fetch can carry their versions and OTA state over.
     */
    private fun setPresenceToOffline() {
        databaseWrites.execute(object : Runnable {
            override fun run() {
                StreamItemSelector.get().clear()
                aclDao.setPresenceToOffline()
                // A ConcurrentHashMap key enumeration tolerates entries added or removed while it
                // is walked.
                val enumeration = endpointIdToEndpointMap.keys()
                for (s in enumeration) {
                    endpointIdToEndpointMap[s]?.setState(CameraStateType.Offline)
                }
                logger.log("endpointIdToEndpointMap clear >> ${Thread.currentThread().id}")
            }
        })
    }

    /**
     * Removes the endpoint from stream selection, the cache, the database and the vision data, in
     * that order.
     */
    fun deleteById(id: String?) {
        databaseWrites.execute(object : Runnable {
            override fun run() {
                logger.log("deleteById()")
                StreamItemSelector.get().remove(id)
                (endpointIdToEndpointMap as MutableMap<String?, ACLEndpoint>).remove(id)
                aclDao.deleteById(id)
                VisionUtils.getInstance().removePeopleAndThingsOfEndpoint(id)
            }
        })
    }

    /**
     * The array lists ids to keep; rows whose id is not in it are deleted.
     */
    fun deleteByIdNotInList(list: Array<String>) {
        databaseWrites.execute(object : Runnable {
            override fun run() {
                logger.log("deleteAllEndpoints()")
                aclDao.deleteByIdNotInList(list)
            }
        })
    }

    /**
     * The cache is cleared at once on the caller's thread, while the row delete waits its turn on
     * the write executor.
     */
    fun deleteAll() {
        endpointIdToEndpointMap.clear()
        databaseWrites.execute(object : Runnable {
            override fun run() {
                logger.log("deleteAll()")
                aclDao.deleteAll()
            }
        })
    }

    /**
     * Flow: fetch the associated endpoints, rebuild each one while keeping its locally known
     * state, purge rows for ids no longer returned, insert the fresh rows, then fetch presence for
     * those ids.
     */
    fun fetchEndpointsAsync() {
        logger.log("AccessApi fetchEndpointsAsync()")
        AccessListApi.AssociatedEndpointCommand.get(object :
                ResponseListener<Array<AssociatedEndpoint>> {
            override fun onResponse(associatedEndpoints: Array<AssociatedEndpoint>) {
                isAclLoaded = true
                AccessListApi.AssociatedEndpointCommand.detach()
                // Filled in response order, one id per endpoint, so after the loop index equals
                // the array size.
                val arrayParam = Array(associatedEndpoints.size) { "" }
                val endpoints = arrayListOf<ACLEndpoint>()
                var index = 0
                for (endpoint in associatedEndpoints) {
                    // A previous entry keeps its state and OTA data across the refetch. Example:
                    // an endpoint cached as Online is rebuilt as Online until the presence fetch
                    // overwrites it; a new id starts with null values.
                    val previousAclEndpoint = endpointIdToEndpointMap[endpoint.getEndpointId()]

                    val endpointState = previousAclEndpoint?.getState()
                    val currentVersion = previousAclEndpoint?.getCurrentVersion()
                    val newVersion = previousAclEndpoint?.getNewVersion()
                    val otaUpdateState = previousAclEndpoint?.getOtaUpdateState()
                    arrayParam[index++] = endpoint.getEndpointId()
                    val aclEndpoint = ACLEndpoint.Builder()
                        .id(endpoint.getEndpointId())
                        .label(endpoint.getName())
                        .role(endpoint.getRole())
                        .type(endpoint.getType())
                        .state(endpointState)
                        .currentVersion(currentVersion)
                        .newVersion(newVersion)
                        .otaUpdateState(otaUpdateState)
                        .build()

                    logger.log("fetchEndpointsAsync >> $aclEndpoint")
                    if (aclEndpoint.getType() == EndpointType.Device) {
                        // Only devices get a default label; other endpoint types may be stored
                        // with an empty label.
                        if (TextUtils.isEmpty(aclEndpoint.label)) {
                            aclEndpoint.label = Supplier.getString(R.string.smarterAiDevice)
                        }
                        // The vision camera gets the name as returned, not the default label
                        // substituted above.
                        VisionUtils.getInstance().addCamera(
                            VisionCamera(
                                endpoint.getEndpointId(),
                                endpoint.getName()
                            )
                        )
                    }
                    endpoints.add(aclEndpoint)
                    endpointIdToEndpointMap[aclEndpoint.getId()] = aclEndpoint
                    // The name map records the label after any default substitution.
                    endpointIdToEndpointNameMap[aclEndpoint.getId()] = aclEndpoint.getLabel()
                }
                deleteByIdNotInList(arrayParam)
                // Inserts run after the delete, as the writes run in order, so fresh rows are not
                // removed by the stale-row purge.
                insertEndpoints(endpoints)
                // Presence updates queue behind the insert, so they find the fresh rows.
                fetchEndpointPresenceAsync(arrayParam)
            }

            override fun onError(e: Exception) {
                isAclLoaded = true
                e.printStackTrace()
            }
        })
    }

    private fun fetchEndpointPresenceAsync(aclEndpointIds: Array<String>) {
        logger.log("fetchEndpointPresenceAsync()")
        PresenceApi.PresenceGetCommand.get(aclEndpointIds, object :
                ResponseListener<Array<String>> {
            override fun onResponse(endpointPresenceArray: Array<String>?) {
                isPresenceLoaded = true
                PresenceApi.PresenceGetCommand.detach()
                // A null array leaves every presence as it was, but isPresenceLoaded is still set.
                if (endpointPresenceArray != null) {
                    for (endpointPresence in endpointPresenceArray) {
                        // Each entry has the form "<endpointId>=<presence>"
                        val data = endpointPresence.split("=")
                        // Example: "cam1=Online" gives id "cam1" and presence "Online". The
                        // presence text must match a CameraStateType constant exactly for valueOf.
                        val endpointId = data[0]
                        val presence = data[1]
                        logger.log("endpointIdToEndpointMap >> update presence >> ${Thread.currentThread().id}")
                        updatePresence(endpointId, CameraStateType.valueOf(presence))
                    }
                    // Runs once every presence update has been queued; the updates may not be
                    // written yet.
                    OtaUpdateRepo.get().checkForOtaUpdate()
                } else {
                    logger.log("Got null response for presence")
                }
            }

            override fun onError(e: Exception?) {
                isPresenceLoaded = true
                e?.printStackTrace()
            }
        })
    }

    /**
     * Maps endpointOnline to Online and endpointOffline to Offline; any other status, and null,
     * becomes None.
     */
    fun getCameraStateType(presence: PresenceStatus?): CameraStateType {
        presence?.let {
            return when (it) {
                PresenceStatus.endpointOnline -> CameraStateType.Online
                PresenceStatus.endpointOffline -> CameraStateType.Offline
                else -> CameraStateType.None
            }
        }
        return CameraStateType.None
    }

    /**
     * Reads the cache, so the result is null before the first fetch or after a delete.
     */
    fun getAclEndpointFromId(endpointId: String): ACLEndpoint? {
        return endpointIdToEndpointMap[endpointId]
    }
    fun getEndpointNameFromId(endpointId: String): String? {
        return endpointIdToEndpointNameMap[endpointId]
    }

    /**
     * Updates the cached role, then the row, on the write thread.
     */
    fun updateRole(id: String, newRole: PeerRole) {
        databaseWrites.execute(object : Runnable {
            override fun run() {
                val endpoint = endpointIdToEndpointMap[id]
                if(endpoint != null){
                    endpoint.setRole(newRole)
                }
                aclDao.updateRole(id, newRole)
            }
        })
    }

    /**
     * Logged on the caller's thread; the cache and row change later on the write thread.
     */
    fun updateVersions(id: String, currentVersion: String, newVersion: String) {
        logger.log("updateVersions()")
        databaseWrites.execute(object : Runnable {
            override fun run() {
                val endpoint = endpointIdToEndpointMap[id]
                if(endpoint != null){
                    endpoint.setCurrentVersion(currentVersion)
                    endpoint.setNewVersion(newVersion)
                }
                aclDao.updateVersions(id, currentVersion, newVersion)
            }
        })
    }

    fun updateOtaUpdateState(id: String, otaUpdateState: OtaUpdateState) {
        databaseWrites.execute(object : Runnable {
            override fun run() {
                val endpoint = endpointIdToEndpointMap[id]
                if(endpoint != null){
                    endpoint.setOtaUpdateState(otaUpdateState)
                }
                aclDao.updateOtaUpdateState(id, otaUpdateState)
            }
        })
    }

    /**
     * Called inside updatePresence's queued task, so it runs on the write thread.
     */
    private fun removeEndpointIfSelectedOnOffline(id: String, presence: CameraStateType) {
        if (presence == CameraStateType.Offline) {
            if (StreamItemSelector.get().isSelected(id)) {
                StreamItemSelector.get().remove(id)
            }
        }
    }

    fun attachNotificationListener(aclNotificationListener: AclNotificationListener) {
        this.aclNotificationListener = aclNotificationListener
    }

    fun detachNotificationListener(aclNotificationListener: AclNotificationListener) {
        // Clears only when the same instance is passed, so a late detach from an old listener
        // leaves a newer one in place.
        if (this.aclNotificationListener === aclNotificationListener) this.aclNotificationListener = null
    }

    /**
     * A reconnect refetches everything, which also restores presence; a disconnect only marks
     * endpoints offline locally.
     */
    override fun onConnectivityChange(isConnected: Boolean) {
        if(isConnected){
            fetchEndpointsAsync()
        } else {
            setPresenceToOffline()
        }
    }

    /**
     * Copies the cached new version into the current version, then asks the DAO to do the same for
     * the row.
     */
    fun setCurrentCameraVersionToNewVersion(endpointId : String) {
        databaseWrites.execute(object : Runnable {
            override fun run() {
                val endpoint = endpointIdToEndpointMap[endpointId]
                if(endpoint != null){
                    endpoint.setCurrentVersion(endpoint.getNewVersion())
                }
                aclDao.setCurrentCameraVersionToNewVersion(endpointId)
            }
        })
    }

    /**
     * Clears only the two flags; the cache and the database are untouched.
     */
    fun reset(){
        isAclLoaded = false
        isPresenceLoaded = false
    }

    /**
     * An OTA update counts as running in any state except NotStarted, UpdateFinished and
     * UpdateError. An id missing from the cache gives false.
     */
    fun isOtaUpdateRunning(endpointId: String) : Boolean {
        val endpoint = endpointIdToEndpointMap[endpointId]
        return endpoint != null &&
                endpoint.getOtaUpdateState() != OtaUpdateState.NotStarted &&
                endpoint.getOtaUpdateState() != OtaUpdateState.UpdateFinished &&
                endpoint.getOtaUpdateState() != OtaUpdateState.UpdateError
    }
}
