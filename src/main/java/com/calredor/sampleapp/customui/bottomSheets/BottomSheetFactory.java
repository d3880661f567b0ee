/*
 * Turns options collected by a Builder into a configured AppBottomSheet fragment, choosing which
 * options to pass by the sheet kind. Callers take a Builder from getBuilder, set the kind and the
 * text, icon, timeout and listeners that kind uses, call build, then call getAppBottomSheet. The
 * switch there hands off to one private method per kind. Each of those methods creates a fresh
 * AppBottomSheet and fills a Bundle under fixed string keys, always including the kind itself
 * under "type". Options that a kind does not use are accepted by the builder but silently dropped.
 */
package com.calredor.sampleapp.customui.bottomSheets;

import android.os.Bundle;

import com.calredor.sampleapp.customui.data.FirmwareInfo;
import com.calredor.sampleapp.onboard.login.LoginOptionListener;
import com.google.gson.Gson;
import com.smarter.ai.toolbox.TaggedLogger;

/**
 * Its fields mirror the Builder's and are assigned only in the builder-taking constructor, so a
 * built factory keeps the values it was given.
 */
public class BottomSheetFactory {

    private final TaggedLogger logger = new TaggedLogger(BottomSheetFactory.class.getName());

    private BottomUiType bottomUiType;
    private int drawableId;
    private String message;
    private String secondaryMessage;
    private OnCancelListener onCancelListener;
    private LoginOptionListener loginOptionListener;
    private YesNoDecisionListener yesNoDecisionListener;
    private String yesButtonText;
    private String noButtonText;
    private String username;
    private boolean hasAdminAccess;
    private boolean isUsernameInputEnabled;
    private String input;
    private String inputLabel;
    private InputListener inputListener;
    private ImageOptionListener imageOptionListener;
    private FirmwareInfo firmwareInfo;
    private OnUpdateClickListener onUpdateClickListener;
    private UsernameAndRoleConfirmListener usernameAndRoleConfirmListener;

    /**
     * Stays -1 unless Builder.timeout is called, because the constructor copies the builder's
     * value, whose default is also -1.
     */
    private long timeout = -1L;

    private BottomSheetFactory() { }

    /**
     * Copies each option by reference. Later builder calls do not affect this factory, but changes
     * made inside a shared listener or FirmwareInfo object do. The builder's isEmailEnabled lands
     * in isUsernameInputEnabled, which is the same flag that Builder.isUsernameInputEnabled sets.
     */
    private BottomSheetFactory(Builder builder) {
        this.bottomUiType = builder.bottomUiType;
        this.drawableId = builder.drawableId;
        this.message = builder.message;
        this.onCancelListener = builder.onCancelListener;
        this.loginOptionListener = builder.loginOptionListener;
        this.yesNoDecisionListener = builder.yesNoDecisionListener;
        this.yesButtonText = builder.yesButtonText;
        this.noButtonText = builder.noButtonText;
        this.username = builder.username;
        this.hasAdminAccess = builder.hasAdminAccess;
        this.isUsernameInputEnabled = builder.isEmailEnabled;
        this.usernameAndRoleConfirmListener = builder.usernameAndRoleConfirmListener;
        this.input = builder.input;
        this.inputLabel = builder.inputLabel;
        this.inputListener = builder.inputListener;
        this.imageOptionListener = builder.imageOptionListener;
        this.timeout = builder.timeout;
        this.firmwareInfo = builder.firmwareInfo;
        this.onUpdateClickListener = builder.onUpdateClickListener;
        this.secondaryMessage = builder.secondaryMessage;
    }

    /**
     * Requires bottomUiType to be set: a null kind makes the enum switch throw
     * NullPointerException before any sheet is made. Each call returns a new fragment, so two
     * calls give two separate sheets with equal arguments. Every current BottomUiType constant has
     * its own case, so no current constant reaches the default, which yields an INFO sheet.
     */
    AppBottomSheet getAppBottomSheet() {

        AppBottomSheet appBottomSheet;

        switch (bottomUiType) {
            case INFO:
                appBottomSheet = newInfoInstance();
                break;
            case INPUT:
                appBottomSheet = newInputInstance();
                break;
            case LOGIN:
                appBottomSheet = newLoginInstance();
                break;
            case PROGRESS:
                appBottomSheet = newProgressInstance();
                break;
            case YES_NO_DECISION:
                appBottomSheet = newYesNoDecisionInstance();
                break;
            case USER_INPUT:
                appBottomSheet = newEmailInstance();
                break;
            case IMAGE_OPTION:
                appBottomSheet = newImageOptionInstance();
                break;
            case FIRMWARE_METADATA:
                appBottomSheet = newOtaMetadataInstance();
                break;
            case FIRMWARE_UPDATE_PROGRESS:
                appBottomSheet = newOtaUpdateProgressInstance();
                break;
            case FIRMWARE_UPDATE_INFO:
                appBottomSheet = newOtaUpdateInfoInstance();
                break;
            default:
                appBottomSheet = newInfoInstance();
                break;
        }
        return appBottomSheet;
    }

    /**
     * Carries icon, message, cancel listener and timeout. An unset drawableId arrives as 0 and an
     * unset message as null.
     */
    private AppBottomSheet newInfoInstance() {

        logger.log("newInfoInstance");

        AppBottomSheet fragment = new AppBottomSheet();
        Bundle args = new Bundle();
        args.putSerializable("type", BottomUiType.INFO);
        args.putInt("icon", drawableId);
        args.putString("message", message);
        args.putParcelable("onCancelListener", onCancelListener);
        args.putLong("timeout", timeout);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Passes message, input, inputLabel, inputListener and timeout. Unlike INFO, it sends no icon
     * and no cancel listener.
     */
    private AppBottomSheet newInputInstance() {

        logger.log("newInfoInstance");

        AppBottomSheet fragment = new AppBottomSheet();
        Bundle args = new Bundle();
        args.putSerializable("type", BottomUiType.INPUT);
        args.putString("message", message);
        args.putString("input", input);
        args.putString("inputLabel", inputLabel);
        args.putParcelable("inputListener", inputListener);
        args.putLong("timeout", timeout);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Uses the same keys as INFO except the icon, so only the "type" value tells the two apart.
     */
    private AppBottomSheet newProgressInstance() {

        logger.log("newProgressInstance");

        AppBottomSheet fragment = new AppBottomSheet();
        Bundle args = new Bundle();
        args.putSerializable("type", BottomUiType.PROGRESS);
        args.putString("message", message);
        args.putParcelable("onCancelListener", onCancelListener);
        args.putLong("timeout", timeout);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Only the login listener and timeout go along; any message set on the builder is not passed.
     */
    private AppBottomSheet newLoginInstance() {

        logger.log("newLoginInstance");

        AppBottomSheet fragment = new AppBottomSheet();
        Bundle args = new Bundle();
        args.putSerializable("type", BottomUiType.LOGIN);
        args.putParcelable("loginOptionListener", loginOptionListener);
        args.putLong("timeout", timeout);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Button captions travel as plain strings and are null when unset. For example,
     * getBuilder().bottomUiType(YES_NO_DECISION).message("Delete?").yesButtonText("Yes").build()
     * gives a Bundle holding YES_NO_DECISION, a null listener, "Delete?", timeout -1, "Yes" and a
     * null noButtonText.
     */
    private AppBottomSheet newYesNoDecisionInstance() {

        logger.log("newProgressInstance");

        AppBottomSheet fragment = new AppBottomSheet();
        Bundle args = new Bundle();
        args.putSerializable("type", BottomUiType.YES_NO_DECISION);
        args.putParcelable("yesNoDecisionListener", yesNoDecisionListener);
        args.putString("message", message);
        args.putLong("timeout", timeout);
        args.putString("yesButtonText", yesButtonText);
        args.putString("noButtonText", noButtonText);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Serves USER_INPUT. It sends the username, both boolean flags (false when never set), the
     * confirm and cancel listeners, the message and the timeout.
     */
    private AppBottomSheet newEmailInstance() {

        logger.log("newEmailInstance()");

        AppBottomSheet fragment = new AppBottomSheet();
        Bundle args = new Bundle();
        args.putSerializable("type", BottomUiType.USER_INPUT);
        args.putParcelable("usernameAndRoleConfirmListener", usernameAndRoleConfirmListener);
        args.putString("message", message);
        args.putParcelable("onCancelListener", onCancelListener);
        args.putString("username", username);
        args.putBoolean("isUsernameInputEnabled", isUsernameInputEnabled);
        args.putBoolean("hasAdminAccess", hasAdminAccess);
        args.putLong("timeout", timeout);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Only the image option listener and timeout are passed.
     */
    private AppBottomSheet newImageOptionInstance() {

        logger.log("newImageOptionInstance()");

        AppBottomSheet fragment = new AppBottomSheet();
        Bundle args = new Bundle();
        args.putSerializable("type", BottomUiType.IMAGE_OPTION);
        args.putParcelable("imageOptionListener", imageOptionListener);
        args.putLong("timeout", timeout);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * FirmwareInfo is sent as a Gson JSON string under "otaMetadata" rather than as a Parcelable,
     * so it only needs to be Gson-serializable. A null firmwareInfo becomes the text "null". No
     * timeout key is written for this kind.
     */
    private AppBottomSheet newOtaMetadataInstance() {

        logger.log("newOtaMetadataInstance");

        AppBottomSheet fragment = new AppBottomSheet();
        Gson gson = new Gson();
        String firmwareInfoJson = gson.toJson(firmwareInfo);
        Bundle args = new Bundle();
        args.putSerializable("type", BottomUiType.FIRMWARE_METADATA);
        args.putParcelable("onUpdateClickListener", onUpdateClickListener);
        args.putString("otaMetadata", firmwareInfoJson);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Only the two message lines are written; neither a timeout nor any listener is passed for the
     * update progress sheet.
     */
    private AppBottomSheet newOtaUpdateProgressInstance() {

        logger.log("newProgressInstance");

        AppBottomSheet fragment = new AppBottomSheet();
        Bundle args = new Bundle();
        args.putSerializable("type", BottomUiType.FIRMWARE_UPDATE_PROGRESS);
        args.putString("message", message);
        args.putString("secondaryMessage", secondaryMessage);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Like INFO, but without the cancel listener.
     */
    private AppBottomSheet newOtaUpdateInfoInstance() {

        logger.log("newOtaUpdateInfoInstance");

        AppBottomSheet fragment = new AppBottomSheet();
        Bundle args = new Bundle();
        args.putSerializable("type", BottomUiType.FIRMWARE_UPDATE_INFO);
        args.putInt("icon", drawableId);
        args.putString("message", message);
        args.putLong("timeout", timeout);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * This is the only way to obtain a Builder, since the Builder constructor is private.
     */
    public static Builder getBuilder() {
        return new BottomSheetFactory.Builder();
    }

    /**
     * Setters return this for chaining. All setters except message, secondaryMessage and timeout
     * are package-private, as is getAppBottomSheet. Choosing the kind and listeners and producing
     * the sheet therefore happen within this package.
     */
    public static final class Builder {

        private BottomUiType bottomUiType;
        private int drawableId;
        private String message;
        private String secondaryMessage;
        private OnCancelListener onCancelListener;
        private LoginOptionListener loginOptionListener;
        private YesNoDecisionListener yesNoDecisionListener;
        private String yesButtonText;
        private String noButtonText;
        private String username;
        private boolean hasAdminAccess;
        private boolean isEmailEnabled;
        private String input;
        private String inputLabel;
        private InputListener inputListener;
        private ImageOptionListener imageOptionListener;
        private OnUpdateClickListener onUpdateClickListener;
        private FirmwareInfo firmwareInfo;
        private UsernameAndRoleConfirmListener usernameAndRoleConfirmListener;
        /**
         * This default of -1 passes through to the factory when timeout is never called.
         */
        private long timeout = -1L;

        private Builder() {
        }

        /**
         * Can be called repeatedly; each factory takes a snapshot of the builder's current values.
         */
        public BottomSheetFactory build() {
            return new BottomSheetFactory(this);
        }

        Builder bottomUiType(BottomUiType bottomUiType) {
            this.bottomUiType = bottomUiType;
            return this;
        }

        Builder drawableId(int drawableId) {
            this.drawableId = drawableId;
            return this;
        }

        public Builder message(String message) {
            this.message = message;
            return this;
        }

        public Builder secondaryMessage(String secondaryMessage) {
            this.secondaryMessage = secondaryMessage;
            return this;
        }

        public Builder timeout(long timeout) {
            this.timeout = timeout;
            return this;
        }

        Builder onCancelListener(OnCancelListener onCancelListener) {
            this.onCancelListener = onCancelListener;
            return this;
        }

        Builder loginOptionListener(LoginOptionListener loginOptionListener) {
            this.loginOptionListener = loginOptionListener;
            return this;
        }

        Builder yesNoDecisionListener(YesNoDecisionListener yesNoDecisionListener) {
            this.yesNoDecisionListener = yesNoDecisionListener;
            return this;
        }

        Builder yesButtonText(String yesButtonText) {
            this.yesButtonText = yesButtonText;
            return this;
        }

        Builder noButtonText(String noButtonText) {
            this.noButtonText = noButtonText;
            return this;
        }

        Builder username(String username) {
            this.username = username;
            return this;
        }

        Builder input(String input) {
            this.input = input;
            return this;
        }

        Builder inputLabel(String inputLabel) {
            this.inputLabel = inputLabel;
            return this;
        }

        Builder inputListener(InputListener inputListener) {
            this.inputListener = inputListener;
            return this;
        }

        Builder hasAdminAccess(boolean hasAdminAccess) {
            this.hasAdminAccess = hasAdminAccess;
            return this;
        }

        /**
         * Stores into isEmailEnabled, which the factory passes to the sheet under the key
         * "isUsernameInputEnabled".
         */
        Builder isUsernameInputEnabled(boolean isEmailEnabled) {
            this.isEmailEnabled = isEmailEnabled;
            return this;
        }

        Builder imageOptionListener(ImageOptionListener imageOptionListener) {
            this.imageOptionListener = imageOptionListener;
            return this;
        }

        Builder onUpdateClickListener(OnUpdateClickListener onUpdateClickListener) {
            this.onUpdateClickListener = onUpdateClickListener;
            return this;
        }

        /**
         * The FirmwareInfo set here is read only when building a FIRMWARE_METADATA sheet, which
         * serializes it to JSON.
         */
        Builder otaMetadata(FirmwareInfo firmwareInfo) {
            this.firmwareInfo = firmwareInfo;
            return this;
        }

        Builder usernameAndRoleConfirmListener(UsernameAndRoleConfirmListener usernameAndRoleConfirmListener) {
            this.usernameAndRoleConfirmListener = usernameAndRoleConfirmListener;
            return this;
        }
    }
}
