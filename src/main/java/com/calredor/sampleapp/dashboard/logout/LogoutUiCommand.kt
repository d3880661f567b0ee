/*
 * Asks the user to confirm logging out in a yes/no bottom sheet, then checks connectivity before
 * anything else happens. With a connection it opens a progress sheet that the user cannot cancel
 * and calls listener.startLogOut. Without one it shows a timed error sheet and does not start the
 * logout. The progress sheet is kept in appBottomSheet so that hideBottomSheet can close it once
 * the caller learns how the logout ended.
 */
package com.calredor.sampleapp.dashboard.logout

import androidx.fragment.app.FragmentManager
import com.calredor.sampleapp.customui.bottomSheets.AppBottomSheet
import com.calredor.sampleapp.customui.bottomSheets.BottomDisplayBuilder
import com.calredor.sampleapp.customui.bottomSheets.YesNoDecisionListener
import com.calredor.sampleapp.data.UserDataManager
import com.calredor.sampleapp.utils.ConnectivityUtil
import com.smarter.ai.toolbox.Supplier
import java.util.Locale
import com.calredor.sampleapp.R

class LogoutUiCommand(val listener: LogoutUiCommandListener) {

    /**
     * Holds only the progress sheet. It stays null until the user confirms with a connection, and
     * it is not cleared after being dismissed.
     */
    var appBottomSheet: AppBottomSheet? = null


    fun showLogoutOption(fragmentManager: FragmentManager) {

        BottomDisplayBuilder.newBuilder()
            .withFragmentManager(fragmentManager)
            .withInfoText(java.lang.String.format(Locale.ENGLISH, Supplier.getString(R.string.are_you_sure_you_want_to_log_out)))
            .withYesNoDecisionListener(object : YesNoDecisionListener {
                override fun onYes(appBottomSheet: AppBottomSheet) {
                    // The confirmation sheet is closed before either follow-up sheet is shown.
                    appBottomSheet.dismiss()

                    if (ConnectivityUtil.hasInternetConnectivity()) {
                        // The progress sheet is stored before startLogOut runs, so a completion
                        // callback that calls hideBottomSheet can find it.
                        showLogoutProgress(fragmentManager)
                        listener.startLogOut()
                    } else {
                        // With no connection the listener is never called and appBottomSheet stays
                        // unchanged.
                        showNoInternet(fragmentManager)
                    }
                }

                override fun onNo(appBottomSheet: AppBottomSheet) {
                    appBottomSheet.dismiss()
                }
            })
            .build()
            .show()
    }

    private fun showNoInternet(fragmentManager: FragmentManager) {
        BottomDisplayBuilder.newBuilder()
            .withFragmentManager(fragmentManager)
            .withTimeout(2000)
            .withInfoText(Supplier.getString(R.string.noInternetConnection))
            .withInfoDrawable(R.drawable.ic_error)
            .build()
            .show()
    }

    private fun showLogoutProgress(fragmentManager: FragmentManager) {

        appBottomSheet =
            BottomDisplayBuilder.newBuilder()
                .withFragmentManager(fragmentManager)
                .withIsCancellable(false)
                .withInfoText(
                    String.format(
                        Locale.ENGLISH,
                        "%s <b>%s</b>",
                        Supplier.getString(R.string.processing_message_logout),
                        UserDataManager.getEndPointName()
                    )
                )
                .withShowProgress(true)
                .build()
                .show()

    }

    fun hideBottomSheet() {
        // Does nothing if no progress sheet has been shown yet.
        appBottomSheet?.dismiss()
    }

}
