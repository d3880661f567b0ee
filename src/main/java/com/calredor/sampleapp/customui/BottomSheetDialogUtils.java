package com.calredor.sampleapp.customui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputType;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.calredor.sampleapp.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.HashMap;

/**
 * This class is the custom implementaion layer of Bottom sheet dialog UI element
 * This class declared and defined all the UI components within bottom sheet dialog and their listeners
 * so it also decides the UI according to the type of BottomSheetType provided.
 *
 * */
public class BottomSheetDialogUtils extends BottomSheetDialog {
    private final String TAG = "[ANDROID]" + getClass().getSimpleName();
    /**
     * Listeners for the yes and no buttons, set through setOnYesPress and setOnNoPress.
     */
    private OnNoPress onNoPress;
    private OnYesPress onYesPress;
    private View sheetView;
    private Context context;
    private Activity activity;
    private BottomSheetType type;

    private SpannableString spinnerMessage;
    private SpannableString successMessage;
    private SpannableString failureMessage;
    private int mErrorColor;

    private View mConfirmLayout;
    private Button mButtonCancel;
    private Button mButtonOk;
    private TextView mTextConfirmMessage;
    private TextInputLayout mPairingKeyDeviceLayout;
    private TextInputEditText mPairingKeyDevice;
    private TextInputLayout mInputEditNameLayout;
    private TextInputEditText mInputEditName;
    private View mEditLayout;
    private View mManualPairingOnboardDevice;
    private TextInputEditText mInputShareEmail;
    private TextInputLayout mInputShareEmailLayout;
    private View mShareLayout;
    private TextView mShareText;
    private CheckBox mAdminAccess;
    private HashMap<String,String> values = new HashMap<>();

    private View mBluetoothPairingLayout;
    private TextView mBottomBluetoothPairDeviceName;
    private TextInputEditText mInputWifiName;
    private TextInputLayout mInputWifiNameLayout;
    private TextInputEditText mInputWifiPassword;
    private TextInputLayout mInputWifiPasswordLayout;
    private TextView mWifiApPasswordDeviceName;
    private TextInputEditText mInputWifiApPasswordEditText;
    private TextInputLayout mInputWifiApPasswordLayout;
    private View mWifiApPasswordLayout;

    private TextView mWifiApCredentialsPairDeviceName;
    private View mWifiApPairingLayout;
    private TextInputLayout mInputWifiApCredentialsNameLayout;
    private TextInputEditText mInputWifiApCredentialsName;
    private TextInputLayout mInputWifiApCredentialsPasswordLayout;
    private TextInputEditText mInputWifiApCredentialsPassword;
    private TextInputLayout mInputWifiApCredentialsIPLayout;
    private TextInputEditText mInputWifiApCredentialsIP;
    private TextInputLayout mInputWifiApCredentialsPortLayout;
    private TextInputEditText mInputWifiApCredentialsPort;

    private TextInputEditText mInputVisionLabelEditText;
    private TextInputLayout mInputVisionLabelLayout;
    private View mVisionLabelLayout;


    /**
     * Sets the type before initializeVariables, which shows only the section for that type. Types
     * without a case there (MESSAGE, BLUETOOTH_RESET, STREAM_RUNNING) show no section until a
     * setLabel call.
     */
    public BottomSheetDialogUtils(Context context, Activity mainActivity, BottomSheetType type) {
        this(context,mainActivity);
        this.type = type;
        initializeVariables(type);
    }


    public BottomSheetDialogUtils(Context context, Activity mainActivity) {
        super(context);
        this.context = context;
        this.activity = mainActivity;
        // The yes/no layout is inflated with a null parent, so its root layout parameters are not
        // applied until setContentView attaches it to the dialog.
        sheetView = mainActivity.getLayoutInflater().inflate(R.layout.bottomsheet_yes_no, null);
        // The error colour is read once here and turned into a hex string and parsed back, giving
        // the same ARGB int. It is stored so the share focus listener can compare the current
        // border colour against it by value.
        mErrorColor = Color.parseColor("#" + Integer.toHexString(ContextCompat.getColor(getContext(), R.color.border_color_text_input_error)));
        setUpVariables();
        setContentView(sheetView);
        // Forces the sheet fully open each time it is shown, so tall forms are not left half
        // collapsed. This depends on the Material dialog keeping its sheet under
        // design_bottom_sheet.
        setOnShowListener(dialog -> {
            BottomSheetDialog sheetDialog = (BottomSheetDialog) dialog;
            FrameLayout bottomSheet = sheetDialog.findViewById(com.google.android.material.R.id.design_bottom_sheet);
            assert bottomSheet != null;
            BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        });

        // The window exists once the dialog is constructed, so the animation style can be set
        // before the first show.
        getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;


    }

    /**
     * Looks up every view in the current sheetView and wires its listeners. It must run again
     * whenever sheetView is replaced, as onMainViewUpdate does, or the fields would still point at
     * views of the old layout.
     */
    private void setUpVariables() {

        mButtonCancel = sheetView.findViewById(R.id.buttonCancel);
        mButtonOk = sheetView.findViewById(R.id.buttonOk);
        mConfirmLayout = sheetView.findViewById(R.id.confirmLayout);
        mTextConfirmMessage = sheetView.findViewById(R.id.textConfirmMessage);

        mPairingKeyDeviceLayout = sheetView.findViewById(R.id.pairingKeyDeviceLayout);
        mManualPairingOnboardDevice = sheetView.findViewById(R.id.manualPairingOnboardDevice);
        mPairingKeyDevice = sheetView.findViewById(R.id.pairingKeyDevice);
        mEditLayout = sheetView.findViewById(R.id.editLayout);
        mInputEditNameLayout = sheetView.findViewById(R.id.inputEditNameLayout);
        mInputEditName = sheetView.findViewById(R.id.inputEditName);
        mShareLayout = sheetView.findViewById(R.id.shareLayout);
        mShareText = sheetView.findViewById(R.id.shareText);
        mInputShareEmailLayout = sheetView.findViewById(R.id.inputShareEmailLayout);
        mInputShareEmail = sheetView.findViewById(R.id.inputShareEmail);
        mAdminAccess = sheetView.findViewById(R.id.adminAccess);


        mBluetoothPairingLayout = sheetView.findViewById(R.id.bluetoothPairingLayout);
        mBottomBluetoothPairDeviceName = sheetView.findViewById(R.id.bottomBluetoothPairDeviceName);
        mInputWifiNameLayout = sheetView.findViewById(R.id.inputWifiNameLayout);
        mInputWifiName = sheetView.findViewById(R.id.inputWifiName);
        mInputWifiPasswordLayout = sheetView.findViewById(R.id.inputWifiPasswordLayout);
        mInputWifiPassword = sheetView.findViewById(R.id.inputWifiPassword);

        mWifiApPasswordLayout = sheetView.findViewById(R.id.wifiApPasswordLayout);
        mWifiApPasswordDeviceName = sheetView.findViewById(R.id.bottomWifiApPasswordDeviceName);
        mInputWifiApPasswordLayout = sheetView.findViewById(R.id.inputWifiApPasswordLayout);
        mInputWifiApPasswordEditText = sheetView.findViewById(R.id.inputWifiApPassword);

        mWifiApPairingLayout = sheetView.findViewById(R.id.wifiApPairingLayout);
        mWifiApCredentialsPairDeviceName = sheetView.findViewById(R.id.wifiApCredentialsPairDeviceName);
        mInputWifiApCredentialsNameLayout = sheetView.findViewById(R.id.inputWifiApCredentialsNameLayout);
        mInputWifiApCredentialsName = sheetView.findViewById(R.id.inputWifiApCredentialsName);
        mInputWifiApCredentialsPasswordLayout = sheetView.findViewById(R.id.inputWifiApCredentialsPasswordLayout);
        mInputWifiApCredentialsPassword = sheetView.findViewById(R.id.inputWifiApCredentialsPassword);
        mInputWifiApCredentialsIPLayout = sheetView.findViewById(R.id.inputWifiApCredentialsIPLayout);
        mInputWifiApCredentialsIP= sheetView.findViewById(R.id.inputWifiApCredentialsIP);
        mInputWifiApCredentialsPortLayout = sheetView.findViewById(R.id.inputWifiApCredentialsPortLayout);
        mInputWifiApCredentialsPort= sheetView.findViewById(R.id.inputWifiApCredentialsPort);


        mVisionLabelLayout = sheetView.findViewById(R.id.visionLabelLayout);
        mInputVisionLabelLayout = sheetView.findViewById(R.id.inputVisionLabelLayout);
        mInputVisionLabelEditText = sheetView.findViewById(R.id.inputVisionLabelEditText);

        // Enter on the WiFi name moves focus to the password. Only the key press is consumed; the
        // key release is left to other handlers.
        mInputWifiName.setOnKeyListener((view, keyCode, event) -> {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_ENTER:
                        mInputWifiPassword.requestFocus();
                        return true;
                }
            }
            return false;
        });

        // The no listener, when set, runs before the dialog is dismissed.
        mButtonCancel.setOnClickListener(view -> {
            if (onNoPress!=null)
                onNoPress.onNoButtonPressed();
            dismissDialog();
        });

        // Builds a fresh map for the current type and hands it to onYesPress; the dialog is not
        // dismissed here, so the listener decides whether to close it or switch to the spinner,
        // success or failure views. Nothing happens at all when onYesPress or type is null. A
        // failed check colours the field's border with the error colour, focuses it and returns
        // before the callback, so the listener only ever sees values that passed the checks for
        // that type. Types with no case here (CONFIRM, RESET_RETRY, BLUETOOTH_RESET,
        // STREAM_RUNNING, MESSAGE) pass whatever map was last stored, which starts empty.
        mButtonOk.setOnClickListener(view -> {
            if (onYesPress!=null && type!=null) {
                switch (type){
                    case MANUAL_PAIR:
                        // The pairing key is checked after trimming, so a key of only spaces is
                        // rejected, but the stored value is the untrimmed text.
                        if (mPairingKeyDevice.getText().toString().trim().isEmpty()){
                            mPairingKeyDeviceLayout.setBoxStrokeColor(Color.parseColor("#" + Integer.toHexString(ContextCompat.getColor(getContext(), R.color.border_color_text_input_error))));
                            mPairingKeyDevice.requestFocus();
                            return;
                        }
                        values = new HashMap<>();
                        values.put("pairingKey", mPairingKeyDevice.getText().toString());
                        break;
                    case EDIT:
                        String label = mInputEditName.getText().toString();
                        // Unlike the pairing key, the label is not trimmed, so a label of only
                        // spaces passes this check.
                        if (TextUtils.isEmpty(label)) {
                            mInputEditNameLayout.setBoxStrokeColor(Color.parseColor("#" + Integer.toHexString(ContextCompat.getColor(getContext(), R.color.border_color_text_input_error))));
                            mInputEditName.requestFocus();
                            return;
                        }
                        values = new HashMap<>();
                        values.put("newLabel", label);
                        break;

                    case UPDATE_ROLE:
                    case SHARE:
                        String email = mInputShareEmail.getText().toString();
                        // Only emptiness is checked here; the email is trimmed only when stored.
                        // Clearing focus before requesting it makes the focus listener set in
                        // setLabel fire again even if the field already had focus, so the
                        // empty-email helper text appears now that the border holds the error
                        // colour.
                        if (TextUtils.isEmpty(email)) {
                            mInputShareEmailLayout.setBoxStrokeColor(mErrorColor);
                            mInputShareEmail.clearFocus();
                            mInputShareEmail.requestFocus();
                            return;
                        }

                        // An unchecked admin box always maps to "viewer", so the role value is
                        // only ever "admin" or "viewer".
                        String role = (mAdminAccess.isChecked())?"admin":"viewer";
                        values = new HashMap<>();
                        values.put("email", email.trim());
                        values.put("role", role);
                        break;

                    // No check is made for this type; an empty WiFi name or password is passed on
                    // as it is.
                    case BLUETOOTH_PAIRING:
                        String wifiName = mInputWifiName.getText().toString();
                        String wifiPassword = mInputWifiPassword.getText().toString();
                        values = new HashMap<>();
                        values.put("wifiName", wifiName);
                        values.put("wifiPassword", wifiPassword);
                        break;
                    case VISION_LABEL_UPDATE:
                        String visionLabel = mInputVisionLabelEditText.getText().toString();
                        if (TextUtils.isEmpty(visionLabel)) {
                            mInputVisionLabelLayout.setBoxStrokeColor(Color.parseColor("#" + Integer.toHexString(ContextCompat.getColor(getContext(), R.color.border_color_text_input_error))));
                            mInputVisionLabelEditText.requestFocus();
                            return;
                        }
                        values = new HashMap<>();
                        values.put("updatedVisionLabel", visionLabel);
                        break;
                    case WIFI_AP_PASSWORD:
                        String wifiHotspotPassword = mInputWifiApPasswordEditText.getText().toString();
                        if (TextUtils.isEmpty(wifiHotspotPassword)) {
                            mInputWifiApPasswordLayout.setBoxStrokeColor(Color.parseColor("#" + Integer.toHexString(ContextCompat.getColor(getContext(), R.color.border_color_text_input_error))));
                            mInputWifiApPasswordEditText.requestFocus();
                            return;
                        }
                        values = new HashMap<>();
                        values.put("password", wifiHotspotPassword);
                        break;
                    case WIFI_AP_SEND_CREDENTIALS:
                        String credentialWifiSsid = mInputWifiApCredentialsName.getText().toString();
                        if (TextUtils.isEmpty(credentialWifiSsid)) {
                            mInputWifiApCredentialsNameLayout.setBoxStrokeColor(Color.parseColor("#" + Integer.toHexString(ContextCompat.getColor(getContext(), R.color.border_color_text_input_error))));
                            mInputWifiApCredentialsName.requestFocus();
                            return;
                        }
                        String credentialWifiPassword = mInputWifiApCredentialsPassword.getText().toString();
                        if (TextUtils.isEmpty(credentialWifiPassword)) {
                            mInputWifiApCredentialsPasswordLayout.setBoxStrokeColor(Color.parseColor("#" + Integer.toHexString(ContextCompat.getColor(getContext(), R.color.border_color_text_input_error))));
                            mInputWifiApCredentialsPassword.requestFocus();
                            return;
                        }
                        String credentialWifiIP = mInputWifiApCredentialsIP.getText().toString();
                        // The IP must match Patterns.IP_ADDRESS as a whole, which also rejects an
                        // empty field, so no separate empty check is needed. The port is only
                        // checked for emptiness, not for being numeric or in range.
                        if(!Patterns.IP_ADDRESS.matcher(credentialWifiIP).matches()) {
                            mInputWifiApCredentialsIPLayout.setBoxStrokeColor(Color.parseColor("#" + Integer.toHexString(ContextCompat.getColor(getContext(), R.color.border_color_text_input_error))));
                            mInputWifiApCredentialsIP.requestFocus();
                            return;
                        }
                        String credentialWifiPort = mInputWifiApCredentialsPort.getText().toString();
                        if (TextUtils.isEmpty(credentialWifiPort)) {
                            mInputWifiApCredentialsPortLayout.setBoxStrokeColor(Color.parseColor("#" + Integer.toHexString(ContextCompat.getColor(getContext(), R.color.border_color_text_input_error))));
                            mInputWifiApCredentialsPort.requestFocus();
                            return;
                        }
                        values = new HashMap<>();
                        values.put("ssid", credentialWifiSsid);
                        values.put("password", credentialWifiPassword);
                        values.put("ip", credentialWifiIP);
                        values.put("port", credentialWifiPort);
                        break;


                }
                onYesPress.onYesButtonPressed(values);
            }
        });

        addEnterKeyInterceptorToInputViews();
    }

    private void addEnterKeyInterceptorToInputViews() {
        addManualEnterKeyInterceptor(mPairingKeyDevice);
        addManualEnterKeyInterceptor(mInputEditName);
        addManualEnterKeyInterceptor(mInputShareEmail);
        addManualEnterKeyInterceptor(mInputWifiName);
        addManualEnterKeyInterceptor(mInputWifiPassword);
        addManualEnterKeyInterceptor(mInputVisionLabelEditText);
        addManualEnterKeyInterceptor(mInputWifiApPasswordEditText);
        addManualEnterKeyInterceptor(mInputWifiApCredentialsName);
        addManualEnterKeyInterceptor(mInputWifiApCredentialsPassword);
        addManualEnterKeyInterceptor(mInputWifiApCredentialsIP);
        addManualEnterKeyInterceptor(mInputWifiApCredentialsPort);

    }

    /**
     * Only makes a section visible and never hides the others, so changing the type later on the
     * same views can leave more than one section showing.
     */
    private void initializeVariables(BottomSheetType type) {
        switch (type){
            case RESET_RETRY:
            case CONFIRM:

                mConfirmLayout.setVisibility(View.VISIBLE);
                break;

            case MANUAL_PAIR:
                mPairingKeyDeviceLayout.setVisibility(View.VISIBLE);
                break;
            case EDIT:
                mEditLayout.setVisibility(View.VISIBLE);
                break;
            case UPDATE_ROLE:
            case SHARE:
                mShareLayout.setVisibility(View.VISIBLE);
                break;
            case BLUETOOTH_PAIRING:
                mBluetoothPairingLayout.setVisibility(View.VISIBLE);
                break;
            case VISION_LABEL_UPDATE:
                mVisionLabelLayout.setVisibility(View.VISIBLE);
                break;
            case WIFI_AP_PASSWORD:
                mWifiApPasswordLayout.setVisibility(View.VISIBLE);
                break;
            case WIFI_AP_SEND_CREDENTIALS:
                mWifiApPairingLayout.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * This function is used to set a different type of BottomSheetType It can be used to just switch
     * the type without changing the bottomsheet label
     * @param type (BottomSheetType)
     */
    public void setType(BottomSheetType type) {
        this.type = type;
        setLabel("");
    }

    /**
     * This function is used to set a different type of label and BottomSheetType It can be used to
     * change both the type and label together
     * @param value (String)
     * @param type (BottomSheetType)
     */
    public void setLabel(String value, BottomSheetType type) {
        this.type = type;
        setLabel(value);
    }

    /**
     * This function is used to set a different String label. It can be used for single string
     * @param value (String)
     */
    public void setLabel(String value) {
        setLabel(new SpannableString(value));
    }

    /**
     * This function is used to set a different type of SpannableString label and BottomSheetType It can be used to
     * change both the type and label together
     * @param value (SpannableString)
     * @param type (BottomSheetType)
     */
    public void setLabel(SpannableString value, BottomSheetType type) {
        this.type = type;
        setLabel(value);
    }

    /**
     * This function is used to set a different SpannableString label. It can be used for single SpannableString
     * @param value (SpannableString)
     */
    public void setLabel(SpannableString value) {
        mButtonOk.setText(context.getText(R.string.yes));
        mButtonCancel.setText(context.getText(R.string.no));
        switch (type) {
            case RESET_RETRY:
                mButtonOk.setText(context.getText(R.string.retry));
                mButtonCancel.setText(context.getText(R.string.reset_no_underscore));
                mTextConfirmMessage.setText(value);
                mConfirmLayout.setVisibility(View.VISIBLE);
                break;
            case CONFIRM:
            case STREAM_RUNNING:
                mTextConfirmMessage.setText(value);
                mConfirmLayout.setVisibility(View.VISIBLE);
                break;

            case MANUAL_PAIR:
                mButtonOk.setText(context.getText(R.string.pair));
                mButtonCancel.setText(context.getText(R.string.cancel));
                mManualPairingOnboardDevice.setVisibility(View.VISIBLE);
                break;

            case EDIT:
                mButtonOk.setText(context.getText(R.string.update));
                mButtonCancel.setText(context.getText(R.string.cancel));
                mInputEditName.setText(value);
                mInputEditName.setSelection(mInputEditName.getText().length());
                mEditLayout.setVisibility(View.VISIBLE);
                break;

            case SHARE:
                // The helper text shows only when the field gains focus while its border holds the
                // error colour, which the Ok handler sets for an empty email. It is hidden again
                // on focus loss.
                mInputShareEmail.setOnFocusChangeListener((view, hasFocus) -> {
                    if (hasFocus) {
                        if (mInputShareEmailLayout.getBoxStrokeColor()==mErrorColor) {
                            mInputShareEmailLayout.setHelperText(context.getString(R.string.invalid_email_address_empty));
                            mInputShareEmailLayout.setHelperTextEnabled(true);
                        }
                    } else {
                        mInputShareEmailLayout.setHelperTextEnabled(false);
                    }
                });

                mShareText.setText(value);
                mShareLayout.setVisibility(View.VISIBLE);
                break;

            case VISION_LABEL_UPDATE:
                mButtonOk.setText(context.getText(R.string.update));
                mButtonCancel.setText(context.getText(R.string.cancel));
                mInputVisionLabelEditText.setText(value);
                mInputVisionLabelEditText.setSelection(mInputVisionLabelEditText.getText().length());
                mVisionLabelLayout.setVisibility(View.VISIBLE);
                break;
            case BLUETOOTH_RESET:
                mButtonOk.setText(context.getText(R.string.reset_no_underscore));
                mButtonCancel.setText(context.getText(R.string.cancel));
                mTextConfirmMessage.setText(value);
                mConfirmLayout.setVisibility(View.VISIBLE);
                break;
        }
        if (!isShowing())
            showDialog();
    }

    /**
     * dynamic values are initialized here and their views
     * @param value (HashMap<String, SpannableString>)
     * @param type (BottomSheetType)
     */
    public void setLabel(HashMap<String, SpannableString> value, BottomSheetType type) {
        mButtonOk.setText(context.getText(R.string.yes));
        mButtonCancel.setText(context.getText(R.string.no));
        this.type = type;
        switch (type) {
            case UPDATE_ROLE:
                mInputShareEmail.setText(value.get("email"));
                // The email comes from the map and cannot be typed over for a role change. It is
                // greyed to show this, while the Ok handler still reads and sends it.
                mInputShareEmail.setInputType(InputType.TYPE_NULL);
                mInputShareEmail.setTextColor(Color.GRAY);
                mShareText.setText(value.get("label"));
                // Any role other than "viewer", in any letter case, checks the admin box.
                if (!value.get("role").toString().equalsIgnoreCase("viewer"))
                    mAdminAccess.setChecked(true);
                else
                    mAdminAccess.setChecked(false);
                mShareLayout.setVisibility(View.VISIBLE);
                break;
            case BLUETOOTH_PAIRING:
                mBottomBluetoothPairDeviceName.setText(value.get("label"));
                mInputWifiName.setText(value.get("wifiName"));
                mInputWifiName.setSelection(value.get("wifiName").length());
                mInputWifiPassword.setOnFocusChangeListener((view, hasFocus) -> {
                    if (hasFocus) {
                        mInputWifiPasswordLayout.setHelperText(context.getString(R.string.invalid_wifi_password));
                        mInputWifiPasswordLayout.setHelperTextEnabled(true);
                    } else {
                        mInputWifiPasswordLayout.setHelperTextEnabled(false);
                    }
                });
                mBluetoothPairingLayout.setVisibility(View.VISIBLE);
                break;
            case WIFI_AP_PASSWORD:
                mWifiApPasswordDeviceName.setText(value.get("label"));
                mInputWifiApPasswordEditText.setOnFocusChangeListener((view, hasFocus) -> {
                    if (hasFocus) {
                        mInputWifiApPasswordLayout.setHelperText(context.getString(R.string.invalid_wifi_password));
                        mInputWifiApPasswordLayout.setHelperTextEnabled(true);
                    } else {
                        mInputWifiApPasswordLayout.setHelperTextEnabled(false);
                    }
                });
                mWifiApPasswordLayout.setVisibility(View.VISIBLE);

                break;

            case WIFI_AP_SEND_CREDENTIALS:
                mWifiApCredentialsPairDeviceName.setText(value.get("label"));

                mInputWifiApCredentialsName.setText(value.get("wifiName"));
                mInputWifiApCredentialsName.setSelection(value.get("wifiName").length());
                mInputWifiApCredentialsName.setOnFocusChangeListener((view, hasFocus) -> {
                    if (hasFocus) {
                        mInputWifiApCredentialsNameLayout.setHelperText(context.getString(R.string.invalid_wifi_ssid));
                        mInputWifiApCredentialsNameLayout.setHelperTextEnabled(true);
                    } else {
                        mInputWifiApCredentialsNameLayout.setHelperTextEnabled(false);
                    }
                });
                mInputWifiApCredentialsPassword.setOnFocusChangeListener((view, hasFocus) -> {
                    if (hasFocus) {
                        mInputWifiApCredentialsPasswordLayout.setHelperText(context.getString(R.string.invalid_wifi_password));
                        mInputWifiApCredentialsPasswordLayout.setHelperTextEnabled(true);
                    } else {
                        mInputWifiApCredentialsPasswordLayout.setHelperTextEnabled(false);
                    }
                });

                mInputWifiApCredentialsIP.setText(value.get("ip"));
                mInputWifiApCredentialsIP.setOnFocusChangeListener((view, hasFocus) -> {
                    if (hasFocus) {
                        mInputWifiApCredentialsIPLayout.setHelperText(context.getString(R.string.invalid_wifi_ip));
                        mInputWifiApCredentialsIPLayout.setHelperTextEnabled(true);
                    } else {
                        mInputWifiApCredentialsIPLayout.setHelperTextEnabled(false);
                    }
                });
                mInputWifiApCredentialsPort.setText(value.get("port"));
                mInputWifiApCredentialsPort.setOnFocusChangeListener((view, hasFocus) -> {
                    if (hasFocus) {
                        mInputWifiApCredentialsPortLayout.setHelperText(context.getString(R.string.invalid_wifi_port));
                        mInputWifiApCredentialsPortLayout.setHelperTextEnabled(true);
                    } else {
                        mInputWifiApCredentialsPortLayout.setHelperTextEnabled(false);
                    }
                });
                mWifiApPairingLayout.setVisibility(View.VISIBLE);
                break;
        }
        if (!isShowing())
            showDialog();
    }

    /**
     * You can update the existing BottomSheetDialog on runtime if needed when new value is found.
     * @param value (String)
     */
    public void updateOnRuntimeValue(String value) {
        switch (type) {
            case BLUETOOTH_PAIRING:
                if (mInputWifiName!=null && mInputWifiName.getText().toString().trim().isEmpty()) {
                    mInputWifiName.setText(value);
                    mInputWifiName.setSelection(value.length());
                }
                break;
        }
    }

    /**
     * This function is used to show the BottomSheetDialog.
     */
    public void showDialog() {
        try {
            show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This function is used to dismiss the BottomSheetDialog.
     */
    public void dismissDialog() {
        Log.d(TAG, "Dismiss Called");
        dismiss();
    }

    /**
     * This function dismisses the BottomSheetDialog after the given number of milliseconds.
     */
    public void setDialogTimeout(final int miliSec) {

        new CountDownTimer(miliSec, 1000) {
            public void onTick(long millisUntilFinished) {

            }

            public void onFinish() {
                dismissDialog();
            }
        }.start();
    }


    /**
     * This function is used to start the timer for BottomSheetDialog for 1500 MILI seconds. So the 1500 MILI second later
     * the BottomSheetDialog will autometically dissmiss itself.
     */
    public void dismissOn1500Seconds() {
        new CountDownTimer(1500, 1000) {
            public void onTick(long millisUntilFinished) {
            }
            public void onFinish() {
                dismissDialog();
            }
        }.start();
    }

    /**
     * This function is used to cancel the BottomSheetDialog.
     */
    public void cancelDialog() {
        cancel();
    }

    //###########################################################dynamic success update########################################################

    /**
     * This function is used to change the bottom sheet dialog and show green color background
     * with success tick and below it will show the white textView text that will be provided.
     */
    public void onSuccessUpdate() {
        final View successSheet = activity.getLayoutInflater().inflate(R.layout.bottomsheet_success, null);
        TextView textView = successSheet.findViewById(R.id.successMessage);
        textView.setText(this.successMessage);
        setContentView(successSheet);
        if (!isShowing())
            showDialog();
        new CountDownTimer(1500, 1000) {
            public void onTick(long millisUntilFinished) {
            }
            public void onFinish() {
                dismissDialog();
            }
        }.start();
    }

    /**
     * This function is used to change the bottom sheet dialog and show green color background
     * with success tick and below it will show the white textView text that will be provided.
     */
    public void onSuccessUpdate(SpannableString value) {
        this.successMessage = value;
        onSuccessUpdate();
    }

    /**
     * This function is used to change the bottom sheet dialog and show green color background
     * with success tick and below it will show the white textView text that will be provided.
     */
    public void onSuccessUpdate(String value) {
        onSuccessUpdate(new SpannableString(value));
    }


    /**
     * This function is used to change the bottom sheet dialog and show green color background
     * with success tick and below it will show the white textView text that will be provided.
     */
    public void onSuccessUpdateNoTimeout(String value) {
        final View successSheet = activity.getLayoutInflater().inflate(R.layout.bottomsheet_success, null);
        TextView textView = successSheet.findViewById(R.id.successMessage);
        textView.setText(value);
        setContentView(successSheet);
        if (!isShowing())
            showDialog();
    }
    //###########################################################dynamic failure update########################################################

    /**
     * This function is used to change the bottom sheet dialog and show red color background
     * with erro tick and below it will show the white textView text that will be provided.
     */
    public void onFailureUpdate() {
        try {
            final View failureSheet = activity.getLayoutInflater().inflate(R.layout.bottomsheet_failure, null);
            TextView textView = failureSheet.findViewById(R.id.failureMessage);
            textView.setText(this.failureMessage);
            setContentView(failureSheet);
            if (!isShowing())
                showDialog();
            new CountDownTimer(1500, 1000) {
                public void onTick(long millisUntilFinished) {
                }
                public void onFinish() {
                    dismissDialog();
                }
            }.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This function is used to change the bottom sheet dialog and show red color background
     * with erro tick and below it will show the white textView text that will be provided.
     */
    public void onFailureUpdateNoTimeout(String value) {
        final View failureSheet = activity.getLayoutInflater().inflate(R.layout.bottomsheet_failure, null);
        TextView textView = failureSheet.findViewById(R.id.failureMessage);
        textView.setText(value);
        setContentView(failureSheet);
        if (!isShowing())
            showDialog();
    }

    /**
     * This function is used to change the bottom sheet dialog and show red color background
     * with erro tick and below it will show the white textView text that will be provided.
     */
    public void onFailureUpdate(SpannableString value) {
        this.failureMessage = value;
        onFailureUpdate();
    }


    /**
     * This function is used to change the bottom sheet dialog and show red color background
     * with erro tick and below it will show the white textView text that will be provided.
     */
    public void onFailureUpdate(String value) {
        onFailureUpdate(new SpannableString(value));
    }

    //###########################################################dynamic spinner update########################################################

    /**
     * This function is used to change the bottom sheet dialog and show processing... with a loader
     * and below it will show the white textView text that will be provided.
     */
    public void onSpinnerUpdate() {
        try {
            final View spinnerSheet = activity.getLayoutInflater().inflate(R.layout.bottomsheet_spinner, null);
            TextView textView = spinnerSheet.findViewById(R.id.processingMessage);
            textView.setText(this.spinnerMessage);
            setContentView(spinnerSheet);
            if (!isShowing())
                showDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This function is used to change the bottom sheet dialog and show processing... with a loader
     * and below it will show the white textView text that will be provided.
     */
    public void onSpinnerUpdate(String value) {
        onSpinnerUpdate(new SpannableString(value));
    }
    /**
     * This function is used to change the bottom sheet dialog and show processing... with a loader
     * and below it will show the white textView text that will be provided.
     */
    public void onSpinnerUpdate(SpannableString value) {
        this.spinnerMessage = value;
        onSpinnerUpdate();
    }

    //###########################################################dynamic messages update########################################################

    /**
     * This function is used to update the success, failure and spinner message for the same at one go
     * @param spinnerMessage (SpannableString) for processing
     * @param successMessage (SpannableString) for success
     * @param failureMessage (SpannableString) for failure
     */
    public void onMessagesUpdate(SpannableString spinnerMessage, SpannableString successMessage, SpannableString failureMessage) {
        this.spinnerMessage = spinnerMessage;
        this.successMessage = successMessage;
        this.failureMessage = failureMessage;
        onSpinnerUpdate();
    }

    /**
     * This function is used to update the success, failure and spinner message for the same at one go
     * @param spinnerMessage (String) for processing
     * @param successMessage (String) for success
     * @param failureMessage (String) for failure
     */
    public void onMessagesUpdate(String spinnerMessage, String successMessage, String failureMessage) {
        onMessagesUpdate(new SpannableString(spinnerMessage), new SpannableString(successMessage), new SpannableString(failureMessage));
    }



    /**
     * This function is used to switch the bottom sheet dialog back to the yes or no view.
     */
    public void onMainViewUpdate() {
        sheetView = activity.getLayoutInflater().inflate(R.layout.bottomsheet_yes_no, null);
        setUpVariables();
        setContentView(sheetView);
    }

    /**
     * This is the public interface that is set for yes button which can be used from extenal implemenation
     * @param onYesPress
     */
    public void setOnYesPress(OnYesPress onYesPress) {
        this.onYesPress = onYesPress;
    }

    /**
     * This is the public interface that is set for no button which can be used from extenal implemenation
     * @param onNoPress
     */
    public void setOnNoPress(OnNoPress onNoPress) {
        this.onNoPress = onNoPress;
    }


    /**
     * This is the global public Enum that is used to describe the type of BottomSheetDialog provided
     * by this class
     *
     * CONFIRM and RESET_RETRY use the confirm layout.
     * MANUAL_PAIR uses the pairing key layout.
     * EDIT uses the editLayout.
     * SHARE and UPDATE_ROLE use the shareLayout with the email option.
     * BLUETOOTH_PAIRING uses the bluetoothPairingLayout with device WiFi name and password options.
     *
     */
    public enum BottomSheetType{
        MESSAGE, CONFIRM, MANUAL_PAIR, RESET_RETRY, EDIT, SHARE, UPDATE_ROLE, BLUETOOTH_PAIRING,
        BLUETOOTH_RESET, STREAM_RUNNING, VISION_LABEL_UPDATE, WIFI_AP_PASSWORD, WIFI_AP_SEND_CREDENTIALS
    };

    public interface OnNoPress {
        void onNoButtonPressed();
    }

    public interface OnYesPress {
        void onYesButtonPressed(HashMap<String,String> values);
    }

    /**
     * Strips every newline and carriage return from the field after each edit, so Enter or pasted
     * multi-line text never leaves a line break in a single-line value. The text is rewritten only
     * when something was removed, because setText fires this watcher again; with the guard the
     * second pass finds nothing to strip and stops, without it the watcher would recurse. The
     * cursor is moved to the end since setText resets the selection. Example: pasting "Home\nNet"
     * leaves "Home Net" without the space, i.e. "HomeNet", with the cursor after the final t.
     */
    private void addManualEnterKeyInterceptor(EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) { }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) { }
            @Override
            public void afterTextChanged(Editable editable) {
                if (editable!=null && editable.length() > 0) {
                    String value = editable.toString();
                    value = value.replaceAll("\n","");
                    value = value.replaceAll("\r","");
                    if (!editable.toString().equals(value)) {
                        editText.setText(value);
                        editText.setSelection(value.length());
                    }

                }
            }
        });
    }


    /**
     * This function toggles whether the bottom sheet can be hidden by swiping.
     */
    public void setSwipeCancelable(boolean enable) {
        if (getWindow()==null) {
            setCancelable(enable);
            return;
        }
        View touchOutsideView = getWindow().getDecorView().findViewById(R.id.touch_outside);
        View v = getWindow().getDecorView().findViewById(R.id.design_bottom_sheet);
        if (touchOutsideView!=null && v!=null) {
            if (enable) {
                touchOutsideView.setOnClickListener(null);
                BottomSheetBehavior.from(v).setHideable(true);

            }
            else {
                touchOutsideView.setOnClickListener(null);
                BottomSheetBehavior.from(v).setHideable(false);
            }
        }
        else {
            setCancelable(enable);
        }
    }

}
