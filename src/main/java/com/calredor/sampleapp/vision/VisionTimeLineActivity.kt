/*
 * Shows a vision timeline for one endpoint. readData takes the endpoint id, the timeline type and
 * a person or thing id from the launching intent, and onCreate then chooses the person, thing or
 * camera timeline fragment. A view model watches the endpoint record and sends the user to the
 * dashboard when it turns null. With the play_button_click action, recording URLs for the reported
 * time are fetched off the main thread, then played or reported in a full-screen toast. A new
 * intent finishes this instance and relaunches it one second later.
 */
package com.calredor.sampleapp.vision

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Patterns
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.calredor.sampleapp.R
import com.calredor.sampleapp.appDatabase.entities.ACLEndpoint
import com.calredor.sampleapp.dashboard.DashboardActivity
import com.calredor.sampleapp.http.MediaUrlApi
import com.calredor.sampleapp.http.RetrofitClient
import com.calredor.sampleapp.notification.VisionNotificationProvider
import com.calredor.sampleapp.notification.vision.data.MediaRecordData
import com.calredor.sampleapp.vision.exoplayer.ExoPlayerActivity
import com.smarter.ai.toolbox.HandlerServer
import com.smarter.ai.toolbox.PreferenceDataManager

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList

class VisionTimeLineActivity : AppCompatActivity() {
    private var personId: String = ""
    private var thingId: String = ""

    /**
     * Assigned only in readData from the intent, then used by the view model factory, the fragment
     * factories and the media request.
     */
    private lateinit var endPointId: String
    /**
     * Any value other than KEY_TYPE_PERSON or KEY_TYPE_THING, KEY_TYPE_CAMERA included, leads to
     * the camera timeline fragment.
     */
    private lateinit var type: String
    /**
     * Set in onSubscribe of the media request and disposed in onComplete.
     */
    private lateinit var disposable: Disposable


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before the view model and the fragment are set up, because both read endPointId and
        // type.
        readData()
        setContentView(R.layout.activity_vision_time_line)
        initializeViewModelAndObserve()
        val fragment =
            when (type) {
                KEY_TYPE_PERSON -> VisionTimelineFragment.newVisionPersonTimelineInstance(personId, endPointId)
                KEY_TYPE_THING -> VisionTimelineFragment.newVisionThingTimelineInstance(thingId, endPointId)
                else -> VisionTimelineFragment.newVisionCameraTimelineInstance(endPointId)
            }
        // Replacing, rather than adding, leaves one timeline fragment in the holder.
        supportFragmentManager.beginTransaction().replace(R.id.visionFragmentHolder, fragment).commit()
    }

    private fun initializeViewModelAndObserve() {
        val visionTimelineViewModel = ViewModelProviders
            .of(this, VisionTimelineViewModelFactory(endPointId))
            .get(VisionTimelineViewModel::class.java)
        // A null endpoint means the record is gone, so the user is sent to the dashboard and this
        // screen closes.
        visionTimelineViewModel.aclEndpoint.observe(this, object : Observer<ACLEndpoint?> {
            override fun onChanged(t: ACLEndpoint?) {
                if (t == null) {
                    DashboardActivity.start(this@VisionTimeLineActivity)
                    finish()
                }
            }
        })
    }

    private fun readData() {
        if (intent.hasExtra(KEY_ENDPOINT_ID)) {
            endPointId = intent.getStringExtra(KEY_ENDPOINT_ID)!!
            // Opening the timeline from a notification removes that notification, keyed by
            // endpoint id and reported time.
            if (intent.hasExtra("endPointReportedTime")) {
                VisionNotificationProvider.get(this).hide(
                    endPointId,
                    intent.getStringExtra("endPointReportedTime")
                )
            }
        }
        if (intent.hasExtra(KEY_PERSON_ID)) {
            personId = intent.getStringExtra(KEY_PERSON_ID)!!
        }
        if (intent.hasExtra(KEY_TYPE)) {
            type = intent.getStringExtra(KEY_TYPE)!!
        }

        if (intent.hasExtra(KEY_THING_ID)) {
            thingId = intent.getStringExtra(KEY_THING_ID)!!
        }

        // Only a tap on the notification's play button, which carries the reported time, starts a
        // recording lookup.
        if ((intent.action == "play_button_click") && this@VisionTimeLineActivity.intent.hasExtra(
                "endPointReportedTime"
            )
        ) {
            getMediaRecordUrlForNotification(this@VisionTimeLineActivity.intent.getStringExtra("endPointReportedTime"))
        }
        // Without an endpoint id or a type there is nothing to show, so the activity is finished.
        if (TextUtils.isEmpty(endPointId) || TextUtils.isEmpty(type)) {
            finish()
        }
    }

    private fun getMediaRecordUrlForNotification(startTime: String?) {
        // An empty string is sent when no secretUser preference is stored.
        var secretUser = PreferenceDataManager.quickGet("secretUser", "")
        val api = RetrofitClient.getRetrofitClient().create(MediaUrlApi::class.java)
        // The request runs on the IO scheduler, and its callbacks run on the main thread so they
        // can show toasts and start activities.
        api.getMediaRecordData(endPointId, secretUser, startTime)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : io.reactivex.Observer<MediaRecordData> {
                override fun onError(e: Throwable) {
                    // Any failure of the request is shown to the user as a no-video message.
                    showFullScreenToast(getString(R.string.no_video_found))
                }

                override fun onNext(t: MediaRecordData) {
                    val listOfRecordingUrl: ArrayList<String>? = t.recordingUrls
                    val recordingUrl: String? = t.recordingUrl
                        launchExoPlayer(recordingUrl, listOfRecordingUrl)
                }

                override fun onComplete() {
                    disposable.dispose()
                }

                override fun onSubscribe(d: Disposable) {
                    disposable = d
                }
            })
    }

    private fun showFullScreenToast(message: String) {
        val inflater: LayoutInflater = layoutInflater
        val layout: View = inflater.inflate(R.layout.layout_custom_toast, null)
        val tvMessage: TextView = layout.findViewById<View>(R.id.tvMessage) as TextView
        tvMessage.text = message

        val toast = Toast(this)
        // Gravity.FILL lets the custom toast cover the whole screen.
        toast.setGravity(Gravity.FILL, 0, 0)
        toast.duration = Toast.LENGTH_SHORT
        toast.view = layout
        toast.show()
    }

    private fun launchExoPlayer(recordingUrl: String?, listOfRecordingUrl: ArrayList<String>?) {
        // A list with two or more URLs opens the player with the whole list. A list of one URL, or
        // none, falls back to the single recordingUrl field.
        if (listOfRecordingUrl != null && listOfRecordingUrl.size > 1) {
            startActivity(ExoPlayerActivity.getStartIntent(this, listOfRecordingUrl))
        } else {
            // The single URL is rejected when it is null, blank after trimming or not a web URL by
            // Patterns.WEB_URL; an error toast is shown and the player is not started.
            if (recordingUrl == null || recordingUrl.trim { it <= ' ' }.isEmpty() || !(Patterns.WEB_URL.matcher(recordingUrl).matches())) {
                showFullScreenToast(getString(R.string.error_message_url_not_valid))
            } else {
                startActivity(ExoPlayerActivity.getStartIntent(this, recordingUrl))
            }
        }
    }

    companion object {
        const val KEY_ENDPOINT_ID = "endPointId"
        const val KEY_PERSON_ID = "personId"
        const val KEY_TYPE = "type" //It could be Vision person timeline, camera timeline, Thing Timeline
        const val KEY_THING_ID = "thingId"
        const val KEY_TYPE_PERSON = "VisionTimelineEventPerson"
        const val KEY_TYPE_THING = "Things"
        const val KEY_TYPE_CAMERA = "Camera"

        @JvmStatic
        fun start(context: Context, id: String, type: String, endPointId: String) {
            val starter = Intent(context, VisionTimeLineActivity::class.java)
            // The id goes into KEY_PERSON_ID or KEY_THING_ID according to type, and is not added
            // for any other type, such as KEY_TYPE_CAMERA.
            if(type == KEY_TYPE_PERSON){
                starter.putExtra(KEY_PERSON_ID, id)
            } else if (type == KEY_TYPE_THING){
                starter.putExtra(KEY_THING_ID, id)
            }

            starter.putExtra(KEY_TYPE, type)
            starter.putExtra(KEY_ENDPOINT_ID, endPointId)
            context.startActivity(starter)
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        this.finish()
        // The one-second delay on the UI handler gives the finishing instance time to close before
        // the new intent starts another one.
        HandlerServer.getUiHandler().postDelayed({
            // Relaunch with the new intent once this instance has finished
            startActivity(intent)
        }, 1000)
    }
}
