/*
 * Gathers the settings for one bottom sheet through a fluent Builder, then show() turns them into
 * a single displayed AppBottomSheet. The usual call order is newBuilder(), any with... setters,
 * build(), then show(). Each show...() helper passes the FragmentManager to show(), so
 * withFragmentManager should be set first. findType() picks the sheet kind from which listeners or
 * state are non-null. The matching helper forwards only the fields that kind uses to
 * BottomSheetFactory's builder, applies the cancel flag, and displays the sheet.
 */
package com.calredor.sampleapp.customui.bottomSheets;

import androidx.fragment.app.FragmentManager;

import com.calredor.sampleapp.accesscontrol.details.data.OtaUpdateState;
import com.calredor.sampleapp.customui.data.FirmwareInfo;
import com.calredor.sampleapp.onboard.login.LoginOptionListener;

public class BottomDisplayBuilder {

    private FragmentManager fragmentManager;
    private String infoText;
    /**
     * Forwarded as the factory's drawableId only by the INFO and FIRMWARE_UPDATE_INFO sheets; the
     * other kinds ignore it.
     */
    private int infoDrawable;
    private LoginOptionListener loginOptionListener;
    private YesNoDecisionListener yesNoDecisionListener;
    private String yesButtonText;
    private String noButtonText;
    private boolean isCancellable;
    /**
     * Consulted by findType() only when otaUpdateState is null, so an OTA state that is set
     * overrides a progress request.
     */
    private boolean showProgress;
    private OnCancelListener onCancelListener;
    private String username;
    private boolean hasAdminAccess;
    private boolean isUsernameInputEnabled;
    private UsernameAndRoleConfirmListener usernameAndRoleConfirmListener;
    private String input;
    private String inputLabel;
    private InputListener inputListener;
    private ImageOptionListener imageOptionListener;
    /**
     * Forwarded only to the INFO and FIRMWARE_UPDATE_INFO sheets; the Builder's default applies
     * when withTimeout is never called.
     */
    private long timeout;

    private String secondaryMessage;
    private FirmwareInfo firmwareInfo;
    /**
     * Only steers findType() toward a firmware sheet; it is never passed to the factory itself.
     */
    private OtaUpdateState otaUpdateState;
    private OnUpdateClickListener onUpdateClickListener;

    /**
     * Copies every Builder field once; a later setter call on the same Builder reassigns only the
     * Builder's field, so this instance keeps the values it had at build().
     */
    private BottomDisplayBuilder(final Builder builder) {
        fragmentManager = builder.fragmentManager;
        infoText = builder.infoText;
        infoDrawable = builder.infoDrawable;
        loginOptionListener = builder.loginOptionListener;
        yesNoDecisionListener = builder.yesNoDecisionListener;
        yesButtonText = builder.yesButtonText;
        noButtonText = builder.noButtonText;
        isCancellable = builder.isCancellable;
        showProgress = builder.showProgress;
        onCancelListener = builder.onCancelListener;
        username = builder.username;
        hasAdminAccess = builder.hasAdminAccess;
        isUsernameInputEnabled = builder.isUsernameInputEnabled;
        usernameAndRoleConfirmListener = builder.usernameAndRoleConfirmListener;
        input = builder.input;
        inputLabel = builder.inputLabel;
        inputListener = builder.inputListener;
        imageOptionListener = builder.imageOptionListener;
        timeout = builder.timeout;

        secondaryMessage = builder.secondaryMessage;
        firmwareInfo = builder.firmwareInfo;
        otaUpdateState = builder.otaUpdateState;
        onUpdateClickListener = builder.onUpdateClickListener;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Each call creates and shows a new sheet, so calling it twice stacks two sheets. The returned
     * instance is the caller's only handle for dismissing it later.
     */
    public AppBottomSheet show() {
        final BottomUiType type = findType();

        switch (type) {
            case INFO:
                return showInfo();
            case INPUT:
                return showInput();
            case LOGIN: return showLogin();
            case PROGRESS: return showProgressBottomSheet();
            case YES_NO_DECISION: return showYesNoDecisionBottomSheet();
            case USER_INPUT: return showUserInputBottomSheet();
            case IMAGE_OPTION: return showImageOptionBottomSheet();
            case FIRMWARE_METADATA: return showOtaMetadataBottomSheet();
            case FIRMWARE_UPDATE_PROGRESS: return showOtaUpdateProgressBottomSheet();
            case FIRMWARE_UPDATE_INFO: return showOtaUpdateInfoBottomSheet();
            default:
                return null;
        }
    }

    /**
     * Forwards the message, listener and both button labels; if a label is left null, the factory
     * receives null.
     */
    private AppBottomSheet showYesNoDecisionBottomSheet() {
        final AppBottomSheet appBottomSheet = BottomSheetFactory
                .getBuilder()
                .bottomUiType(BottomUiType.YES_NO_DECISION)
                .message(infoText)
                .yesNoDecisionListener(yesNoDecisionListener)
                .yesButtonText(yesButtonText)
                .noButtonText(noButtonText)
                .build()
                .getAppBottomSheet();

        // The flag is true unless withIsCancellable(false) was called, and it is applied before
        // show().
        appBottomSheet.setCancelable(isCancellable);

        // A null tag means the sheet cannot be looked up by tag later, which is why the instance
        // is returned.
        appBottomSheet.show(fragmentManager, null);

        return appBottomSheet;
    }

    /**
     * Reached only when showProgress is true and no listener, firmwareInfo or otaUpdateState was
     * set; onCancelListener goes along so a cancelled sheet can notify the caller.
     */
    private AppBottomSheet showProgressBottomSheet() {
        final AppBottomSheet appBottomSheet = BottomSheetFactory
                .getBuilder()
                .bottomUiType(BottomUiType.PROGRESS)
                .message(infoText)
                .onCancelListener(onCancelListener)
                .build()
                .getAppBottomSheet();

        appBottomSheet.setCancelable(isCancellable);

        appBottomSheet.show(fragmentManager, null);

        return appBottomSheet;
    }

    /**
     * Forwards only the login listener; any infoText, drawable or timeout that was set is ignored
     * for this kind.
     */
    private AppBottomSheet showLogin() {
        final AppBottomSheet appBottomSheet = BottomSheetFactory
                .getBuilder()
                .bottomUiType(BottomUiType.LOGIN)
                .loginOptionListener(loginOptionListener)
                .build()
                .getAppBottomSheet();

        appBottomSheet.setCancelable(isCancellable);

        appBottomSheet.show(fragmentManager, null);

        return appBottomSheet;
    }

    /**
     * The fallback sheet when no other kind matches; it is the only kind besides
     * FIRMWARE_UPDATE_INFO that receives the drawable and timeout.
     */
    private AppBottomSheet showInfo() {
        final AppBottomSheet appBottomSheet = BottomSheetFactory
                .getBuilder()
                .bottomUiType(BottomUiType.INFO)
                .drawableId(infoDrawable)
                .onCancelListener(onCancelListener)
                .message(infoText)
                .timeout(timeout)
                .build()
                .getAppBottomSheet();

        appBottomSheet.setCancelable(isCancellable);

        appBottomSheet.show(fragmentManager, null);

        return appBottomSheet;
    }

    /**
     * Passes the prefilled input value and its label together with the listener that receives the
     * entered text.
     */
    private AppBottomSheet showInput() {
        final AppBottomSheet appBottomSheet = BottomSheetFactory
                .getBuilder()
                .bottomUiType(BottomUiType.INPUT)
                .message(infoText)
                .input(input)
                .inputLabel(inputLabel)
                .inputListener(inputListener)
                .message(infoText)
                .build()
                .getAppBottomSheet();

        appBottomSheet.setCancelable(isCancellable);

        appBottomSheet.show(fragmentManager, null);

        return appBottomSheet;
    }

    /**
     * Forwards the username, the two flags and the confirm listener; both flags default to false
     * in the Builder unless they are set.
     */
    private AppBottomSheet showUserInputBottomSheet() {
        final AppBottomSheet appBottomSheet = BottomSheetFactory
                .getBuilder()
                .bottomUiType(BottomUiType.USER_INPUT)
                .message(infoText)
                .username(username)
                .isUsernameInputEnabled(isUsernameInputEnabled)
                .hasAdminAccess(hasAdminAccess)
                .usernameAndRoleConfirmListener(usernameAndRoleConfirmListener)
                .onCancelListener(onCancelListener)
                .build()
                .getAppBottomSheet();

        appBottomSheet.setCancelable(isCancellable);

        appBottomSheet.show(fragmentManager, null);

        return appBottomSheet;
    }

    /**
     * Only the image option listener is forwarded; no message or cancel listener reaches this
     * sheet.
     */
    private AppBottomSheet showImageOptionBottomSheet() {
        final AppBottomSheet appBottomSheet = BottomSheetFactory
                .getBuilder()
                .bottomUiType(BottomUiType.IMAGE_OPTION)
                .imageOptionListener(imageOptionListener)
                .build()
                .getAppBottomSheet();

        appBottomSheet.setCancelable(isCancellable);

        appBottomSheet.show(fragmentManager, null);

        return appBottomSheet;
    }

    /**
     * The only kind that uses secondaryMessage. It is chosen for the three in-progress OTA states.
     */
    private AppBottomSheet showOtaUpdateProgressBottomSheet() {
        final AppBottomSheet appBottomSheet = BottomSheetFactory
                .getBuilder()
                .bottomUiType(BottomUiType.FIRMWARE_UPDATE_PROGRESS)
                .message(infoText)
                .secondaryMessage(secondaryMessage)
                .onCancelListener(onCancelListener)
                .build()
                .getAppBottomSheet();

        appBottomSheet.setCancelable(isCancellable);

        appBottomSheet.show(fragmentManager, null);

        return appBottomSheet;
    }

    /**
     * Chosen whenever firmwareInfo is non-null, even if otaUpdateState is also set, because
     * findType() checks firmwareInfo first.
     */
    private AppBottomSheet showOtaMetadataBottomSheet() {
        final AppBottomSheet appBottomSheet = BottomSheetFactory
                .getBuilder()
                .bottomUiType(BottomUiType.FIRMWARE_METADATA)
                .otaMetadata(firmwareInfo)
                .onUpdateClickListener(onUpdateClickListener)
                .build()
                .getAppBottomSheet();

        appBottomSheet.setCancelable(isCancellable);

        appBottomSheet.show(fragmentManager, null);

        return appBottomSheet;
    }

    /**
     * Like showInfo() but without onCancelListener. It is chosen for the finished and error OTA
     * states.
     */
    private AppBottomSheet showOtaUpdateInfoBottomSheet() {
        final AppBottomSheet appBottomSheet = BottomSheetFactory
                .getBuilder()
                .bottomUiType(BottomUiType.FIRMWARE_UPDATE_INFO)
                .drawableId(infoDrawable)
                .message(infoText)
                .timeout(timeout)
                .build()
                .getAppBottomSheet();

        appBottomSheet.setCancelable(isCancellable);

        appBottomSheet.show(fragmentManager, null);

        return appBottomSheet;
    }

    /**
     * Checks fields in a fixed priority order, and the first match wins. For example, if both
     * loginOptionListener and inputListener are set, the result is LOGIN and the input settings
     * are unused. If otaUpdateState is DownloadStarted, the result is FIRMWARE_UPDATE_PROGRESS; if
     * it is DownloadError, the result is FIRMWARE_UPDATE_INFO.
     */
    private BottomUiType findType() {
        if (loginOptionListener != null) return BottomUiType.LOGIN;
        if (inputListener != null) return BottomUiType.INPUT;
        if (usernameAndRoleConfirmListener != null) return BottomUiType.USER_INPUT;
        if (yesNoDecisionListener != null) return BottomUiType.YES_NO_DECISION;
        if (imageOptionListener != null) return BottomUiType.IMAGE_OPTION;
        if (firmwareInfo != null) return BottomUiType.FIRMWARE_METADATA;
        // An otaUpdateState that is in neither group of three falls through to INFO, and
        // showProgress is skipped because it is checked only in the else branch.
        if (otaUpdateState != null) {
            if (otaUpdateState == OtaUpdateState.UpdateTriggered ||
                    otaUpdateState == OtaUpdateState.DownloadStarted ||
                    otaUpdateState == OtaUpdateState.UpdateStarted) {
                return BottomUiType.FIRMWARE_UPDATE_PROGRESS;
            } else if (otaUpdateState == OtaUpdateState.UpdateFinished ||
                    otaUpdateState == OtaUpdateState.DownloadError ||
                    otaUpdateState == OtaUpdateState.UpdateError) {
                return BottomUiType.FIRMWARE_UPDATE_INFO;
            }
        } else {
            // With no listeners, firmwareInfo or OTA state set, this flag decides between PROGRESS
            // and INFO; for example, withShowProgress(true) alone yields PROGRESS.
            if (showProgress) return BottomUiType.PROGRESS;
        }
        return BottomUiType.INFO;
    }

    /**
     * Holds the pending values with two non-zero defaults: isCancellable true and timeout 300000.
     * Every setter returns this so calls chain, and none of them validates its argument.
     */
    public static final class Builder {
        private FragmentManager fragmentManager;
        private String infoText;
        private int infoDrawable;
        private LoginOptionListener loginOptionListener;
        private YesNoDecisionListener yesNoDecisionListener;
        private String yesButtonText;
        private String noButtonText;
        private boolean isCancellable = true;
        private boolean showProgress = false;
        private OnCancelListener onCancelListener;
        private String username;
        private boolean hasAdminAccess;
        private boolean isUsernameInputEnabled;
        private UsernameAndRoleConfirmListener usernameAndRoleConfirmListener;
        private String input;
        private String inputLabel;
        private InputListener inputListener;
        private ImageOptionListener imageOptionListener;
        /**
         * Passed unchanged through showInfo() or showOtaUpdateInfoBottomSheet() to the factory's
         * timeout.
         */
        private long timeout = 300000; // 5 minutes


        private String secondaryMessage;
        private FirmwareInfo firmwareInfo;
        private OtaUpdateState otaUpdateState;
        private OnUpdateClickListener onUpdateClickListener;

        private Builder() {
        }

        /**
         * Required before show(), because every show helper uses this manager to display the
         * sheet.
         */
        public Builder withFragmentManager(FragmentManager fragmentManager) {
            this.fragmentManager = fragmentManager;
            return this;
        }

        public Builder withInfoText(String infoText) {
            this.infoText = infoText;
            return this;
        }

        public Builder withInfoDrawable(int infoDrawable) {
            this.infoDrawable = infoDrawable;
            return this;
        }

        /**
         * A non-null listener outranks every other setting in findType(), so the sheet becomes
         * LOGIN whatever else was set.
         */
        public Builder withLoginOptionListener(LoginOptionListener loginOptionListener) {
            this.loginOptionListener = loginOptionListener;
            return this;
        }

        public Builder withYesNoDecisionListener(YesNoDecisionListener yesNoDecisionListener) {
            this.yesNoDecisionListener = yesNoDecisionListener;
            return this;
        }

        public Builder withYesButtonText(String yesButtonText) {
            this.yesButtonText = yesButtonText;
            return this;
        }

        public Builder withNoButtonText(String noButtonText) {
            this.noButtonText = noButtonText;
            return this;
        }

        public Builder withIsCancellable(boolean isCancellable) {
            this.isCancellable = isCancellable;
            return this;
        }

        /**
         * Has an effect only when no listener, firmwareInfo or otaUpdateState is set.
         */
        public Builder withShowProgress(boolean showProgress) {
            this.showProgress = showProgress;
            return this;
        }

        /**
         * Used by the INFO, PROGRESS, USER_INPUT and FIRMWARE_UPDATE_PROGRESS sheets; the other
         * kinds drop it.
         */
        public Builder withCancelListener(OnCancelListener onCancelListener) {
            this.onCancelListener = onCancelListener;
            return this;
        }

        public Builder withUsername(String username) {
            this.username = username;
            return this;
        }

        public Builder withHasAdminAccess(boolean hasAdminAccess) {
            this.hasAdminAccess = hasAdminAccess;
            return this;
        }

        public Builder withUsernameInputEnabled(boolean isUsernameInputEnabled) {
            this.isUsernameInputEnabled = isUsernameInputEnabled;
            return this;
        }

        public Builder withUsernameAndRoleConfirmListener(UsernameAndRoleConfirmListener usernameAndRoleConfirmListener) {
            this.usernameAndRoleConfirmListener = usernameAndRoleConfirmListener;
            return this;
        }

        public Builder withInput(String input) {
            this.input = input;
            return this;
        }

        public Builder withInputLabel(String inputLabel) {
            this.inputLabel = inputLabel;
            return this;
        }

        /**
         * A non-null listener selects INPUT unless a login listener is also set.
         */
        public Builder withInputListener(InputListener inputListener) {
            this.inputListener = inputListener;
            return this;
        }

        public Builder withImageOptionListener(ImageOptionListener imageOptionListener) {
            this.imageOptionListener = imageOptionListener;
            return this;
        }

        /**
         * Replaces the default of 300000; only the INFO and FIRMWARE_UPDATE_INFO sheets read it.
         */
        public Builder withTimeout(long timeout) {
            this.timeout = timeout;
            return this;
        }

        /**
         * Stored as firmwareInfo; a non-null value selects FIRMWARE_METADATA ahead of any OTA
         * state.
         */
        public Builder withOtaMetadata(FirmwareInfo firmwareInfo) {
            this.firmwareInfo = firmwareInfo;
            return this;
        }

        /**
         * Selects a firmware progress or info sheet only when no listener and no firmwareInfo were
         * set.
         */
        public Builder withOtaUpdateState(OtaUpdateState otaUpdateState) {
            this.otaUpdateState = otaUpdateState;
            return this;
        }

        public Builder withOnUpdateClickListener(OnUpdateClickListener onUpdateClickListener) {
            this.onUpdateClickListener = onUpdateClickListener;
            return this;
        }

        /**
         * Read only by the FIRMWARE_UPDATE_PROGRESS sheet.
         */
        public Builder withSecondaryMessage(String secondaryMessage) {
            this.secondaryMessage = secondaryMessage;
            return this;
        }

        /**
         * Performs no checks, so a missing fragment manager or mismatched settings show up only
         * when show() runs. Each call yields a separate snapshot of the current values.
         */
        public BottomDisplayBuilder build() {
            return new BottomDisplayBuilder(this);
        }
    }
}
