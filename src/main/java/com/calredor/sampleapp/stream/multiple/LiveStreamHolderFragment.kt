/*
 * Shows one camera stream in a slot of a multi-stream screen. The slot either offers an add
 * button, or takes an endpoint id from its arguments or the camera picker, posts a start command
 * and waits for stream events. Events arrive through StreamEventListener callbacks registered with
 * StreamListenerHook for each endpoint. onStreamStart places a child LiveStreamFragment in the
 * holder, and onStreamStop removes it, clears the id and returns to the empty look. The callbacks
 * share endPointId, isFragmentAdded and isFragmentRemoved, and the host activity must implement
 * LocalStreamStartStopListener to hear starts and stops.
 */
package com.calredor.sampleapp.stream.multiple

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import com.calredor.anyconnectsdk.stream.StreamApi
import com.calredor.anyconnectsdk.stream.StreamListenerHook
import com.calredor.anyconnectsdk.stream.listeners.StreamEventListener
import com.calredor.sampleapp.R
import com.calredor.sampleapp.appDatabase.CameraInfoProvider
import com.calredor.sampleapp.appDatabase.entities.ACLEndpoint
import com.calredor.sampleapp.camera.picker.AclPickerListener
import com.calredor.sampleapp.camera.picker.CameraPickerActivity
import com.calredor.sampleapp.databinding.FragmentLiveStreamHolderBinding
import com.calredor.sampleapp.stream.LiveStreamFragment
import com.calredor.sampleapp.stream.StreamRepository
import com.calredor.sampleapp.stream.StreamStopMessageCommand
import com.calredor.sampleapp.stream.listeners.LocalStreamStartStopListener
import com.calredor.sampleapp.stream.streammanager.StreamUiControlListener
import com.calredor.sampleapp.utils.ConnectivityUtil
import com.calredor.sampleapp.utils.ListToArray
import com.calredor.stream.Stream
import com.smarter.ai.toolbox.TaggedLogger

class LiveStreamHolderFragment : Fragment(), StreamEventListener {
  /**
   * Id of the endpoint this slot shows; null or empty means the slot is empty. Every stream
   * callback compares its id with this one, so events for other endpoints are ignored.
   */
  private var endPointId: String? = null
  /**
   * Slot index from the arguments. Odd values put the close button at the bottom end and even ones
   * at the bottom start, for example 3 gives END and 2 gives START.
   */
  private var position:Int? = 0
  /**
   * The child LiveStreamFragment currently in streamHolder, kept so that a stop can remove it.
   */
  private var fragment: Fragment? = null
  /**
   * Guard so that onStreamStart adds the child once per start; a stop for this endpoint clears it.
   */
  private var isFragmentAdded = false
  /**
   * Guard so that a stop removes the child once; startStream clears it before each new start
   * command.
   */
  private var isFragmentRemoved = false
  lateinit var binding: FragmentLiveStreamHolderBinding
  private lateinit var loadingAnimation: Animation
  /**
   * Set only while a child LiveStreamFragment is shown, so pause and resume alpha changes are
   * skipped when there is none.
   */
  private var streamUiControlListener: StreamUiControlListener? = null
  /**
   * The host activity, set in initLocalStreamListener and told when this slot starts or stops
   * streaming.
   */
  private lateinit var localStreamStartStopListener: LocalStreamStartStopListener
  private var logger: TaggedLogger = TaggedLogger("LiveStreamHolderFragment")

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    arguments?.let {
      // Keys must match those written in newInstance. A missing id gives null, and a missing
      // position gives 0, the Bundle.getInt default.
      endPointId = it.getString("KEY_END_POINT_ID")
      position = it.getInt("position")
    }
  }

  override fun onCreateView(
      inflater: LayoutInflater, container: ViewGroup?,
      savedInstanceState: Bundle?
  ): View {
    // Inflate the layout for this fragment
    binding = DataBindingUtil.inflate(
        inflater,
        R.layout.fragment_live_stream_holder, container, false
    )
    // Loaded before initStreamView, because showStreamLoadingProgress starts this animation.
    loadingAnimation = AnimationUtils.loadAnimation(activity, R.anim.ic_rotating_loading)
    handleClicks()
    changeCloseButtonPosition()
    initStreamView()
    initLocalStreamListener()
    // With no endpoint this does nothing; otherwise the start command is posted once the stream
    // listener is attached above, and the child fragment is added only once onStreamStart reports this id.
    startStream()
    return binding.root
  }

  override fun onDestroyView() {
    // Stops callbacks into a view that is going away. When onStreamStop has already cleared the
    // id, it has also detached, so nothing runs here.
    endPointId?.let { StreamListenerHook.detachStreamEventListener(it, this) }
    super.onDestroyView()
  }

  /**
   * Attach Stream UI control listener for current stream
   * @param fragment=LiveStreamFragment
   * */
  private fun attachStreamUiControlListener(fragment: LiveStreamFragment) {
    // The cast throws ClassCastException if the child does not implement StreamUiControlListener.
    streamUiControlListener = fragment as StreamUiControlListener
  }

  /**
   * Clear up the stream UI control listener for current stream
   * */
  private fun detachStreamUiControlListener() {
    streamUiControlListener = null
  }

  /**
   * Initial setup for stream loading for single/empty view */
  private fun initStreamView() {
    // Empty slot: no listener is attached, the spinner is hidden and the add button shows.
    if (TextUtils.isEmpty(endPointId)) {
      hideStreamLoadingProgress()
      binding.cameraName.visibility = View.GONE
    } else {
      // Registers the endpoint with the repository and the event hook before startStream posts the
      // start command, so the start event has a listener.
      StreamRepository.getInstance().attachStreamInfo(endPointId as String)
           endPointId?.let { StreamListenerHook.attachStreamEventListener(it, this) }
      showStreamLoadingProgress()
      binding.cameraName.visibility = View.VISIBLE
      binding.cameraName.text = CameraInfoProvider.getName(endPointId)
    }
  }

  private fun initLocalStreamListener() {
    // Fails at view creation if the host lacks the interface, since the start and stop paths call
    // it without a check.
    if (activity !is LocalStreamStartStopListener)
      throw ClassCastException("FourStreamActivity should implement LocalStreamListener")
    localStreamStartStopListener = activity as LocalStreamStartStopListener
  }

  /**
   * Sets up the add and close stream button clicks
   * */

  private fun handleClicks() {
    binding.ivAddStream.setOnClickListener {
      pickStream()
    }
    binding.ivCloseStream.setOnClickListener {
      // Posting stop does not change the view here; cleanup waits for onStreamStop with this id.
      if(endPointId!=null){
        val arrayList = ArrayList<String>()
        arrayList.add(endPointId as String)
        StreamApi.StopCommand.post(ListToArray.get(arrayList))
      }

    }
  }

  private fun handleStreamAddRemoveOperation() {
    logger.log("handleStreamAddRemoveOperation >> endpointId = $endPointId")
    // The add and close controls container is visible only while the slot has no endpoint.
    if (TextUtils.isEmpty(endPointId)) {
      binding.streamActionButtonContainer.visibility = View.VISIBLE
    } else {
      binding.streamActionButtonContainer.visibility = View.GONE
    }
  }

  private fun pickStream() {
    logger.log("pickStream >> started")
    // The picker gets the repository's camera list and hands the chosen endpoint back through
    // onAclPicked.
    CameraPickerActivity.startPicker(
        context,
        StreamRepository.getInstance().getStreamingCameras(),
        object : AclPickerListener {
          override fun onAclPicked(acl: ACLEndpoint) {
            // A pick with a null id leaves endPointId null, and the cast on the next repository call then
            // throws before the null check further down is reached.
            endPointId = acl?.id
            binding.cameraName.text = CameraInfoProvider.getName(endPointId)
            binding.cameraName.visibility = View.VISIBLE
            logger.log("onActivityResult >> endPointId = $endPointId")
            showStreamLoadingProgress()
            StreamRepository.getInstance().attachStreamInfo(endPointId as String)
            // The host hears of the camera here on pick, and again from onStreamStart once the
            // stream has started.
            localStreamStartStopListener.onStartStreamWithCamera(endPointId as String)
            if (endPointId != null) {
              // this@LiveStreamHolderFragment is needed because a bare this would be the anonymous
              // AclPickerListener.
              StreamListenerHook.attachStreamEventListener(endPointId as String, this@LiveStreamHolderFragment)
            } else {
              logger.error("this.endPointId is null for pickStream")
            }
            // Posts the start command; the child appears later, in onStreamStart.
            startStream()
          }

        }
    )
  }

  private fun showLiveStreamFragment() {
    if (!TextUtils.isEmpty(endPointId)) {
      binding.cameraName.visibility = View.GONE
      logger.log("addLiveStreamFragment >> endPointId = $endPointId")
      fragment = LiveStreamFragment.newInstance(
          endPointId, CameraInfoProvider.getName(endPointId),
          1, false
      )
      attachStreamUiControlListener(fragment as LiveStreamFragment)
      val manager = childFragmentManager
      val transaction = manager.beginTransaction()
      // commitAllowingStateLoss lets stream callbacks add the child even after the state is saved;
      // if that state is restored, the child may be missing. replace drops a restored child, so a
      // restart does not stack a second one.
      transaction.replace(R.id.streamHolder, fragment as Fragment).commitAllowingStateLoss()
    } else {
      logger.error("Cannot add streaming with empty endpoint id")
    }
  }

  private fun startStream() {
    if (!TextUtils.isEmpty(endPointId)) {
      // Cleared before the command, so that a later stop for this start may remove the child.
      isFragmentRemoved = false
      // Without connectivity only a toast is shown and no command is posted, so no stream callback
      // follows.
      if (ConnectivityUtil.hasInternetConnectivity()) {
        binding.ivCloseStream.visibility = View.VISIBLE
        val arrayList = ArrayList<String>()
        arrayList.add(endPointId as String)
        // The start command gets a one-element list holding just this endpoint.
        StreamApi.StartCommand.post(ListToArray.get(arrayList))
      } else {
        Toast.makeText(activity, R.string.noInternetConnection, Toast.LENGTH_SHORT).show()
      }
    }
  }

  private fun removeLiveStreamFragment() {
    // fragment is not cleared after removal; isFragmentRemoved keeps a stop from removing it
    // twice.
    if (fragment != null) {
      logger.log("removeLiveStreamFragment >> removing fragment =")
      val manager = childFragmentManager
      val transaction = manager.beginTransaction()
      transaction.remove(fragment as Fragment).commitAllowingStateLoss()
    } else {
      logger.error("removeLiveStreamFragment >> Cannot remove null fragment")
    }
  }

  override fun onStreamStartFail(
      endpointId: String,
      failReason: Stream.StartStreamFailReason
  ) {

    // A start failure for this endpoint is only logged; the view state is left as it is.
    if (endpointId == endPointId) {
      logger.log(
          "onStreamStartFail >> called with endPointId $endpointId and this.endPointId = $endPointId failReason >> $failReason"
      )
    }
  }

  override fun onStreamPause(endpointId: String) {
    if (endpointId == endPointId) {
      logger.log("onStreamPause >> called with endPointId $endpointId and this.endPointId = $endPointId")
      streamUiControlListener?.reduceDisplayAlphaOnPause()
    }
  }

  override fun onStreamResume(endpointId: String) {
    if (endpointId == endPointId) {
      logger.log("onStreamResume >> called with endPointId $endpointId and this.endPointId = $endPointId")
      streamUiControlListener?.increaseDisplayAlphaOnResume()
    }
  }

  override fun onStreamStop(
      endpointId: String,
      streamStopReason: Stream.StreamStopReason
  ) {
    if (endpointId == endPointId) {
      logger.log(
          "onStreamStop >> called with endPointId $endpointId and this.endPointId = $endPointId"
      )
      // Unregisters from the repository and the event hook before the id is cleared below, since
      // both calls need the id.
      StreamRepository.getInstance().removeStreamInfoListener(endPointId as String)
      if (endPointId != null) {
        StreamListenerHook.detachStreamEventListener(endPointId as String, this)
        localStreamStartStopListener.onStopStreamWithCamera(endPointId as String)
      }else {
        logger.error("this.endPointId is null for onStreamStop")
      }

      if (!isFragmentRemoved) {
        isFragmentAdded = false
        isFragmentRemoved = true
        // Clearing the id returns the slot to empty, so later events for the old endpoint no
        // longer match.
        endPointId = null
        // The cast throws if the fragment is no longer attached to a context.
        val appContext = this.getContext()?.applicationContext as Context
        // endpointId here is the callback parameter, which still holds the stopped id after the
        // field is cleared.
        StreamStopMessageCommand.showMessageOnStreamStoppedByLibrary(
            appContext,
            endpointId,
            streamStopReason
        )
        removeLiveStreamFragment()
      }else {
        logger.error("LiveStreamHolderFragment is already removed")
      }
      // These resets run on every matching stop, so the slot shows the add controls without
      // spinner or close button.
      loadInitialViews()
      handleStreamAddRemoveOperation()
      hideStreamLoadingProgress()
      detachStreamUiControlListener()
    }
  }

  /**
   * The parameter shadows the field, so this.endPointId names the slot's own id.
   */
  override fun onStreamStart(endPointId: String) {
    logger.log("onStreamStart >> called with endPointId $endPointId and this.endPointId = ${this.endPointId}")
    if (endPointId == this.endPointId) {
      // Repeated start events are logged and ignored until a stop resets the flag.
      if (!isFragmentAdded) {
        isFragmentAdded = true
        showLiveStreamFragment()
        handleStreamAddRemoveOperation()
        hideStreamLoadingProgress()
        localStreamStartStopListener.onStartStreamWithCamera(endPointId)
      } else {
        logger.error("LiveStreamHolderFragment is already added")
      }

    }
  }

  /**
   * Nothing extra is saved, so after recreation the id comes only from the arguments and an
   * endpoint picked later is not kept.
   */
  override fun onSaveInstanceState(outState: Bundle) {
    super.onSaveInstanceState(outState)
  }

  private fun changeCloseButtonPosition() {
    val position = this.position
    // A null position also takes the START branch.
    if (position != null && position % 2 == 1) {
      val params = FrameLayout.LayoutParams(
          ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
      ).apply {
        gravity = Gravity.BOTTOM or Gravity.END
      }
      binding.ivCloseStream.layoutParams = params
    } else {
      val params = FrameLayout.LayoutParams(
          ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
      ).apply {
        gravity = Gravity.BOTTOM or Gravity.START
      }
      binding.ivCloseStream.layoutParams = params
    }
    binding.ivCloseStream.invalidate()
  }

  /**
   * The close button shows during loading, so a pending start can be stopped before the stream
   * arrives.
   */
  private fun showStreamLoadingProgress() {
    binding.llLoading.visibility = View.VISIBLE
    binding.ivAddStream.visibility = View.GONE
    binding.ivCloseStream.visibility = View.VISIBLE
    val loadingView = binding.llLoading.findViewById<ImageView>(R.id.ivLoading)
    loadingView.startAnimation(loadingAnimation)
  }

  /**
   * Leaves the close button as it is; loadInitialViews hides it when the slot empties.
   */
  private fun hideStreamLoadingProgress() {
    binding.llLoading.visibility = View.GONE
    binding.ivAddStream.visibility = View.VISIBLE
    val loadingView = binding.llLoading.findViewById<ImageView>(R.id.ivLoading)
    loadingView.clearAnimation()
  }

  private fun loadInitialViews() {
    binding.cameraName.visibility = View.GONE
    binding.ivCloseStream.visibility = View.GONE
  }

  companion object {

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param endPointId Endpoint id of the stream.
     * @param position Position of the holder.
     * @return A new instance of fragment LiveStreamHolderFragment.
     */
    @JvmStatic
    fun newInstance(
        endPointId: String,
        position: Int
    ): LiveStreamHolderFragment {
      val fragment = LiveStreamHolderFragment()
      val args = Bundle()
      // These keys are the ones onCreate reads back.
      args.putString("KEY_END_POINT_ID", endPointId)
      args.putInt("position", position)
      fragment.arguments = args
      return fragment
    }
  }

}
