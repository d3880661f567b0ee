/*
 * Shows the vision timeline for one endpoint. start() puts the endpoint id into the intent.
 * onCreate reads it, hides any matching notification, and places a VisionTimelineFragment in the
 * holder. Leaving with back posts a stream resume command for that endpoint when the device is
 * online.
 */
package com.calredor.sampleapp.vision

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.calredor.anyconnectsdk.stream.StreamApi
import com.calredor.sampleapp.R
import com.calredor.sampleapp.notification.VisionNotificationProvider
import com.calredor.sampleapp.utils.ConnectivityUtil
import com.calredor.sampleapp.utils.ListToArray

class LiveStreamVisionTimeLineActivity : AppCompatActivity() {
	
	private lateinit var endPointId: String
	
	companion object {
		
		const val KEY_ENDPOINT_ID = "endPointId"
		
		@JvmStatic
		fun start(context: Context, endPointId: String) {
			val intent = Intent(context, LiveStreamVisionTimeLineActivity::class.java)
			intent.putExtra(KEY_ENDPOINT_ID, endPointId)
			context.startActivity(intent)
		}
	}
	
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// Must run before the fragment is built, because the fragment factory reads endPointId.
		readData()
		setContentView(R.layout.activity_vision_time_line)
		val fragment: Fragment = VisionTimelineFragment.newLiveStreamTimelineInstance(endPointId)
		supportFragmentManager
			.beginTransaction()
			.replace(R.id.visionFragmentHolder, fragment)
			.commit()
	}
	
	private fun readData() {
		// Without this extra, endPointId stays uninitialized and the factory call in onCreate
		// throws.
		if (intent.hasExtra(KEY_ENDPOINT_ID)) {
			// An extra that is present but null throws NullPointerException here.
			endPointId = intent.getStringExtra(KEY_ENDPOINT_ID) ?: throw NullPointerException()
			// A launch carrying a reported time hides the notification for this endpoint and time.
			if (intent.hasExtra("endPointReportedTime")) {
				val visionNotificationProvider = VisionNotificationProvider.get(this)
				visionNotificationProvider.hide(endPointId,
						intent.getStringExtra("endPointReportedTime"))
			}
		}
	}
	
	override fun onBackPressed() {
		// super finishes the activity first; the resume command is posted afterwards.
		super.onBackPressed()
		if (ConnectivityUtil.hasInternetConnectivity()) {
			val endPointIds: MutableList<String> = ArrayList()
			endPointIds.add(endPointId)
			// A one-element list holding this endpoint is converted to an array for the resume
			// call.
			StreamApi.ResumeCommand.post(ListToArray.get(endPointIds))
		} else Log.v("InternetConnectivity", "Stream resume failed because of no connectivity")
		
	}
}
