/*
 * Runs the onboarding screen. The activity builds a LoginPresenter, gives it the endpoint field,
 * the tenant field and the onboard button, and then answers its callbacks: it sets field errors,
 * enables or disables the button, and shows bottom sheets for progress, errors and the Google or
 * Microsoft choice. Picking a provider first copies the endpoint text into the presenter and then
 * runs that provider's flow. The result goes back to the presenter, which later calls
 * goToDashBoard or an error method. The progress sheet is kept in a nullable field so later
 * callbacks can update or dismiss it.
 */
package com.calredor.sampleapp.onboard.login

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import com.calredor.sampleapp.R
import com.calredor.sampleapp.appversionupdate.listeners.AppUpdateInfoListener
import com.calredor.sampleapp.appversionupdate.view.AppUpdateDialogProvider
import com.calredor.sampleapp.customui.bottomSheets.AppBottomSheet
import com.calredor.sampleapp.customui.bottomSheets.BottomDisplayBuilder
import com.calredor.sampleapp.dashboard.BackgroundApiCommand
import com.calredor.sampleapp.dashboard.DashboardActivity
import com.calredor.sampleapp.dashboard.GoogleSignInClientHook
import com.calredor.sampleapp.dashboard.ReportPresenter
import com.calredor.sampleapp.dashboard.logout.LogoutPresenter
import com.calredor.sampleapp.dashboard.logout.SocialAccountLogoutPresenterListener
import com.calredor.sampleapp.databinding.ActivityLoginBinding
import com.calredor.sampleapp.utils.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.tasks.Task
import com.smarter.ai.toolbox.Supplier
import com.smarter.ai.toolbox.TaggedLogger

/**
 * Activity class for showing the login options.
 */
class LoginActivity : AppCompatActivity(), LoginPresenterListener {
    lateinit var presenter: LoginPresenter
    lateinit var binding: ActivityLoginBinding
    lateinit var reportPresenter: ReportPresenter
    private lateinit var appUpdateDialogProvider: AppUpdateDialogProvider
    /**
     * Request code passed to startActivityForResult for Google sign-in; onActivityResult only acts
     * on results carrying this same value.
     */
    val REQUEST_GOOGLE_SIGN_IN = 7008
    val logger = TaggedLogger("LoginLog")

    /**
     * Both callbacks need appUpdateDialogProvider to be assigned, since it is lateinit. A null
     * version is only logged and no dialog is shown.
     */
    private val appUpdateListener = object : AppUpdateInfoListener {
        override fun showNormalAppUpdateDialog(versionNumber: String?) {
            if(null != versionNumber) {
                appUpdateDialogProvider.showNormalAppUpdateDialog(versionNumber)
            } else {
                logger.log("showNormalAppUpdateDialog versionNumber >> $versionNumber")
            }
        }

        override fun showForceAppUpdateDialog(versionNumber: String?) {
            if(null != versionNumber) {
                appUpdateDialogProvider.showForceAppUpdateDialog(versionNumber)
            } else {
                logger.log("showForceAppUpdateDialog versionNumber >> $versionNumber")
            }
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before the presenter handlers below, because they receive views taken from
        // binding.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_login)
        presenter = LoginPresenter(this, BackgroundApiCommand.get(), appUpdateListener)
        // start listening to endpoint name edittext for any input
        presenter.handleEndPointNameValidation(binding.etEndPointName)

        // start listening to tenant name edittext for any input
        presenter.handleTenantNameValidation(binding.etTenantName)

        // handle the click of the button for onboard action
        presenter.handleLogin(binding.bOnboard)
        // Created before checkForNewAppVersion so the update listener has a dialog provider to
        // call.
        appUpdateDialogProvider =AppUpdateDialogProvider(this)
        presenter.checkForNewAppVersion()
        reportPresenter = ReportPresenter()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    override fun onInvalidEndPointNameInput() {
        logger.log("onInvalidEndPointNameInput")
        binding.tilEndPointName.error = getString(R.string.invalid_endpoint_label)
        binding.bOnboard.isEnabled = false
    }

    override fun onInvalidTenantNameInput() {
        logger.log("onInvalidTenantNameInput")
        binding.tilTenantName.error = getString(R.string.invalidTenantName)
        binding.bOnboard.isEnabled = false
    }

    override fun setOnboardButtonState(isEnable: Boolean) {
        logger.log("setOnboardButtonState isEnable = $isEnable")
        binding.bOnboard.isEnabled = isEnable
    }

    /**
     * Valid input only clears the field error; re-enabling the button is left to
     * setOnboardButtonState, while either invalid callback disables it.
     */
    override fun onValidEndPointNameInput() {
        logger.log("onValidEndPointNameInput")
        binding.tilEndPointName.error = null
    }

    override fun onValidTenantNameInput() {
        logger.log("onValidTenantNameInput")
        binding.tilTenantName.error = null
    }

    /**
     * Any open progress sheet is dismissed first. The options sheet is not cancellable, so the
     * user has to pick a provider to continue.
     */
    override fun showLoginOptions() {
        hideProgressMessage()
        BottomDisplayBuilder.newBuilder()
            .withFragmentManager(supportFragmentManager)
            .withLoginOptionListener(object : LoginOptionListener {
                override fun onGoogleLogin() {
                    prepareDataForLogin()
                    startGoogleSignIn()
                }

                override fun onMicrosoftLogin() {
                    prepareDataForLogin()
                    startMicrosoftLogin()
                }

            })
            .withIsCancellable(false)
            .build()
            .show()
    }

    /**
     * Only the endpoint text is copied into the presenter here, and it runs before either provider
     * flow starts.
     */
    private fun prepareDataForLogin() {
        presenter.setLoginData(binding.etEndPointName.text.toString())
    }

    /**
     * Kept in progressMessageDisplay so showLoginProgressInfoMessage can change its text and
     * hideProgressMessage can close it.
     */
    private fun showProgressBottomUi() {
        progressMessageDisplay = BottomDisplayBuilder.newBuilder()
            .withFragmentManager(supportFragmentManager)
            .withInfoText(getString(R.string.onboardingYourApp))
            .withShowProgress(true)
            .build()
            .show()
    }

    //We could not login to the app
    override fun showLoginProgressErrorMessage(message: String?) {
        // Clears any progress or error sheet, then shows a timed error sheet with a timeout of
        // 2000.
        hideProgressMessage()
        hideErrorMessage()
        BottomDisplayBuilder.newBuilder()
            .withTimeout(2000)
            .withFragmentManager(supportFragmentManager)
            .withInfoDrawable(R.drawable.ic_error)
            .withInfoText(message)
            .build()
            .show()
    }

    //Api calls for checking tenant validity,retrieving tenant info failed.
    override fun showTenantInfoError(message: String) {
        // Tenant lookup failures appear inline on the tenant field instead of in a bottom sheet.
        hideProgressMessage()
        hideErrorMessage()
        binding.tilTenantName.error = message

    }

    private var errorMessageDisplay: AppBottomSheet? = null
    private var progressMessageDisplay: AppBottomSheet? = null

    /**
     * Does nothing when no progress sheet is stored.
     */
    override fun showLoginProgressInfoMessage(message: String) {
        progressMessageDisplay?.updateMessage(message)
    }

    /**
     * Finishing removes the login screen, so going back from the dashboard does not return here.
     */
    override fun goToDashBoard() {
        DashboardActivity.start(this)
        finish()
    }

    /**
     * Stored as the progress sheet, so the next hideProgressMessage or showLoginOptions dismisses
     * it.
     */
    override fun showTenantInfoFetchMessage(message: String) {
        progressMessageDisplay = BottomDisplayBuilder.newBuilder()
            .withFragmentManager(supportFragmentManager)
            .withInfoText(message)
            .withShowProgress(true)
            .build()
            .show()
    }

    private fun hideErrorMessage() {
        errorMessageDisplay?.dismiss()
    }

    private fun hideProgressMessage() {
        progressMessageDisplay?.dismiss()
    }


    /**
     * Google sign-in operations....
     */

    private fun startGoogleSignIn() {
        logger.log("startGoogleSignIn >> called")
        // Uses the app's own GoogleSignIn helper. The Play Services class with the same name is
        // written out in full in onActivityResult.
        val client: GoogleSignInClient? = GoogleSignIn.getClient(this)
        startActivityForResult(client?.signInIntent, REQUEST_GOOGLE_SIGN_IN)
    }

    private fun startMicrosoftLogin(){
        // The progress sheet is shown first so the "please wait" text and the later success text
        // have a sheet to update. Error and cancel both show the same failure message, and that
        // call dismisses the progress sheet.
        showProgressBottomUi()
        showLoginProgressInfoMessage(Supplier.getString(R.string.pleaseWait))
        MicrosoftLoginCommand.startSignIn(this,object :MicrosoftSignInListener{
            override fun onLoginSuccess(microsoftSignInResult: MicrosoftSignInResult) {
                showLoginProgressInfoMessage(getString(R.string.onboardingYourApp))
                presenter.handleMicrosoftSignInResult(microsoftSignInResult)
            }

            override fun onLoginError(exception: java.lang.Exception?) {
                showLoginProgressErrorMessage(getString(R.string.socialLoginFailed))
            }

            override fun onLoginCancelled() {
                showLoginProgressErrorMessage(getString(R.string.socialLoginFailed))
            }

        })
    }

    /**
     * Only the Google sign-in request code is handled. On success, the account task is read from
     * the result intent, a progress sheet is shown and the task is passed to the presenter. On any
     * other result code a failure sheet appears. In both cases a social logout is then requested,
     * with a fresh client supplied through the hook.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_GOOGLE_SIGN_IN) {
            logger.log("googleSignIn >> got result")
            if (resultCode == Activity.RESULT_OK) {
                logger.log("googleSignIn >> result is good")
                val task: Task<GoogleSignInAccount> =
                    com.google.android.gms.auth.api.signin.GoogleSignIn.getSignedInAccountFromIntent(data)
                // Shown before the presenter takes the task, so its progress messages can update
                // this sheet.
                showProgressBottomUi()
                presenter.handleGoogleSignInResult(task)
            } else {
                // sign in request was unsuccessful
                logger.error("Google login failed")
                showLoginProgressErrorMessage(getString(R.string.socialLoginFailed))
            }
            // Runs after the account task has already been read from the intent; logout success or
            // failure is only logged.
            LogoutPresenter(object : SocialAccountLogoutPresenterListener {
                override fun onLogoutFailed() {
                    logger.error("Social logout failed")
                }

                override fun onLogoutDone() {
                    logger.log("Social logout done")
                }

            }).logoutFromSocialAccount(object : GoogleSignInClientHook {
                override fun getClient(): GoogleSignInClient {
                    return GoogleSignIn.getClient(this@LoginActivity)
                }

            })
        }
    }

    private lateinit var appUpdateDialog: AlertDialog

    /**
     * On every resume the activity re-checks whether an update dialog is due and asks
     * ReportPresenter to upload its report.
     */
    override fun onResume() {
        super.onResume()
        presenter.showAppUpdateDialogIfNecessary()
        reportPresenter.uploadReportToServer(this)
    }

    /**
     * Starts the login screen from any Context. The fade transition is applied only when the
     * context is an Activity, because overridePendingTransition is an Activity method.
     */
    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, LoginActivity::class.java))
            if (context is Activity) {
                context.overridePendingTransition(R.anim.fade_in_fast, R.anim.fade_out_fast)
            }
        }
    }
}
