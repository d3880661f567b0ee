/*
 * Backs the details screen of one access-controlled camera endpoint. It exposes the endpoint's
 * local record as LiveData and drives the remote actions: listing associated users, renaming, role
 * changes, revoking and granting access, deleting or resetting, and checking and starting firmware
 * updates. Nearly every action follows the same path: check connectivity, post a PROGRESS
 * InfoMessage, send an SDK command with a ResponseListener, then post SUCCESS or ERROR and update
 * the local repositories. Listeners detach their command once they have handled the outcome, in
 * the paths that call detach(). The firmware check compares against cameraVersion, so
 * getCameraVersion should have answered first.
 */
package com.calredor.sampleapp.accesscontrol.details.viewmodels

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.calredor.access.AssociatedUser
import com.calredor.access.EndpointInfo
import com.calredor.access.FirmwareV2
import com.calredor.access.PeerRole
import com.calredor.anyconnectsdk.ResponseListener
import com.calredor.anyconnectsdk.accesscontrol.api.AccessListApi
import com.calredor.anyconnectsdk.accesscontrol.api.AccessUserApi
import com.calredor.anyconnectsdk.accesscontrol.data.AssociatedUserResponse
import com.calredor.anyconnectsdk.onboard.api.EndpointApi
import com.calredor.anyconnectsdk.onboard.data.CameraNameUpdateData
import com.calredor.anyconnectsdk.otaupdate.api.check.CameraFirmwareDetailsListener
import com.calredor.anyconnectsdk.otaupdate.api.update.OtaUpdateTriggerRequestListener
import com.calredor.sampleapp.R
import com.calredor.sampleapp.accesscontrol.details.data.InfoMessage
import com.calredor.sampleapp.accesscontrol.details.data.InfoMessageType
import com.calredor.sampleapp.accesscontrol.details.data.OtaUpdateState
import com.calredor.sampleapp.appDatabase.CameraInfoProvider
import com.calredor.sampleapp.appDatabase.entities.ACLEndpoint
import com.calredor.sampleapp.appDatabase.repo.AclEndpointRepo
import com.calredor.sampleapp.appDatabase.repo.AssociatedUserRepo
import com.calredor.sampleapp.appDatabase.repo.OtaUpdateRepo
import com.calredor.sampleapp.camera.data.CameraStateType
import com.calredor.sampleapp.customui.data.FirmwareInfo
import com.calredor.sampleapp.utils.ConnectivityUtil
import com.smarter.ai.toolbox.PreferenceDataManager
import com.smarter.ai.toolbox.Supplier
import com.smarter.ai.toolbox.TaggedLogger
import java.util.Locale

/**
 * Most methods take their own endpointId parameter, which shadows this constructor value inside
 * them. Only aclEndpoint and requestAssociatedUserList use the constructor value directly.
 */
class AclDetailsViewModel(val context: Context?, val endpointId: String?) :
    ViewModel() {

    private val logger = TaggedLogger("AclDetailsViewModel")
    /**
     * Live local record for the constructor's endpointId. addPeerToEndpoint reads its current
     * value only to put the endpoint label into the progress text. If nothing has been loaded yet,
     * that label is null.
     */
    val aclEndpoint: LiveData<ACLEndpoint>? = AclEndpointRepo.get()
        .getLiveEndpointById(endpointId)
    /**
     * Filled only by requestAssociatedUserList. The posted list wraps whatever getAssociatedUser()
     * returns.
     */
    val userList: MutableLiveData<List<AssociatedUser>?> = MutableLiveData()
    /**
     * Single channel for progress, success and error text, and for the FirmwareInfo offer from
     * getFirmwareUpdateInfo. Every value is set with postValue, so when several posts land before
     * the main thread runs, observers see only the last one.
     */
    val infoMessage: MutableLiveData<InfoMessage> = MutableLiveData()
    /**
     * Kept apart from infoMessage so that a user-list failure can be shown without replacing the
     * progress or result message of another action.
     */
    val aclListErrorMessage = MutableLiveData<String>()
    /**
     * Holds "-" until getCameraVersion answers. It then holds the reported package version, or ""
     * on error. getFirmwareUpdateInfo compares against whatever it holds at that moment.
     */
    val cameraVersion = MutableLiveData<String>()

    init {
        // postValue, not setValue, so this init can run off the main thread.
        cameraVersion.postValue("-")
    }

    /**
     * Fetches users for the constructor's endpointId, not for a parameter. updatePeerRole,
     * removePeer and addPeerToEndpoint call it again after success to refresh userList.
     */
    fun requestAssociatedUserList() {
        logger.log("Calling  >> requestAssociatedUserList")
        // When offline, no request is sent and only aclListErrorMessage changes. userList keeps
        // its previous value.
        if (ConnectivityUtil.hasInternetConnectivity()) {
            AssociatedUserRepo.get().fetchAssociatedUserListAsync(
                endpointId,
                object : ResponseListener<AssociatedUserResponse> {
                    override fun onResponse(response: AssociatedUserResponse) {
                        logger.log("onResponse userList->" + response.getAssociatedUser().size)
                        userList.postValue(response.getAssociatedUser().asList())
                        // The command is detached in both onResponse and onError, after the result
                        // has been posted.
                        AccessUserApi.AssociatedUserCommand.detach()

                    }

                    override fun onError(e: Exception) {
                        e.printStackTrace()
                        aclListErrorMessage.postValue(Supplier.getString(R.string.unableToFetchAssociatedUsers))
                        AccessUserApi.AssociatedUserCommand.detach()
                    }
                }
            )
        } else {
            aclListErrorMessage.postValue(Supplier.getString(R.string.noInternetConnection))
        }
    }

    fun getCameraVersion(endpointId: String) {
        logger.log("getCameraVersion $endpointId")
        // The listener must tolerate answers meant for another endpoint, so the id in the response
        // is checked before anything is published.
        EndpointApi.EndpointInfoFetchCommand.get(endpointId, object : ResponseListener<EndpointInfo?> {
            override fun onResponse(endpointInfo: EndpointInfo?) {
                logger.log("getCameraVersion onResponse()")
                // A null endpointInfo gives a null id, which never equals the non-null parameter.
                // A null response is therefore logged as another endpoint's answer, and
                // cameraVersion stays unchanged.
                if (endpointId == endpointInfo?.id) {
                    cameraVersion.postValue(endpointInfo?.packageVersion)
                } else {
                    logger.error("Got response for other endpoint id :${endpointInfo?.id}")
                }
                // Runs on both the matching and the mismatching branch of a successful response.
                EndpointApi.EndpointInfoFetchCommand.detach()
            }

            override fun onError(e: Exception) {
                logger.log("getCameraVersion onError")
                logger.error(e)
                // The empty string marks a failed fetch, as distinct from the initial "-". Neither
                // is likely to equal a real firmware version.
                cameraVersion.postValue("")
            }
        })
    }

    /**
     * Owners reset the whole endpoint; any other role, including null, only removes the
     * association for userId. For example, role Owner sends EndpointResetCommand and ignores
     * userId. Both branches delete the local endpoint row on success and post no SUCCESS message.
     * The row removal is the only success signal.
     */
    fun deleteAcl(role: PeerRole?, endpointId: String?, userId: String?) {
        if (ConnectivityUtil.hasInternetConnectivity()) {
            // When the provider returns no name, nothing is sent and a generic error is posted
            // instead.
            val name = CameraInfoProvider.getName(endpointId)
            if (name != null) {
                infoMessage.postValue(
                    InfoMessage(
                        InfoMessageType.PROGRESS,
                        String.format(
                            Locale.ENGLISH,
                            Supplier.getString(R.string.deleteDeviceFromAcl),
                            name
                        )
                    )
                )

                // Only PeerRole.Owner takes the reset path; every other value falls through to
                // association removal.
                if (role == PeerRole.Owner) {
                    AccessListApi.EndpointResetCommand.post(endpointId, object : ResponseListener<Int?> {
                        override fun onResponse(t: Int?) {
                            // Removing the local row is what the screen observes through
                            // aclEndpoint, when this endpointId is the constructor's.
                            AclEndpointRepo.get().deleteById(endpointId)
                        }

                        override fun onError(e: Exception) {
                            e.printStackTrace()
                            // The name is looked up again at failure time. The format here uses
                            // the default locale, unlike the progress text above, which uses
                            // Locale.ENGLISH.
                            infoMessage.postValue(
                                InfoMessage(
                                    InfoMessageType.ERROR,
                                    String.format(
                                        Supplier.getString(R.string.unableToReset),
                                        CameraInfoProvider.getName(endpointId)
                                    )
                                )
                            )
                        }
                    })
                } else {
                    AccessUserApi.RemoveAssociationCommand.post(endpointId, userId, object :
                        ResponseListener<String?> {
                        override fun onResponse(t: String?) {
                            // Same local deletion as the owner reset, followed by detaching the
                            // removal command.
                            AclEndpointRepo.get().deleteById(endpointId)
                            AccessUserApi.RemoveAssociationCommand.detach()
                        }

                        override fun onError(e: Exception) {
                            e.printStackTrace()
                            infoMessage.postValue(
                                InfoMessage(
                                    InfoMessageType.ERROR,
                                    String.format(
                                        Supplier.getString(R.string.unableToRemove),
                                        CameraInfoProvider.getName(endpointId)
                                    )
                                )
                            )
                            // Detached on failure too, so the next RemoveAssociationCommand use
                            // starts from a detached state.
                            AccessUserApi.RemoveAssociationCommand.detach()
                        }
                    })
                }

            } else {
                infoMessage.postValue(
                    InfoMessage(
                        InfoMessageType.ERROR,
                        Supplier.getString(R.string.errorOccurred)
                    )
                )
            }
        } else {
            infoMessage.postValue(
                InfoMessage(
                    InfoMessageType.ERROR,
                    Supplier.getString(R.string.noInternetConnection)
                )
            )
        }
    }

    /**
     * The request goes out even when endpointId is null. Only the local label update below is
     * skipped in that case.
     */
    fun updateCameraLabel(endpointId: String?, cameraName: String) {
        if (ConnectivityUtil.hasInternetConnectivity()) {
            // var because the success callback reuses it for the completion text.
            var displayMessage = String.format(
                Locale.ENGLISH,
                Supplier.getString(R.string.updatingDeviceName),
                cameraName
            )
            infoMessage.postValue(
                InfoMessage(
                    InfoMessageType.PROGRESS,
                    displayMessage
                )
            )
            EndpointApi.EndpointInfoUpdateCommand.post(
                endpointId,
                CameraNameUpdateData(cameraName),
                object : ResponseListener<Int?> {
                    override fun onResponse(integer: Int?) {
                        displayMessage = String.format(
                            Locale.ENGLISH,
                            Supplier.getString(R.string.deviceNameSuccessfullyUpdated),
                            cameraName
                        )

                        infoMessage.postValue(
                            InfoMessage(
                                InfoMessageType.SUCCESS,
                                displayMessage
                            )
                        )
                        // The local label changes only after the server accepted the new name, so
                        // a failed request leaves the stored label as it was.
                        endpointId?.let { AclEndpointRepo.get().updateEndpointLabel(it, cameraName) }
                    }

                    override fun onError(e: Exception) {
                        e.printStackTrace()
                        infoMessage.postValue(
                            InfoMessage(
                                InfoMessageType.ERROR,
                                Supplier.getString(R.string.unableToUpdateDeviceName)
                            )
                        )
                        // Detached after a failed rename.
                        EndpointApi.EndpointInfoUpdateCommand.detach()
                    }
                })
        } else {
            infoMessage.postValue(
                InfoMessage(
                    InfoMessageType.ERROR,
                    Supplier.getString(R.string.noInternetConnection)
                )
            )
        }
    }

    /**
     * The progress, success and error texts all name the user by email, while the request
     * identifies the user by userId.
     */
    fun updatePeerRole(endpointId: String, user: AssociatedUser, newRole: PeerRole) {
        if (ConnectivityUtil.hasInternetConnectivity()) {
            infoMessage.postValue(
                InfoMessage(
                    InfoMessageType.PROGRESS,
                    String.format(
                        Supplier.getString(R.string.updatingUserAccessFor),
                        user.email
                    )
                )
            )
            // The integer in the response is not read; any onResponse call counts as success.
            AccessUserApi.AssociationUpdateCommand.post(
                endpointId,
                user.userId,
                newRole,
                object : ResponseListener<Int?> {
                    override fun onResponse(integer: Int?) {
                        infoMessage.postValue(
                            InfoMessage(
                                InfoMessageType.SUCCESS,
                                String.format(
                                    Supplier.getString(R.string.successfullyUpdatedUserAccessForSomeone),
                                    user.email
                                )
                            )
                        )

                        // If the changed user is the signed-in user (the "userId" preference,
                        // default ""), only the locally stored role for this endpoint is updated.
                        // For anyone else, the user list is refetched. For example, changing your
                        // own role writes AclEndpointRepo and leaves userList as it was.
                        if (user.userId == PreferenceDataManager.quickGet("userId", "")) {
                            AclEndpointRepo.get().updateRole(endpointId, newRole)
                        } else {
                            requestAssociatedUserList()
                        }
                        // Detached after both possible follow-ups have been started.
                        AccessUserApi.AssociationUpdateCommand.detach()
                    }

                    override fun onError(e: Exception) {
                        e.printStackTrace()
                        infoMessage.postValue(
                            InfoMessage(
                                InfoMessageType.ERROR,
                                String.format(
                                    Supplier.getString(R.string.unableToUpdateAccessToSomeone),
                                    user.email
                                )
                            )
                        )
                        AccessUserApi.AssociationUpdateCommand.detach()
                    }
                })
        } else {
            infoMessage.postValue(
                InfoMessage(
                    InfoMessageType.ERROR,
                    Supplier.getString(R.string.noInternetConnection)
                )
            )
        }
    }

    /**
     * Unlike deleteAcl, this never touches the local endpoint row; it only refreshes the user list
     * after success.
     */
    fun removePeer(endpointId: String, user: AssociatedUser) {
        if (ConnectivityUtil.hasInternetConnectivity()) {
            infoMessage.postValue(
                InfoMessage(
                    InfoMessageType.PROGRESS, String.format(
                        Supplier.getString(R.string.revokingAccessForSomeone),
                        user.email
                    )
                )
            )
            // The listener here is typed with a non-null String, while deleteAcl's listener for
            // the same command uses String?.
            AccessUserApi.RemoveAssociationCommand.post(
                endpointId,
                user.userId,
                object : ResponseListener<String> {
                    override fun onResponse(s: String) {
                        // The refresh starts before the SUCCESS message is posted. Its own failure
                        // would go to aclListErrorMessage, not infoMessage.
                        requestAssociatedUserList()
                        infoMessage.postValue(
                            InfoMessage(
                                InfoMessageType.SUCCESS, String.format(
                                    Supplier.getString(R.string.successfullyRevokedAccessOfSomeone),
                                    user.email
                                )
                            )
                        )
                        // Detached only after the refresh has been started and the message posted.
                        AccessUserApi.RemoveAssociationCommand.detach()
                    }

                    override fun onError(e: Exception) {
                        e.printStackTrace()
                        infoMessage.postValue(
                            InfoMessage(
                                InfoMessageType.ERROR, String.format(
                                    Supplier.getString(R.string.unableToRevokeAccessOfSomeone),
                                    user.email
                                )
                            )
                        )
                        AccessUserApi.RemoveAssociationCommand.detach()
                    }
                })
        } else {
            infoMessage.postValue(
                InfoMessage(
                    InfoMessageType.ERROR,
                    Supplier.getString(R.string.noInternetConnection)
                )
            )
        }
    }

    /**
     * username is passed to the server as the grantee identifier and is used as-is in every
     * message.
     */
    fun addPeerToEndpoint(endpointId: String?, username: String?, role: PeerRole) {

        if (ConnectivityUtil.hasInternetConnectivity()) {
            // The `!!` throws if aclEndpoint itself is null. A loaded-but-empty value only yields
            // a null label in the text.
            infoMessage.postValue(
                InfoMessage(
                    InfoMessageType.PROGRESS,
                    String.format(
                        Supplier.getString(R.string.grantingSomeoneAccessToSomething),
                        aclEndpoint!!.value?.label,
                        username
                    )
                )
            )
            // The integer in the response is not read; any onResponse call counts as success.
            AccessUserApi.AssociationCompletionCommand.post(
                endpointId,
                username,
                role,
                object : ResponseListener<Int?> {
                    override fun onResponse(integer: Int?) {
                        // The list is refreshed so that the new grantee appears in userList.
                        requestAssociatedUserList()
                        infoMessage.postValue(
                            InfoMessage(
                                InfoMessageType.SUCCESS,
                                String.format(
                                    Supplier.getString(R.string.somethingAccessSuccessfullyGrantedToSomeone),
                                    username
                                )
                            )
                        )
                        AccessUserApi.AssociationCompletionCommand.detach()
                    }

                    override fun onError(e: Exception) {
                        e.printStackTrace()
                        val localizedMessage = e.localizedMessage
                        // A message containing "-27" is shown as access already granted; any other
                        // failure gets the generic grant error. An exception with no message is
                        // treated as any other failure.
                        if (localizedMessage?.contains("-27") == true) {
                            infoMessage.postValue(
                                InfoMessage(
                                    InfoMessageType.ERROR,
                                    String.format(
                                        Supplier.getString(R.string.somethingAccessAlreadyGrantedToSomeone),
                                        username
                                    )
                                )
                            )
                        } else {
                            infoMessage.postValue(
                                InfoMessage(
                                    InfoMessageType.ERROR,
                                    String.format(
                                        Supplier.getString(R.string.unableToGrantAccessOfSomethingToSomeone),
                                        username
                                    )
                                )
                            )
                        }
                        // Runs after either error message, so both failure kinds leave the command
                        // detached.
                        AccessUserApi.AssociationCompletionCommand.detach()
                    }
                })
        } else {
            infoMessage.postValue(
                InfoMessage(
                    InfoMessageType.ERROR,
                    Supplier.getString(R.string.noInternetConnection)
                )
            )
        }
    }

    /**
     * The PROGRESS message is replaced either by an up-to-date SUCCESS, by an InfoMessage carrying
     * the FirmwareInfo for the screen to offer, or by an error.
     */
    fun getFirmwareUpdateInfo(endpointId: String) {
        if (ConnectivityUtil.hasInternetConnectivity()) {
            infoMessage.postValue(InfoMessage(InfoMessageType.PROGRESS, Supplier.getString(R.string.checkingForUpdate)))
            OtaUpdateRepo.get().getOtaMetadata(endpointId, object : CameraFirmwareDetailsListener {
                override fun onResponse(firmwareV2: FirmwareV2) {
                    val info = FirmwareInfo(
                        firmwareV2.name,
                        firmwareV2.version,
                        firmwareV2.description,
                        firmwareV2.firmwareDownloadUrl
                    )
                    // This is a plain string equality against cameraVersion's current value. While
                    // that value is still "-" or "", any other version string lands in the update
                    // branch. Example: cameraVersion "2.1.0" with versionCode "2.1.0" reports up
                    // to date; with "2.2.0", it posts the offer.
                    if (info.versionCode == cameraVersion.value) {
                        infoMessage.postValue(
                            InfoMessage(
                                InfoMessageType.SUCCESS,
                                Supplier.getString(R.string.cameraFirmwareUpToDate)
                            )
                        )

                        // The repository is told the camera already runs the newest version only
                        // when the strings match.
                        AclEndpointRepo.get()
                            .setCurrentCameraVersionToNewVersion(endpointId)
                    } else {
                        // This constructor form carries the firmware details themselves rather
                        // than a type and a text.
                        infoMessage.postValue(
                            InfoMessage(
                                info
                            )
                        )
                    }
                }

                // No detach happens here because this listener belongs to OtaUpdateRepo, not to a
                // command object.
                override fun onError(e: Exception) {
                    logger.error(e)
                    infoMessage.postValue(
                        InfoMessage(
                            InfoMessageType.ERROR,
                            Supplier.getString(R.string.cannotFetchOtaInformation)
                        )
                    )
                }
            })
        } else {
            infoMessage.postValue(
                InfoMessage(
                    InfoMessageType.ERROR,
                    Supplier.getString(R.string.noInternetConnection)
                )
            )
        }
    }

    /**
     * Unlike the other actions, no PROGRESS message is posted. Success is only logged, and failure
     * is recorded in the repository rather than in infoMessage.
     */
    fun startOtaUpdateForEndpoint(endpointId: String, firmwareInfo: FirmwareInfo) {
        if (ConnectivityUtil.hasInternetConnectivity()) {
            // The update is sent only when the provider reports the camera as Online; every other
            // state gets the offline error.
            if (CameraInfoProvider.getCameraState(endpointId) == CameraStateType.Online) {
                OtaUpdateRepo.get().startOtaUpdate(
                    endpointId,
                    firmwareInfo,
                    object : OtaUpdateTriggerRequestListener {
                        override fun onRequestPlacedSuccessfully() {
                            logger.log("Update triggered successfully")
                        }

                        override fun onFailToPlaceRequest(e: Exception?) {
                            logger.error(e)
                            // Failure is stored per endpoint as UpdateError. The screen learns of
                            // it only through observers of AclEndpointRepo.
                            AclEndpointRepo.get().updateOtaUpdateState(endpointId, OtaUpdateState.UpdateError)
                        }

                    })

            } else {
                // Posted when the camera is not Online; no request is sent.
                infoMessage.postValue(
                    InfoMessage(
                        InfoMessageType.ERROR,
                        Supplier.getString(R.string.cameraIsOfflineCannotStartUpdate)
                    )
                )
            }

        } else {
            // Connectivity is checked before the camera state, so an offline phone always gets
            // this message rather than the camera-offline one.
            infoMessage.postValue(
                InfoMessage(
                    InfoMessageType.ERROR,
                    Supplier.getString(R.string.noInternetConnection)
                )
            )
        }
    }

}
