/*
 * Asks the user to confirm a reset of the current endpoint in a bottom sheet, then either starts
 * the reset or reports that there is no connection. A yes shows a progress sheet that cannot be
 * cancelled, keeps it in appBottomSheet and hands off to the listener. The owner later closes that
 * sheet through hideBottomSheet.
 */
package com.calredor.sampleapp.dashboard.reset

import androidx.fragment.app.FragmentManager

import com.calredor.sampleapp.R
import com.calredor.sampleapp.customui.bottomSheets.AppBottomSheet
import com.calredor.sampleapp.customui.bottomSheets.BottomDisplayBuilder
import com.calredor.sampleapp.customui.bottomSheets.YesNoDecisionListener
import com.calredor.sampleapp.data.UserDataManager
import com.calredor.sampleapp.utils.ConnectivityUtil
import com.smarter.ai.toolbox.Supplier

import java.util.Locale

class ResetUiCommand(val resetUiCommandListener: ResetUiCommandListener) {
    /**
     * Holds only the progress sheet from showResetProgress, and stays null until the first
     * confirmed reset made while online.
     */
    var appBottomSheet: AppBottomSheet? = null

    fun showResetOption(fragmentManager: FragmentManager) {
        BottomDisplayBuilder.newBuilder()
            .withFragmentManager(fragmentManager)
            .withInfoText(String.format(
                Locale.ENGLISH,
                Supplier.getString(R.string.are_you_sure_you_want_to_reset),
                UserDataManager.getEndPointName()))
            .withYesNoDecisionListener(object: YesNoDecisionListener {
                override fun onYes(appBottomSheet: AppBottomSheet) {
                    appBottomSheet.dismiss()
                    // Connectivity is checked only after the user says yes, so when offline the
                    // listener is never told to reset.
                    if (ConnectivityUtil.hasInternetConnectivity()) {
                        // The progress sheet is shown before the listener is called, so a listener
                        // that finishes at once and calls hideBottomSheet already finds it set.
                        showResetProgress(fragmentManager)
                        resetUiCommandListener.startResettingApp()
                    } else {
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

    private fun showResetProgress(fragmentManager: FragmentManager) {
        appBottomSheet = BottomDisplayBuilder.newBuilder()
            .withFragmentManager(fragmentManager)
            .withIsCancellable(false)
            .withInfoText(String.format(
                Locale.ENGLISH,
                "%s <b>%s</b>",
                Supplier.getString(R.string.resetting),
                UserDataManager.getEndPointName()))
            .withShowProgress(true)
            .build()
            .show()
    }

    fun hideBottomSheet() {
        // Does nothing if no progress sheet has ever been shown.
        if (appBottomSheet != null) {
            appBottomSheet!!.dismiss()
        }
    }
}
