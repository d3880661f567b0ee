/*
 * Runs Bluetooth onboarding for one camera received through the "camera" intent extra. Each
 * onStart opens a new onboarding task with a state listener, and onStop closes its connection, so
 * the task lives only while the screen is visible. State changes update the data binding and
 * switch the Wi-Fi fields and send button on or off. Sending builds onboard data from stored
 * preferences and the typed Wi-Fi details, then pushes it through the task. After one send, the
 * fields stay disabled for the rest of this activity instance.
 */
package com.calredor.sampleapp.pairing.bulletproofbluetooth.onboard

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil

import com.calredor.pairing.CalreDorCamera
import com.calredor.pairing.bluetooth.onboarder.BluetoothCameraOnboardApi
import com.calredor.pairing.bluetooth.onboarder.CameraOnboardData
import com.calredor.pairing.bluetooth.onboarder.CameraOnboardTask
import com.calredor.pairing.bluetooth.onboarder.CameraState
import com.calredor.pairing.bluetooth.onboarder.events.CameraStateListener
import com.calredor.pairing.bluetooth.onboarder.state.CameraConnectivityState
import com.calredor.pairing.bluetooth.onboarder.state.CameraOnboardState
import com.calredor.sampleapp.R
import com.calredor.sampleapp.databinding.ActivityCameraOnboradBinding
import com.calredor.sampleapp.utils.ui.ViewSetup
import com.google.android.material.textfield.TextInputEditText
import com.smarter.ai.toolbox.PreferenceDataManager
import com.smarter.ai.toolbox.TaggedLogger

class CameraOnboardActivity : AppCompatActivity() {

    companion object {
        /**
         * readData reads this back with getParcelableExtra under the same "camera" key, so the two
         * keys must match.
         */
        fun start(context: Context, camera: CalreDorCamera) {
            with(Intent(context, CameraOnboardActivity::class.java)) {
                putExtra("camera", camera)
                context.startActivity(this)
            }
        }
    }

    var logger = TaggedLogger("CameraOnboardActivity")
    private lateinit var rfcommCameraOnboardTask: CameraOnboardTask
    private lateinit var camera: CalreDorCamera
    /**
     * A latch set by sendWiFiInfoToCamera. Once it is true, enableWifiSendingOption returns early,
     * so no later state can re-enable the fields.
     */
    private var neverShowWifiAgain: Boolean = false
    private lateinit var binding: ActivityCameraOnboradBinding
    private val cameraStateListener = object : CameraStateListener{
        override fun onChangeCameraState(state: CameraState) {
            logger.log(state.toString())
            binding.cameraState = state
            // The fields open when the camera is ready to onboard, or when onboarding has
            // completed but the camera reports NotConnected. Any other combination disables them.
            if ((state.cameraOnboardState == CameraOnboardState.ReadyToOnboard) || (state.cameraOnboardState == CameraOnboardState.OnboardCompleted && state.cameraConnectivityState == CameraConnectivityState.NotConnected)) {
                enableWifiSendingOption()
            } else  {
                disableWifiInfoSendingOption()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before the toolbar setup, so camera is assigned by the time its name is read for
        // the title.
        readData()
        binding = DataBindingUtil.setContentView(this, R.layout.activity_camera_onborad)
        ViewSetup.setUpToolbarInActivity(this, camera.name, true)
    }


    private fun readData() {
        if (intent.hasExtra("camera")) {
            camera = intent.getParcelableExtra("camera")!!
        } else {
            finish()
        }
    }

    override fun onStart() {
        super.onStart()
        // The fields start disabled until the listener reports a state that allows sending.
        disableWifiInfoSendingOption()

        val rfcommCameraOnboarder = BluetoothCameraOnboardApi.getRfcommCameraOnboarder()
        // A new task is created on every start, replacing the one whose connection was closed in
        // onStop.
        rfcommCameraOnboardTask =
            rfcommCameraOnboarder.onboard(camera).withCameraStateListener(
                cameraStateListener
            ).also { it.start() }
    }

    override fun onStop() {
        rfcommCameraOnboardTask.closeCameraConnection()
        super.onStop()
    }

    private fun enableWifiSendingOption() {
        if (neverShowWifiAgain) {
            return
        }
        binding.etSsid.isEnabled = true
        binding.etPsk.isEnabled = true
        binding.bSendWiFiInfo.isEnabled = true
        binding.etSsid.setText("any")
        binding.etPsk.setText("YOUR_WIFI_PASSWORD")
    }

    private fun disableWifiInfoSendingOption() {
        binding.etSsid.isEnabled = false
        binding.etPsk.isEnabled = false
        binding.bSendWiFiInfo.isEnabled = false
    }

    /**
     * Missing preferences fall back to the given default strings. The SSID and password are read
     * from the fields at the moment of sending.
     */
    private fun getCameraOnboardData(): CameraOnboardData {
        return CameraOnboardData.newBuilder()
            .withPairingKey(PreferenceDataManager.quickGet("pairingToken", "pairingTokenNotFound"))
            .withUserId(PreferenceDataManager.quickGet("userId", "userIdNotFound"))
            .withWifiSsid(this.findViewById<TextInputEditText>(R.id.etSsid).text?.toString())
            .withWifiPassword(this.findViewById<TextInputEditText>(R.id.etPsk).text?.toString())
            .build()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // Closes the connection right away before finishing, instead of waiting for onStop.
            rfcommCameraOnboardTask.closeCameraConnection()
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    fun sendWiFiInfoToCamera(view: View) {
        // The latch is set first, so no later state reopens the fields for a second send.
        neverShowWifiAgain = true
        disableWifiInfoSendingOption()
        rfcommCameraOnboardTask.pushOnboardData(getCameraOnboardData())
    }
}
