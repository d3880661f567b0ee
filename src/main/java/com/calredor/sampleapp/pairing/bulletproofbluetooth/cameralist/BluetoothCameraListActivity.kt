/*
 * Shows the cameras found over Bluetooth in the mode passed to start, and hands a tapped camera to
 * the onboarding screen. onCreate injects the page state and logger, binds the layout and builds
 * the presenter, the event receiver, the list, the UI command object and the view model. The view
 * model's LiveData switches the page between the searching and list states and feeds the adapter.
 * onResume runs the command's display process and registers for Bluetooth and GPS events, and each
 * event runs that process again. The command calls back into startCameraDiscovery and
 * getDeviceCount.
 */
package com.calredor.sampleapp.pairing.bulletproofbluetooth.cameralist

import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager

import com.calredor.pairing.CalreDorCamera
import com.calredor.pairing.bluetooth.scanner.eventReceiver.AdapterState
import com.calredor.pairing.bluetooth.scanner.eventReceiver.BluetoothAndGpsEventListener
import com.calredor.pairing.bluetooth.scanner.eventReceiver.BluetoothAndGpsEventReceiver
import com.calredor.sampleapp.R
import com.calredor.sampleapp.appDatabase.repo.AclEndpointRepo
import com.calredor.sampleapp.base.CalreDorApplication
import com.calredor.sampleapp.customui.bottomSheets.AppBottomSheet
import com.calredor.sampleapp.customui.bottomSheets.BottomDisplayBuilder
import com.calredor.sampleapp.customui.bottomSheets.YesNoDecisionListener
import com.calredor.sampleapp.databinding.ActivityBluetoothPairingDeviceListBinding
import com.calredor.sampleapp.pairing.bulletproofbluetooth.BluetoothMode
import com.calredor.sampleapp.pairing.bulletproofbluetooth.onboard.halfscreen.CameraOnboardHalfScreenActivity
import com.calredor.sampleapp.utils.ui.ViewSetup
import com.smarter.ai.toolbox.Executor
import com.smarter.ai.toolbox.HandlerServer
import com.smarter.ai.toolbox.Supplier
import com.smarter.ai.toolbox.TaggedLogger

import javax.inject.Inject

class BluetoothCameraListActivity : AppCompatActivity(),
    CameraListUiCommandListener,
    CameraClickListener,
    BluetoothAndGpsEventListener {
    /**
     * Request code sent with the system prompt that asks the user to turn Bluetooth on.
     */
    private val REQUEST_ENABLE_BT = 100

    /**
     * 1000 * 40 = 40,000 ms, so the RFCOMM offer appears 40 seconds after discovery first starts
     * in GATT mode.
     */
    private val BLUETOOTH_MODE_TOGGLE_TIME = 1000 * 40L

    companion object {
        /**
         * Static, so it outlives any one instance, and a recreated activity reads the last mode
         * stored. It defaults to GATT when start was never called.
         */
        private var bluetoothMode: BluetoothMode = BluetoothMode.GATT

        /**
         * The mode is stored in the companion instead of the intent, so it must be set before
         * startActivity and is read again in onCreate.
         */
        fun start(context: Context, bluetoothMode: BluetoothMode) {
            Companion.bluetoothMode = bluetoothMode
            val intent = Intent(context, BluetoothCameraListActivity::class.java)
            context.startActivity(intent)
        }
    }

    @Inject
    lateinit var cameraListPageState: CameraListPageState

    @Inject
    lateinit var logger: TaggedLogger

    private lateinit var adapter: CameraListAdapter
    private lateinit var viewModel: BluetoothCameraListViewModel
    private lateinit var presenter: BluetoothCameraListActivityPresenter
    private lateinit var binding: ActivityBluetoothPairingDeviceListBinding
    private lateinit var commandCameraList: CameraListUiCommand
    private lateinit var bluetoothAndGpsEventReceiver: BluetoothAndGpsEventReceiver
    /**
     * Set on a camera tap or on destroy, and read when the delayed RFCOMM offer fires, so the
     * offer is dropped once the user has moved on.
     */
    private var isAnyCameraClickedOrActivityDestroyed = false
    /**
     * Ensures at most one delayed offer is posted per instance, even if discovery restarts on
     * rescans or on state changes.
     */
    private var isBluetoothModeToggleOptionScheduled = false


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (applicationContext as CalreDorApplication).pairingGraph.inject(this)
        binding =
            DataBindingUtil.setContentView(this, R.layout.activity_bluetooth_pairing_device_list)
        presenter = BluetoothCameraListActivityPresenter()
        bluetoothAndGpsEventReceiver = BluetoothAndGpsEventReceiver(this)
        val title = getString(R.string.onboardDeviceViaBluetooth)
        ViewSetup.setUpToolbarInActivity(this, title, true)
        // The adapter and commandCameraList must exist before setupViewModel registers the
        // observer that uses both.
        setupRecyclerView()
        setupPageStateControlCommand()
        setupViewModel()
    }

    private fun setupViewModel() {
        // The factory receives the static mode. ViewModelProviders returns the same view model
        // after a configuration change, so scan results survive rotation.
        viewModel = ViewModelProviders.of(
            this,
            BluetoothCameraListViewModelFactory(bluetoothMode)
        )
            .get(BluetoothCameraListViewModel::class.java)

        viewModel.data.observe(this, Observer { list ->
            logger.log("observe >> list size = ${list.size}")
            // For example, an empty list shows the searching state and three cameras show the
            // list. The adapter gets the list either way.
            if (list.isNotEmpty()) {
                commandCameraList.showList()
            } else {
                commandCameraList.showSearchingForNearByDevices()
            }
            adapter.swapData(list)
        })
    }

    private fun setupPageStateControlCommand() {
        binding.state = cameraListPageState
        // The activity is passed in as the CameraListUiCommandListener whose startCameraDiscovery
        // and getDeviceCount are implemented below.
        commandCameraList =
            CameraListUiCommand(this, bluetoothMode, binding, presenter, this)
    }

    private fun setupRecyclerView() {
        adapter = CameraListAdapter(this)
        val layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        binding.rvDevices.layoutManager = layoutManager
        binding.rvDevices.setAdapter(adapter)
        val itemDecoration = DividerItemDecoration(this, layoutManager.orientation)
        binding.rvDevices.addItemDecoration(itemDecoration)
    }

    override fun onResume() {
        super.onResume()
        //check location and bluetooth state and handle accordingly
        commandCameraList.startBluetoothDeviceListDisplayProcess()

        // register receiver
        bluetoothAndGpsEventReceiver.registerReceiver(this)
    }

    override fun onPause() {
        super.onPause()
        // Matches the registration in onResume, so state events arrive only while the page is in
        // the foreground.
        bluetoothAndGpsEventReceiver.unregisterReceiver(this)
    }

    override fun onDestroy() {
        // Set first so that a pending RFCOMM offer skips showing its sheet.
        isAnyCameraClickedOrActivityDestroyed = true
        // refresh endpoints a little after leaving the list
        Executor.ex {
            // The refresh runs 3000 ms later on the UI handler, after this activity has gone.
            HandlerServer.getUiHandler().postDelayed({
                AclEndpointRepo.get().fetchEndpointsAsync()
            }, 3000L)
        }
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's up arrow closes the list.
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * The View parameter matches the layout's click handler signature. A rescan keeps the current
     * mode.
     */
    fun rescan(view: View) {
        commandCameraList.startScanningForBlueToothDevices()
    }

    fun turnOnBluetooth(view: View) {
        val bluetoothEnable = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
        startActivityForResult(bluetoothEnable, REQUEST_ENABLE_BT)
    }

    fun turnOnLocationService(view: View) {
        commandCameraList.requestToEnableLocationService()
    }

    override fun startCameraDiscovery() {
        logger.log("at activity >> startCameraDiscovery")
        // Only GATT mode schedules the offer to switch to RFCOMM.
        if (bluetoothMode == BluetoothMode.GATT) {
            runBluetoothModeToggleOptionHandler()
        }
        viewModel.scanCameras()
    }

    override fun getDeviceCount(): Int {
        logger.log("at activity >> getDeviceCount")
        return viewModel.getDataSize()
    }

    override fun onCameraClick(camera: CalreDorCamera) {
        logger.log("onCameraClick >> starting onboarding with $camera")
        // If Bluetooth was turned off, the display process runs again to show that state instead
        // of starting onboarding.
        if (presenter.isBluetoothServiceOn()) {
            isAnyCameraClickedOrActivityDestroyed = true
            CameraOnboardHalfScreenActivity.start(this, bluetoothMode, camera)
        } else {
            commandCameraList.startBluetoothDeviceListDisplayProcess()
        }
    }

    /**
     * Any change, on or off, runs the full location and Bluetooth check again instead of acting on
     * the state itself.
     */
    override fun onBluetoothStateChange(state: AdapterState) {
        commandCameraList.startBluetoothDeviceListDisplayProcess()
    }

    override fun onGpsStateChange(state: AdapterState) {
        commandCameraList.startBluetoothDeviceListDisplayProcess()
    }

    // after a delay, offers to restart the list in RFCOMM mode unless a camera was picked
    private fun runBluetoothModeToggleOptionHandler() {
        if (!isBluetoothModeToggleOptionScheduled) {
            isBluetoothModeToggleOptionScheduled = true
            HandlerServer.getUiHandler().postDelayed(
                {
                    // Checked when the timer fires, not when it was posted, so a tap or destroy
                    // during the 40 seconds cancels the offer.
                    if (!isAnyCameraClickedOrActivityDestroyed) {
                        BottomDisplayBuilder.newBuilder().withFragmentManager(supportFragmentManager)
                            .withInfoText(Supplier.getString(R.string.switchToRfcommOnboarding))
                            .withYesButtonText(Supplier.getString(R.string.ok))
                            .withNoButtonText(Supplier.getString(R.string.cancel))
                            .withYesNoDecisionListener(object : YesNoDecisionListener {
                                override fun onYes(appBottomSheet: AppBottomSheet) {
                                    appBottomSheet.dismiss()
                                    // Closing and relaunching through start stores RFCOMM in the
                                    // companion, so the new instance's factory and command use
                                    // that mode.
                                    finish()
                                    BluetoothCameraListActivity.start(
                                        this@BluetoothCameraListActivity,
                                        BluetoothMode.RFCOMM
                                    )
                                }

                                // Declining only hides the sheet. The flag stays set, so this
                                // instance never offers the switch again.
                                override fun onNo(appBottomSheet: AppBottomSheet) {
                                    appBottomSheet.dismiss()
                                }
                            }).build().show()
                    }
                }, BLUETOOTH_MODE_TOGGLE_TIME
            )
        }
    }
}
