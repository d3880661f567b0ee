/*
 * Drives the login screen, from field validation through tenant lookup to sign-in and onboarding.
 * Two TextWatchers track whether the tenant-code and endpoint-name fields hold non-blank text, and
 * the onboard button is enabled only when both do. A click sends the tenant code to TenantCommand,
 * and its callbacks on this class store the tenant id and show the sign-in options. A Google or
 * Microsoft sign-in result then records the login type and user name, builds a ProvisioningInfo
 * from the stored endpoint name and tenant id, and hands it to Provisioner, whose outcome leads to
 * the dashboard or an error message. Separately, checkForNewAppVersion caches the server's version
 * and force flag so that showAppUpdateDialogIfNecessary can show the dialog again later.
 */
package com.calredor.sampleapp.onboard.login;

import android.net.Uri;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;

import com.calredor.anyconnectsdk.AccessStateListener;
import com.calredor.anyconnectsdk.onboard.data.ProvisioningInfo;
import com.calredor.sampleapp.R;
import com.calredor.sampleapp.appversionupdate.AppUpdateCommand;
import com.calredor.sampleapp.appversionupdate.listeners.AppUpdateInfoListener;
import com.calredor.sampleapp.data.UserDataManager;
import com.calredor.sampleapp.onboard.TenantCommand;
import com.calredor.sampleapp.onboard.TenantData;
import com.calredor.sampleapp.onboard.starter.OnBoardStateListener;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.Task;
import com.smarter.ai.toolbox.PreferenceDataManager;
import com.smarter.ai.toolbox.Supplier;
import com.smarter.ai.toolbox.TaggedLogger;

import org.apache.http.util.TextUtils;

/**
 * Handles onboarding logic and the results of Google and Microsoft sign-in.
 */
public class LoginPresenter implements TenantCommand.OnTenantInfoFetchListener {

    /**
     * Sent as the domain in every ProvisioningInfo built here, for both the Google and the
     * Microsoft path.
     */
    private static final String DOMAIN = "TENANT";

    /**
     * Email-provider tag that marks a ProvisioningInfo as coming from Google sign-in.
     */
    private static final String EMAIL_PROVIDER_GMAIL = "GMAIL";

    /**
     * Email-provider tag that marks a ProvisioningInfo as coming from Microsoft sign-in.
     */
    private static final String EMAIL_PROVIDER_MICROSOFT = "MICROSOFT_LIVE";

    /**
     * A single command object is reused for every button click, with this presenter as its result
     * listener.
     */
    private TenantCommand tenantCommand = new TenantCommand();

    /**
     * Set only by onTenantInfoReceived and null until then; it is copied as is into each
     * ProvisioningInfo.
     */
    private String tenantId;

    /**
     * Set only through setLoginData. The endpoint field's watcher validates the text but never
     * stores it here.
     */
    private String endPointName;

    private LoginPresenterListener listener;

    private AccessStateListener accessStateListener;

    /**
     * Raw text of the tenant field, updated on every change. It is trimmed and lowercased only
     * when the fetch starts.
     */
    private String typedTenantCode = "";

    private AppUpdateInfoListener appUpdateInfoListener;

    /**
     * Volatile so that a value written by the update callback is visible to whichever thread later
     * calls showAppUpdateDialogIfNecessary; it stays null until a new version is reported.
     */
    private volatile String appVersionReceivedFromServer = null;

    //used to check whether to show forced or normal update
    private volatile boolean isForceUpdate = false;

    /**
     * Both flags start false, so editing only one field keeps the button disabled until the other
     * field has also held non-blank text.
     */
    private boolean isValidEndpointName = false;
    private boolean isValidTenantName = false;


    private TaggedLogger logger = new TaggedLogger("LoginLog");

    /**
     * Only stores the three listeners. No view is wired until the handle* methods are called with
     * their widgets.
     */
    public LoginPresenter(LoginPresenterListener listener, AccessStateListener accessStateListener,
                          AppUpdateInfoListener appUpdateInfoListener) {
        this.listener = listener;
        this.accessStateListener = accessStateListener;
        this.appUpdateInfoListener = appUpdateInfoListener;
    }

    /**
     * Attaches a watcher whose every text change recomputes the endpoint flag, notifies the UI and
     * refreshes the button state.
     */
    public void handleEndPointNameValidation(EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // For example, "  " trims to empty and counts as invalid, while "ep1" counts as
                // valid.
                isValidEndpointName = isValidEndPointName(s);
                if (isValidEndpointName) {
                    listener.onValidEndPointNameInput();
                } else {
                    listener.onInvalidEndPointNameInput();
                }
                // Runs after the flag update so the button reflects the field's new content.
                handleOnboardButtonEnableDisableState();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Null or whitespace-only text is invalid; anything else with a non-space character is valid.
     */
    private boolean isValidEndPointName(CharSequence s) {
        return s != null && s.toString().trim().length() > 0;
    }

    /**
     * Attaches a watcher that stores the typed tenant code and derives the button flag from it on
     * every change.
     */
    public void handleTenantNameValidation(EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // On null text nothing is stored, so the previous code and flag are kept.
                if (s != null) {
                    typedTenantCode = s.toString();

                    // The UI callback uses the untrimmed length, while the button flag below uses
                    // the trimmed text.
                    if (s.length() > 0) {
                        listener.onValidTenantNameInput();
                    } else {
                        listener.onInvalidTenantNameInput();
                    }

                    //check if its valid tenant or not
                    if (!typedTenantCode.trim().isEmpty()) {
                        isValidTenantName = true;
                    } else {
                        isValidTenantName = false;
                    }
                    handleOnboardButtonEnableDisableState();
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * The button is enabled only when both the tenant flag and the endpoint flag are true.
     */
    private void handleOnboardButtonEnableDisableState() {
        listener.setOnboardButtonState(isValidTenantName && isValidEndpointName);
    }

    /**
     * Clicking starts the tenant fetch directly; the field checks are enforced only through the
     * button's enabled state.
     */
    public void handleLogin(Button onboardButton) {
        onboardButton.setOnClickListener(v -> fetchTenantInfo());
    }

    private void fetchTenantInfo() {
        //show progress for tenant fetch
        //start fetch tenant info
        listener.showTenantInfoFetchMessage(Supplier.getString(R.string.tenantInfoFetchMessage));
        // Normalizes the code, e.g. " Acme " becomes "acme". The outcome arrives later on
        // onTenantInfoReceived, onWrongTenantCode or onError.
        tenantCommand.get(typedTenantCode.trim().toLowerCase(), this);
    }

    /**
     * There are three outcomes: a failed task shows a sign-in failure, and a successful task
     * without an id token shows an unusable-account error. Only an account that has an id token
     * records the user and goes on to onboarding.
     */
    public void handleGoogleSignInResult(Task<GoogleSignInAccount> completedTask) {

        if (completedTask.isSuccessful()) {
            listener.showLoginProgressInfoMessage(
                    Supplier.getString(R.string.googleSignInSuccessful));
            GoogleSignInAccount account = completedTask.getResult();
            // The id token is required because it becomes the credential in ProvisioningInfo.
            if (account != null && !TextUtils.isEmpty(account.getIdToken())) {
                UserDataManager.setLoginType(Supplier.getString(R.string.google));
                // A null email is stored as an empty user name.
                UserDataManager
                        .setUserName(account.getEmail() == null ? "" : account.getEmail());

                listener.showLoginProgressInfoMessage(Supplier.getString(
                        R.string.onboardingYouInCalreDorWithGoogleAccount));

                startOnBoarding(account);
            } else {
                listener.showLoginProgressErrorMessage(
                        Supplier.getString(R.string.googleAccountNotUsable));
            }
        } else {
            listener.showLoginProgressErrorMessage(Supplier.getString(R.string.googleSignFail));
        }
    }

    /**
     * Unlike the Google path, the result is not checked before the login type and user name are
     * stored and onboarding starts.
     */
    public void handleMicrosoftSignInResult(MicrosoftSignInResult result) {

        UserDataManager.setLoginType(Supplier.getString(R.string.microsoft));
        UserDataManager
                .setUserName(result.getEmail() == null ? "" : result.getEmail());
        listener.showLoginProgressInfoMessage(Supplier.getString(
                R.string.onboardingYouInCalreDorWithMicrosoftAccount));

        startOnBoarding(result);
    }


    /**
     * Wraps the provisioning call with a listener that maps its three outcomes onto this screen;
     * the photo uri is saved only on success.
     */
    private void startFieldProvisioning(ProvisioningInfo provisioningInfo, Uri uri) {
        OnBoardStateListener startProgressListener = new OnBoardStateListener() {
            @Override
            public void onOnBoardSuccess() {
                LoginPresenter.this.logger.log("onOnBoardSuccess");
                // On success the steps run in order: the credentials are updated, then the picture
                // is stored, and only then does the app move to the dashboard.
                UserDataManager.updateUserCredentials();
                LoginPresenter.this.setProfilePicture(uri);
                LoginPresenter.this.listener.goToDashBoard();

            }

            @Override
            public void onOnBoardFail(String message) {
                LoginPresenter.this.logger.error("onOnBoardFail " + message);
                LoginPresenter.this.listener.showLoginProgressErrorMessage(
                        Supplier.getString(R.string.onboardError));
            }

            @Override
            public void needFieldProvisioning() {
                LoginPresenter.this.logger.log("needFieldProvisioning");
                LoginPresenter.this.listener.showLoginProgressErrorMessage(
                        Supplier.getString(R.string.provisioningWithServerFailed));
            }
        };

        Provisioner.fieldProvisioning(provisioningInfo, startProgressListener, accessStateListener);
    }

    /**
     * The Google path sends the account's id token and the GMAIL provider tag, and passes the
     * account's photo url on for the profile picture.
     */
    private void startOnBoarding(GoogleSignInAccount account) {
        logger.log("startOnBoarding >> started");
        listener.showLoginProgressInfoMessage(Supplier.getString(R.string.onboardingYourApp));
        ProvisioningInfo provisioningInfo = ProvisioningInfo.newBuilder()
                .withEndPointName(endPointName).withEmail(account.getEmail())
                .withIdToken(account.getIdToken()).withEmailProvider(EMAIL_PROVIDER_GMAIL)
                .withDomain(DOMAIN).withTenantId(tenantId).build();

        logger.log("startOnBoarding >> endPointName = " + endPointName + " email = "
                + account.getEmail() + " emailProvider = " + EMAIL_PROVIDER_GMAIL
                + " domain = " + DOMAIN + " tenantId = " + tenantId);
        startFieldProvisioning(provisioningInfo, account.getPhotoUrl());
    }

    /**
     * The Microsoft path places the access token in the id-token slot of ProvisioningInfo and tags
     * it MICROSOFT_LIVE.
     */
    private void startOnBoarding(MicrosoftSignInResult result) {
        logger.log("startOnBoarding >> started");
        listener.showLoginProgressInfoMessage(Supplier.getString(R.string.onboardingYourApp));
        ProvisioningInfo provisioningInfo = ProvisioningInfo.newBuilder()
                .withEndPointName(endPointName).withEmail(result.getEmail())
                .withIdToken(result.getAccessToken())
                .withEmailProvider(EMAIL_PROVIDER_MICROSOFT)
                .withDomain(DOMAIN).withTenantId(tenantId).build();

        logger.log("startOnBoarding >> endPointName = " + endPointName + " email = "
                + result.getEmail() + " emailProvider = " + EMAIL_PROVIDER_MICROSOFT
                + " domain = " + DOMAIN + " tenantId = " + tenantId);
        startFieldProvisioning(provisioningInfo, Uri.parse(result.getProfilePicUrl()));
    }

    /**
     * A null uri only logs an error, and the stored picture is left unchanged.
     */
    private void setProfilePicture(Uri photoUri) {
        if (photoUri != null) {
            logger.log("setting profile picture");
            UserDataManager.setUserProfilePicture(photoUri.toString());
        } else {
            logger.error("profile picture not set account or photo is null");
        }
    }

    /**
     * Must be called before a sign-in result is handled, otherwise endPointName is still null when
     * ProvisioningInfo is built.
     */
    public void setLoginData(String endPointName) {
        this.endPointName = endPointName;
    }

    @Override
    public void onTenantInfoReceived(TenantData tenantData) {
        // Saves the tenant name under "tenantName" and keeps the id in memory for provisioning,
        // then lets the UI offer the sign-in options.
        PreferenceDataManager.forcePut("tenantName",
                tenantData.getTenantName());
        tenantId = tenantData.getTenantId();
        listener.showLoginOptions();
    }


    @Override
    public void onWrongTenantCode() {
        // A rejected code gets its own message, separate from the generic failure in onError.
        listener.showTenantInfoError(
                Supplier.getString(R.string.invalidTenantName));
    }

    @Override
    public void onError() {
        listener.showTenantInfoError(
                Supplier.getString(R.string.unableToVerifyTenantInfo));
    }

    /**
     * Sends the literal version string to the update check. On a hit, the version and force flag
     * are cached for showAppUpdateDialogIfNecessary, and a dialog is shown at once.
     */
    public void checkForNewAppVersion() {
        AppUpdateCommand.checkForNewVersion("1.8.2",
                new AppUpdateCommand.OnAppUpdateInfoListener() {
                    @Override
                    public void onNewVersionFound(String version, String whatsDownloaded,
                                                  boolean needForceUpdate) {
                        appVersionReceivedFromServer = version;
                        isForceUpdate = needForceUpdate;

                        logger.log(
                                "AppUpdateCommand >> New version found appVersionReceivedFromServer >> "
                                        + appVersionReceivedFromServer + " isForceUpdate >> "
                                        + needForceUpdate);

                        if (needForceUpdate) {
                            appUpdateInfoListener.showForceAppUpdateDialog(version);
                            // A forced update clears the stored skipped version, so a later
                            // normal-update check shows its dialog again even for a version that
                            // was skipped before.
                            PreferenceDataManager.forcePut("versionName", "");
                        } else {

                            // For a normal update the dialog is suppressed when the stored skipped
                            // version equals the server's, e.g. both are "1.9.0".
                            final String currentVersionName = PreferenceDataManager.quickGet(
                                    "versionName", "");

                            //compare with current version name and new version name if it is same will not show dialog
                            if (!currentVersionName.equals(version)) {
                                appUpdateInfoListener.showNormalAppUpdateDialog(version);
                            }
                        }
                    }

                    @Override
                    public void onNewVersionNotFound() {
                        // Leaves any cached version and force flag from an earlier check
                        // untouched.
                        logger.log("AppUpdateCommand >> New version not found");
                    }

                    @Override
                    public void onError(Exception exception) {
                        // Failures are only logged, so no dialog appears and the cached values
                        // stay as they were.
                        logger.log("AppUpdateCommand onError >> " + exception.getMessage());
                    }
                });
    }

    /**
     * Re-shows a dialog from the cached values alone, without a new server request.
     */
    public void showAppUpdateDialogIfNecessary() {

        final String ignoredAppVersionForUpdate = PreferenceDataManager
                .quickGet("versionName", "");

        logger.log("showAppUpdateDialogIfNecessary >> ignoredAppVersionForUpdate >> "
                + ignoredAppVersionForUpdate + " appVersionReceivedFromServer >> "
                + appVersionReceivedFromServer + " isForceUpdate >> " + isForceUpdate);

        // Shows a dialog only when the server version differs from this build and, for a normal
        // update, from the version the user skipped; a null server version matches neither branch.
        if ((isForceUpdate || !ignoredAppVersionForUpdate.equals(appVersionReceivedFromServer)) && !"1.8.2"
                .equals(appVersionReceivedFromServer)) {

            // Trace: force false, stored "", server "1.9.0" gives a normal dialog, while stored
            // "1.9.0" with the same server value shows nothing. With force true the stored value
            // is ignored.
            if (isForceUpdate && appVersionReceivedFromServer != null) {
                appUpdateInfoListener.showForceAppUpdateDialog(appVersionReceivedFromServer);
            } else if (!isForceUpdate && appVersionReceivedFromServer != null) {
                appUpdateInfoListener.showNormalAppUpdateDialog(appVersionReceivedFromServer);
            }
        }
    }
}
