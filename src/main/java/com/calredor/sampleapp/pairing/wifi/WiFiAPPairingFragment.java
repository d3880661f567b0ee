/*
 * Lists nearby Wi-Fi access points and pairs with a device reached through one of them. It joins
 * the chosen access point and writes a key=value pairing message to a host and port over TCP.
 * Scanning starts in onResume only after a location provider is on and coarse location is granted.
 * Results then arrive as broadcasts that refill the sorted list. A tap leads through the password
 * and credentials dialogs to connectToWiFi, whose watchdog timer calls sendDataToDevice once the
 * phone reports that SSID. One BottomSheetDialogUtils is reused for every step, each step
 * replacing its listeners, and ssid, password, scanResult and the pairing fields carry state
 * between steps.
 */
package com.calredor.sampleapp.pairing.wifi;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calredor.sampleapp.R;
import com.calredor.sampleapp.base.BaseFragment;
import com.calredor.sampleapp.customui.BottomSheetDialogUtils;
import com.calredor.sampleapp.utils.ConnectivityUtil;
import com.calredor.sampleapp.utils.NetworkStatusProvider;
import com.calredor.sampleapp.utils.eventbroadcast.EventResponse;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStates;
import com.google.android.gms.tasks.Task;
import com.smarter.ai.toolbox.PreferenceDataManager;

import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class WiFiAPPairingFragment extends BaseFragment {

    private static String TAG = WiFiAPPairingFragment.class.getSimpleName();
    /**
     * Cached instance returned by getInstance; onDestroy clears it only when the destroyed
     * fragment is this cached one, so a later call builds a new fragment.
     */
    private static Fragment fragment = null;

    /**
     * Request code for the system location settings screen, matched in onActivityResult to
     * re-check the providers.
     */
    private final int REQUEST_CODE_ENABLE_GPS = 124;

    //Views
    private Toolbar mToolbar;
    private RecyclerView mRvWiFiItems;
    private LinearLayout llProgressBarContainer;

    private WifiScanAdapter wifiScanAdapter;
    private ScanResult scanResult;
    /**
     * Set together when the password dialog is confirmed. password is later handed to
     * connectToWiFi, and ssid is compared in the WiFi_CONNECTION_CHANGED event and cleared after
     * onboarding succeeds or fails.
     */
    private String ssid = "", password = null, capabilities = null;
    /**
     * volatile because the socket thread sets it while the event handler reads and clears it on
     * another thread.
     */
    private volatile boolean dataReceivedFromWifiApFlag = false;
    /**
     * Filled from the credentials dialog map; buildPairingMessage reads pairingSSID,
     * pairingPassword and userId, and the socket uses pairingHostname and the parsed pairingPort.
     */
    private String userId = null, pairingHostname = null, pairingPort = null, pairingSSID = null, pairingPassword = null;
    /**
     * Connect timeout in milliseconds passed to Socket.connect; a host that does not accept within
     * 3000 ms ends in the IOException branch.
     */
    private int socketTimeout = 3000;
    private Socket socket = null;
    private BottomSheetDialogUtils mBottomSheetDialog;
    /**
     * Replaced by each scheduleWifiScanning call and shut down in onPause so periodic scans stop
     * while the fragment is not resumed.
     */
    private ScheduledExecutorService scheduler;
    /**
     * Sixty-second watchdog started by connectToWiFi; any previous one is cancelled before a new
     * one is made, and onDestroyView cancels it.
     */
    private CountDownTimer pairingStatusCheckWatchDogTimer;

    /**
     * Only logs connectivity changes; it is registered and unregistered through
     * registerConnectivityReceiver and unRegisterConnectivityReceiver.
     */
    private BroadcastReceiver mConnectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            System.out.println("Getting string as: " + action);
            if (action.equals("android.net.conn.CONNECTIVITY_CHANGE")) {
                WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                // getNetworkId is -1 when Wi-Fi is not associated with any network, so that case
                // counts as a failed connection.
                if (wifiManager.isWifiEnabled() && wifiManager.getConnectionInfo().getNetworkId() != -1) {
                    System.out.println("WiFi-AP connected");
                } else {
                    System.out.println("WiFi-AP connection failed");
                }
            }
        }
    };

    private BroadcastReceiver wifiScanReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The broadcast can arrive after the fragment is detached; the isAdded check keeps
            // updateScanResult from reaching views and resources then.
            if (isAdded()) {
                updateScanResult(context);
            }
        }
    };

    /**
     * Returns the cached fragment, creating it on the first call or after the cached one was
     * destroyed.
     */
    public static Fragment getInstance() {
        if (null == fragment) {
            fragment = new WiFiAPPairingFragment();
        }
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_pairing_wifi_ap, container, false);
        mToolbar = (Toolbar) view.findViewById(R.id.toolbarWiFiPairing);
        // The toolbar navigation icon leaves the screen the same way the back button does.
        mToolbar.setNavigationOnClickListener(view1 -> transitionToPostOnboardFragment());
        initViews(view);

        return view;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Wi-Fi must be on for scans and for joining the access point, so it is switched on here
        // if it is off.
        if(!getWifiManager(requireActivity()).isWifiEnabled()){
            Toast.makeText(requireActivity(), getString(R.string.wifiIsDisabledEnabling), Toast.LENGTH_LONG).show();
            getWifiManager(requireActivity()).setWifiEnabled(true);
        }

        // Created here because it needs both the context and the activity, and every later dialog
        // step depends on it.
        mBottomSheetDialog = new BottomSheetDialogUtils(requireContext(), requireActivity());
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPause: the receiver is registered and scanning restarted on every resume,
        // then both are torn down on pause.
        registerWifiScanReceiver();
        processWifiScanningRequest();
    }

    @Override
    public void onPause() {
        super.onPause();
        unRegisterWifiScanReceiver();
        // The scheduler exists only after permission and location checks passed, so it can still
        // be null here.
        if (scheduler != null) {
            scheduler.shutdown();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * If no location provider is on, gpsEnableRequest takes over and scanning resumes later from
     * onActivityResult or useResult.
     */
    private void processWifiScanningRequest() {
        if (checkAndEnableGPS()) {
            sendWifiScanningRequest();
        }
    }

    private void sendWifiScanningRequest() {
        // Runtime permissions exist from M on; below M the scan is scheduled at once, with the
        // progress bar shown until the first results arrive.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkAndAskPermission();
        } else {
            llProgressBarContainer.setVisibility(View.VISIBLE);
            scheduleWifiScanning();
        }
    }

    /**
     * Returns true when either the GPS or the network provider is enabled; otherwise it starts the
     * enable flow and returns false.
     */
    private boolean checkAndEnableGPS() {

        LocationManager locationManager = (LocationManager) requireActivity().getSystemService(Context.LOCATION_SERVICE);
        assert locationManager != null;
        boolean gps_enabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network_enabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

        if (!gps_enabled && !network_enabled) {
            gpsEnableRequest();
            return false;
        }

        return true;
    }

    /**
     * Yes opens the system location settings for REQUEST_CODE_ENABLE_GPS; No hides the progress
     * bar and shows a toast, leaving scanning off.
     */
    private void buildAlertMessageNoGps() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        builder.setMessage(getString(R.string.yourGpsSeemsToBeDisabled))
                .setCancelable(false)
                .setPositiveButton(getString(R.string.yes), (dialog, which) -> {
                    startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), REQUEST_CODE_ENABLE_GPS);
                    dialog.dismiss();
                })
                .setNegativeButton(getString(R.string.no), (dialog, which) -> {
                    dialog.dismiss();
                    processGpsNotEnabledAction();
                });
        final AlertDialog alert = builder.create();
        alert.show();
    }

    public boolean hasPermission(String permission) {
        return ContextCompat.checkSelfPermission(requireContext(),
                permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Below O, or without coarse location permission, the plain dialog is used; otherwise Play
     * services checks whether current settings satisfy a default location request.
     */
    private void gpsEnableRequest() {

        //Build GPS Request
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            buildAlertMessageNoGps();
        } else if (hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION)) {

            LocationRequest locationRequest = LocationRequest.create();
            LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                    .addLocationRequest(locationRequest);
            Task<LocationSettingsResponse> result =
                    LocationServices.getSettingsClient(requireActivity()).
                            checkLocationSettings(builder.build());
            result.addOnCompleteListener(task -> {
                handleSettingsResponse(task);
            });
        } else {
            buildAlertMessageNoGps();
        }

    }

    /**
     * getResult rethrows an ApiException from the task, which routes settings problems to
     * copeWithFailure.
     */
    private void handleSettingsResponse(Task<LocationSettingsResponse> task) {
        try {
            LocationSettingsResponse response = task.getResult(ApiException.class);
            final LocationSettingsStates states = response.getLocationSettingsStates();
            // Only a present and usable location moves on to findLocation; otherwise the flow
            // stops with a log entry and scanning is not started.
            if (states.isLocationPresent() && states.isLocationUsable()) {
                findLocation(); //There is a location, find it
            } else {
                unavailable();
            } //The location is not there
        } catch (ApiException exception) { //Handle location settings errors
            Log.d(TAG, "Shit happens");
            copeWithFailure(exception);
        }
    }

    /**
     * Fetches the last known location; completion goes to useResult and failures to
     * copeWithFailure, both tied to the activity lifecycle.
     */
    private void findLocation() {
        LocationServices.getFusedLocationProviderClient(requireActivity()).getLastLocation()
                .addOnCompleteListener(requireActivity(), task -> useResult(task))
                .addOnFailureListener(requireActivity(), ex -> copeWithFailure(ex));
    }

    private void unavailable() {
        Log.d(TAG, "Sorry, but we cannot continue without locations being available.");
    }

    /**
     * A failed task returns quietly because the failure listener already handles it; a null
     * location only logs. Otherwise the providers are checked again before scanning is requested.
     */
    private void useResult(Task<Location> task) {
        if (!task.isSuccessful()) {
            return;
        }
        if (task.getResult() == null) {
            Log.d(TAG, "Sorry, but we don't have a location");
        } else {
            LocationManager locationManager = (LocationManager) requireActivity().getSystemService(Context.LOCATION_SERVICE);
            if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                sendWifiScanningRequest();
            } else {
                processGpsNotEnabledAction();
            }
            Log.d(TAG, "Location service found");
        }

    }

    private void copeWithFailure(Exception ex) {
        // A resolvable exception opens the system dialog that lets the user change location
        // settings, with request code 7011. Any other failure, or an intent that cannot be sent,
        // is only logged.
        if (ex instanceof ResolvableApiException) {

            // Location settings are not satisfied, but this can be fixed by showing the
            // user a dialog.
            try {
                ResolvableApiException resolvable = (ResolvableApiException) ex;
                resolvable.startResolutionForResult(requireActivity(),
                        7011);
                return;
            } catch (IntentSender.SendIntentException sendEx) {
                // Ignore the error.
            }
        }


        Log.d(TAG, "Exception getting location");
    }

    private void processGpsNotEnabledAction() {
        // Hides the scan progress bar so it does not spin when scanning will not start.
        llProgressBarContainer.setVisibility(View.GONE);
        Toast.makeText(getContext(),getString(R.string.yourGpsSeemsToBeDisabledPleaseEnableToProceedIt), Toast.LENGTH_SHORT).show();
    }

    /**
     * Example: 5 access points sets the subtitle to "5 " followed by the wifiApFound string; 0
     * uses the no_wifi_ap_found string instead.
     */
    private void updateHeaderText(int wifiApCount) {
        if (wifiApCount == 0) {
            mToolbar.setSubtitle(getString(R.string.no_wifi_ap_found));
        } else {
            mToolbar.setSubtitle(wifiApCount + " " + getString(R.string.wifiApFound));
        }
    }

    /**
     * Entries whose SSID is null or blank are dropped before counting and sorting. Example: SSIDs
     * "b", "" and "A" give a header count of 2 and the list "A", "b". A null or empty scan list is
     * passed to the adapter unchanged, with a count of 0.
     */
    private void updateScanResult(Context context) {
        llProgressBarContainer.setVisibility(View.GONE);
        List<ScanResult> scanResults = getWifiManager(context).getScanResults();
        if (scanResults == null || scanResults.size() == 0) {
            updateHeaderText(0);
        } else {
            List<ScanResult> sanitizeScanResultList = new ArrayList<>();
            for (ScanResult scanResult1 : scanResults) {
                if (scanResult1.SSID != null && scanResult1.SSID.trim().length() != 0)
                    sanitizeScanResultList.add(scanResult1);
            }
            updateHeaderText(sanitizeScanResultList.size());
            // The comparator calls compareToIgnoreCase on SSID, which the filter above guarantees
            // is non-null.
            Collections.sort(sanitizeScanResultList, scanResultComparator);
            scanResults = sanitizeScanResultList;
        }
        wifiScanAdapter.updateAdapter(scanResults);
    }

    private WifiManager getWifiManager(Context context) {
        return (WifiManager) context
                .getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
    }

    private void registerWifiScanReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        // Registered on the activity, so it must be unregistered on the same activity, which
        // onPause does.
        requireActivity().registerReceiver(wifiScanReceiver, filter);
    }

    private void unRegisterWifiScanReceiver() {
        // Exceptions, such as unregistering a receiver that is not registered, are printed and
        // swallowed so onPause always continues.
        try {
            requireActivity().unregisterReceiver(wifiScanReceiver);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void registerConnectivityReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        requireActivity().registerReceiver(mConnectivityReceiver, filter);
    }

    private void unRegisterConnectivityReceiver() {
        try {
            requireActivity().unregisterReceiver(mConnectivityReceiver);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void initViews(View view) {
        llProgressBarContainer = view.findViewById(R.id.progress_bar_container);
        wifiScanAdapter = new WifiScanAdapter();
        mRvWiFiItems = view.findViewById(R.id.wifiRecyclerView);
        mRvWiFiItems.setLayoutManager(new LinearLayoutManager(requireActivity()));
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(requireActivity(), DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(requireActivity(), R.drawable.divider_list_item));
        mRvWiFiItems.addItemDecoration(dividerItemDecoration);
        mRvWiFiItems.setAdapter(wifiScanAdapter);
        // A tapped row hands its ScanResult to processWifiApItemClick.
        wifiScanAdapter.setOnClickListener(scanResult -> processWifiApItemClick(scanResult));
    }

    private void processWifiApItemClick(ScanResult scanResult) {
        // Kept in a field because the credentials dialog and the retry after a failed connection
        // both read it later.
        this.scanResult = scanResult;
        // WEP and WPA networks need a password first. Any other network is joined at once with an
        // empty password, skipping both dialogs, so the pairing fields stay as they were.
        if (WifiScanHelper.isWEPNetwork(scanResult.capabilities) || WifiScanHelper.isWPANetwork(scanResult.capabilities))
            showPasswordDialog(scanResult);
        else
            connectToWiFi(scanResult, scanResult.SSID, "", scanResult.capabilities, false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The providers are checked again on return from settings instead of reading resultCode,
        // because the user may change them there in any way.
        if (requestCode == REQUEST_CODE_ENABLE_GPS) {
            LocationManager locationManager = (LocationManager) requireActivity().getSystemService(Context.LOCATION_SERVICE);
            assert locationManager != null;
            if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                //GPS is ON
                sendWifiScanningRequest();
            } else {
                processGpsNotEnabledAction();
            }

        }
    }

    /**
     * Prompts for the Wi-Fi AP password, then shows the onboarding dialog.
     */
    private void showPasswordDialog(ScanResult scanResult) {
        // The label ends with the SSID in bold; see getSpannableString for how the span is placed.
        SpannableString label = getSpannableString(getString(R.string.connectedTo) + " ", scanResult.SSID);
        HashMap<String, SpannableString> spannableMap = new HashMap<>();
        spannableMap.put("label", label);
        spannableMap.put("wifiName", new SpannableString("abc..ad"));
        mBottomSheetDialog.onMainViewUpdate();
        mBottomSheetDialog.setLabel(spannableMap, BottomSheetDialogUtils.BottomSheetType.WIFI_AP_PASSWORD);
        mBottomSheetDialog.setOnDismissListener(dialog -> System.out.println("WiFi-AP Pairing Dismissed!"));

        mBottomSheetDialog.setOnCancelListener(dialog -> System.out.println("WiFi-AP Pairing Canceled!"));

        // Confirming stores the SSID, the typed password under the key "password" and the security
        // capabilities, then swaps to the credentials dialog.
        mBottomSheetDialog.setOnYesPress(map -> {
            String password = map.get("password");
            ssid = scanResult.SSID;
            this.password = password;
            this.capabilities = scanResult.capabilities;

            mBottomSheetDialog.dismissDialog();
            showTheWifiAPDialog();
        });

        mBottomSheetDialog.setOnNoPress(() -> mBottomSheetDialog.dismissDialog());
        mBottomSheetDialog.show();
    }

    /**
     * Bolds everything after text. Example: text "Join " (5 chars) and SSID "Cam1" give "Join
     * Cam1" with bold over indices 5 to 9.
     */
    private SpannableString getSpannableString(String text, String wifiSSID) {
        SpannableString s = new SpannableString(text + wifiSSID);
        s.setSpan(new StyleSpan(Typeface.BOLD), text.length(), s.length(), 0);
        return s;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request code 1 matches checkAndAskPermission, which asks for one permission only, so
        // only the first grant result is checked.
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                llProgressBarContainer.setVisibility(View.VISIBLE);
                scheduleWifiScanning();
            } else {
                Toast.makeText(getContext(), getString(R.string.somePermisionsAreDeniedPleaseAcceptToProceed), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Starts a scan immediately and then every 30 seconds. Results come back through the
     * SCAN_RESULTS_AVAILABLE broadcast to wifiScanReceiver, not from this task. If requireActivity
     * throws on a run, the executor suppresses later runs.
     */
    private void scheduleWifiScanning() {
        scheduler = Executors.newSingleThreadScheduledExecutor();
        scheduler.scheduleAtFixedRate
                (() -> {
                    getWifiManager(requireActivity()).startScan();
                }, 0, 30, TimeUnit.SECONDS);
    }

    /**
     * Three outcomes: already granted schedules scanning; a rationale dialog is shown first when
     * the platform says one is needed; otherwise the permission is requested at once with code 1.
     */
    private void checkAndAskPermission() {
        if (ContextCompat.checkSelfPermission(requireActivity(),
                Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {

            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(),
                    Manifest.permission.ACCESS_COARSE_LOCATION)) {
                // Both buttons share one listener; only the positive button goes on to the
                // permission request, and Cancel just closes the dialog.
                showRequestPermissionRationaleDialog(getString(R.string.permissionDialogTitleLocation), getString(R.string.permissionDialogMessageWifi), (dialog, which) -> {
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        ActivityCompat.requestPermissions(requireActivity(),
                                new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                                1);
                        dialog.dismiss();
                    } else {
                        dialog.dismiss();
                    }
                });
            } else {
                // No explanation needed, we can request the permission.
                ActivityCompat.requestPermissions(requireActivity(),
                        new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                        1);
            }
        } else {
            llProgressBarContainer.setVisibility(View.VISIBLE);
            scheduleWifiScanning();
        }

    }

    private void showRequestPermissionRationaleDialog(String title, String message, DialogInterface.OnClickListener l) {
        AlertDialog alertDialog = new AlertDialog.Builder(requireActivity())
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(getString(R.string.ok), l)
                .setNegativeButton(getString(R.string.cancel), l)
                .create();
        alertDialog.show();
    }


    /**
     * Turns the shared bottom sheet into a cancelable spinner showing the message; it does nothing
     * until the sheet has been created.
     */
    private void showProgressDialog(String message) {
        if (null != mBottomSheetDialog) {
            mBottomSheetDialog.setCancelable(true);
            mBottomSheetDialog.onSpinnerUpdate(message);
        }
    }

    private void showProgressDialog(SpannableString message) {
        if (null != mBottomSheetDialog) {
            mBottomSheetDialog.setCancelable(true);
            mBottomSheetDialog.onSpinnerUpdate(message);
        }
    }

    /**
     * Makes the sheet cancelable and dismisses it; the dismiss listener current at that moment
     * will run.
     */
    private void dismissProgressDialog() {
        if (null != mBottomSheetDialog) {
            mBottomSheetDialog.setCancelable(true);
            mBottomSheetDialog.dismiss();
        }
    }

    /**
     * Dismissing the failure sheet reopens the password dialog for the same network so the user
     * can type the password again.
     */
    private void showFailedDialogConnect(SpannableString errorMessage) {
        mBottomSheetDialog.onFailureUpdate(errorMessage);
        mBottomSheetDialog.setOnDismissListener(dialog -> showPasswordDialog(scanResult));
    }

    /**
     * Replaces any earlier dismiss listener with an empty one, so a failure during onboarding does
     * not reopen the password dialog.
     */
    private void showFailedDialogOnBoard(SpannableString errorMessage) {
        mBottomSheetDialog.onFailureUpdate(errorMessage);
        mBottomSheetDialog.setOnDismissListener(dialog -> {

        });
    }

    /**
     * Dismissing this success sheet opens the credentials dialog.
     */
    private void showSuccessfulDialogConnect(SpannableString successfulMessage) {
        mBottomSheetDialog.onSuccessUpdate(successfulMessage);
        mBottomSheetDialog.setOnDismissListener(dialog -> showTheWifiAPDialog());
    }

    private void showSuccessfulDialogOnBoard(SpannableString successfulMessage) {
        mBottomSheetDialog.onSuccessUpdate(successfulMessage);
    }

    /**
     * Removes any saved config for the SSID, builds a new one for the network's security type and
     * adds it. Then it finds the saved entry by quoted SSID and switches to it. On success it
     * binds the process to Wi-Fi and starts the watchdog that sends the pairing message. Any
     * exception is printed and the flow stops without a dialog change.
     */
    private void connectToWiFi(final ScanResult result, final String networkSSID, final String networkPass, String capabilities, boolean forceResetConfig) {
        try {
            // Removing the old entry first lets the new password take effect instead of reusing
            // the stored one.
            if (!TextUtils.isEmpty(networkSSID) && null != getWiFiConfiguration(networkSSID)) {
                cleanPreviousConfiguration(getWiFiConfiguration(networkSSID));
            }
            String message = getString(R.string.connectTo) + " ".concat(networkSSID).concat(" " + getString(R.string.wifi));
            SpannableString s = new SpannableString(message);
            // The bold span covers the SSID only. Example: if connectTo were "Connect to", the
            // prefix is 11 chars, so "Cam1" is bold over indices 11 to 15.
            s.setSpan(new StyleSpan(Typeface.BOLD), (getString(R.string.connectTo) + " ").length(), ((getString(R.string.connectTo)) + " ").length() + networkSSID.length(), 0);
            showProgressDialog(s);
            Log.d(TAG, "Item clicked, SSID " + networkSSID + " Security : " + capabilities);

            WifiConfiguration conf = new WifiConfiguration();
            // Plain-text SSIDs in a WifiConfiguration must be wrapped in double quotes; the same
            // quoted form is used to find the entry again below.
            conf.SSID = "\"" + networkSSID + "\"";
            conf.status = WifiConfiguration.Status.ENABLED;
            // One above the highest saved priority, so the new entry is preferred. Example: a
            // highest saved priority of 7 gives 8.
            conf.priority = getMaxPriority() + 1;

            if (WifiScanHelper.isWEPNetwork(capabilities)) {
                Log.v("rht", "Configuring WEP");
                conf.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                conf.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
                conf.allowedProtocols.set(WifiConfiguration.Protocol.WPA);
                conf.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
                conf.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
                conf.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
                conf.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
                conf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
                conf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104);

                // A key of hex digits only is passed raw; anything else is quoted as an ASCII key.
                // Example: "A1B2C3D4E5" stays as it is, "secret" becomes "\"secret\"". An
                // all-digit key is also treated as hex.
                if (networkPass.matches("^[0-9a-fA-F]+$")) {
                    conf.wepKeys[0] = networkPass;
                } else {
                    conf.wepKeys[0] = "\"".concat(networkPass).concat("\"");
                }
                conf.wepTxKeyIndex = 0;
            } else if (WifiScanHelper.isWPANetwork(capabilities)) {
                Log.v(TAG, "Configuring WPA");
                conf.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
                conf.allowedProtocols.set(WifiConfiguration.Protocol.WPA);
                conf.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
                conf.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
                conf.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
                conf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
                conf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104);
                conf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
                conf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);

                Log.d(TAG, "connectToWiFi with password set");
                // The pre-shared key is quoted so it is read as a passphrase rather than a raw hex
                // key.
                conf.preSharedKey = "\"" + networkPass + "\"";
            } else {
                Log.v(TAG, "Configuring OPEN network");
                conf.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                conf.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
                conf.allowedProtocols.set(WifiConfiguration.Protocol.WPA);
                // Open networks use no authentication algorithm at all, so the set is cleared
                // rather than filled.
                conf.allowedAuthAlgorithms.clear();
                conf.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
                conf.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
                conf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
                conf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104);
                conf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
                conf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
            }

            WifiManager wifiManager = (WifiManager) requireActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            // addNetwork returns a network id, or -1 on failure; it is only logged, and success is
            // judged by finding the entry in the saved list below.
            int res = wifiManager.addNetwork(conf);
            Log.v(TAG, "Add result " + res);
            boolean isSuccessfullyConnectedToSSID = false;
            List<WifiConfiguration> configuredNetworks = wifiManager.getConfiguredNetworks();
            for (WifiConfiguration i : configuredNetworks) {
                if (i.SSID != null && i.SSID.equals("\"" + networkSSID + "\"")) {
                    Log.v(TAG, "WifiConfiguration SSID " + i.SSID);

                    // Disconnect, enable this network alone (true disables the others), then
                    // reconnect. The flag is set once the entry is found, whatever these calls
                    // return.
                    boolean isDisconnected = wifiManager.disconnect();
                    Log.v(TAG, "isDisconnected : " + isDisconnected);
                    boolean isEnabled = wifiManager.enableNetwork(i.networkId, true);
                    Log.v(TAG, "isEnabled : " + isEnabled);
                    boolean isReconnected = wifiManager.reconnect();
                    Log.v(TAG, "isReconnected : " + isReconnected);
                    isSuccessfullyConnectedToSSID = true;
                    break;
                }
            }
            if (isSuccessfullyConnectedToSSID) {
                // Binding routes this process's sockets over the Wi-Fi network, so the later
                // socket reaches the device through the access point.
                bindToWiFiNetwork(getContext());
                if (null != pairingStatusCheckWatchDogTimer)
                    pairingStatusCheckWatchDogTimer.cancel();

                // Checks every 300 ms for up to 60 seconds, about 200 checks, whether an active
                // Wi-Fi network reports the target SSID. On a match it sends the pairing message
                // and cancels itself. Cancelling stops further ticks and keeps onFinish from
                // running.
                pairingStatusCheckWatchDogTimer = new CountDownTimer(60 * 1000, 300) {
                    @Override
                    public void onTick(long l) {
                        Log.d(TAG, "pairingStatusCheckWatchDogTimer onTick");
                        List<NetworkInfo> activeNetworks = NetworkStatusProvider.getListOfActiveNetworks(getContext());
                        for (NetworkInfo ni : activeNetworks) {
                            Log.d(TAG, ni.toString());
                            if (isConnectedWiFiSSIDEquals(networkSSID, ni, getContext())) {
                                Log.d(TAG, "pairingStatusCheckWatchDogTimer matched with " + networkSSID);
                                String pairingMessage = buildPairingMessage();
                                Log.d(TAG, "pairingMessage built");
                                int port;
                                try {
                                    // pairingPort comes as text from the credentials dialog; a
                                    // value that is not a number ends onboarding with a failure
                                    // sheet instead of sending.
                                    port = Integer.parseInt(pairingPort);
                                } catch (NumberFormatException e) {
                                    pairingStatusCheckWatchDogTimer.cancel();
                                    dismissProgressDialog();
                                    showFailedDialogOnBoard(getFailedErrorMessage(getString(R.string.unableToOnboard) + " ", networkSSID, ". " + getString(R.string.pleaseTryAgainLater)));
                                    return;
                                }
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                    sendDataToDevice(networkSSID, networkPass, pairingHostname, port, pairingMessage);
                                }
                                pairingStatusCheckWatchDogTimer.cancel();
                            }
                        }

                    }

                    @Override
                    public void onFinish() {
                        // After the full 60 seconds without a match, failure is shown only if the
                        // sheet is still up, which means the user has not closed the flow.
                        if (null != mBottomSheetDialog && mBottomSheetDialog.isShowing()) {
                            dismissProgressDialog();
                            String unableToConnect = getString(R.string.unable_to_connect_to) + " ";
                            String dueTo = " " + getString(R.string.wifiDueTo);
                            showFailedDialogConnect(getFailedErrorMessage(unableToConnect, networkSSID, dueTo));
                        }
                    }
                };
                pairingStatusCheckWatchDogTimer.start();
            } else if (!isSuccessfullyConnectedToSSID && !forceResetConfig) {
                dismissProgressDialog();
                String unableToConnect = getString(R.string.unable_to_connect_to) + " ";
                String dueTo = " " + getString(R.string.wifiDueTo);
                showFailedDialogConnect(getFailedErrorMessage(unableToConnect, networkSSID, dueTo));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Orders access points by SSID, ignoring case; it needs non-null SSIDs, which updateScanResult
     * guarantees before sorting.
     */
    private Comparator<ScanResult> scanResultComparator = (scanResult1, scanResult2) -> scanResult1.SSID.compareToIgnoreCase(scanResult2.SSID);

    /**
     * Returns the connected SSID with its quotes removed, or null when Wi-Fi is not connected or
     * the SSID is empty.
     */
    private String getCurrentConnectedSSID() {
        ConnectivityManager connManager = (ConnectivityManager) requireActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mWifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        if (mWifi.isConnected()) {
            WifiInfo wifiInfo = getWifiManager(requireActivity()).getConnectionInfo();
            if (null != wifiInfo && !TextUtils.isEmpty(wifiInfo.getSSID()))
                return wifiInfo.getSSID().replaceAll("\"", "");
            else
                return null;
        }

        return null;
    }

    /**
     * Builds message + SSID + reason with only the SSID bold. Example: message "Failed " (7 chars)
     * and SSID "Cam1" bold indices 7 to 11.
     */
    private SpannableString getFailedErrorMessage(String message, String SSID, String reason) {
        int startIndex = message.length();
        String errorMessage = message + SSID + reason;
        SpannableString erroMessageSpannable = new SpannableString(errorMessage);
        erroMessageSpannable.setSpan(new StyleSpan(Typeface.BOLD), startIndex, startIndex + SSID.length(), 0);
        return erroMessageSpannable;
    }

    /**
     * Same as getFailedErrorMessage, except reason may be null, in which case nothing is appended
     * after the SSID.
     */
    private SpannableString getSuccessfulMessage(String message, String SSID, String reason) {
        int startIndex = message.length();
        String successMessage = message + SSID;
        if (null != reason) successMessage += reason;
        SpannableString successMessageSpannable = new SpannableString(successMessage);
        successMessageSpannable.setSpan(new StyleSpan(Typeface.BOLD), startIndex, startIndex + SSID.length(), 0);
        return successMessageSpannable;
    }

    /**
     * Leaves the screen by delegating to the activity's back handling; nothing happens when the
     * fragment is detached.
     */
    private void transitionToPostOnboardFragment() {
        Activity activity = getActivity();
        if (null != activity) {
            activity.onBackPressed();
        }
    }

    /**
     * Shows the credentials sheet for scanResult, with "ip" and "port" entries put in its label
     * map. Confirming reads userId from preferences (empty by default) and ip, password, ssid and
     * port from the returned map. It then joins the access point with the password kept from the
     * password dialog.
     */
    private void showTheWifiAPDialog() {
        SpannableString wifiAP = new SpannableString("Onboard ".concat(scanResult.SSID));
        HashMap<String, SpannableString> spannableMap = new HashMap<>();
        spannableMap.put("label", wifiAP);
        spannableMap.put("wifiName", new SpannableString(""));
        spannableMap.put("ip", new SpannableString("10.42.0.1"));
        spannableMap.put("port", new SpannableString("8080"));
        mBottomSheetDialog.onMainViewUpdate();
        mBottomSheetDialog.setLabel(spannableMap, BottomSheetDialogUtils.BottomSheetType.WIFI_AP_SEND_CREDENTIALS);
        mBottomSheetDialog.setOnDismissListener(dialog -> System.out.println("WiFi-AP Pairing Dismissed!"));

        mBottomSheetDialog.setOnCancelListener(dialog -> System.out.println("WiFi-AP Pairing Canceled!"));

        mBottomSheetDialog.setOnYesPress(spannableStringHashMap -> {
            System.out.println("WiFi-AP Pairing Done!");
            userId = PreferenceDataManager.quickGet("userId", "");
            Log.d(TAG, "pairingWithDeviceNormalPress with userId " + userId);

            pairingHostname = spannableStringHashMap.get("ip");
            pairingPassword = spannableStringHashMap.get("password");
            pairingSSID = spannableStringHashMap.get("ssid");
            pairingPort = spannableStringHashMap.get("port");

            Log.d(TAG, "Received WiFi-AP information is <IP>:<" + pairingHostname + "><PORT>:<" + pairingPort + "><SSID>:<" + pairingSSID + ">");
            connectToWiFi(scanResult, scanResult.SSID, password, scanResult.capabilities, false);
        });
        mBottomSheetDialog.showDialog();
    }

    /**
     * Shows an onboarding spinner, then on a new thread connects with a 3 second timeout, writes
     * the message, waits and reports. Every UI update is posted to the main looper and skipped
     * when the fragment is detached. Connection and write errors show a failure that names the
     * host and port; any other exception shows the server-fault message.
     */
    private void sendDataToDevice(String SSID, String PASS, String hostname, int port, String pairingMessage) {
        Log.d(TAG, "sendDataToDevice <" + SSID + "><" + hostname + "><" + port + ">");
        SpannableString onBoarding = new SpannableString(getString(R.string.onBoarding) + " ".concat(SSID));
        onBoarding.setSpan(new StyleSpan(Typeface.BOLD), (getString(R.string.onBoarding) + " ").length(), (getString(R.string.onBoarding) + " ").length() + SSID.length(), 0);
        showProgressDialog(onBoarding);

        final Handler handler = new Handler(requireContext().getMainLooper());
        new Thread(() -> {
            try {
                dataReceivedFromWifiApFlag = true;
                socket = new Socket();
                socket.connect(new InetSocketAddress(hostname, port), socketTimeout);
                DataOutputStream outToServer = new DataOutputStream(socket.getOutputStream());
                // writeBytes sends only the low byte of each char, so characters outside Latin-1
                // in the message are not sent as typed.
                outToServer.writeBytes(pairingMessage);

                // Waits two seconds after writing before the result is reported and the socket is
                // closed.
                Thread.sleep(2000);

                if (socket.isConnected()) {
                    handler.post(() -> {
                        if (!isAdded()) return;
                        dismissProgressDialog();
                        String successMessage = getString(R.string.successfullyOnboarded) + " ";
                        showSuccessfulDialogOnBoard(getSuccessfulMessage(successMessage, SSID, null));
                        // After a successful send the process is unbound from the access point so
                        // normal routing returns, and ssid is cleared to end the pairing.
                        unbindWithWiFiNetwork(getContext());
                        ssid = "";
                    });
                    Log.d(TAG, "Successfully onboarded.");
                } else {
                    handler.post(() -> {
                        if (!isAdded()) return;
                        dismissProgressDialog();
                        String unableToOnboard = getString(R.string.unableToOnboard) + " ";
                        String failedToConnectToAPs = " " + getString(R.string.failedToConnectToAp) + " " + hostname + ":" + port + ". " + getString(R.string.pleaseTryAgainLater);
                        showFailedDialogOnBoard(getFailedErrorMessage(unableToOnboard, SSID, failedToConnectToAPs));
                        Log.d(TAG, "Unable to onboard failed to connect with " + SSID + " AP's " + hostname + ":" + port + ". Please try again after sometime.");
                    });
                }

                // The stream and socket are closed after the result has been posted; the UI update
                // runs on the main thread independently.
                outToServer.flush();
                outToServer.close();
                socket.close();

            } catch (IOException e) {
                e.printStackTrace();
                handler.post(() -> {
                    if (!isAdded()) return;
                    Log.d(TAG, "sendDataToDevice:: Exception:: " + e);
                    dismissProgressDialog();
                    String unableToOnboard = getString(R.string.unableToOnboard) + " ";
                    String failedToConnectToAPs = " " + getString(R.string.failedToConnectToAp) + " " + hostname + ":" + port + ". " + getString(R.string.pleaseTryAgainLater);
                    showFailedDialogOnBoard(getFailedErrorMessage(unableToOnboard, SSID, failedToConnectToAPs));
                    Log.d(TAG, "Unable to onboard failed to connect with " + SSID + " AP's " + hostname + ":" + port + ". Please try again after sometime.");
                });
            } catch (Exception e) {
                e.printStackTrace();
                handler.post(() -> {
                    if (!isAdded()) return;
                    Log.d(TAG, "sendDataToDevice:: Exception:: " + e);
                    dismissProgressDialog();
                    String unableToOnboard = getString(R.string.unableToOnboard) + " ";
                    String service_error = " " + getString(R.string.dueToAServerFault);
                    showFailedDialogOnBoard(getFailedErrorMessage(unableToOnboard, SSID, service_error));
                    Log.d(TAG, "Unable to onboard due to a service ic_error. Please try again after sometime.");
                });
            }
        }).start();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        transitionToPostOnboardFragment();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the cached instance only if it is this one, so getInstance builds a new fragment
        // next time.
        if (fragment == this) {
            fragment = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes the network binding and stops the watchdog so neither outlives the views it would
        // touch.
        unbindWithWiFiNetwork(getContext());
        if (null != pairingStatusCheckWatchDogTimer)
            pairingStatusCheckWatchDogTimer.cancel();
    }

    /**
     * Handles broadcast events. A pairing key result is only logged, and loss of internet clears
     * dataReceivedFromWifiApFlag. A Wi-Fi change is compared to the stored ssid, ignoring case: a
     * match rebuilds the message and checks the port, a mismatch during pairing ends it with a
     * failure sheet, and an empty name is only logged.
     */
    public void onWiFiPairingFragmentEvent(EventResponse eventResponse) {
        Log.d(getTAG(), eventResponse.getResponseAction() + " >> " + eventResponse.getResponseMessage());
        switch (eventResponse.getResponseAction()) {
            case PAIRING_KEY:
                if (eventResponse.getResponseMessage().equalsIgnoreCase("FALSE")) {
                    Log.e(TAG, "Failed to generate pairing key.");
                } else {
                    Log.d(TAG, "Successfully generated pairing key.");
                }
                break;

            case INTERNET_CONNECTION:
                if (!ConnectivityUtil.hasInternetConnectivity()) {
                    if (dataReceivedFromWifiApFlag)
                        dataReceivedFromWifiApFlag = false;
                }
                break;

            case WiFi_CONNECTION_CHANGED:
                Log.d(TAG, "WiFi_CONNECTION_CHANGED event received <" + ssid + "> :: <" + eventResponse.getResponseMessage() + ">");
                if (!TextUtils.isEmpty(eventResponse.getResponseMessage())) {
                    if (!TextUtils.isEmpty(ssid) && ssid.equalsIgnoreCase(eventResponse.getResponseMessage())) {
                        buildPairingMessage();
                        Log.d(TAG, "pairingMessage built");
                        // Throws on a malformed port value.
                        Integer.parseInt(pairingPort);
                    } else if (!TextUtils.isEmpty(ssid)) {
                        Log.d(TAG, "WiFi_CONNECTION_CHANGED not matched");
                        if (null != pairingStatusCheckWatchDogTimer)
                            pairingStatusCheckWatchDogTimer.cancel();
                        // The failure sheet is posted to the main looper so it runs on the UI
                        // thread whichever thread delivered the event; ssid is cleared there so
                        // later events do not fire it again.
                        final Handler handler = new Handler(requireContext().getMainLooper());
                        handler.post(() -> {
                            dismissProgressDialog();
                            String unableToConnect = getString(R.string.unableToConnect) + " ";
                            String service_error = ". " + getString(R.string.pleaseTryAgainLater);
                            showFailedDialogOnBoard(getFailedErrorMessage(unableToConnect, ssid, service_error));
                            Log.d(TAG, "Unable to onboard due to a service ic_error. Please try again after sometime.");
                            ssid = "";
                        });
                    }
                } else {
                    Log.d(TAG, "WiFi_CONNECTION_CHANGED changed to empty network.");
                }
                break;
        }
    }

    /**
     * Requests a Wi-Fi network and binds the whole process to the first one offered. The callback
     * unregisters itself after that first onAvailable, so it binds once. Below Lollipop nothing is
     * bound.
     */
    private void bindToWiFiNetwork(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ConnectivityManager cm = (ConnectivityManager)
                    context.getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkRequest.Builder builder = new NetworkRequest.Builder();
            builder.addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
            NetworkRequest request = builder.build();
            cm.requestNetwork(request, new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(Network network) {
                    Log.d("BindWiFiNetwork", network.toString());

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        cm.bindProcessToNetwork(network);
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        ConnectivityManager.setProcessDefaultNetwork(network);
                    }

                    cm.unregisterNetworkCallback(this);
                }
            });
        }
    }

    /**
     * Passing null removes the process-wide binding so traffic follows the system default network
     * again.
     */
    private void unbindWithWiFiNetwork(Context context) {
        Log.d("UnBindWiFiNetwork", "unbinding with WiFi");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            cm.bindProcessToNetwork(null);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ConnectivityManager.setProcessDefaultNetwork(null);
        }
    }

    /**
     * Matches case-sensitively, unlike the event handler. It is false for an empty expected SSID,
     * a null or non-Wi-Fi network, or when the system hides the name as "unknown ssid".
     */
    private boolean isConnectedWiFiSSIDEquals(String expectedSsid, NetworkInfo networkInfo, Context context) {
        if (TextUtils.isEmpty(expectedSsid) || null == networkInfo)
            return false;
        int networkType = networkInfo.getType();
        if (networkType == ConnectivityManager.TYPE_WIFI) {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            String connectedSSID = wifiInfo.getSSID();
            if (connectedSSID == null || connectedSSID.contains("unknown ssid")) {
                Log.d(TAG, "isConnectedWiFiSSIDEquals with WiFi name: " + connectedSSID);
                return false;
            }
            // Drops the first and last characters, the surrounding quotes. Example: "\"Cam1\""
            // becomes "Cam1".
            connectedSSID = connectedSSID.substring(1, connectedSSID.length() - 1).trim();
            return connectedSSID.equals(expectedSsid);
        } else {
            return false;
        }
    }

    /**
     * Builds four lines of key=value, each ending in "\n", with keys taken from string resources.
     * The lines hold the Wi-Fi SSID, Wi-Fi password, user id and the stored pairing token
     * ("No-Data" if none). A null field is appended as the text "null".
     */
    private String buildPairingMessage() {
        StringBuilder pairingMessage = new StringBuilder();
        pairingMessage.append(getString(R.string.wifi_ssid_key)).append("=").append(pairingSSID).append("\n")
                .append(getString(R.string.wifi_password_key)).append("=").append(pairingPassword).append("\n")
                .append(getString(R.string.user_id_key)).append("=").append(userId).append("\n")
                .append(getString(R.string.cameraLeaseTokenKey)).append("=").append(PreferenceDataManager.quickGet("pairingToken", "No-Data")).append("\n");
        Log.d(TAG, "buildPairingMessage build message");
        return pairingMessage.toString();
    }

    /**
     * Returns the highest priority among saved networks, or 0 when none is positive.
     */
    private int getMaxPriority() {
        final WifiManager wifiManager = (WifiManager) requireActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        final List<WifiConfiguration> configuredNetworks = wifiManager.getConfiguredNetworks();
        int pri = 0;
        for (final WifiConfiguration config : configuredNetworks) {
            if (config.priority > pri) {
                pri = config.priority;
            }
        }
        return pri;
    }

    /**
     * Returns the first saved configuration whose quoted SSID matches, or null if there is none.
     */
    private WifiConfiguration getWiFiConfiguration(String ssid) {
        final WifiManager wifiManager = (WifiManager) requireActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        final List<WifiConfiguration> configuredNetworks = wifiManager.getConfiguredNetworks();
        for (final WifiConfiguration config : configuredNetworks) {
            if (config.SSID != null && config.SSID.equals("\"" + ssid + "\"")) {
                return config;
            }
        }
        return null;
    }

    /**
     * A null configuration counts as nothing to remove and returns true. Otherwise it returns true
     * only if the removal was accepted and the configuration saved, and false if it was refused.
     */
    private boolean cleanPreviousConfiguration(final WifiConfiguration wifiConfiguration) {
        final WifiManager wifiManager = (WifiManager) requireActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        Log.d(TAG, "Attempting to remove previous network config...");
        if (wifiConfiguration == null)
            return true;
        if (wifiManager.removeNetwork(wifiConfiguration.networkId)) {
            wifiManager.saveConfiguration();
            return true;
        } else {
            return false;
        }
    }


}
