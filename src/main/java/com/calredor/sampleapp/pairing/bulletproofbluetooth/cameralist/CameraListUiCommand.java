/*
 * Decides which state of the Bluetooth camera list screen to show and starts discovery once
 * Bluetooth and location allow it. startBluetoothDeviceListDisplayProcess walks the checks; each
 * show method rewrites the shared CameraListPageState and posts a full rebinding, while the
 * scanner's start and finish callbacks toggle only the progress bar.
 * requestToEnableLocationService runs a separate path through the permission helper and the Play
 * services settings check. The injected fields are filled in the constructor before the scanner is
 * registered.
 */
package com.calredor.sampleapp.pairing.bulletproofbluetooth.cameralist;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.IntentSender;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.provider.Settings;
import android.view.View;

import com.calredor.pairing.bluetooth.scanner.BluetoothCameraScannerApi;
import com.calredor.pairing.bluetooth.scanner.CameraScanStateListener;
import com.calredor.pairing.bluetooth.scanner.ScanFailureCause;
import com.calredor.sampleapp.R;
import com.calredor.sampleapp.base.CalreDorApplication;
import com.calredor.sampleapp.databinding.ActivityBluetoothPairingDeviceListBinding;
import com.calredor.sampleapp.pairing.bulletproofbluetooth.BluetoothMode;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStates;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.Task;
import com.iftalab.permission.AppPermissionListener;
import com.iftalab.permission.DangerousPermission;
import com.smarter.ai.toolbox.Supplier;
import com.smarter.ai.toolbox.TaggedLogger;

import javax.inject.Inject;

public class CameraListUiCommand implements CameraScanStateListener {
    /**
     * Filled by the pairing graph in the constructor; the state is the object the show methods
     * write before invalidating the binding.
     */
    @Inject
    public BluetoothAdapter bluetoothAdapter;
    @Inject
    public TaggedLogger logger;
    @Inject
    public CameraListPageState state;

    private Activity activity;
    private ActivityBluetoothPairingDeviceListBinding binding;
    private BluetoothCameraListActivityPresenter presenter;

    /**
     * Provides discovery start and the found-device count that chooses between the searching and
     * list views.
     */
    private CameraListUiCommandListener listener;

    CameraListUiCommand(Activity activity,
                        BluetoothMode bluetoothMode,
                        ActivityBluetoothPairingDeviceListBinding binding,
                        BluetoothCameraListActivityPresenter presenter, CameraListUiCommandListener listener) {
        this.activity = activity;
        this.binding = binding;
        this.presenter = presenter;
        this.listener = listener;

        ((CalreDorApplication) activity.getApplicationContext())
                .getPairingGraph()
                .inject(this);

        // Registers with and listens to the scanner for the mode, low-energy for GATT and classic
        // otherwise, the same choice the repository makes when scanning.
        if (bluetoothMode == BluetoothMode.GATT) {
            BluetoothCameraScannerApi.getLowEnergyScanner().register(activity);
            BluetoothCameraScannerApi.getLowEnergyScanner().attachScanStateListener(this);
        } else {
            BluetoothCameraScannerApi.getScanner().register(activity);
            BluetoothCameraScannerApi.getScanner().attachScanStateListener(this);
        }
    }

    /**
     * Checks run in order: Bluetooth off shows the enable request; below API 23 scanning starts at
     * once; otherwise a missing location permission and then a disabled location provider each
     * show the location screen, and scanning starts only when both are in place. For example, with
     * Bluetooth on, API 29, permission granted and location off, showGpsEnableRequest runs and no
     * discovery starts.
     */
    public void startBluetoothDeviceListDisplayProcess() {
        logger.log("startBluetoothDeviceListDisplayProcess");

        if (presenter.isBluetoothServiceOn()) {
            if (needLocationAccess()) {
                if (hasLocationPermission()) {
                    if (checkIfLocationOpened()) {
                        startScanningForBlueToothDevices();
                    } else {
                        showGpsEnableRequest();
                    }
                } else {
                    showLocationPermissionNeeded();
                }
            } else {
                //location access not needed, scan for bluetooth directly
                startScanningForBlueToothDevices();
            }
        } else {
            showEnableBluetooth();
        }
    }

    private boolean hasLocationPermission() {
        return DangerousPermission.LocationPermission.getAccess(activity).hasPermission();
    }

    /**
     * Each show method sets all seven flags and the text, so no flag from the previous screen
     * survives; here only the Bluetooth request is visible.
     */
    private void showEnableBluetooth() {
        logger.log("showEnableBluetooth");
        state.setBluetoothOnRequestVisibility(View.VISIBLE);
        state.setGpsOnVisibility(View.GONE);
        state.setProgressBarVisibility(View.GONE);
        state.setSearchingVisibility(View.GONE);
        state.setDeviceListVisibility(View.GONE);
        state.setRescanVisibility(View.GONE);
        state.setEmptyListVisibility(View.GONE);
        state.setDeviceCount(Supplier.getString(R.string.waitingForBluetoothBeEnabled));
        // View.post queues the rebinding on the UI thread whichever thread calls this;
        // invalidateAll is needed because the state object notifies nobody of changes.
        binding.getRoot().post(() -> binding.invalidateAll());
    }

    private void showGpsEnableRequest() {
        logger.log("showGpsEnableRequest");
        state.setBluetoothOnRequestVisibility(View.GONE);
        state.setGpsOnVisibility(View.VISIBLE);
        state.setProgressBarVisibility(View.GONE);
        state.setSearchingVisibility(View.GONE);
        state.setDeviceListVisibility(View.GONE);
        state.setRescanVisibility(View.GONE);
        state.setEmptyListVisibility(View.GONE);
        state.setDeviceCount(Supplier.getString(R.string.waitingForLocationService));
        binding.getRoot().post(() -> binding.invalidateAll());
    }

    /**
     * Keeps the progress bar visible beside the list, since scanning may still be running, and
     * writes the pluralized count.
     */
    private void showDeviceList() {
        logger.log("showDeviceList");
        state.setBluetoothOnRequestVisibility(View.GONE);
        state.setGpsOnVisibility(View.GONE);
        state.setProgressBarVisibility(View.VISIBLE);
        state.setSearchingVisibility(View.GONE);
        state.setDeviceListVisibility(View.VISIBLE);
        state.setRescanVisibility(View.GONE);
        state.setEmptyListVisibility(View.GONE);
        state.setDeviceCount(getDeviceCount());
        binding.getRoot().post(() -> binding.invalidateAll());
    }

    /**
     * Public so callers outside this class can return the screen to the searching state; the count
     * text goes back to the searching string.
     */
    public void showSearchingForNearByDevices() {
        logger.log("showSearchingForNearByDevices");
        state.setBluetoothOnRequestVisibility(View.GONE);
        state.setGpsOnVisibility(View.GONE);
        state.setProgressBarVisibility(View.VISIBLE);
        state.setSearchingVisibility(View.VISIBLE);
        state.setDeviceListVisibility(View.GONE);
        state.setRescanVisibility(View.GONE);
        state.setEmptyListVisibility(View.GONE);
        state.setDeviceCount(Supplier.getString(R.string.searching));
        binding.getRoot().post(() -> binding.invalidateAll());
    }

    /**
     * Touches only the progress flag, leaving the current screen otherwise unchanged.
     */
    private void showScanningProgress() {
        state.setProgressBarVisibility(View.VISIBLE);
        binding.getRoot().post(() -> binding.invalidateAll());
    }

    private void hideScanningProgress() {
        state.setProgressBarVisibility(View.GONE);
        binding.getRoot().post(() -> binding.invalidateAll());
    }

    /**
     * The count is both the plural selector and the format argument; with 3 cameras the plural
     * form for 3 is chosen and filled with 3.
     */
    private String getDeviceCount() {
        return Supplier.getResources()
                .getQuantityString(R.plurals.noOfDeviceFound, getListSize(), getListSize());
    }

    private void showLocationPermissionNeeded() {
        //TODO: show a dedicated feedback when the location permission is missing,
        // for now the gps enable request is shown instead
        showGpsEnableRequest();
    }

    /**
     * From Android 6.0 (API 23) Bluetooth scan results require location access, so older versions
     * skip the permission and provider checks.
     */
    private boolean needLocationAccess() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * Discovery is requested first, then the view follows the current count: 0 shows searching and
     * any other count the list, so cameras kept from an earlier scan stay visible.
     */
    void startScanningForBlueToothDevices() {
        logger.log("startScanningForBlueToothDevices");
        listener.startCameraDiscovery();
        updateListAndSearchingState();
    }

    private void updateListAndSearchingState() {
        if (getListSize() == 0) {
            showSearchingForNearByDevices();
        } else {
            showDeviceList();
        }
    }

    private int getListSize() {
        return listener.getDeviceCount();
    }

    /**
     * With permission, asks Play services whether the settings for a default location request are
     * met and handles the answer in handleSettingsResponse. Without it, requests the permission: a
     * grant re-enters this method to run the check, while a rejection restarts the display
     * process, which with Bluetooth on and API 23 or above lands on the location screen again.
     */
    public void requestToEnableLocationService() {
        if (hasLocationPermission()) {
            LocationSettingsRequest builder = new LocationSettingsRequest.Builder()
                    .addLocationRequest(LocationRequest.create())
                    .build();

            SettingsClient client = LocationServices.getSettingsClient(activity);
            Task<LocationSettingsResponse> task = client.checkLocationSettings(builder);
            task.addOnCompleteListener(task1 -> handleSettingsResponse(task1));
        } else {
            DangerousPermission.LocationPermission.getAccess(activity).requestPermission(activity, new AppPermissionListener() {
                @Override
                public void onPermissionGranted() {
                    requestToEnableLocationService();
                }

                @Override
                public void onPermissionRejected() {
                    //TODO: show camera list with try again button, if user rejects again
                    startBluetoothDeviceListDisplayProcess();
                }
            });
        }
    }

    private void handleSettingsResponse(Task<LocationSettingsResponse> task) {
        try {
            // getResult rethrows a failed check as ApiException, routed to copeWithFailure, where
            // a resolvable one opens the system dialog.
            LocationSettingsResponse response = task.getResult(ApiException.class);
            // Stays null when there is no response, which counts as unavailable.
            LocationSettingsStates states = null;
            if (response != null)
                states = response.getLocationSettingsStates();
            if (states != null && states.isLocationPresent() && states.isLocationUsable()) {
                findLocation();
            } else {
                unavailable();
            }
        } catch (ApiException apiException) {
            logger.log(apiException.getLocalizedMessage());
            copeWithFailure(apiException);
        }
    }

    /**
     * The listeners are registered with the activity, so Play services drops them when the
     * activity stops.
     */
    private void findLocation() {
        FusedLocationProviderClient client = LocationServices.getFusedLocationProviderClient(activity);
        client.getLastLocation()
                .addOnCompleteListener(activity, (task) -> useResult(task))
                .addOnFailureListener(activity, (e) -> copeWithFailure(e));
    }

    private void unavailable() {
        logger.log("Sorry, but we cannot continue without locations being available.");
    }

    /**
     * Only logs whether a last location exists; nothing is stored and no scan is started.
     */
    private void useResult(Task<Location> task) {
        if (!task.isSuccessful()) {
            return;
        }
        if (task.getResult() == null) {
            logger.log("Sorry, but we don't have a location");
        } else {
            logger.log("Location service found");
        }
    }

    /**
     * A resolvable failure starts the system's settings resolution, whose result reaches the
     * activity with request code 7011, and returns; a non-resolvable failure, or one whose intent
     * cannot be sent, is only logged.
     */
    private void copeWithFailure(Exception exception) {
        if (exception instanceof ResolvableApiException) {
            try {
                ResolvableApiException resolvableApiException = (ResolvableApiException) exception;
                resolvableApiException.startResolutionForResult(activity, 7011);
                return;
            } catch (IntentSender.SendIntentException sendIntentException) {
                sendIntentException.printStackTrace();
            }
        }

        logger.log("Exception getting location");
    }

    /**
     * Without an activity the answer is false. A non-null provider string such as "gps,network"
     * counts as on if it names either provider; a null one falls back to asking LocationManager.
     */
    private boolean checkIfLocationOpened() {
        boolean isGpsOn = false;

        if (activity != null) {
            String provider = Settings.Secure.getString(activity.getContentResolver(),
                    Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            // Newer platforms may leave this deprecated setting unset; the location manager then
            // tells whether either provider is on.
            LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
            isGpsOn = provider != null ? (provider.contains("gps")) || (provider.contains("network"))
                    : locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                    || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

            logger.log("checkIfLocationOpened isGpsOn >> " + isGpsOn);
            return isGpsOn;
        }

        logger.log("checkIfLocationOpened isGpsOn >> false");
        return isGpsOn;
    }

    /**
     * Scanner callbacks only toggle the progress bar; which panels show is left to the show
     * methods.
     */
    @Override
    public void onScanStarted() {
        showScanningProgress();
    }

    @Override
    public void onScanFinished() {
        hideScanningProgress();
    }

    /**
     * The cause is only logged; no panel or progress flag changes.
     */
    @Override
    public void onScanFailed(ScanFailureCause error) {
        logger.log("error : " + error);
    }


    /**
     * Public entry that switches to the list and refreshes its count text, for example after new
     * cameras arrive.
     */
    public void showList() {
        showDeviceList();
    }
}
