/*
 * Lists ACL endpoints in a paged RecyclerView and, depending on the FragmentType argument, either
 * starts live streams from them or hands one picked endpoint back to a picker listener.
 * onCreateView reads the arguments, builds the toolbar, list, click handlers and texts, then
 * observes the view model's paged list. In CAMERAS mode, a tap starts a single stream through a
 * StreamHandle behind a progress bottom sheet, while the multi-stream button reads the selection
 * held in the shared StreamItemSelector singleton and opens LiveViewActivity. Stream start, fail
 * and stop callbacks are matched against expectedStreamStartEndpointId, which is set when a single
 * stream is requested and cleared on start, failure or stop. The picker's listener and excluded
 * ids live in companion statics that newPickerInstance sets before the view model is built.
 */
package com.calredor.sampleapp.camera

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.paging.PagedList
import androidx.recyclerview.widget.RecyclerView
import com.calredor.anyconnectsdk.stream.StreamStartController
import com.calredor.anyconnectsdk.stream.listeners.StreamStartListener
import com.calredor.anyconnectsdk.streamv2.core.StreamAdapter
import com.calredor.anyconnectsdk.streamv2.core.StreamHandle
import com.calredor.anyconnectsdk.streamv2.failure.StreamFailureType
import com.calredor.sampleapp.R
import com.calredor.sampleapp.accesscontrol.details.AclDetailsActivity
import com.calredor.sampleapp.accesscontrol.details.view.LinearLayoutManagerWrapper
import com.calredor.sampleapp.appDatabase.CameraInfoProvider
import com.calredor.sampleapp.appDatabase.entities.ACLEndpoint
import com.calredor.sampleapp.appDatabase.repo.AclEndpointRepo
import com.calredor.sampleapp.camera.data.CameraType
import com.calredor.sampleapp.camera.data.FragmentType
import com.calredor.sampleapp.camera.data.StreamItemSelector
import com.calredor.sampleapp.camera.picker.AclPickerListener
import com.calredor.sampleapp.camera.viewmodels.CameraFragmentViewModel
import com.calredor.sampleapp.camera.viewmodels.CameraFragmentViewModelFactory
import com.calredor.sampleapp.customui.bottomSheets.AppBottomSheet
import com.calredor.sampleapp.customui.bottomSheets.BottomDisplayBuilder
import com.calredor.sampleapp.customui.bottomSheets.OnCancelListener
import com.calredor.sampleapp.databinding.FragmentCameraBinding
import com.calredor.sampleapp.live.LiveViewActivity
import com.calredor.sampleapp.notification.StreamNotificationProvider
import com.calredor.sampleapp.stream.StreamRepository
import com.calredor.sampleapp.stream.StreamStartFailureMessageCommand
import com.calredor.sampleapp.stream.StreamStopMessageCommand
import com.calredor.sampleapp.utils.ConnectivityUtil
import com.calredor.stream.Stream
import com.smarter.ai.toolbox.TaggedLogger
import java.util.Locale

class CameraFragment : Fragment(),
    CameraFragmentEventListener, StreamStartListener {


    private val logger: TaggedLogger = TaggedLogger(CameraFragment::class.java.canonicalName)
    private var rvCameras: RecyclerView? = null
    private var adapter: CameraListAdapter? = null
    private lateinit var binding: com.calredor.sampleapp.databinding.FragmentCameraBinding
    private var cameraType: CameraType = CameraType.ALL
    private var fragmentType: FragmentType = FragmentType.CAMERAS
    private var bottomSheet: AppBottomSheet? = null
    /**
     * Id of the single stream this fragment is waiting on; controller callbacks for any other
     * endpoint are ignored while it is set, and all are ignored once it is null.
     */
    private var expectedStreamStartEndpointId: String? = null

    /**
     * Reused for both single and multiple stream requests; the same list instance goes to
     * addStreamInfoListener and LiveViewActivity.start and is cleared after a start.
     */
    private val endpoints = ArrayList<String>()

    /**
     * Click debounce window in milliseconds, shared by stream and ACL taps through lastClickTime:
     * an accepted tap at 1000 ms makes one at 1200 ms return early (200 < 300), while one at 1350
     * ms is accepted.
     */
    private val maxAllowableClickTimeDifference = 300L
    private var lastClickTime: Long = 0L

    /**
     * Picker state is kept in statics rather than the arguments bundle, so it is shared by every
     * instance and stays set after the picker closes until the next newPickerInstance call.
     */
    companion object {
        var aclPickerListener: AclPickerListener? = null

        const val KEY_CAMERA_TYPE = "camera_type"
        const val KEY_FRAGMENT_TYPE = "fragment_type"
        /**
         * Passed, with nulls filtered out, to the view model factory only in SELECTOR mode.
         */
        private var excludedEndpointIds: List<String?>? = null

        fun newCamerasInstance(): Fragment {
            val fragment = CameraFragment()
            val bundle = Bundle()
            bundle.putSerializable(KEY_CAMERA_TYPE, CameraType.ALL)
            bundle.putSerializable(KEY_FRAGMENT_TYPE, FragmentType.CAMERAS)
            fragment.arguments = bundle
            return fragment
        }

        /**
         * Shows ONLINE_NON_UPDATING cameras in selector mode and stores the listener and
         * exclusions statically before the fragment is attached.
         */
        fun newPickerInstance(
            aclPickerListener: AclPickerListener?,
            excludedIds: List<String?>?,
        ): Fragment {
            val fragment = CameraFragment()
            val bundle = Bundle()
            this.aclPickerListener = aclPickerListener
            excludedEndpointIds = excludedIds
            bundle.putSerializable(KEY_CAMERA_TYPE, CameraType.ONLINE_NON_UPDATING)
            bundle.putSerializable(KEY_FRAGMENT_TYPE, FragmentType.SELECTOR)
            fragment.arguments = bundle
            return fragment
        }
    }


    /**
     * initData must run first, because the toolbar, list, texts and loadData all read
     * fragmentType, which it sets from the arguments.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding =
            DataBindingUtil.inflate(inflater, R.layout.fragment_camera, container, false)
        initData()
        initializeToolbar()
        initializeList()
        initializeClickListeners()
        initViews()
        loadData()
        return binding.root
    }

    /**
     * Stops StreamStartController callbacks from reaching this fragment after it is destroyed.
     */
    override fun onDestroy() {
        StreamStartController.unsubscribe(this)
        super.onDestroy()
    }

    private fun initializeClickListeners() {
        // The back icon clears the multi-selection only in CAMERAS mode; in SELECTOR mode it does
        // nothing here.
        binding.ivBackStreamList.setOnClickListener {
            if (fragmentType == FragmentType.CAMERAS) clearSelections()
        }

        binding.ivMultipleStream.setOnClickListener {
            onMultipleStreamClicked()
        }
    }

    /**
     * Empties the process-wide selection and makes the adapter redraw, so that selection marks
     * disappear.
     */
    private fun clearSelections() {
        StreamItemSelector.get().clear()
        adapter?.let {
            it.notifyListUpdated()
        }
    }

    private fun initData() {
        // Casting null to a non-null type throws, so the fragment must be created through
        // newCamerasInstance or newPickerInstance.
        cameraType = arguments?.getSerializable(KEY_CAMERA_TYPE) as CameraType
        fragmentType = arguments?.getSerializable(KEY_FRAGMENT_TYPE) as FragmentType
        binding.streamItemSelector = StreamItemSelector.get()
        binding.fragmentType = fragmentType
    }

    private fun initializeList() {
        rvCameras = binding.cameraList
        // The adapter reports taps and selection changes back through this fragment's
        // CameraFragmentEventListener methods.
        adapter = CameraListAdapter(context, fragmentType, this)
        rvCameras?.layoutManager = LinearLayoutManagerWrapper(context)
        rvCameras?.setHasFixedSize(true)
        rvCameras?.adapter = adapter
    }

    private fun loadData() {
        hideEmptyListMessage()
        binding.loadingView.visibility = View.VISIBLE


        // The view model is scoped to this fragment; the factory receives the camera filter and,
        // for the picker, the endpoint ids to leave out.
        val cameraFragmentViewModel: CameraFragmentViewModel =
            if (fragmentType == FragmentType.SELECTOR) {
                ViewModelProviders.of(
                    this,
                    CameraFragmentViewModelFactory(cameraType, excludedEndpointIds?.filterNotNull())
                )
                    .get(CameraFragmentViewModel::class.java)
            } else {
                ViewModelProviders.of(this, CameraFragmentViewModelFactory(cameraType))
                    .get(CameraFragmentViewModel::class.java)
            }

        // Until the repo reports both ACLs and presence as loaded, emissions are only logged and
        // the loading view stays visible; after that, a size of zero shows the empty-list text.
        cameraFragmentViewModel.cameras.observe(viewLifecycleOwner) { acls: PagedList<ACLEndpoint> ->
            if (AclEndpointRepo.get().isAclLoaded && AclEndpointRepo.get().isPresenceLoaded) {
                binding.loadingView.visibility = View.GONE
                if (acls.size == 0) {
                    showEmptyListMessage()
                } else {
                    hideEmptyListMessage()
                }
                adapter?.submitList(acls)
            } else {
                logger.log("Acl not loaded once")
            }
        }
    }

    private fun initViews() {
        binding.emptyListText.text =
            when (fragmentType) {
                FragmentType.CAMERAS -> getString(R.string.noDeviceFound)
                FragmentType.SELECTOR -> getString(R.string.listEmpty)
            }

        // Both modes use the same loading text.
        binding.tvLoading.text =
            when (fragmentType) {
                FragmentType.CAMERAS -> getString(R.string.loadingDevices)
                FragmentType.SELECTOR -> getString(R.string.loadingDevices)
            }
    }

    private fun showEmptyListMessage() {
        binding.emptyListText.visibility = View.VISIBLE
    }

    private fun hideEmptyListMessage() {
        binding.emptyListText.visibility = View.GONE
    }

    private fun initializeToolbar() {
        when (fragmentType) {
            FragmentType.CAMERAS -> {
                binding.toolbarTitle = getString(R.string.devices)
            }
            FragmentType.SELECTOR -> {
                // The picker shows no toolbar title.
                binding.toolbarTitle = ""
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // Selection is cleared each time the fragment stops, so it is not carried over when the
        // user comes back.
        clearSelections()

    }

    /**
     * Without connectivity, only an error is shown; the selection is still cleared at the end in
     * both cases.
     */
    private fun onMultipleStreamClicked() {
        if (ConnectivityUtil.hasInternetConnectivity()) {

            StreamNotificationProvider.streamType = StreamNotificationProvider.StreamType.MULTIPLE

            logger.log("onMultipleStreamClicked()")

            endpoints.clear()


            // Copies the ids of the selected endpoints into the shared list.
            for (endpoint in StreamItemSelector.get().selectedEndpoints) {
                endpoints.add(endpoint.id)
            }

            // Only one endpoint selected, make it a single stream request
            if (endpoints.size == 1) {

                // The list is emptied before delegating, because the single-stream path refills it
                // with the one id.
                endpoints.clear()
                onStreamEndpointClicked(StreamItemSelector.get().selectedEndpoints[0] as ACLEndpoint)

            } else {

                // Any count other than one registers stream info listeners for all collected ids
                // and opens the live view directly, without waiting for a start callback.
                StreamRepository.getInstance().addStreamInfoListener(endpoints)
                activity?.let {
                    LiveViewActivity.start(it, endpoints)
                }

            }

        } else {
            showErrorMessage(getString(R.string.unableToConnectPleaseTryLater))
        }
        clearSelections()

    }

    override fun onStreamEndpointClicked(aclEndpoint: ACLEndpoint?) {
        // Debounced before the connectivity check, so a rejected fast tap shows no error either.
        if (System.currentTimeMillis() - lastClickTime < maxAllowableClickTimeDifference) {
            return
        }
        lastClickTime = System.currentTimeMillis()

        if (ConnectivityUtil.hasInternetConnectivity()) {
            StreamNotificationProvider.streamType = StreamNotificationProvider.StreamType.SINGLE
            var text = getString(R.string.connectingTo) + " "
            // The endpoint label is wrapped in bold tags, so the bottom sheet can render the info
            // text as HTML.
            text += "<b>" + (aclEndpoint?.label ?: null) + "</b>"

            aclEndpoint?.let {
                // The sheet cannot be dismissed by the user; its cancel listener stops the stream
                // for this endpoint's handle.
                bottomSheet = BottomDisplayBuilder.newBuilder()
                    .withFragmentManager(childFragmentManager)
                    .withIsCancellable(false)
                    .withShowProgress(true)
                    .withCancelListener(object : OnCancelListener {
                        override fun onCancel() {
                            val streamHandle: StreamHandle =
                                StreamAdapter.get().getStreamHandle(
                                    aclEndpoint.id
                                )
                            streamHandle.stopStream()
                        }
                    })
                    .withInfoText(text)
                    .build().show()


                logger.log("onStreamEndpointClicked()")

                endpoints.clear()
                endpoints.add(aclEndpoint.id)
                // Lets the StreamStartListener callbacks below recognise this request.
                expectedStreamStartEndpointId = aclEndpoint.id

                StreamRepository.getInstance().addStreamInfoListener(endpoints)

                val streamHandle: StreamHandle =
                    StreamAdapter.get().getStreamHandle(
                        aclEndpoint.id
                    )
                // Listener for this handle only: a failure other than StreamStoppedByUser shows an
                // error, and a start dismisses the sheet and opens the live view with the endpoint
                // list.
                streamHandle.startStream(object : com.calredor.anyconnectsdk.streamv2.start.StreamStartListener {
                    override fun onStreamStartFail(streamFailureType: StreamFailureType) {

                        if (streamFailureType !== StreamFailureType.StreamStoppedByUser) {
                            val desc: String = String.format(
                                Locale.ENGLISH, "%s",
                                StreamStartFailureMessageCommand.getStreamStopMessage(
                                    CameraInfoProvider.getName(
                                        streamHandle.endpointId
                                    ), streamFailureType
                                )
                            )
                            showErrorMessage(desc)
                        }

                    }

                    override fun onStreamStart() {
                        try {
                            bottomSheet?.dismiss()
                            activity?.let {
                                LiveViewActivity.start(it, endpoints)
                            }
                            endpoints.clear()
                            // Clearing the expected id makes later controller callbacks for this
                            // endpoint return early.
                            expectedStreamStartEndpointId = null
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }

                })

            }
        } else {
            // Offline case: formats the endpoint name into the connection-error string; the
            // progress sheet is never shown.
            val desc = String.format(
                Locale.ENGLISH,
                getString(R.string.unableToConnectToDevice),
                CameraInfoProvider.getName(aclEndpoint?.id ?: null)
            )
            showErrorMessage(desc)
        }
    }

    override fun onAclEndpointClicked(aclEndpoint: ACLEndpoint?) {
        // Logged before the debounce check, so rejected taps are logged too.
        logger.log("onAclEndpointClicked()")

        if (System.currentTimeMillis() - lastClickTime < maxAllowableClickTimeDifference) {
            return
        }
        lastClickTime = System.currentTimeMillis()

        // Opens the details screen for the tapped endpoint's id.
        AclDetailsActivity.startActivity(context, aclEndpoint?.id)
    }

    override fun onSelectorEndpointClicked(aclEndpoint: ACLEndpoint?) {
        logger.log("onSelectorEndpointClicked()")
        // The double-bang operator throws if the adapter passes null; the picked endpoint goes to
        // the static listener, then the hosting activity is finished.
        aclPickerListener?.onAclPicked(aclEndpoint!!)
        activity?.finish()
    }

    override fun onErrorMessage(message: String?) {
        showErrorMessage(message)
    }

    /**
     * The position is ignored; the whole list is refreshed from the shared selector state.
     */
    override fun onMultipleSelectionSelectEvent(position: Int) {
        adapter?.notifyListUpdated()
    }

    override fun onMultipleSelectionRemoveEvent(position: Int) {
        adapter?.notifyListUpdated()
    }

    private fun showErrorMessage(message: String?) {
        // Does nothing once the fragment is detached, so late stream callbacks cannot use a
        // missing activity.
        if (isAdded && activity != null) {
            try {
                // Any progress sheet is dismissed first, so the error replaces it; the error sheet
                // closes itself after 2000 ms.
                bottomSheet?.dismiss()
                BottomDisplayBuilder.newBuilder()
                    .withTimeout(2000L)
                    .withFragmentManager(fragmentManager)
                    .withInfoDrawable(R.drawable.ic_error)
                    .withInfoText(message)


                    .build()
                    .also {
                        it.show()
                    }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Ignores failures for endpoints other than the pending one; the endpoint list is not cleared
     * on this path.
     */
    override fun onStreamStartFail(endpointId: String, failReason: Stream.StartStreamFailReason) {
        if (endpointId != expectedStreamStartEndpointId) {
            return
        }
        logger.log("onStreamStartFail for endpointId >> $endpointId $failReason")

        activity?.let {
            val desc: String = String.format(
                Locale.ENGLISH, "%s",
                StreamStartFailureMessageCommand.getStreamStartFailureMessage(
                    CameraInfoProvider.getName(endpointId), failReason
                )
            )
            showErrorMessage(desc)
        }

        expectedStreamStartEndpointId = null
    }

    override fun onStreamStop(endpointId: String, streamStopReason: Stream.StreamStopReason) {
        if (endpointId != expectedStreamStartEndpointId) {
            return
        }
        logger.log("onStreamStop for endpointId >> $endpointId")

        // The stream info listener is removed for this endpoint on every matching stop, and an
        // error is shown for every reason except STOPPED_BY_USER.
        StreamRepository.getInstance().removeStreamInfoListener(endpointId)
        if (streamStopReason != Stream.StreamStopReason.STOPPED_BY_USER) {
            val desc: String = String.format(
                Locale.ENGLISH, "%s", StreamStopMessageCommand.getStreamStopMessage(
                    CameraInfoProvider.getName(endpointId),
                    streamStopReason
                )
            )
            showErrorMessage(desc)
        }
        // Clearing the id ends the wait, so later callbacks for this endpoint are ignored.
        expectedStreamStartEndpointId = null
    }

    /**
     * Does the same as the handle listener's onStreamStart, but only for the pending endpoint;
     * exceptions are printed, not passed on.
     */
    override fun onStreamStart(endpointId: String) {

        try {

            if (endpointId != expectedStreamStartEndpointId) {
                return
            }

            bottomSheet?.dismiss()

            activity?.let { it ->

                LiveViewActivity.start(it, endpoints)

            }

            endpoints.clear()
            expectedStreamStartEndpointId = null
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


}
