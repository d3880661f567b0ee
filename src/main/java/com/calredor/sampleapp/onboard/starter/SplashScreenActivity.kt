/*
 * Runs the launch screen: it plays a splash GIF, clears every notification this app has posted,
 * and then starts onboarding after a short delay on the UI thread. Onboarding results come back
 * through the listener callbacks and send the user to the dashboard, to login, or to an error
 * sheet. SplashScreenPresenter is only reached through the retry button of the storage-permission
 * dialog. Its grant or rejection results come back here through
 * gotStoragePermissionForStartOnBoard or showAppExitOrRetryDialog.
 */
package com.calredor.sampleapp.onboard.starter

import android.app.NotificationManager
import android.os.Bundle
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.calredor.anyconnectsdk.AccessStateListener
import com.calredor.anyconnectsdk.onboard.api.OnBoardApi
import com.calredor.sampleapp.R
import com.calredor.sampleapp.customui.bottomSheets.BottomDisplayBuilder
import com.calredor.sampleapp.customui.bottomSheets.OnCancelListener
import com.calredor.sampleapp.dashboard.BackgroundApiCommand
import com.calredor.sampleapp.dashboard.DashboardActivity
import com.calredor.sampleapp.onboard.login.LoginActivity
import com.calredor.sampleapp.utils.PhotoUtils
import com.smarter.ai.toolbox.HandlerServer
import com.smarter.ai.toolbox.TaggedLogger

class SplashScreenActivity : AppCompatActivity(), OnBoardStateListener, SplashPresenterListener {
    private val logger = TaggedLogger("loginLogger")
    private lateinit var splashScreenPresenter: SplashScreenPresenter


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash_screen)
        showSplashAnimation()
        clearAllNotification()
        splashScreenPresenter = SplashScreenPresenter(this)
        // Onboarding starts here without the presenter's storage-permission check. That check only
        // runs when the user presses retry in showAppExitOrRetryDialog.
        gotStoragePermissionForStartOnBoard()
    }

    private fun showSplashAnimation() {
        logger.log("showSplashAnimation >> started")
        PhotoUtils.showGifFromAsset("app_splash_screen_animation.gif", findViewById<ImageView>(R.id.ivSplashAnimationHolder))
    }

    override fun onOnBoardFail(onBoardFailCause: String) {
        showError(getString(R.string.onboardError))
    }

    override fun needFieldProvisioning() {
        LoginActivity.start(this)
        // Finishing removes the splash from the back stack, so pressing back on login does not
        // return here.
        finish()
    }

    private fun showError(errorCause: String) {
        BottomDisplayBuilder
            .newBuilder()
            .withFragmentManager(supportFragmentManager)
            .withInfoDrawable(R.drawable.ic_error)
            .withInfoText(errorCause)
            .withCancelListener(object : OnCancelListener {
                override fun onCancel() {
                    // finishAffinity also closes any activities below this one in the task, so
                    // dismissing the error sheet ends the app flow.
                    finishAffinity()
                }
            })
            .build()
            .show()
    }

    override fun onOnBoardSuccess() {
        DashboardActivity.Companion.start(this)
        finish()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    override fun gotStoragePermissionForStartOnBoard() {
        logger.log("gotStoragePermissionForStartOnBoard >> started")
        // The cache path points at the app's internal files directory. It is set before the
        // onboard call is posted, so it is already in place when OnBoarder runs.
        OnBoardApi.OnBoardCommand.setCachePath(filesDir.absolutePath)
        logger.log("gotStoragePermissionForStartOnBoard >> starting onboard")
        // The 200 ms post lets onboarding run on a later pass of the UI message queue, after
        // onCreate has returned.
        HandlerServer.getUiHandler().postDelayed({
            // BackgroundApiCommand.get() must return an AccessStateListener, or this cast throws
            // ClassCastException when the delayed task runs.
            OnBoarder.onboard(this, BackgroundApiCommand.get() as AccessStateListener)
        }, 200)
    }

    override fun showAppExitOrRetryDialog() {
        AlertDialog.Builder(this)
            .setTitle(getString(R.string.permissionNeeded))
            .setMessage(getString(R.string.needStoragePermissionToUseApp))
            .setPositiveButton(R.string.retry) { dialogInterface, i ->
                splashScreenPresenter.takePermissionAndOnBoard(this)
                dialogInterface.dismiss()
            }
            .setNegativeButton(R.string.exitApp) { dialogInterface, i ->
                finish()
                dialogInterface.dismiss()
            }.show()
    }

    private fun clearAllNotification() {
        val manager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        manager.cancelAll()
    }
}
