/*
 * Shows one of several bottom-sheet screens: info, text input, login choice, yes/no decision,
 * progress, username and role entry, image source, firmware metadata, and firmware update progress
 * or info. The "type" argument picks the screen. onCreate copies only that type's argument keys
 * into fields. onCreateView then inflates the layout from getLayout, wires that screen in
 * setupGui, treats collapsing as a cancel and starts an optional auto-dismiss timer. Button
 * handlers report back through listener objects taken from the arguments, and most of them dismiss
 * the sheet. updateMessage can replace the message text after the sheet is shown.
 */
package com.calredor.sampleapp.customui.bottomSheets;

import static com.calredor.sampleapp.customui.bottomSheets.BottomUiType.*;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.calredor.sampleapp.R;
import com.calredor.sampleapp.customui.GuiConfigurable;
import com.calredor.sampleapp.customui.data.FirmwareInfo;
import com.calredor.sampleapp.onboard.login.LoginOptionListener;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.smarter.ai.toolbox.Gui;
import com.smarter.ai.toolbox.HandlerServer;
import com.smarter.ai.toolbox.TaggedLogger;
import com.smarter.ai.toolbox.TextFormatter;

public class AppBottomSheet extends BottomSheetDialogFragment implements GuiConfigurable {

    private static final TaggedLogger logger = new TaggedLogger("AppBottomSheetLog");
    private View root;
    /**
     * Stays INFO only when there are no arguments, so such a sheet shows the info layout with no
     * message and icon 0.
     */
    private BottomUiType type = INFO;
    /**
     * Drawable resource id, read only for INFO and FIRMWARE_UPDATE_INFO; it stays 0 otherwise.
     */
    private int iconDrawable = 0;
    /**
     * Milliseconds before auto-dismiss. Values of 0 or below disable it, and getLong returns 0 for
     * a missing key, so an INFO sheet without "timeout" never auto-dismisses.
     */
    private long timeout = -1L;
    /**
     * Read only for INFO, PROGRESS and USER_INPUT. It fires on back press, on collapse and on the
     * cancel or close buttons.
     */
    private OnCancelListener onCancelListener;
    private String message;
    private String inputLabel;
    private String input;
    private InputListener inputListener;
    private YesNoDecisionListener yesNoDecisionListener;
    private String yesButtonText;
    private String noButtonText;
    private LoginOptionListener loginOptionListener;
    private boolean isUsernameInputEnabled;
    private String username;
    private boolean hasAdminAccess;
    private UsernameAndRoleConfirmListener usernameAndRoleConfirmListener;
    private ImageOptionListener imageOptionListener;
    private FirmwareInfo firmwareInfo;
    private OnUpdateClickListener onUpdateClickListener;
    /**
     * Used only by the FIRMWARE_UPDATE_PROGRESS screen.
     */
    private String secondaryMessage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run before the dialog is built, which is why it sits in onCreate rather
        // than later.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.BottomSheetDialogStyle);
        Bundle args = getArguments();

        if (args != null) {
            // Each branch reads just its own keys, and every other field keeps its default. For
            // example, a PROGRESS sheet keeps timeout -1 and so never auto-dismisses.
            type = (BottomUiType) args.getSerializable("type");

            if (type == INFO) {
                iconDrawable = args.getInt("icon");
                timeout = args.getLong("timeout");
                // Listeners arrive as Parcelable objects in the argument bundle, so they are
                // rebuilt from the arguments whenever onCreate runs.
                onCancelListener = args.getParcelable("onCancelListener");
                message = args.getString("message");

            } else if (type == INPUT) {
                message = args.getString("message");
                input = args.getString("input");
                inputLabel = args.getString("inputLabel");
                inputListener = args.getParcelable("inputListener");

            } else if (type == LOGIN) {
                loginOptionListener = args.getParcelable("loginOptionListener");

            } else if (type == YES_NO_DECISION) {
                message = args.getString("message");
                yesNoDecisionListener = args.getParcelable("yesNoDecisionListener");
                yesButtonText = args.getString("yesButtonText");
                noButtonText = args.getString("noButtonText");

            } else if (type == PROGRESS) {
                message = args.getString("message");
                onCancelListener = args.getParcelable("onCancelListener");

            } else if (type == USER_INPUT) {
                message = args.getString("message");
                // Unless the caller says otherwise, the username field is editable and empty, and
                // admin access is unchecked.
                isUsernameInputEnabled = args.getBoolean("isUsernameInputEnabled", true);
                username = args.getString("username", "");
                hasAdminAccess = args.getBoolean("hasAdminAccess", false);
                usernameAndRoleConfirmListener = args.getParcelable("usernameAndRoleConfirmListener");
                onCancelListener = args.getParcelable("onCancelListener");

            } else if (type == IMAGE_OPTION) {
                imageOptionListener = args.getParcelable("imageOptionListener");
            } else if (type == FIRMWARE_METADATA) {
                String otaMetadata = args.getString("otaMetadata");
                // The firmware metadata arrives as a JSON string and is parsed with Gson into a
                // FirmwareInfo for setupFirmwareMetadataGui.
                firmwareInfo = new Gson().fromJson(otaMetadata, FirmwareInfo.class);
                onUpdateClickListener = args.getParcelable("onUpdateClickListener");
            } else if (type == FIRMWARE_UPDATE_PROGRESS) {
                message = args.getString("message");
                secondaryMessage = args.getString("secondaryMessage");
            } else if (type == FIRMWARE_UPDATE_INFO) {
                iconDrawable = args.getInt("icon");
                timeout = args.getLong("timeout");
                message = args.getString("message");
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // root is kept because the setup methods, the click listeners and updateMessage all look
        // up views from it later. attachToRoot is false because the dialog adds the view itself.
        root = inflater.inflate(getLayout(), container, false);

        // setupGui needs root, so it must come after inflation. The timer starts only once the
        // view exists.
        setupGui();
        initBottomSheetCallback();
        initCancelTimerIfAny();

        return root;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (getActivity() != null) {
            // Back press here calls the cancel listener before dismissing, so pressing back counts
            // as a cancel.
            return new BottomSheetDialog(getActivity(), getTheme()) {
                @Override
                public void onBackPressed() {
                    if (onCancelListener != null) onCancelListener.onCancel();
                    dismiss();
                }
            };
        } else {
            // Without an activity, the default dialog from the superclass is used.
            return super.onCreateDialog(savedInstanceState);
        }
    }

    private void initBottomSheetCallback() {
        // getDialog is null when no dialog exists. In that case no collapse callback is added and
        // collapsing does not cancel.
        BottomSheetDialog d = (BottomSheetDialog) super.getDialog();

        if (d != null) {
            BottomSheetBehavior<FrameLayout> behavior = d.getBehavior();
            behavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                @Override
                public void onStateChanged(@NonNull View bottomSheet, int newState) {
                    // Collapsing the sheet counts as a cancel
                    if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                        // For types other than LOGIN, onViewCreated sets the peek height to 0, so
                        // collapsing means the sheet was dragged out of view. Here dismiss runs
                        // before the cancel callback, the reverse of the back-press order.
                        dismiss();

                        if (onCancelListener != null) onCancelListener.onCancel();

                    }
                }

                @Override
                public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                }
            });
        }
    }

    private void initCancelTimerIfAny() {
        if (timeout > 0) {
            // The delayed dismiss goes through the dismiss override, which allows state loss, so
            // firing after the host saved its state does not throw.
            HandlerServer.getUiHandler().postDelayed(this::dismiss, timeout);
        }
    }

    private void setupGui() {
        // Each type has one setup method, and it expects the layout chosen by getLayout to contain
        // the ids it looks up.
        switch (type) {
            case INFO:
                setupInfoGui();
                break;

            case INPUT:
                setUpInputGui();
                break;

            case LOGIN:
                setupLoginGui();
                break;

            case PROGRESS:
                setupProgressGui();
                break;

            case YES_NO_DECISION:
                setUpYesNoDecisionGui();
                break;

            case USER_INPUT:
                setupUsernameRoleInputGui();
                break;
            case IMAGE_OPTION:
                setupImageOptionGui();
                break;
            case FIRMWARE_METADATA:
                setupFirmwareMetadataGui();
                break;
            case FIRMWARE_UPDATE_PROGRESS:
                setupFirmwareUpdateProgressGui();
                break;
            case FIRMWARE_UPDATE_INFO:
                setupFirmwareUpdateInfoGui();
                break;
        }
    }

    private void setUpYesNoDecisionGui() {
        TextView tvMessage = root.findViewById(R.id.tvMessage);
        View bSelectNo = root.findViewById(R.id.bNo);
        View bSelectYes = root.findViewById(R.id.bYes);
        TextView tvYesButton = root.findViewById(R.id.tvYesButton);
        TextView tvNoButton = root.findViewById(R.id.tvNoButton);

        tvMessage.setText(TextFormatter.getHtml(message));

        // A null text keeps the label defined in the layout.
        if (yesButtonText != null) {
            tvYesButton.setText(yesButtonText);
        }

        if (noButtonText != null) {
            tvNoButton.setText(noButtonText);
        }

        // Neither button dismisses here. The listener receives this sheet and decides whether to
        // close it.
        bSelectNo.setOnClickListener(listener);
        bSelectYes.setOnClickListener(listener);
    }

    private void setupUsernameRoleInputGui() {
        TextView tvMessage = root.findViewById(R.id.tvMessage);
        EditText etUsername = root.findViewById(R.id.etUsername);
        CheckBox cbAdminAccess = root.findViewById(R.id.cbAdminAccess);
        View bOk = root.findViewById(R.id.bOk);
        View bCancel = root.findViewById(R.id.bCancel);

        tvMessage.setText(TextFormatter.getHtml(message));
        bOk.setOnClickListener(userInputOkCancelBtnListener);
        bCancel.setOnClickListener(userInputOkCancelBtnListener);
        cbAdminAccess.setChecked(hasAdminAccess);

        // A null or empty username leaves the field as the layout defines it.
        if (!TextUtils.isEmpty(username)) {
            etUsername.setText(username);
        }

        // Disabling and removing focus locks a preset username while the admin checkbox stays
        // editable.
        etUsername.setEnabled(isUsernameInputEnabled);
        etUsername.setFocusable(isUsernameInputEnabled);
    }

    private void setupFirmwareUpdateProgressGui() {
        TextView tvMessage = root.findViewById(R.id.tvMessage);
        TextView tvSecondaryMessage = root.findViewById(R.id.tvSecondaryMessage);
        View ivMinimize = root.findViewById(R.id.ivMinimize);
        View ivClose = root.findViewById(R.id.ivClose);

        // Plain text is set here, unlike the other screens, which pass the message through
        // TextFormatter.getHtml.
        tvMessage.setText(message);
        tvSecondaryMessage.setText(secondaryMessage);
        // The progress layout is shared with PROGRESS. This variant shows the second line and
        // swaps close for minimize, and minimize only dismisses without notifying anyone.
        tvSecondaryMessage.setVisibility(View.VISIBLE);
        ivClose.setVisibility(View.GONE);
        ivMinimize.setVisibility(View.VISIBLE);
        ivMinimize.setOnClickListener(view -> dismiss());
    }

    private void setupFirmwareUpdateInfoGui() {
        // Reuses the info layout and its setup, then adds a close button. No cancel callback
        // fires, because onCreate never reads onCancelListener for this type.
        setupInfoGui();

        View ivClose = root.findViewById(R.id.ivClose);
        ivClose.setVisibility(View.VISIBLE);
        ivClose.setOnClickListener(view -> dismiss());
    }

    private void setupFirmwareMetadataGui() {
        TextView tvVersionName = root.findViewById(R.id.tvVersionName);
        TextView tvVersionCode = root.findViewById(R.id.tvVersionCode);
        TextView tvDescription = root.findViewById(R.id.tvDescription);

        tvVersionName.setText(firmwareInfo.getVersionName());
        tvVersionCode.setText(firmwareInfo.getVersionCode());
        tvDescription.setText(firmwareInfo.getDescription());

        View btnUpdate = root.findViewById(R.id.btnUpdate);
        View btnCancel = root.findViewById(R.id.btnCancel);

        // One shared listener tells update and cancel apart by view id.
        btnUpdate.setOnClickListener(otaMetadataUpdateCancelListener);
        btnCancel.setOnClickListener(otaMetadataUpdateCancelListener);
    }

    private void setupProgressGui() {
        TextView tvMessage = root.findViewById(R.id.tvMessage);
        tvMessage.setText(TextFormatter.getHtml(message));
        View ivClose = root.findViewById(R.id.ivClose);
        ivClose.setVisibility(View.VISIBLE);
        // Close notifies the cancel listener first and then dismisses.
        ivClose.setOnClickListener(view -> {
            if (onCancelListener != null) onCancelListener.onCancel();
            dismiss();
        });
    }

    private void setupLoginGui() {
        ImageView ivClose = root.findViewById(R.id.ivClose);
        View bGoogleLogin = root.findViewById(R.id.bGoogleLogin);
        View bMicrosoftLogin = root.findViewById(R.id.bMicrosoftLogin);

        // Close dismisses without telling loginOptionListener.
        ivClose.setOnClickListener(view -> dismiss());
        bGoogleLogin.setOnClickListener(view -> {
            // The listener is called before dismiss, so it runs while the sheet is still attached.
            loginOptionListener.onGoogleLogin();
            dismiss();
        });

        bMicrosoftLogin.setOnClickListener(view -> {
            loginOptionListener.onMicrosoftLogin();
            dismiss();
        });
    }

    private void setupImageOptionGui() {
        View takePicture = root.findViewById(R.id.takePicture);
        takePicture.setOnClickListener(view -> {
            imageOptionListener.onImageOptionSelected(ImageOption.CAMERA);
            dismiss();
        });

        View uploadGallery = root.findViewById(R.id.uploadGallery);
        uploadGallery.setOnClickListener(view -> {
            imageOptionListener.onImageOptionSelected(ImageOption.GALLERY);
            dismiss();
        });
    }

    private void setUpInputGui() {
        TextView tvMessage = root.findViewById(R.id.tvMessage);
        TextInputLayout tlInput = root.findViewById(R.id.tlInput);
        TextInputEditText etInput = root.findViewById(R.id.etInput);
        View bOk = root.findViewById(R.id.bOk);
        View bCancel = root.findViewById(R.id.bCancel);

        tvMessage.setText(TextFormatter.getHtml(message));

        // An empty label keeps the layout's own hint, and an empty input leaves the field blank.
        if (!TextUtils.isEmpty(inputLabel)) {
            tlInput.setHint(inputLabel);
        }

        if (!TextUtils.isEmpty(input)) {
            etInput.setText(input);
        }

        bOk.setOnClickListener(inputOkCancelBtnListener);
        bCancel.setOnClickListener(inputOkCancelBtnListener);
    }

    private void setupInfoGui() {
        TextView tvMessage = root.findViewById(R.id.tvMessage);
        ImageView ivIcon = root.findViewById(R.id.ivIcon);

        tvMessage.setText(TextFormatter.getHtml(message));
        ivIcon.setImageResource(iconDrawable);
    }

    /**
     * Handles both yes/no buttons by view id and ignores clicks when no decision listener was
     * given.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == R.id.bYes) {
                if (yesNoDecisionListener != null) {
                    yesNoDecisionListener.onYes(AppBottomSheet.this);
                }
            } else if (id == R.id.bNo) {
                if (yesNoDecisionListener != null) {
                    yesNoDecisionListener.onNo(AppBottomSheet.this);
                }
            }
        }
    };

    private View.OnClickListener userInputOkCancelBtnListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Views are looked up from root on each click rather than cached.
            TextView tvErrorMessage = root.findViewById(R.id.tvErrorMessage);
            EditText etUsername = root.findViewById(R.id.etUsername);
            CheckBox cbAdminAccess = root.findViewById(R.id.cbAdminAccess);

            // Runs on either button and stores the trimmed text. "  bob " becomes "bob", while "
            // " becomes empty and fails the check below.
            username = etUsername.getText().toString().trim();
            hasAdminAccess = cbAdminAccess.isChecked();

            int id = view.getId();
            if (id == R.id.bOk) {
                // With no confirm listener, OK does nothing and the sheet stays open.
                if (usernameAndRoleConfirmListener != null) {
                    if (TextUtils.isEmpty(username)) {
                        // The error stays visible until a non-empty username is confirmed and the
                        // sheet closes.
                        tvErrorMessage.setVisibility(View.VISIBLE);
                        tvErrorMessage.setText(R.string.pleaseEnterValidUsername);
                    } else {
                        usernameAndRoleConfirmListener.onUsernameAndRoleConfirmed(username, hasAdminAccess);
                        dismiss();
                    }
                }
            } else if (id == R.id.bCancel) {
                if (onCancelListener != null) onCancelListener.onCancel();
                dismiss();
            }
        }
    };

    private View.OnClickListener inputOkCancelBtnListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            TextView tvErrorMessage = root.findViewById(R.id.tvErrorMessage);
            EditText etInput = root.findViewById(R.id.etInput);

            // Trimmed the same way, so input made only of spaces counts as empty.
            input = etInput.getText().toString().trim();

            int id = view.getId();
            if (id == R.id.bOk) {
                if (inputListener != null) {
                    if (TextUtils.isEmpty(input)) {
                        tvErrorMessage.setVisibility(View.VISIBLE);
                        tvErrorMessage.setText(R.string.fieldCannotBeEmpty);
                    } else {
                        inputListener.onInput(input);
                        dismiss();
                    }
                }
            } else if (id == R.id.bCancel) {
                if (onCancelListener != null) onCancelListener.onCancel();
                dismiss();
            }
        }
    };

    private View.OnClickListener otaMetadataUpdateCancelListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Update does not dismiss, so the sheet stays open until the listener or a cancel
            // closes it.
            if (v.getId() == R.id.btnUpdate) {
                onUpdateClickListener.onUpdateClicked();
            }
            if (v.getId() == R.id.btnCancel) {
                // onCancelListener is not read from the arguments for FIRMWARE_METADATA, so only
                // the dismiss runs here.
                if (onCancelListener != null) onCancelListener.onCancel();
                dismiss();
            }
        }
    };

    @Override
    public int getLayout() {
        // Some layouts are shared: FIRMWARE_UPDATE_INFO uses the info layout and
        // FIRMWARE_UPDATE_PROGRESS the progress layout. Any unmatched type falls back to the info
        // layout below.
        if (type == INFO || type == FIRMWARE_UPDATE_INFO) {
            return R.layout.bottom_sheet_info_layout;
        } else if (type == YES_NO_DECISION) {
            return R.layout.bottom_sheet_yes_no_decision_layout;
        } else if (type == INPUT) {
            return R.layout.bottom_sheet_input_layout;
        } else if (type == LOGIN) {
            return R.layout.bottom_sheet_login_layout;
        } else if (type == PROGRESS || type == FIRMWARE_UPDATE_PROGRESS) {
            return R.layout.bottom_sheet_progress_layout;
        } else if (type == USER_INPUT) {
            return R.layout.bottom_sheet_user_input_layout;
        } else if (type == IMAGE_OPTION) {
            return R.layout.bottom_sheet_image_option_layout;
        } else if (type == FIRMWARE_METADATA) {
            return R.layout.bottom_sheet_firmware_metadata_layout;
        }

        return R.layout.bottom_sheet_info_layout;
    }

    public void updateMessage(String message) {
        // Posting to root and then to the text view sets the text after pending layout work. Empty
        // messages are ignored, so the current text stays.
        Gui.get().run(() -> {
            if (!TextUtils.isEmpty(message)) {
                // Before onCreateView runs, root is null, and the update is logged and dropped
                // rather than queued.
                if (root != null) {
                    root.post(() -> {
                        TextView tvMessage = root.findViewById(R.id.tvMessage);

                        if (tvMessage != null) {
                            tvMessage.post(() -> {
                                logger.log("updateMessage >> message = " + message);
                                tvMessage.setText(TextFormatter.getHtml(message));
                                tvMessage.invalidate();
                            });

                        } else {
                            logger.log("updateMessage >> text view is null");
                        }
                    });

                } else {
                    logger.log("updateMessage >> root view is null");
                }

            } else {
                logger.log("updateMessage >> message is empty");
            }
        });
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // LOGIN keeps the default peek behaviour, and every other type is forced open.
        if (type != LOGIN) {
            view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Removing the listener on the first call makes the expansion happen once
                    // instead of on every layout pass.
                    view.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                    BottomSheetDialog dialog = (BottomSheetDialog) getDialog();
                    if (dialog != null) {
                        // design_bottom_sheet is the Material bottom sheet dialog's container
                        // view, which carries the BottomSheetBehavior.
                        FrameLayout bottomSheet = dialog.findViewById(R.id.design_bottom_sheet);
                        if (bottomSheet != null) {
                            BottomSheetBehavior<View> behavior = BottomSheetBehavior.from(bottomSheet);
                            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                            // A peek height of 0 leaves nothing visible when collapsed, which,
                            // together with the collapse callback, turns a downward drag into a
                            // dismissal.
                            behavior.setPeekHeight(0);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void show(FragmentManager fragmentManager, String tag) {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // commitAllowingStateLoss lets show be called after the host saved its state without an
        // IllegalStateException.
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

    @Override
    public void dismiss() {
        // Every dismissal in the class goes through here, including the timer and the button
        // handlers, so all of them tolerate state loss.
        super.dismissAllowingStateLoss();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Nothing extra is saved, so after recreation the fields are rebuilt from the arguments in
        // onCreate. Edits made in the sheet are not restored.
        super.onSaveInstanceState(outState);
    }

}
