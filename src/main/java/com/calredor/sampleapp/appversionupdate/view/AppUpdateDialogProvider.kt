/*
 * Shows app update prompts as non-cancelable AlertDialogs built from inflated layouts.
 * showAppUpdateDialogIfNecessary compares the server version with the one stored under
 * "versionName" and picks the force or the normal variant. Both variants refuse to stack on a
 * dialog that is still showing and skip a null version. Each puts the version into the layout's
 * message text and keeps the dialog in appUpdateDialog so the button handlers can dismiss it. The
 * normal variant also offers a checkbox whose state is written to "versionName" when either button
 * is pressed.
 */
package com.calredor.sampleapp.appversionupdate.view

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.calredor.sampleapp.R
import com.calredor.sampleapp.appversionupdate.PlayStoreCommand
import com.smarter.ai.toolbox.PreferenceDataManager
import com.smarter.ai.toolbox.TaggedLogger

import java.util.Locale

/**
 * The context passed in must be an Activity, because both show methods cast it to one for the
 * layout inflater and PlayStoreCommand, and that cast throws otherwise.
 */
class AppUpdateDialogProvider(val context: Context) {

    private val logger = TaggedLogger("AppUpdateDialogProvider")
    /**
     * Holds the last dialog shown by either method; it is read by the guards against stacking and
     * by the button handlers that dismiss it.
     */
    private var appUpdateDialog: AlertDialog? = null

    fun showForceAppUpdateDialog(versionNumber: String?) {
        // Once a dialog has been dismissed it reports isShowing false, so a new dialog may replace
        // the stored one.
        if (appUpdateDialog != null && appUpdateDialog?.isShowing == true) {
            logger.error("Already a AppUpdateDialog is showing")
            return
        }

        if (versionNumber == null) {
            logger.error("Version is null. So skipping dialog showing")
            return
        }

        val layout: View =
            (context as Activity).layoutInflater.inflate(R.layout.dialog_app_force_update, null)
        layout.findViewById<View>(R.id.tvOk).setOnClickListener {
            PlayStoreCommand.post(context as Activity)
            // Posts the store command first and then closes the prompt; this button is the only
            // way this dialog is dismissed.
            appUpdateDialog?.dismiss()
        }
        val tvAppUpdateMessage = layout.findViewById<TextView>(R.id.tvAppUpdateMessage)
        // The text as inflated serves as the format pattern, so it must hold a specifier for the
        // version string; Locale.ENGLISH keeps the output independent of the device locale.
        tvAppUpdateMessage.text = String.format(
            Locale.ENGLISH,
            tvAppUpdateMessage.text.toString(),
            versionNumber
        )
        // setCancelable(false) blocks dismissal by back press or outside touch, so only the button
        // handlers close it; show() returns the dialog that gets stored.
        appUpdateDialog =
            AlertDialog.Builder(context).setView(layout).setCancelable(false).show()
    }

    fun showNormalAppUpdateDialog(versionNumber: String?) {
        if (appUpdateDialog != null && appUpdateDialog?.isShowing == true) {
            logger.error("Already a AppUpdateDialog is showing")
            return
        }

        if (versionNumber == null) {
            logger.error("Version is null. So skipping dialog showing")
            return
        }

        val layout: View =
            (context as Activity).layoutInflater.inflate(R.layout.dialog_app_normal_update, null)
        val checkBox: CheckBox = layout.findViewById(R.id.cbIgnoreAppUpdate)
        // Ticking the ignore box disables OK and unticking enables it again.
        checkBox.setOnCheckedChangeListener { _: CompoundButton, isChecked: Boolean ->
            val tvOk: TextView = layout.findViewById(R.id.tvOk)
            tvOk.isEnabled = !isChecked
        }
        // Unlike Cancel, OK also opens the store before recording the checkbox choice.
        layout.findViewById<View>(R.id.tvOk).setOnClickListener {
            PlayStoreCommand.post(context as Activity)
            val cbIgnoreAppUpdate: CheckBox = layout.findViewById(R.id.cbIgnoreAppUpdate)
            if (cbIgnoreAppUpdate.isChecked) {
                // A non-empty stored "versionName" suppresses later normal prompts for that same
                // version in showAppUpdateDialogIfNecessary. Writing "" clears that suppression.
                PreferenceDataManager.forcePut("versionName", versionNumber) // key for ignoring this app version
            } else {
                // Clearing the value lets the next normal prompt appear even for a version that
                // was ignored earlier.
                PreferenceDataManager.forcePut("versionName", "")
            }
            logger.log("showNormalAppUpdateDialog Ok clicked is isChecked >> ${cbIgnoreAppUpdate.isChecked} versionNumber >> $versionNumber")
            appUpdateDialog?.dismiss()
        }
        // Cancel records the same preference as OK but does not post the store command.
        layout.findViewById<View>(R.id.tvCancel).setOnClickListener {
            val cbIgnoreAppUpdate: CheckBox = layout.findViewById(R.id.cbIgnoreAppUpdate)
            if (cbIgnoreAppUpdate.isChecked) {
                PreferenceDataManager.forcePut("versionName", versionNumber)
            } else {
                PreferenceDataManager.forcePut("versionName", "")
            }
            logger.log("showNormalAppUpdateDialog Cancel clicked is isChecked >> ${cbIgnoreAppUpdate.isChecked} versionNumber >> $versionNumber")
            appUpdateDialog?.dismiss()
        }

        val tvAppUpdateMessage: TextView = layout.findViewById(R.id.tvAppUpdateMessage)
        tvAppUpdateMessage.text = String.format(
            Locale.ENGLISH,
            tvAppUpdateMessage.text.toString(),
            versionNumber
        )
        appUpdateDialog =
            AlertDialog.Builder(context).setView(layout).setCancelable(false).show()
    }

    fun showAppUpdateDialogIfNecessary(isForceUpdate: Boolean?, appVersionReceivedFromServer: String?) {
        // A prompt is shown only when the server version differs from "1.8.2"; a normal prompt also
        // needs it to differ from the version stored under "versionName". A null isForceUpdate or a
        // null server version shows nothing.
        val appVersionCanceledByUser: String? = PreferenceDataManager.quickGet("versionName", "")
        // For example, with "2.0" stored and "2.0" from the server, a normal update shows nothing,
        // but isForceUpdate true still shows the force dialog.
        if ((isForceUpdate == true || appVersionCanceledByUser != appVersionReceivedFromServer) && "1.8.2" != appVersionReceivedFromServer) {
            if (isForceUpdate == true && appVersionReceivedFromServer != null) {
                showForceAppUpdateDialog(appVersionReceivedFromServer)
            } else if (isForceUpdate == false && appVersionReceivedFromServer != null) {
                showNormalAppUpdateDialog(appVersionReceivedFromServer)
            }
        }
    }

}
