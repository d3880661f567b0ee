/*
 * Drives a half-screen onboarding view through its data binding, switching between four sibling
 * layouts (info, progress, Wi-Fi input decision, Wi-Fi input) so only one is visible at a time.
 * Public show methods log, switch the layout, then fill in text or icons. Layout switches and
 * message updates go through Gui.get().run and then the root view's post queue, and are dropped
 * once showCloseConnection sets gotCloseRequest. The Wi-Fi input path pre-fills the SSID and a
 * stored password from the current connection, validates on the yes button through the
 * UiCommandListener, and reports results to a WiFiInputListener. Connectivity status text is kept
 * apart and revealed beside the info, progress and input layouts.
 */
package com.calredor.sampleapp.pairing.bulletproofbluetooth.onboard.halfscreen;

import android.content.Context;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.Editable;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.calredor.pairing.CalreDorCamera;
import com.calredor.pairing.bluetooth.onboarder.state.CameraConnectivityState;
import com.calredor.sampleapp.R;
import com.calredor.sampleapp.databinding.ActivityCameraOnboradHalfScreenBinding;
import com.smarter.ai.toolbox.Gui;
import com.smarter.ai.toolbox.Keyboard;
import com.smarter.ai.toolbox.PreferenceDataManager;
import com.smarter.ai.toolbox.Supplier;
import com.smarter.ai.toolbox.TaggedLogger;

import org.apache.http.util.TextUtils;

class UiCommand {

    private TaggedLogger logger = new TaggedLogger("cameraOnboardLogUi");
    /**
     * Latched to true by showCloseConnection and never cleared here; every posted layout or
     * message update checks it and returns early once it is set.
     */
    private boolean gotCloseRequest = false;

    private ActivityCameraOnboradHalfScreenBinding binding;
    /**
     * Supplies SSID and password validation for the yes button; this is separate from the per-call
     * listeners passed to showWifiInput and showWifiInputDecision.
     */
    private UiCommandListener listener;

    public UiCommand(ActivityCameraOnboradHalfScreenBinding binding,
                     CalreDorCamera camera,
                     UiCommandListener listener) {
        this.listener = listener;
        this.binding = binding;
        // Written directly rather than posted, so the close flag never affects the device name.
        binding.tvDeviceName.setText(camera.getName());
    }

    public void showStateMessage(String message) {
        // Only logs; state messages change nothing on screen.
        logger.log("showStateMessage >> " + message);
    }

    public void showSuccess(String message) {
        logger.log("showSuccess >> message = " + message);
        // The layout switch is queued before the text update, so the info layout is made visible
        // before the message and icon are set.
        showInfoLayout();
        setupInfo(R.drawable.ic_success, message);
    }

    public void showInfo(String message) {
        logger.log("showInfo >> message = " + message);
        showInfoLayout();
        setupInfo(R.drawable.ic_info, message);
    }

    public void showWifiInputDecision(WifiInputDecisionListener listener) {
        showWifiInputDecisionLayout();
        attachWifiInputDecisionListener(listener);
    }

    public void showWifiInput(WiFiInputListener listener) {
        logger.log("showWifiInput");
        showWiFiInputLayout();
        // The pre-fill writes the fields directly, not through a post, so it happens whether or
        // not gotCloseRequest is set.
        findWiFiInfoAndSet();
        // By sample app, we try to find the stored Wifi credentials to
        // let the user chose instead of typing all the time. The stored
        // Wifi credentials are found by the current Wifi network name
        attachCallbackListener(listener);
    }

    public void showError(String message) {
        logger.log("showError >> message = " + message);
        showInfoLayout();
        setupInfo(R.drawable.ic_error, message);
    }

    public void showProgress(String message) {
        logger.log("showProgress >> message = " + message);
        showProgressLayout();
        setUpProgress(message);
    }

    private void setupInfo(int iconResId, String message) {
        Gui.get().run(() -> binding.getRoot().post(() -> {
            // Checked when the post runs, not when it is queued, so updates that run after the
            // closing message are dropped as well.
            if (gotCloseRequest) return;
            binding.tvInfoMessage.setText(message);
            binding.ivInfo.setImageResource(iconResId);
        }));
    }

    private void setUpProgress(String message) {
        Gui.get().run(() -> binding.getRoot().post(() -> {
            if (gotCloseRequest) return;
            binding.tvProgressMessage.setText(message);
        }));
    }

    private void findWiFiInfoAndSet() {
        try {
            // The Wi-Fi service is taken from the application context.
            WifiManager wifiManager = (WifiManager) binding.getRoot().getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            logger.log(wifiInfo.toString());
            String wifiSSID = getWifiSSID(wifiInfo);
            logger.log("findWiFiInfoAndSet >> wifiSSID = " + wifiSSID);
            // show and select the wifi network name. it might be editable
            binding.etWifiSsid.setText(wifiSSID);
            // Moves the cursor to the end of the pre-filled text so that typing appends to it.
            binding.etWifiSsid.setSelection(binding.etWifiSsid.length());

            // An empty SSID yields an empty password, so no lookup happens when the phone is not
            // connected.
            String password = getWifiPassword(wifiSSID);
            // Logs only whether a password was found, never its value.
            logger.log("findWiFiInfoAndSet >> wifiPassword -> " + (TextUtils.isEmpty(password) ? "not found" : "found"));
            // show and select the wifi password. it might be editable
            binding.etWifiPassword.setText(password);
            binding.etWifiPassword.setSelection(binding.etWifiPassword.length());

        } catch (Exception e) {
            // Any failure, such as a null service or connection info, is logged and swallowed,
            // leaving the fields as they were while the input layout still shows.
            e.printStackTrace();
            logger.error(e);
        }
    }

    private String getWifiPassword(String wifiSSID) {
        // Stored passwords are looked up with the SSID as the preference key and "" as the
        // fallback.
        return !TextUtils.isEmpty(wifiSSID) ? PreferenceDataManager.quickGet(wifiSSID, "") : "";
    }

    private String getWifiSSID(WifiInfo wifiInfo) {
        String wifiSSID;
        // Only a completed supplicant association counts as connected; any other state gives an
        // empty SSID, which later skips the password lookup.
        if (wifiInfo.getSupplicantState() == SupplicantState.COMPLETED) {
            wifiSSID = wifiInfo.getSSID();
            // Android reports UTF-8 SSIDs wrapped in double quotes; a quoted HomeNet is 9
            // characters, and substring(1, 8) returns HomeNet.
            if (wifiSSID.charAt(0) == '"' && wifiSSID.charAt(wifiSSID.length() - 1) == '"')
                wifiSSID = wifiSSID.substring(1, wifiSSID.length() - 1);
        } else
            wifiSSID = "";
        return wifiSSID;
    }

    // user will see two fields, wifi ssid and password. she/ he may accept or cancel.
    // if accepted, these credentials will be transferred to the camera to bring it online
    private void attachCallbackListener(WiFiInputListener listener) {
        // Cancel hides the keyboard before notifying and does not look at the fields.
        binding.bNo.setOnClickListener(view -> {
            Keyboard.hideSoftKeyboard(view);
            listener.onCancel();
        });

        binding.bYes.setOnClickListener(view -> {
            Editable ed = binding.etWifiSsid.getText();
            Editable pw = binding.etWifiPassword.getText();
            // Validation uses the class-level listener, while onInput and onCancel go to the
            // listener passed in; the two may be different objects.
            boolean validSSID = this.listener.isValidSSID(ed);
            boolean validPassword = this.listener.isValidPassword(pw);

            // Both fields are checked and each error is set or cleared on every press, so a field
            // that has been fixed loses its stale error.
            if (!validSSID)
                binding.tilWifiSsid.setError(Supplier.getString(R.string.invalidWifiSSID));
            else
                binding.tilWifiSsid.setError(null);

            if (!validPassword)
                binding.tilWifiPassword.setError(Supplier.getString(R.string.invalidWifiPassword));
            else
                binding.tilWifiPassword.setError(null);

            if (validSSID && validPassword) {
                // credentials are valid but ssid may be null
                String ssid = null, password = null;
                if (ed != null) ssid = ed.toString();
                if (pw != null) password = pw.toString();

                // A null SSID text still gets the SSID error even after validation passed, whereas
                // a null password is forwarded as null.
                if (ssid == null)
                    binding.tilWifiSsid.setError(Supplier.getString(R.string.invalidWifiSSID));
                else {
                    Keyboard.hideSoftKeyboard(view);
                    listener.onInput(ssid, password);
                }
            } else logger.log("the wifi credentials found not valid");
        });
    }

    private void attachWifiInputDecisionListener(WifiInputDecisionListener listener) {
        // These buttons belong to the decision layout, not the input layout's bYes and bNo; each
        // call replaces any earlier click listener.
        binding.btnYes.setOnClickListener(v -> listener.onYesButtonClicked());
        binding.btnNo.setOnClickListener(v -> listener.onNoButtonClicked());
    }

    private void showInfoLayout() {
        Gui.get().run(() -> binding.getRoot().post(() -> {
            if (gotCloseRequest) return;

            // Each layout switcher sets all four layouts, one VISIBLE and three GONE, so the
            // result never depends on what was visible before.
            binding.infoLayout.setVisibility(View.VISIBLE);
            binding.wifiInputDecisionLayout.setVisibility(View.GONE);
            binding.progressLayout.setVisibility(View.GONE);
            binding.wifiInputLayout.setVisibility(View.GONE);
            // Runs inside the posted block, so the connectivity label is revealed only if the
            // switch was not dropped.
            showConnectivityMessage();
        }));
    }

    private void showProgressLayout() {
        Gui.get().run(() -> binding.getRoot().post(() -> {
            if (gotCloseRequest) return;

            binding.infoLayout.setVisibility(View.GONE);
            binding.wifiInputDecisionLayout.setVisibility(View.GONE);
            binding.progressLayout.setVisibility(View.VISIBLE);
            binding.wifiInputLayout.setVisibility(View.GONE);
            showConnectivityMessage();
        }));
    }

    private void showWiFiInputLayout() {
        Gui.get().run(() -> binding.getRoot().post(() -> {
            if (gotCloseRequest) return;

            binding.infoLayout.setVisibility(View.GONE);
            binding.progressLayout.setVisibility(View.GONE);
            binding.wifiInputDecisionLayout.setVisibility(View.GONE);
            binding.wifiInputLayout.setVisibility(View.VISIBLE);
            showConnectivityMessage();
        }));
    }

    private void showWifiInputDecisionLayout() {
        Gui.get().run(() -> binding.getRoot().post(() -> {
            if (gotCloseRequest) return;

            binding.infoLayout.setVisibility(View.GONE);
            binding.progressLayout.setVisibility(View.GONE);
            binding.wifiInputLayout.setVisibility(View.GONE);
            binding.wifiInputDecisionLayout.setVisibility(View.VISIBLE);
            // The decision layout is the only one that hides the connectivity label.
            hideConnectivityMessage();
        }));
    }

    public void showCloseConnection() {
        showProgress(Supplier.getString(R.string.closingConnectionWithCamera));
        // Set in posting order after the closing message, so every later layout switch and
        // message update is ignored.
        Gui.get().run(() -> binding.getRoot().post(() -> gotCloseRequest = true));
    }

    public void onConnectivityStatus(CameraConnectivityState status) {
        // Sets the label text and colour directly, not posted and not checking gotCloseRequest;
        // its visibility is left to the layout switchers.
        switch (status) {
            case NotConnected:
                binding.tvCameraConnectivity.setText(Supplier.getString(R.string.cameraCannotReachInternet));
                binding.tvCameraConnectivity.setTextColor(ContextCompat.getColor(binding.tvCameraConnectivity.getContext(), R.color.error));
                break;
            case Connected:
                binding.tvCameraConnectivity.setText(Supplier.getString(R.string.cameraIsConnectedToInternet));
                binding.tvCameraConnectivity.setTextColor(ContextCompat.getColor(binding.tvCameraConnectivity.getContext(), R.color.brandPositive));
                break;
            default:
                // Other states clear the text, which stops showConnectivityMessage from revealing
                // the label.
                binding.tvCameraConnectivity.setText("");
                break;
        }
    }

    private void showConnectivityMessage() {
        // Only ever turns the label on; with empty text its visibility stays as it was, so a label
        // hidden by the decision layout stays hidden.
        if (!TextUtils.isEmpty(binding.tvCameraConnectivity.getText().toString()))
            binding.tvCameraConnectivity.setVisibility(View.VISIBLE);
    }

    private void hideConnectivityMessage() {
        binding.tvCameraConnectivity.setVisibility(View.GONE);
    }
}
