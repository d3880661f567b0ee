/*
 * Hosts a three-tab dashboard (onboarding, devices, events) over a ViewPager and ties it to the
 * background access session, notification taps, app version checks and the exit flow. onCreate
 * fills the pager before the tabs, registers this activity as the access listener, and starts the
 * notification service once access is running, either already at creation or later through
 * onAccessStart. hasAccessStarted gates the connectivity banner handling in onResume. Confirming
 * exit sets hasStreamAlreadyBeenStopped so onDestroy skips its own stream stop, and the exit
 * request's response decides whether the whole task finishes.
 */
package com.calredor.sampleapp.dashboard

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.calredor.access.AccessRet
import com.calredor.anyconnectsdk.AccessStateListener
import com.calredor.anyconnectsdk.ResponseListener
import com.calredor.anyconnectsdk.common.api.ExitApi
import com.calredor.anyconnectsdk.common.api.NativeStopApi
import com.calredor.sampleapp.R
import com.calredor.sampleapp.appDatabase.entities.ReportClass
import com.calredor.sampleapp.appDatabase.repo.AclEndpointRepo
import com.calredor.sampleapp.appDatabase.repo.OtaUpdateRepo
import com.calredor.sampleapp.appDatabase.repo.ReportRepo
import com.calredor.sampleapp.appversionupdate.AppUpdateCommand
import com.calredor.sampleapp.appversionupdate.view.AppUpdateDialogProvider
import com.calredor.sampleapp.base.BaseActivity
import com.calredor.sampleapp.base.RecoveryCommand
import com.calredor.sampleapp.camera.CameraFragment
import com.calredor.sampleapp.customui.bottomSheets.AppBottomSheet
import com.calredor.sampleapp.customui.bottomSheets.BottomDisplayBuilder
import com.calredor.sampleapp.customui.bottomSheets.YesNoDecisionListener
import com.calredor.sampleapp.dashboard.onboardDetails.OnBoardDetailsFragment
import com.calredor.sampleapp.notification.NotificationDispatchService
import com.calredor.sampleapp.pairing.OnboardLogManager
import com.calredor.sampleapp.utils.AppExitUtil
import com.calredor.sampleapp.utils.ConnectivityUtil
import com.calredor.sampleapp.utils.ui.ConnectivityAlertViewer
import com.calredor.sampleapp.utils.ui.ViewSetup
import com.calredor.sampleapp.vision.VisionBaseFragment
import com.google.android.material.tabs.TabLayout
import com.smarter.ai.toolbox.Executor
import com.smarter.ai.toolbox.Gui
import com.smarter.ai.toolbox.PreferenceDataManager
import com.smarter.ai.toolbox.TaggedLogger

class DashboardActivity : BaseActivity(), NotificationPresenterListener, AccessStateListener {

    companion object {
        @JvmStatic
        fun start(context: Context) {
            Intent(context, DashboardActivity::class.java)
                .apply {
                    flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                }
                .let {
                    context.startActivity(it)
                }
        }
    }

    private val logger = TaggedLogger("DashboardActivity")

    // Views of activity_dashboard, looked up on each use.
    private val tvConnectivity: TextView get() = findViewById(R.id.tvConnectivity)
    private val viewPager: ViewPager get() = findViewById(R.id.vpFragmentHolder)
    private val tabLayout: TabLayout get() = findViewById(R.id.tabLayout)

    /**
     * Created in onCreate from tvConnectivity and detached in onDestroy; it must be set before
     * showNoInternetError runs.
     */
    private lateinit var connectivityAlertViewer: ConnectivityAlertViewer

    private val reportPresenter = ReportPresenter()

    /**
     * Lazy, so it is only built on the first intent that carries an action, with this activity as
     * the listener that switches tabs.
     */
    private val notificationPresenter: NotificationPresenter by lazy {
        NotificationPresenter(this)
    }

    /**
     * Holds whichever exit sheet is showing, confirmation or progress; each new sheet dismisses
     * the previous one before replacing it.
     */
    private var exitConfirmationSheet: AppBottomSheet? = null

    /**
     * Set once access has started, from onCreate or onAccessStart; onResume only clears the
     * connectivity banner when it is true.
     */
    private var hasAccessStarted: Boolean = false

    /**
     * Set when the user confirms exit, so onDestroy doesn't post a second stream stop after the
     * exit request.
     */
    private var hasStreamAlreadyBeenStopped = false

    // Tab indices used by notification taps.
    private val aclTabPosition = 1

    /**
     * These match the fragment order in setupViewPager, where index 1 is the camera fragment and
     * index 2 the vision fragment.
     */
    private val visionTabPosition = 2


    // App version updates.
    @Volatile
    private var appVersionReceivedFromServer: String? = null

    /**
     * Written from the version-check callback and read in onResume; null until a new version is
     * reported.
     */
    @Volatile
    private var isForceUpdate: Boolean? = null

    private lateinit var appUpdateDialogProvider: AppUpdateDialogProvider


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dashboard)

        // The pager is filled first so the tab layout is set up against a pager that already holds
        // its fragments.
        setupViewPager()
        setUpTabLayout()

        // Initialised before handleOnboardReport, which reads and clears its log.
        OnboardLogManager.getInstance().initialize(this)
        handleOnboardReport()

        connectivityAlertViewer = ConnectivityAlertViewer(tvConnectivity)
        connectivityAlertViewer.attach()

        // Registering before checking the current state means a later start still arrives through
        // onAccessStart; if access is already running, the same banner check and service start run
        // here instead.
        BackgroundApiCommand.get().attachAccessListener(this)
        if (BackgroundApiCommand.get().hasAccessStarted()) {
            hasAccessStarted = true
            showNoInternetError()

            NotificationDispatchService.start(this)
        }

        // Created before the version check so the check's callback can show a dialog.
        appUpdateDialogProvider = AppUpdateDialogProvider(this)
        checkForNewAppVersion()
        checkIfRecoveryNeeded(savedInstanceState)

        OtaUpdateRepo.get().initialize()
    }


    /**
     * Runs on the executor: if an onboarding log was left behind, it is saved as a Bluetooth
     * camera onboarding report and then cleared, so the same log isn't reported twice.
     */
    private fun handleOnboardReport() {
        Executor.ex {
            if (OnboardLogManager.getInstance().isLogExists()) {
                ReportRepo.saveReport(
                    ReportClass.BluetoothCameraOnboard,
                    "Application might crashed",
                    OnboardLogManager.getInstance().readLog()
                )
                OnboardLogManager.getInstance().clearCachedLog()
            }
        }
    }

    /**
     * Only a recreated activity (non-null saved state) posts a recovery check; once recovery
     * completes the notification service is stopped.
     */
    private fun checkIfRecoveryNeeded(savedInstanceState: Bundle?) {
        if (savedInstanceState != null) {
            RecoveryCommand.post(
                this,
                object : RecoveryCommand.RecoveryStateListener {
                    override fun onRecoveryCompleted() {
                        NotificationDispatchService.stop(this@DashboardActivity)
                    }

                    override fun onRecoveryStatusFound(needRecovery: Boolean) {
                        if (needRecovery) {
                            logger.log("onRecoveryStatusFound >> $needRecovery")
                        }
                    }
                }
            )
        }
    }

    /**
     * On a forced update the force dialog is shown at once and the stored version name is
     * overwritten; otherwise the normal dialog appears only when the reported version differs from
     * the one stored under versionName.
     */
    private fun checkForNewAppVersion() {
        AppUpdateCommand.checkForNewVersion("1.8.2", object : AppUpdateCommand.OnAppUpdateInfoListener {
            override fun onNewVersionFound(versionNumber: String?, reasonForThisUpdate: String?, isForceUpdate: Boolean) {
                // Kept so onResume can pass them to showAppUpdateDialogIfNecessary on later
                // resumes.
                appVersionReceivedFromServer = versionNumber
                this@DashboardActivity.isForceUpdate = isForceUpdate
                if (isForceUpdate) {
                    appUpdateDialogProvider.showForceAppUpdateDialog(versionNumber)
                    PreferenceDataManager.forcePut("versionName", "")
                } else {
                    val storedVersionName = PreferenceDataManager.quickGet("versionName", "")
                    if (storedVersionName != versionNumber) {
                        appUpdateDialogProvider.showNormalAppUpdateDialog(versionNumber)
                    }
                }
            }

            override fun onNewVersionNotFound() {
                logger.log("New version not found")
            }

            override fun onError(e: Exception) {
                logger.log("Version error >> ${e.message}")
            }
        })
    }

    /**
     * Titles and selector drawables are paired by index and follow the fragment order in
     * setupViewPager.
     */
    private fun setUpTabLayout() {
        val titleList = ArrayList<String>().apply {
            add(getString(R.string.onBoard))
            add(getString(R.string.devices))
            add(getString(R.string.events))
        }

        val drawableList = ArrayList<Int>().apply {
            add(R.drawable.onboard_selector)
            add(R.drawable.cameras_selector)
            add(R.drawable.events_selector)
        }

        ViewSetup.setUpTabLayout(this, titleList, drawableList, viewPager)
    }

    private fun setupViewPager() {
        val fragments = ArrayList<Fragment>() .apply {
            add(OnBoardDetailsFragment.newInstance())
            add(CameraFragment.newCamerasInstance())
            add(VisionBaseFragment.newInstance())
        }

        ViewSetup.setUpViewPager(this, fragments)
    }

    /**
     * Posts a stream stop unless the exit flow already asked for one, then detaches the banner,
     * runs the exit utility and clears the OTA and ACL endpoint state.
     */
    override fun onDestroy() {
        if (! hasStreamAlreadyBeenStopped) {
            NativeStopApi.StreamStopCommand.post()
        }

        connectivityAlertViewer.detach()
        AppExitUtil.exit(this)
        OtaUpdateRepo.get().clear()
        AclEndpointRepo.get().reset()
        super.onDestroy()
    }

    /**
     * Notification taps reach a running dashboard here; the intent's action picks the tab, and
     * intents without an action are ignored.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)

        intent?.action?.let {
            notificationPresenter.handleNotificationAction(it, intent)
        }
    }

    /**
     * With access running and internet available, a connectivity banner that still has an
     * animation is cleared and hidden; reports are uploaded on every resume and the update dialog
     * is offered again if a version was received.
     */
    override fun onResume() {
        super.onResume()
        if (tvConnectivity != null && hasAccessStarted && ConnectivityUtil.hasInternetConnectivity()) {
            if(tvConnectivity.animation != null ){
                tvConnectivity.clearAnimation()
                tvConnectivity.visibility = View.GONE
            }

        }

        reportPresenter.uploadReportToServer(this)

        appUpdateDialogProvider.showAppUpdateDialogIfNecessary(isForceUpdate, appVersionReceivedFromServer)
    }

    /**
     * The banner is hidden whenever the activity leaves the foreground.
     */
    override fun onPause() {
        super.onPause()
        if(tvConnectivity != null){
            tvConnectivity.visibility = View.GONE
        }
    }

    override fun showVisionTimeLine() {
        tabLayout.getTabAt(visionTabPosition)?.select()
    }

    override fun showAclList() {
        tabLayout.getTabAt(aclTabPosition)?.select()
    }

    /**
     * Only an OK result counts; the banner check and service start are run through Gui.get(),
     * matching the already-started branch of onCreate.
     */
    override fun onAccessStart(accessRet: AccessRet) {
        if (accessRet == AccessRet.OK) {
            hasAccessStarted = true

            Gui.get().run {
                showNoInternetError()

                NotificationDispatchService.start(this@DashboardActivity)
            }
        }
    }

    /**
     * Only shows the disconnected banner when there is no internet; it never hides it.
     */
    private fun showNoInternetError() {
        if (tvConnectivity != null) {
            if (!ConnectivityUtil.hasInternetConnectivity()) {
                connectivityAlertViewer.showDisconnected()
            }
        }
    }

    /**
     * Back never finishes the activity directly; it asks for confirmation first.
     */
    override fun onBackPressed() {
        showAppExitBottomSheet()
    }

    /**
     * Yes marks the stream as stopped and moves to the progress sheet; No only dismisses the
     * sheet.
     */
    private fun showAppExitBottomSheet() {
        exitConfirmationSheet?.dismiss()
        exitConfirmationSheet =
            BottomDisplayBuilder.newBuilder()
                .withFragmentManager(supportFragmentManager)
                .withInfoText(getString(R.string.doYouWantToExit))
                .withYesNoDecisionListener(object : YesNoDecisionListener {
                    override fun onYes(appBottomSheet: AppBottomSheet) {
                        hasStreamAlreadyBeenStopped = true
                        appBottomSheet.dismiss()
                        showAppExitProgressBottomSheet()
                    }

                    override fun onNo(appBottomSheet: AppBottomSheet) {
                        appBottomSheet.dismiss()
                    }
                })
                .build()
                .show()
    }

    /**
     * Shows a progress sheet, resets the ACL endpoints and posts the exit request; a true response
     * finishes the whole task with finishAffinity, while false or an error swaps the progress
     * sheet for an error sheet with a 2000 ms timeout and leaves the app open.
     */
    private fun showAppExitProgressBottomSheet() {
        exitConfirmationSheet?.dismiss()
        exitConfirmationSheet =
            BottomDisplayBuilder.newBuilder()
                .withFragmentManager(supportFragmentManager)
                .withShowProgress(true)
                .withInfoText(getString(R.string.exitingApp))
                .build()
                .show()

        AclEndpointRepo.get().reset()
        ExitApi.ExitCommand.post(object : ResponseListener<Boolean> {
            override fun onResponse(isStopped: Boolean) {
                Log.v("ExitApi", "onResponse >> t >> $isStopped")
                if (isStopped) {
                    exitConfirmationSheet?.dismiss()
                    finishAffinity()
                } else {
                    exitConfirmationSheet?.dismiss()
                    BottomDisplayBuilder.newBuilder()
                        .withFragmentManager(supportFragmentManager)
                        .withTimeout(2000L)
                        .withInfoText(getString(R.string.errorAppExit))
                        .withInfoDrawable(R.drawable.ic_error)
                        .build()
                        .show()
                }
            }

            override fun onError(e: Exception?) {
                exitConfirmationSheet?.dismiss()
                BottomDisplayBuilder.newBuilder()
                    .withFragmentManager(supportFragmentManager)
                    .withTimeout(2000L)
                    .withInfoText(getString(R.string.errorAppExit))
                    .withInfoDrawable(R.drawable.ic_error)
                    .build()
                    .show()
            }
        })
    }
}
