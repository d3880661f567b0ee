/*
 * Shows a half-screen activity that onboards a camera passed in the launching intent, building a
 * presenter from the intent's Bluetooth mode and starting the pairing flow in onStart. The
 * presenter reports back through callbacks that this activity forwards to a UiCommand bound to the
 * layout, or applies to the binding directly. Bluetooth and GPS adapter changes are watched only
 * while the activity is resumed, and disabling either closes the connection. On destroy it
 * prefixes the accumulated report with a status line, saves it with any cached onboarding log on a
 * background executor, and closes the camera connection.
 */
package com.calredor.sampleapp.pairing.bulletproofbluetooth.onboard.halfscreen

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import com.calredor.pairing.CalreDorCamera
import com.calredor.pairing.bluetooth.onboarder.state.CameraConnectivityState
import com.calredor.pairing.bluetooth.scanner.eventReceiver.AdapterState
import com.calredor.pairing.bluetooth.scanner.eventReceiver.BluetoothAndGpsEventListener
import com.calredor.pairing.bluetooth.scanner.eventReceiver.BluetoothAndGpsEventReceiver
import com.calredor.sampleapp.R
import com.calredor.sampleapp.appDatabase.entities.ReportClass
import com.calredor.sampleapp.appDatabase.repo.ReportRepo
import com.calredor.sampleapp.customui.AnimationUiUtils
import com.calredor.sampleapp.databinding.ActivityCameraOnboradHalfScreenBinding
import com.calredor.sampleapp.pairing.OnboardLogManager
import com.calredor.sampleapp.pairing.bulletproofbluetooth.BluetoothMode
import com.calredor.sampleapp.pairing.bulletproofbluetooth.onboard.halfscreen.di.OnboardInjector
import com.calredor.sampleapp.pairing.bulletproofbluetooth.onboard.halfscreen.wifichooser.WiFiBottomSheet
import com.calredor.sampleapp.pairing.bulletproofbluetooth.onboard.halfscreen.wifichooser.WiFiChooseListener
import com.smarter.ai.toolbox.Executor
import com.smarter.ai.toolbox.TaggedLogger
import javax.inject.Inject

/**
 * Acts as the presenter's callback target, the UiCommand listener and the adapter event listener
 * at once, so most overrides below are thin forwards to uiCommand, the presenter or the binding.
 */
class CameraOnboardHalfScreenActivity: AppCompatActivity(),
    UiCommandListener, CameraOnboardHalfScreenPresenterListener,
    BluetoothAndGpsEventListener {
    private lateinit var camera : CalreDorCamera
    private lateinit var binding: ActivityCameraOnboradHalfScreenBinding
    private lateinit var bluetoothAndGpsEventReceiver: BluetoothAndGpsEventReceiver
    @Inject lateinit var logger: TaggedLogger
    private lateinit var presenter: CameraOnboardHalfScreenPresenter
    private lateinit var uiCommand: UiCommand

    companion object {
        /**
         * The camera travels as a Parcelable extra and the mode as a Serializable, matching how
         * readData and onCreate read them back; the caller fades in fast and gets no exit
         * animation.
         */
        fun start(activity: Activity, bluetoothMode: BluetoothMode, camera: CalreDorCamera) {
            val intent = Intent(activity, CameraOnboardHalfScreenActivity::class.java)
            // The mode goes in the intent, so an activity restored after its process was recreated
            // still has it.
            intent.putExtra("bluetoothMode", bluetoothMode)
            intent.putExtra("camera", camera)
            activity.startActivity(intent)
            activity.overridePendingTransition(R.anim.fade_in_fast, 0)
        }
    }

    /**
     * readData must run before UiCommand is built because it takes camera, and injection must
     * precede any logger use. Pushing Unknown first resets the connectivity UI before onboarding
     * begins.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        readData()
        OnboardInjector.createOnboardGraph(this)
        OnboardInjector.getOnboardGraph().inject(this)
        presenter = CameraOnboardHalfScreenPresenter(intent.getSerializableExtra("bluetoothMode") as BluetoothMode, this)
        bluetoothAndGpsEventReceiver = BluetoothAndGpsEventReceiver(this)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_camera_onborad_half_screen)
        uiCommand = UiCommand(binding, camera, this)
        onConnectivityStatus(CameraConnectivityState.Unknown)
    }

    /**
     * An intent without a camera extra makes the activity finish.
     */
    private fun readData() {
        if (intent.hasExtra("camera")){
            camera = intent.getParcelableExtra<CalreDorCamera>("camera")!!
        }else{
            finish()
        }
    }

    /**
     * onStart runs on every return to the foreground, so onboard is requested again each time the
     * activity becomes visible.
     */
    override fun onStart() {
        super.onStart()
        //once all objects are initialized connection request target
        presenter.onboard(camera)
    }

    override fun onResume() {
        super.onResume()
        // Registered only between onResume and onPause, so adapter changes while paused are not
        // reported here.
        bluetoothAndGpsEventReceiver.registerReceiver(this)
    }

    override fun onPause() {
        super.onPause()
        bluetoothAndGpsEventReceiver.unregisterReceiver(this)
    }

    override fun onBackPressed() {
        onCloseRequest()
    }

    fun closeConnection(view: View) {
        onCloseRequest()
    }

    /**
     * The report is captured before dump and tagged with a status line in color markup.
     */
    override fun onDestroy() {
        val reportBuilder = presenter.getReportBuilder().apply {
            timeStamp()
                .appendBold("onDestroy:")?.append(" calling closeCameraConnection() from UI")
                ?.newLine()
        }
        var report = reportBuilder.report
        // Failure wins over success: the Fail check ignores case, the success check does not. A
        // report holding both "UIType = FAIL" and "INDICATE_PAIRING_SUCCEEDED" is tagged FAILED;
        // one with only "indicate_pairing_succeeded" is tagged UNKNOWN.
        report = when{
            report.contains("uiType = Fail", true) -> "{color:#ff1a1a}Status=FAILED{color}\n$report"
            report.contains("INDICATE_PAIRING_SUCCEEDED", false) -> "{color:#33cc33}Status=SUCCESS{color}\n$report"
            else -> "{color:#0099cc}Status=UNKNOWN{color}\n$report"
        }
        reportBuilder.dump()

        //save report
        Executor.ex {
            //calls logmanager from external thread to avoid ui blocking
            if(OnboardLogManager.getInstance().isLogExists){
                ReportRepo.saveReport(ReportClass.BluetoothCameraOnboard , report,
                        OnboardLogManager.getInstance().readLog())
                // The cached log is cleared only after it has been saved with the report.
                OnboardLogManager.getInstance().clearCachedLog()
            }else
                ReportRepo.saveReport(ReportClass.BluetoothCameraOnboard, report, "")
        }
        // Closes the connection again even if onCloseRequest already did.
        presenter.closeCameraConnection()

        super.onDestroy()
    }

    override fun onEnterAnimationComplete() {
        super.onEnterAnimationComplete()
        AnimationUiUtils.getInstance().slideUpVisible(binding.uiHolder)
    }

    override fun onShowSuccess(message: String) {
        uiCommand.showSuccess(message)
    }

    override fun onUpdateProgress(progress: Int) {
        // Zero or below hides both bar and text; 40 shows the bar at 40 and the text "40".
        if(progress > 0){
            binding.pbOnboard.visibility = View.VISIBLE
            binding.progressTextLayout.visibility = View.VISIBLE
            binding.pbOnboard.progress = progress
            binding.tvProgress.text = "${progress}"
        }else{
            binding.pbOnboard.visibility = View.GONE
            binding.progressTextLayout.visibility = View.GONE
        }
    }

    override fun onShowInfo(message: String) {
        uiCommand.showInfo(message)
    }

    override fun onConnectivityStatus(connectivityState: CameraConnectivityState) {
        uiCommand.onConnectivityStatus(connectivityState)
    }


    override fun onShowStateMessage(message: String) {
        uiCommand.showStateMessage(message)
    }

    /**
     * Showing the close UI does not exit; exit follows when the presenter calls
     * onConnectionClosed.
     */
    override fun onCloseRequest() {
        presenter.closeCameraConnection()
        uiCommand.showCloseConnection()
    }

    override fun onHideProgress() {
        // INVISIBLE keeps the bar's layout space and leaves the progress text as it was, unlike
        // the GONE branch of onUpdateProgress.
        binding.pbOnboard.visibility = View.INVISIBLE
    }

    override fun onShowWifiInputDecision() {
        // Yes sends onboarding credentials with no Wi-Fi; No falls through to the Wi-Fi input
        // form.
        uiCommand.showWifiInputDecision(object : WifiInputDecisionListener{
            override fun onYesButtonClicked() {
                presenter.sendOnboardingCredentialsWithoutWifi()
            }

            override fun onNoButtonClicked() {
                onShowWiFiInput()
            }
        })
    }

    override fun onShowWiFiInput() {
        uiCommand.showWifiInput(object : WiFiInputListener{
            override fun onInput(ssid: String, password: String?) {
                presenter.sendWifiCredentials(ssid, password)
            }
            // Cancelling Wi-Fi input closes the whole connection instead of returning to the
            // decision step.
            override fun onCancel() {
                presenter.closeCameraConnection()
            }
        })
    }

    override fun onShowError(message: String) {
        uiCommand.showError(message)
    }

    override fun onConnectionClosed() {
        exitActivity()
    }

    override fun getContext(): Context = this

    override fun onShowProgress(message: String) {
        uiCommand.showProgress(message)
    }

    override fun exitActivity() {
        finish()
        overridePendingTransition(0, R.anim.fade_out_fast)
    }

    /**
     * Field validation is left to the presenter so the UI holds no rules of its own.
     */
    override fun isValidPassword(wifiPassword: Editable): Boolean = presenter.isValidPassword(wifiPassword)

    override fun isValidSSID(ssidEditable: Editable): Boolean = presenter.isValidSSID(ssidEditable)


    /**
     * Only Disabled closes the connection; any other state is just logged.
     */
    override fun onBluetoothStateChange(state: AdapterState) {
        if(state == AdapterState.Disabled)
            onCloseRequest()
        else
            logger.log("onBluetoothStateChange() >> adapter enabled")
    }

    override fun onGpsStateChange(state: AdapterState) {
        if(state == AdapterState.Disabled)
            onCloseRequest()
        else
            logger.log("onGpsStateChanged() >> adapter enabled")
    }

    fun handleWiFiSelect(view: View) {
        WiFiBottomSheet.open(supportFragmentManager, object : WiFiChooseListener{
            override fun onWiFiSelected(wifiSSID: String?) {
                // Puts the cursor after the chosen SSID and clears the password field, so a
                // password typed for a previous network is not kept.
                binding.etWifiSsid.setText(wifiSSID)
                binding.etWifiSsid.setSelection(binding.etWifiSsid.length())
                binding.etWifiPassword.setText(null)
            }
        })
    }
}
