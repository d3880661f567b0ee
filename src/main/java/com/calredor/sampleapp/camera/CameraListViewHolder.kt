/*
 * Shows one ACLEndpoint as a row in a camera list and handles taps on that row. bind fills in the
 * presence icon, the stream button, the OTA label, the click listeners and the background from the
 * endpoint. The StreamItemSelector singleton holds the multi-selection state. Bind reads it for
 * the stream button and the background, and taps and long presses change it and then report the
 * adapter position to cameraFragmentEventListener. fragmentType picks the behaviour: CAMERAS
 * allows streaming and selection, and SELECTOR only forwards taps.
 */
package com.calredor.sampleapp.camera

import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.calredor.sampleapp.R
import com.calredor.sampleapp.accesscontrol.details.data.OtaUpdateState
import com.calredor.sampleapp.appDatabase.entities.ACLEndpoint
import com.calredor.sampleapp.camera.data.CameraStateType
import com.calredor.sampleapp.camera.data.FragmentType
import com.calredor.sampleapp.camera.data.StreamItemSelector
import com.calredor.sampleapp.databinding.CameraListItemBinding
import com.smarter.ai.toolbox.Supplier

/**
 * The holder keeps one fragmentType and one listener for its whole life, so the same row view acts
 * the same way for every endpoint it is later bound to.
 */
class CameraListViewHolder(
    var cameraListItemBinding: CameraListItemBinding,
    var fragmentType: FragmentType,
    var cameraFragmentEventListener: CameraFragmentEventListener
) : RecyclerView.ViewHolder(cameraListItemBinding.root) {

    /**
     * Selector state is read only here, so a row shows a selection change only after it is bound
     * again; the select and remove events pass the position for that.
     */
    fun bind(aclEndpoint: ACLEndpoint?, position: Int) {
        cameraListItemBinding.aclEndpoint  = aclEndpoint
        val ivPresence = cameraListItemBinding.aclImagePresenceStatus
        handlePresenceState(ivPresence, aclEndpoint?.state)
        handleCameraIcon(aclEndpoint)
        handleOtaUpdateState(aclEndpoint)
        handleClickEvents(aclEndpoint, position)
        handleSelectionBackground(aclEndpoint)
    }

    /**
     * Any state other than Online, null included, shows the offline icon.
     */
    private fun handlePresenceState(ivPresence: ImageView, state: CameraStateType?) {
        when (state) {
            CameraStateType.Online -> {
                ivPresence.setImageResource(R.drawable.online_icon)
            }
            CameraStateType.Offline -> {
                ivPresence.setImageResource(R.drawable.offline_icon)
            }
            else -> {
                ivPresence.setImageResource(R.drawable.offline_icon)
            }
        }
    }

    private fun handleCameraIcon(aclEndpoint: ACLEndpoint?) {

        val ivCamera = cameraListItemBinding.ivCamera
        // The stream button is GONE unless this is the CAMERAS list and the endpoint is online.
        if (fragmentType == FragmentType.CAMERAS && aclEndpoint?.state == CameraStateType.Online) {

            ivCamera.visibility = View.VISIBLE
            // The button is greyed out and disabled while an OTA update runs or selection mode is
            // on; its listener repeats the same check.
            if (!isOtaUpdateRunning(aclEndpoint) && !StreamItemSelector.get().isInSelectionMode()) {
                ivCamera.setImageResource(R.drawable.stream_start)
                ivCamera.isEnabled = true
            } else {
                ivCamera.setImageResource(R.drawable.stream_disabled)
                ivCamera.isEnabled = false
            }
        } else {
            ivCamera.visibility = View.GONE
        }
    }

    private fun handleOtaUpdateState(aclEndpoint: ACLEndpoint?) {
        if (aclEndpoint != null) {
            val tvOtaStatus = cameraListItemBinding.tvOtaStatus
            tvOtaStatus.visibility = View.VISIBLE
            // This branch covers a missing version, or an OTA state other than NotStarted and
            // UpdateError. UpdateFinished lands here as not running, so its label is hidden.
            if (TextUtils.isEmpty(aclEndpoint.currentVersion) || TextUtils.isEmpty(aclEndpoint.newVersion)
                || (aclEndpoint.otaUpdateState != OtaUpdateState.NotStarted && aclEndpoint.otaUpdateState != OtaUpdateState.UpdateError)
            ) {
                if (isOtaUpdateRunning(aclEndpoint)) {
                    tvOtaStatus.setTextColor(Supplier.getColor(R.color.green, null))
                    tvOtaStatus.setText(Supplier.getString(R.string.updateInProgress))
                } else {
                    cameraListItemBinding.tvOtaStatus.visibility = View.GONE
                }
            } else {
                // Versions are compared as integers, so "10" is newer than "9". For example, with
                // current "3", new "5" and NotStarted, the label shows update available in blue;
                // with "5" and "5" it is hidden.
                if (aclEndpoint.currentVersion!!.toInt() < aclEndpoint.newVersion!!.toInt()) {
                    tvOtaStatus.setTextColor(Supplier.getColor(R.color.blue, null))
                    val s = Supplier.getString(R.string.updateAvailable)
                    tvOtaStatus.setText(s)
                } else {
                    cameraListItemBinding.tvOtaStatus.visibility = View.GONE
                }
            }
        } else {
            // With no endpoint the label is hidden, so no text from a recycled row stays visible.
            Log.e("CameraListViewHolder", "null aclendpoint!!!")
            val tvOtaStatus = cameraListItemBinding.tvOtaStatus
            tvOtaStatus.visibility = View.GONE
        }
    }

    /**
     * Only the CAMERAS list highlights selected rows; every other row is reset to white, which
     * clears a highlight left on a recycled view.
     */
    private fun handleSelectionBackground(aclEndpoint: ACLEndpoint?) {
        if (StreamItemSelector.get().isSelected(aclEndpoint?.id)
            && fragmentType == FragmentType.CAMERAS
        ) {
            cameraListItemBinding.llCameraListItemContainer.setBackgroundResource(R.color.brandGray)
        } else {
            cameraListItemBinding.llCameraListItemContainer.setBackgroundResource(R.color.white)
        }
    }

    private fun handleClickEvents(aclEndpoint: ACLEndpoint?, position: Int) {
        // The listener captures this bind's endpoint and position; binding again replaces it.
        cameraListItemBinding.root.setOnClickListener {
            when (fragmentType) {
                FragmentType.SELECTOR -> {
                    if (!isOtaUpdateRunning(aclEndpoint)) {
                        handleOnSelectorItemClicked(aclEndpoint)
                    }
                }
                FragmentType.CAMERAS -> {
                    val selector = StreamItemSelector.get()
                    // In selection mode, a tap on an idle, online endpoint toggles its selection
                    // instead of opening it.
                    if (!isOtaUpdateRunning(aclEndpoint) && selector.isInSelectionMode()) {
                        if (aclEndpoint?.state == CameraStateType.Online && selector.isSelected(
                                aclEndpoint.id
                            )
                        ) {
                            selector.remove(aclEndpoint.id)
                            cameraFragmentEventListener.onMultipleSelectionRemoveEvent(position)
                            return@setOnClickListener
                        }
                        if (aclEndpoint?.state == CameraStateType.Online && !selector.isSelected(
                                aclEndpoint.id
                            )
                        ) {
                            selector.select(aclEndpoint.id)
                            cameraFragmentEventListener.onMultipleSelectionSelectEvent(position)
                            return@setOnClickListener
                        }
                        // This is reached in selection mode for an offline or null endpoint, which
                        // cannot be selected.
                        Log.i("CameraListViewHolder", "Offline camera selected. Ignoring")
                    } else {
                        // This is reached when an OTA update is running or selection mode is off;
                        // the endpoint opens only when selection mode is off.
                        if (!selector.isInSelectionMode()) {
                            handleOnACLItemClicked(aclEndpoint)
                        } else {
                            Log.i(
                                "CameraListViewHolder",
                                "Camera selected while ota update is running. Ignoring"
                            )
                        }
                    }
                }
                else -> return@setOnClickListener
            }
        }

        // A second guard covers the time between a state change and the next bind, when the
        // button's look may be out of date.
        cameraListItemBinding.ivCamera.setOnClickListener {
            if (!isOtaUpdateRunning(aclEndpoint) && !StreamItemSelector.get().isInSelectionMode()) {
                handleOnStreamItemClicked(aclEndpoint)
            }
        }

        // A long press toggles selection for an online, idle endpoint in the CAMERAS list; any
        // other case does nothing.
        cameraListItemBinding.root.setOnLongClickListener {
            if (fragmentType == FragmentType.CAMERAS
                && aclEndpoint?.state == CameraStateType.Online
                && !isOtaUpdateRunning(aclEndpoint)
            ) {
                val selector = StreamItemSelector.get()
                if (selector.isSelected(aclEndpoint.id)) {
                    selector.remove(aclEndpoint.id)
                    cameraFragmentEventListener.onMultipleSelectionRemoveEvent(position)
                } else {
                    selector.select(aclEndpoint.id)
                    cameraFragmentEventListener.onMultipleSelectionSelectEvent(position)
                }
            }
            // Returning true in every case uses up the long press, so no ordinary tap is delivered
            // after it.
            true
        }
    }

    private fun handleOnACLItemClicked(aclEndpoint: ACLEndpoint?) {
        cameraFragmentEventListener.onAclEndpointClicked(aclEndpoint)
    }

    private fun handleOnStreamItemClicked(aclEndpoint: ACLEndpoint?) {
        cameraFragmentEventListener.onStreamEndpointClicked(aclEndpoint)
    }

    private fun handleOnSelectorItemClicked(aclEndpoint: ACLEndpoint?) {
        cameraFragmentEventListener.onSelectorEndpointClicked(aclEndpoint)
    }

    // A missing endpoint counts as running, since its state matches none of the idle states.
    private fun isOtaUpdateRunning(aclEndpoint: ACLEndpoint?): Boolean {
        // Only NotStarted, UpdateFinished and UpdateError count as idle; every other state counts
        // as an update in progress.
        return (aclEndpoint?.otaUpdateState != OtaUpdateState.NotStarted
                && aclEndpoint?.otaUpdateState != OtaUpdateState.UpdateFinished
                && aclEndpoint?.otaUpdateState != OtaUpdateState.UpdateError)
    }
}
