/*
 * Hosts the multi-camera live view. It requires a non-empty endpoint list in the launching intent,
 * places a FourStreamFragment for those ids, and drives the streams together through the SDK's
 * stop, pause, resume and AI-data commands. listOfEndpointIds is the shared state: readData fills
 * it before the layout is built, the start/stop callbacks add and remove ids, and those commands
 * target its current contents. A FourStreamStatUiCommand, built last in onCreate, tracks
 * per-camera start times and handles statistic taps. onDestroy undoes the global texture mode,
 * repository, listener-hook and notification state this screen relies on.
 */
package com.calredor.sampleapp.stream.multiple

import android.content.Intent
import android.content.res.Configuration
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import android.widget.ToggleButton
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import com.calredor.anyconnectsdk.stream.StreamApi.AiDataEnableDisableCommand
import com.calredor.anyconnectsdk.stream.StreamApi.PauseCommand
import com.calredor.anyconnectsdk.stream.StreamApi.ResumeCommand
import com.calredor.anyconnectsdk.stream.StreamApi.StartCommand
import com.calredor.anyconnectsdk.stream.StreamApi.StopCommand
import com.calredor.anyconnectsdk.stream.StreamListenerHook
import com.calredor.sampleapp.R
import com.calredor.sampleapp.customui.AnimationUiUtils
import com.calredor.sampleapp.databinding.ActivityFourStreamBinding
import com.calredor.sampleapp.live.LiveViewActivity
import com.calredor.sampleapp.notification.StreamNotificationProvider
import com.calredor.sampleapp.stream.StreamRepository
import com.calredor.sampleapp.stream.customview.VideoTextureView
import com.calredor.sampleapp.stream.data.StreamStatInfo
import com.calredor.sampleapp.stream.listeners.LocalStreamStartStopListener
import com.calredor.sampleapp.stream.listeners.OnTapListener
import com.calredor.sampleapp.stream.streammanager.StreamUiControlListener
import com.calredor.sampleapp.stream.streamstatistics.FourStreamStatUiCommand
import com.calredor.sampleapp.utils.ConnectivityUtil
import com.calredor.sampleapp.utils.ListToArray
import com.calredor.sampleapp.utils.ui.ConnectivityAlertViewer
import com.smarter.ai.toolbox.HandlerServer
import com.smarter.ai.toolbox.TaggedLogger
import android.os.Bundle

class FourStreamActivity : AppCompatActivity(), LocalStreamStartStopListener, OnTapListener {
    private lateinit var binding: ActivityFourStreamBinding
    private lateinit var streamStatInfo: StreamStatInfo
    private val logger = TaggedLogger("FourStreamActivity")
    /**
     * User-chosen pause state; only pauseOrPlayStream flips it, and onResume checks it so
     * returning to the foreground does not override a manual pause.
     */
    private var isPaused = false
    private val VISIBILITY_TIME_OUT = 5000L
    /**
     * Starts as a placeholder; readData replaces it with the intent's list, and the start/stop
     * callbacks then change that list in place.
     */
    private var listOfEndpointIds = ArrayList<String>()
    private lateinit var connectivityAlertViewer: ConnectivityAlertViewer
    private lateinit var fourStreamStatUiCommand: FourStreamStatUiCommand
    private var stopAndPauseContainer: LinearLayout? = null
    private var streamUiControlListener: StreamUiControlListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before setContentView, because Android rejects requestWindowFeature once
        // content has been set.
        hideStatusBarForLandScape()
        logger.log("FourStreamActivity >> onCreate")
        // Runs before the fragment is created so newInstance receives the endpoint ids; it throws
        // when they are missing or empty, which ends onCreate.
        readData()
        // Global mode read by VideoTextureView; onDestroy sets it back to NORMAL.
        VideoTextureView.textureViewMode = VideoTextureView.TextureViewMode.FULLSCREEN_MULTIPLE
        binding = DataBindingUtil.setContentView(this, R.layout.activity_four_stream)
        streamStatInfo = StreamStatInfo()
        binding.streamStatInfo = streamStatInfo

        // Added only on first creation; after recreation the fragment manager restores the
        // existing FourStreamFragment, so adding again would stack a second one.
        if (savedInstanceState == null) supportFragmentManager.beginTransaction()
            .add(R.id.streamsHolder, FourStreamFragment.newInstance(listOfEndpointIds)).commit()

        stopAndPauseContainer = findViewById(R.id.stopAndPauseContainer)
        hideStreamActions()

        connectivityAlertViewer =
            ConnectivityAlertViewer(findViewById<TextView>(R.id.tvNoInternet)).apply { attach() }

        listOfEndpointIds.forEach {
            Log.v("FourStreamActivity", it)
        }
        // Needs binding to be set; the listener reaches fourStreamStatUiCommand only on tap, and
        // that field is assigned a few lines below.
        setStreamStatClickListener()

        fourStreamStatUiCommand =
            FourStreamStatUiCommand(binding,
                streamStatInfo,
                AnimationUtils.loadAnimation(this, android.R.anim.fade_in),
                AnimationUtils.loadAnimation(this, android.R.anim.fade_out))
    }

    private fun readData() {
        if (!intent.hasExtra("listOfEndpoints")) {
            throw IllegalArgumentException("Cannot startLiveStreaming activity without endpoint list")
        }
        // getStringArrayListExtra returns null when the extra holds another type, and the !! then
        // throws.
        listOfEndpointIds = intent.getStringArrayListExtra("listOfEndpoints")!!

        if (listOfEndpointIds.size == 0) {
            throw IllegalArgumentException("Cannot startLiveStreaming activity with empty endpoint list")
        }
    }

    override fun onBackPressed() {
        stopStream()
    }

    /**
     * Toggles pause for all current endpoints. For example, with isPaused false it posts
     * PauseCommand, shows the play icon and the pause overlay, then sets isPaused to true.
     * Offline, nothing is sent and the state stays unchanged.
     */
    fun pauseOrPlayStream(view: View) {
        if (ConnectivityUtil.hasInternetConnectivity()) {
            val playPauseButton: ImageView = view as ImageView
            if (isPaused) {
                ResumeCommand.post(ListToArray.get(listOfEndpointIds))
                playPauseButton.setImageResource(R.drawable.ic_pause)
                val pauseVideoLayout = findViewById<LinearLayout>(R.id.pauseVideoLayout)
                pauseVideoLayout?.visibility = View.GONE
            } else {
                PauseCommand.post(ListToArray.get(listOfEndpointIds))
                playPauseButton.setImageResource(R.drawable.ic_play_arrow)
                val pauseVideoLayout = findViewById<LinearLayout>(R.id.pauseVideoLayout)
                pauseVideoLayout?.visibility = View.VISIBLE
            }
            isPaused = !isPaused
        } else {
            Toast.makeText(this, R.string.noInternetConnection, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Takes a View so it can act as a click handler; the view itself is ignored.
     */
    fun stopStream(view: View) {
        stopStream()
    }

    /**
     * Stops every endpoint still in the list and closes the screen; the back press and the
     * notification tap both come through here.
     */
    private fun stopStream() {
        logger.log("Stopping stream >> ${listOfEndpointIds.size}")
        StopCommand.post(ListToArray.get(listOfEndpointIds))
        finish()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Intents without extras or without an action are ignored, and only the notification-tap
        // action is handled.
        intent.extras ?: return
        intent.action ?: return

        when (intent.action) {
            "notificationStreamTapVision" -> {
                // Stops and finishes this screen first; the delayed launch then opens the
                // single-stream view with the notification's endpoints.
                stopStream()
                startSingleStreamOnNotificationClick(intent)
            }
        }
    }

    private fun hideStatusBarForLandScape() {
        if (Configuration.ORIENTATION_LANDSCAPE == resources.configuration.orientation) {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        stopAndPauseContainer?.visibility

        return super.dispatchTouchEvent(ev)
    }

    private fun hideStreamActions() {
    }

    private fun showPauseStopOptions() {
        AnimationUiUtils.getInstance().slideUpVisible(stopAndPauseContainer)
        hideStreamActions()
    }

    override fun onDestroy() {
        // Restores the global state this screen set: texture mode, repository entries, listener
        // hook, shown notifications and the notification stream type, then detaches the alert
        // viewer and ends the stat command.
        VideoTextureView.textureViewMode = VideoTextureView.TextureViewMode.NORMAL
        StreamRepository.getInstance().removeAllInfoListener()
        StreamListenerHook.clear()
        StreamNotificationProvider.get(this).hideAll()
        StreamNotificationProvider.streamType = StreamNotificationProvider.StreamType.SINGLE
        connectivityAlertViewer.detach()
        fourStreamStatUiCommand.terminate()
        super.onDestroy()
    }

    /**
     * Keeps the list in step with streams started elsewhere, skipping duplicates, so later pause,
     * resume and stop commands include the new camera.
     */
    override fun onStartStreamWithCamera(endpointId: String) {
        logger.log("starting $endpointId")
        if (!listOfEndpointIds.contains(endpointId)) listOfEndpointIds.add(endpointId)
        fourStreamStatUiCommand.setStreamStartTime(endpointId)
    }

    /**
     * Removes the camera and clears its start time, so it is no longer paused, resumed or stopped
     * with the rest.
     */
    override fun onStopStreamWithCamera(endpointId: String) {
        logger.log("removing $endpointId")
        if (listOfEndpointIds.contains(endpointId)) listOfEndpointIds.remove(endpointId)
        fourStreamStatUiCommand.clearStreamStartTime(endpointId)
    }


    private fun startSingleStreamOnNotificationClick(intent: Intent) {
        // Runs 1000 ms later on the UI handler, after finish() has already been called; the local
        // list shadows the field and comes from the new intent.
        HandlerServer.getUiHandler().postDelayed({
            val listOfEndpointIds = intent.getStringArrayListExtra("listOfEndpoints")
            LiveViewActivity.start(this@FourStreamActivity, listOfEndpointIds)
        }, 1000)
    }

    override fun onSingleTap(endpointId: String) {

    }

    private fun stopAllStream(intent: Intent) {
        StopCommand.post(ListToArray.get(listOfEndpointIds))
    }

    private fun startStream(intent: Intent) {
        if (ConnectivityUtil.hasInternetConnectivity()) {
            val listOfEndpointIds = intent.getStringArrayListExtra("listOfEndpoints")
            StartCommand.post(ListToArray.get(listOfEndpointIds))
            finish()
            LiveViewActivity.start(this, listOfEndpointIds)
        } else {
            Toast.makeText(this, R.string.noInternetConnection, Toast.LENGTH_SHORT).show()
        }
    }

    private fun stopSpecificStream(endpointIds: ArrayList<String>) {
        logger.log("Stopping specific stream >> ${endpointIds.size}")
        StopCommand.post(ListToArray.get(endpointIds))
    }

    /**
     * Long taps go to the stat UI command with the tapped endpoint.
     */
    override fun onLongTap(endpointId: String) {
        fourStreamStatUiCommand.handleLongTap(endpointId)
    }

    private fun setStreamStatClickListener() {
        // Only the first child of the stat layout receives this listener.
        binding.streamStatisticsContainer.statStreamLayout.getChildAt(0)
            .setOnClickListener { fourStreamStatUiCommand.handleSingleTap() }
    }

    /**
     * Sends the toggle's new checked state to all current endpoints: true when checked, false when
     * unchecked.
     */
    fun handleVisionDataEnablerBtnClick(view: View) {
        val toggle = view as ToggleButton
        val enabled = toggle.isChecked

        if (enabled) {
            AiDataEnableDisableCommand.post(ListToArray.get(listOfEndpointIds), true)
        } else {
            AiDataEnableDisableCommand.post(ListToArray.get(listOfEndpointIds), false)
        }
    }

    override fun onPause() {
        super.onPause()
        // Every time the activity leaves the foreground, the streams get a pause command; onResume
        // sends resume unless the user paused them.
        PauseCommand.post(ListToArray.get(listOfEndpointIds))
    }

    override fun onResume() {
        super.onResume()
        // A user pause skips the resume, so the pause posted by onPause stays in effect until
        // pauseOrPlayStream resumes the streams.
        if (!isPaused) ResumeCommand.post(ListToArray.get(listOfEndpointIds))
    }
}
