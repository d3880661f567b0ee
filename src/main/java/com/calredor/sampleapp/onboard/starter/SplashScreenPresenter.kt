/*
 * Gates onboarding on storage permission. If the permission is already held, the listener is told
 * to start onboarding at once. Otherwise the permission is requested: a grant leads to the same
 * start callback, and a rejection leads to the exit-or-retry prompt.
 */
package com.calredor.sampleapp.onboard.starter

import android.app.Activity
import com.iftalab.permission.AppPermissionListener
import com.iftalab.permission.DangerousPermission

class SplashScreenPresenter(private var listener: SplashPresenterListener) {

    fun takePermissionAndOnBoard(activity: Activity) {
        if (DangerousPermission.StoragePermission.getAccess(activity).hasPermission()) {
            listener.gotStoragePermissionForStartOnBoard()
        } else {
            DangerousPermission.StoragePermission.getAccess(activity).requestPermission(activity, object : AppPermissionListener {
                override fun onPermissionGranted() {
                    listener.gotStoragePermissionForStartOnBoard()
                }

                override fun onPermissionRejected() {
                    // Rejection shows the dialog, whose retry button calls
                    // takePermissionAndOnBoard again.
                    listener.showAppExitOrRetryDialog()
                }
            })
        }
    }
}
