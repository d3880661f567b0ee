/*
 * Shows the header of an access-control endpoint's details screen: its label, profile image and
 * device version, plus buttons to rename it, pick a picture, request firmware update info and
 * start a live stream. The endpoint id comes in through the fragment arguments. loadData reads it
 * once the activity exists, gets a view model scoped to the host activity, and observes its
 * endpoint and version LiveData to fill the binding and set which buttons show. Click listeners
 * are attached in onCreateView but use viewModel and endpointId, so they only work after loadData
 * has run. Camera and gallery picks come back through onActivityResult, matched by two request
 * codes.
 */
package com.calredor.sampleapp.accesscontrol.details.view

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.os.Bundle
import android.provider.MediaStore
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.bumptech.glide.Glide
import com.calredor.access.PeerRole
import com.calredor.anyconnectsdk.connectivity.InternetConnectivityChecker
import com.calredor.anyconnectsdk.streamv2.core.StreamAdapter
import com.calredor.anyconnectsdk.streamv2.failure.StreamFailureType
import com.calredor.anyconnectsdk.streamv2.start.StreamStartListener
import com.calredor.sampleapp.R
import com.calredor.sampleapp.accesscontrol.details.data.OtaUpdateState
import com.calredor.sampleapp.accesscontrol.details.viewmodels.AclDetailsViewModel
import com.calredor.sampleapp.accesscontrol.details.viewmodels.AclDetailsViewModelFactory
import com.calredor.sampleapp.appDatabase.CameraInfoProvider
import com.calredor.sampleapp.appDatabase.entities.ACLEndpoint
import com.calredor.sampleapp.camera.data.CameraStateType
import com.calredor.sampleapp.customui.bottomSheets.AppBottomSheet
import com.calredor.sampleapp.customui.bottomSheets.BottomDisplayBuilder
import com.calredor.sampleapp.customui.bottomSheets.ImageOption
import com.calredor.sampleapp.customui.bottomSheets.ImageOptionListener
import com.calredor.sampleapp.customui.bottomSheets.InputListener
import com.calredor.sampleapp.customui.bottomSheets.OnCancelListener
import com.calredor.sampleapp.databinding.FragmentAclDetailsHeaderBinding
import com.calredor.sampleapp.live.LiveViewActivity
import com.calredor.sampleapp.notification.StreamNotificationProvider
import com.calredor.sampleapp.stream.StreamRepository
import com.calredor.sampleapp.stream.StreamStartFailureMessageCommand
import com.iftalab.permission.AppPermissionListener
import com.iftalab.permission.DangerousPermission
import com.smarter.ai.toolbox.Supplier
import com.smarter.ai.toolbox.TaggedLogger
import java.util.Locale

/**
 * HeaderView of the details
 */
class AclDetailsHeaderFragment : Fragment() {

    /**
     * The two request codes are the only way onActivityResult tells a camera capture from a
     * gallery pick, so they must stay distinct.
     */
    private val REQUEST_CAMERA_CAPTURE = 100
    private val REQUEST_GALLERY_PICKER = 101
    val logger: TaggedLogger = TaggedLogger(this::class.java.simpleName)

    private lateinit var binding: FragmentAclDetailsHeaderBinding
    private lateinit var viewModel: AclDetailsViewModel
    /**
     * Stays null until loadData copies it from the arguments; the firmware and stream buttons read
     * this field.
     */
    private var endpointId: String? = null
    /**
     * Holds the "connecting" sheet so that stream success or showErrorMessage can dismiss it; each
     * stream click replaces it.
     */
    var bottomSheet: AppBottomSheet? = null

    companion object {
        const val KEY_ENDPOINT_ID = "endpoint_id"

        /**
         * A null id is stored in the bundle as is, and loadData later reads it back as null.
         */
        fun newInstance(endpointId: String?): Fragment {
            val bundle = Bundle()
            val fragment = AclDetailsHeaderFragment()
            bundle.putString(KEY_ENDPOINT_ID, endpointId)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The view is not attached to the container here, because the fragment manager adds the
        // returned root itself.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_acl_details_header, container, false)
        initClickListener()
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Data loading waits for this callback because it casts activity to FragmentActivity to
        // scope the view model and observers.
        loadData()
    }

    private fun initClickListener() {

        // The rename sheet is prefilled with the label currently bound; the new name is sent with
        // the id read again from the arguments, not from the endpointId field.
        binding.aclAccessEditLabel.setOnClickListener(View.OnClickListener {
            BottomDisplayBuilder.newBuilder()
                    .withFragmentManager(fragmentManager)
                    .withInfoText(getString(R.string.editDevice))
                    .withInput(binding.aclEndPoint?.label)
                    .withInputLabel(getString(R.string.deviceNewName))
                    .withInputListener(object : InputListener {
                        override fun onInput(input: String) {
                            viewModel.updateCameraLabel(arguments?.getString(KEY_ENDPOINT_ID), input)
                        }
                    })
                    .build()
                    .show()
        })

        // Any image option other than CAMERA or GALLERY is ignored.
        binding.aclProfileOpenCamera
                .setOnClickListener(View.OnClickListener {
                    BottomDisplayBuilder.newBuilder()
                            .withFragmentManager(fragmentManager)
                            .withImageOptionListener(object : ImageOptionListener {
                                override fun onImageOptionSelected(option: ImageOption) {
                                    when (option) {
                                        ImageOption.CAMERA -> handleOpenCamera()
                                        ImageOption.GALLERY -> handleOpenGallery()
                                        else -> {
                                        }
                                    }
                                }
                            }).build().show()
                })

        // Does nothing while endpointId is still null.
        binding.ivOtaUpdate.setOnClickListener(View.OnClickListener { endpointId?.let { viewModel.getFirmwareUpdateInfo(it) } })
        binding.ivStream.setOnClickListener(View.OnClickListener {
            // The endpoint is looked up fresh from CameraInfoProvider on each click and may be
            // null.
            val endpoint: ACLEndpoint? = CameraInfoProvider.get(endpointId)
            val hasInternet = InternetConnectivityChecker.hasInternet()
            if (hasInternet) {
                // Sets the shared notification stream type to SINGLE before this one-camera stream
                // starts.
                StreamNotificationProvider.streamType = StreamNotificationProvider.StreamType.SINGLE
                val connecting = getString(R.string.connectingTo) + " "
                // The label is wrapped in bold tags for the sheet text; the string is only used
                // when endpoint is non-null.
                val finalStringToDisplay: String = connecting + "<b>" + endpoint?.label + "</b>"

                // With internet but no known endpoint, the click has no visible effect.
                if (endpoint != null) {
                    // The sheet cannot be dismissed by the user and shows progress; its cancel
                    // listener stops the stream for the same endpoint id.
                    bottomSheet = BottomDisplayBuilder.newBuilder()
                            .withFragmentManager(childFragmentManager)
                            .withIsCancellable(false)
                            .withShowProgress(true)
                            .withCancelListener(object : OnCancelListener {
                                override fun onCancel() {
                                    val streamHandle = StreamAdapter.get().getStreamHandle(endpoint.getId())
                                    streamHandle.stopStream()
                                }
                            })
                            .withInfoText(finalStringToDisplay)
                            .build()
                            .show()
                    logger.log("ivStreamClicked()")
                    // This single-id list is used both for the repository registration and for
                    // starting LiveViewActivity, so both see the same endpoint.
                    val list: MutableList<String> = java.util.ArrayList()
                    list.add(endpoint.getId())

                    //Register the singleton delegate as listener for stream start/stop failed/success
                    StreamRepository.getInstance().addStreamInfoListener(list)
                    val streamHandle = StreamAdapter.get().getStreamHandle(endpoint.getId())
                    streamHandle.startStream(object : StreamStartListener {
                        override fun onStreamStartFail(streamFailureType: StreamFailureType) {
                            // Failures of type StreamStoppedByUser, such as a stop from the cancel
                            // listener, show no message; any other type gets a text built from the
                            // camera name and failure type.
                            if (streamFailureType != StreamFailureType.StreamStoppedByUser) {
                                // Formatting with "%s" only passes the built message through
                                // unchanged.
                                val string = java.lang.String.format(Locale.ENGLISH, "%s",
                                        StreamStartFailureMessageCommand.getStreamStopMessage(CameraInfoProvider.getName(streamHandle.endpointId), streamFailureType)
                                )
                                showErrorMessage(string)
                            }
                        }

                        override fun onStreamStart() {
                            // Dismissing the sheet and launching the activity can fail once the
                            // fragment's state has changed, so an exception here is only printed.
                            try {
                                bottomSheet?.dismiss()
                                // Launch live view activity as stream start succeeded
                                activity?.let { LiveViewActivity.start(it, list) }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    })
                }
            } else {
                // Without internet no stream is attempted; the label is put into the "unable to
                // connect" text and may be null.
                val string: String = java.lang.String.format(Locale.ENGLISH, getString(R.string.unableToConnectToDevice), endpoint?.label)
                showErrorMessage(string)
            }
        })

    }

    /**
     * Does nothing unless the fragment is attached; otherwise it dismisses any connecting sheet
     * first, then shows an error sheet built with a timeout of 2000.
     */
    fun showErrorMessage(message: String) {
        if (isAdded && activity != null) {
            try {
                bottomSheet?.dismiss()
                BottomDisplayBuilder.newBuilder()
                        .withTimeout(2000)
                        .withFragmentManager(fragmentManager)
                        .withInfoDrawable(R.drawable.ic_error)
                        .withInfoText(message)
                        .build().show()
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }
    }


    fun handleOpenCamera() {
        // The capture intent is only launched when some installed activity resolves it; otherwise
        // granting the permission leads nowhere.
        DangerousPermission.CameraPermission.getAccess(context)
                .requestPermission(activity, object : AppPermissionListener {
            override fun onPermissionGranted() {
                val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                if (intent.resolveActivity(context?.packageManager as PackageManager) != null) {
                    startActivityForResult(intent, REQUEST_CAMERA_CAPTURE)
                }
            }

            override fun onPermissionRejected() {
                BottomDisplayBuilder.newBuilder()
                        .withFragmentManager(fragmentManager)
                        .withInfoDrawable(R.drawable.ic_error)
                        .withInfoText(getString(R.string.cameraPermissionNotGranted))
                        .build()
                        .show()
            }

        })

    }

    /**
     * Offers a chooser over ACTION_GET_CONTENT with ACTION_PICK on external images as an extra
     * initial intent, both limited to image types.
     */
    fun handleOpenGallery() {
        DangerousPermission.StoragePermission.getAccess(context)
                .requestPermission(activity, object : AppPermissionListener {
            override fun onPermissionGranted() {
                val getIntent = Intent(Intent.ACTION_GET_CONTENT)
                getIntent.type = "image/*"
                val pickIntent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
                pickIntent.type = "image/*"
                val chooserIntent = Intent.createChooser(getIntent, "Select Image")
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, arrayOf(pickIntent))
                // The chooser is only started if something resolves it, so a device with no image
                // source shows nothing.
                if (chooserIntent.resolveActivity(context!!.packageManager) != null) {
                    startActivityForResult(chooserIntent, REQUEST_GALLERY_PICKER)
                }
            }

            override fun onPermissionRejected() {
                BottomDisplayBuilder.newBuilder()
                        .withFragmentManager(fragmentManager)
                        .withInfoDrawable(R.drawable.ic_error)
                        .withInfoText(getString(R.string.storagePermissionNotGranted))
                        .build()
                        .show()
            }

        })

    }

    /**
     * Because the view model is fetched from the activity's provider, other fragments of the same
     * activity that use this class share the instance; observers follow the activity's lifecycle
     * rather than this fragment's view.
     */
    private fun loadData() {
        if (isAdded) {
            endpointId = arguments?.getString(KEY_ENDPOINT_ID)
            viewModel = ViewModelProviders
                    .of(activity as FragmentActivity, AclDetailsViewModelFactory(context, endpointId))
                    .get(AclDetailsViewModel::class.java)
            viewModel.aclEndpoint
                    ?.observe(activity as FragmentActivity, Observer<ACLEndpoint> {
                        if (it != null) {
                            binding.aclEndPoint = it
                            handleViewAccordingToRole(it.role)
                            handleGetFirmwareInfoButtonVisibility(it)
                            handleStreamButtonVisibility(it)
                            // Each non-null endpoint emission asks for the camera version, which
                            // then arrives through the cameraVersion observer below.
                            viewModel.getCameraVersion(it.id)
                        }
                    })

            viewModel.cameraVersion.observe(activity as FragmentActivity, Observer {
                // A null or empty version shows the unknown-version placeholder inside the same
                // format string.
                if (!TextUtils.isEmpty(it)) {
                    binding.cameraVersion.text = String.format(Locale.ENGLISH, Supplier.getString(R.string.deviceVersion), it)
                } else {
                    binding.cameraVersion.text = String.format(Locale.ENGLISH, getString(R.string.deviceVersion), getString(R.string.unknownDeviceVersion))
                }

            })
        }
    }

    /**
     * Only Owner and Admin may rename or change the picture; for other roles the two controls
     * become INVISIBLE, so they still keep their layout space.
     */
    private fun handleViewAccordingToRole(role: PeerRole) {
        if (role == PeerRole.Owner || role == PeerRole.Admin) {
            binding.aclAccessEditLabel.visibility = View.VISIBLE
            binding.aclProfileOpenCamera.visibility = View.VISIBLE
        } else {
            binding.aclAccessEditLabel.visibility = View.INVISIBLE
            binding.aclProfileOpenCamera.visibility = View.INVISIBLE
        }
    }

    /**
     * Only RESULT_OK results are handled; cancelled captures or picks leave the current image
     * unchanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, resultData: Intent?) {
        super.onActivityResult(requestCode, resultCode, resultData)
        if (resultCode == Activity.RESULT_OK) {

            if (requestCode == REQUEST_CAMERA_CAPTURE) {
                // A capture intent without an output URI returns its picture as a bitmap in the
                // "data" extra.
                val bitmap = resultData?.extras?.get("data") as Bitmap
                binding.aclProfileImage.setImageBitmap(bitmap)
            }
            if (requestCode == REQUEST_GALLERY_PICKER) {
                val uri = resultData?.data
                // The picked image is decoded off the main thread, at the size of the header's
                // image rather than at full size.
                Glide.with(this).load(uri).into(binding.aclProfileImage)
            }
        }
    }

    /**
     * Hides the firmware button if either version is empty. Otherwise both versions are parsed as
     * integers: with current "3", new "5" and state NotStarted or UpdateError, the button is shown
     * and enabled; while UpdateStarted, DownloadStarted or UpdateTriggered it is shown disabled;
     * any other case, such as current "5" and new "5" in NotStarted, hides it.
     */
    private fun handleGetFirmwareInfoButtonVisibility(endpoint: ACLEndpoint) {
        if (TextUtils.isEmpty(endpoint.currentVersion) || TextUtils.isEmpty(endpoint.newVersion)) {
            binding.ivOtaUpdate.visibility = View.GONE
            binding.frontPaddingVersion.visibility = View.GONE
        } else {
            if (Integer.parseInt(endpoint.currentVersion!!) < Integer.parseInt(endpoint.newVersion!!)
                    && (endpoint.otaUpdateState == OtaUpdateState.NotStarted ||
                            endpoint.otaUpdateState == OtaUpdateState.UpdateError)
            ) {
                binding.ivOtaUpdate.visibility = View.VISIBLE
                binding.ivOtaUpdate.isEnabled = true
                binding.frontPaddingVersion.visibility = View.VISIBLE
            } else if (endpoint.otaUpdateState == OtaUpdateState.UpdateStarted ||
                    endpoint.otaUpdateState == OtaUpdateState.DownloadStarted ||
                    endpoint.otaUpdateState == OtaUpdateState.UpdateTriggered
            ) {
                binding.ivOtaUpdate.visibility = View.VISIBLE
                binding.ivOtaUpdate.isEnabled = false
                binding.frontPaddingVersion.visibility = View.VISIBLE
            } else {
                binding.ivOtaUpdate.visibility = View.GONE
                binding.frontPaddingVersion.visibility = View.GONE
            }
        }
    }

    /**
     * The stream button and its padding are hidden when the camera is Offline or None, or while an
     * update is started, downloading or triggered, so no stream can be started during an update.
     */
    private fun handleStreamButtonVisibility(endpoint: ACLEndpoint) {
        if (endpoint.state == CameraStateType.Offline || endpoint.state == CameraStateType.None
                || endpoint.otaUpdateState == OtaUpdateState.UpdateStarted ||
                endpoint.otaUpdateState == OtaUpdateState.DownloadStarted ||
                endpoint.otaUpdateState == OtaUpdateState.UpdateTriggered) {
            binding.ivStream.visibility = View.GONE
            binding.frontPaddingStatus.visibility = View.GONE
        } else {
            binding.ivStream.visibility = View.VISIBLE
            binding.frontPaddingStatus.visibility = View.VISIBLE
        }
    }
}
