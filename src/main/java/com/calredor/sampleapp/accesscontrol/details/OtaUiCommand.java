/*
 * Turns an over-the-air firmware update state into on-screen feedback in two ways: an inline popup
 * view whose visibility and message follow the state, and a bottom sheet built and shown for a
 * given endpoint. Both entry points are static and keep no state between calls. The popup path
 * hands message selection to a private helper. The bottom sheet path chooses its text, secondary
 * message and icon itself and, on success, reads the target version from the update repository.
 */
package com.calredor.sampleapp.accesscontrol.details;

import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.calredor.sampleapp.R;
import com.calredor.sampleapp.accesscontrol.details.data.OtaUpdateState;
import com.calredor.sampleapp.appDatabase.repo.OtaUpdateRepo;
import com.calredor.sampleapp.customui.bottomSheets.AppBottomSheet;
import com.calredor.sampleapp.customui.bottomSheets.BottomDisplayBuilder;
import com.smarter.ai.toolbox.Supplier;

public class OtaUiCommand {

    /**
     * Looks up the message text and progress bar inside the given popup on every call, so the
     * popup layout must contain both ids. The three in-progress states show the popup, its
     * progress bar and a matching message. The error, not-started and finished states hide the
     * whole popup, which also hides the progress bar without changing the bar's own visibility.
     */
    public static void updateOtaPopupView(View otaUpdatePopup, OtaUpdateState otaUpdateState){
        TextView otaMessageTextView = otaUpdatePopup.findViewById(R.id.tvOtaPopupMessage);
        ProgressBar pbOTAProgress = otaUpdatePopup.findViewById(R.id.pbOtaProgress);
        // A null state throws NullPointerException here, as switching on a null enum does in Java.
        switch (otaUpdateState) {
            case DownloadStarted:
            case UpdateTriggered:
            case UpdateStarted:
                otaUpdatePopup.setVisibility(View.VISIBLE);
                pbOTAProgress.setVisibility(View.VISIBLE);
                showProgressPopup(otaUpdateState, otaMessageTextView);
                break;
            case DownloadError:
            case UpdateError:
            case NotStarted:
            case UpdateFinished:
                otaUpdatePopup.setVisibility(View.GONE);
                break;
            // Any state not listed above leaves the popup and its text unchanged.
            default:
                break;
        }

    }

    /**
     * Only called from the in-progress branch, so exactly one of the three checks matches; any
     * other state would leave the previous text in place.
     */
    private static void showProgressPopup(OtaUpdateState otaUpdateState, TextView otaMessageTextView) {
        if (otaUpdateState == OtaUpdateState.DownloadStarted) {
            otaMessageTextView.setText(R.string.downloadingFirmwareUpdate);
        }
        if(otaUpdateState == OtaUpdateState.UpdateStarted){
            otaMessageTextView.setText(R.string.updatingFirmwareUpdate);
        }
        if(otaUpdateState == OtaUpdateState.UpdateTriggered){
            otaMessageTextView.setText(R.string.firmwareUpdateRequestSent);
        }
    }


    /**
     * Each handled state builds and shows one sheet. The three progress states have no icon:
     * UpdateTriggered sets an empty secondary message, and the download and update states set a
     * second string resource. The error and finished states add an icon and set no secondary
     * message. NotStarted has no branch, so nothing is shown and null is returned; callers must
     * check for it.
     */
    public static AppBottomSheet showOtaUpdateInfoBottomSheet(String endpointId,OtaUpdateState otaUpdateState, FragmentManager fragmentManager) {
        AppBottomSheet appBottomSheet = null;

        if(otaUpdateState==OtaUpdateState.UpdateTriggered){
            appBottomSheet = BottomDisplayBuilder.newBuilder()
                    .withFragmentManager(fragmentManager)
                    .withOtaUpdateState(otaUpdateState)
                    .withInfoText(Supplier.getString(R.string.firmwareUpdateRequestSent))
                    .withSecondaryMessage("")
                    .build()
                    .show();

        }else if (otaUpdateState == OtaUpdateState.DownloadStarted) {
            appBottomSheet = BottomDisplayBuilder.newBuilder()
                    .withFragmentManager(fragmentManager)
                    .withOtaUpdateState(otaUpdateState)
                    .withInfoText(Supplier.getString(R.string.downloadingFirmwareUpdate))
                    .withSecondaryMessage(Supplier.getString(R.string.pleaseDoNotTurnOffDownload))
                    .build()
                    .show();
        }else if(otaUpdateState == OtaUpdateState.UpdateStarted){
            appBottomSheet = BottomDisplayBuilder.newBuilder()
                    .withFragmentManager(fragmentManager)
                    .withOtaUpdateState(otaUpdateState)
                    .withInfoText(Supplier.getString(R.string.updatingFirmwareUpdate))
                    .withSecondaryMessage(Supplier.getString(R.string.pleaseDoNotTurnOffUpdate))
                    .build()
                    .show();
        }else if (otaUpdateState == OtaUpdateState.DownloadError) {
            appBottomSheet = BottomDisplayBuilder.newBuilder()
                    .withFragmentManager(fragmentManager)
                    .withOtaUpdateState(otaUpdateState)
                    .withInfoDrawable(R.drawable.ic_error)
                    .withInfoText(Supplier.getString(R.string.downloadFailedDueToError))
                    .build()
                    .show();
        }else if (otaUpdateState == OtaUpdateState.UpdateError) {
            appBottomSheet = BottomDisplayBuilder.newBuilder()
                    .withFragmentManager(fragmentManager)
                    .withOtaUpdateState(otaUpdateState)
                    .withInfoDrawable(R.drawable.ic_error)
                    .withInfoText(Supplier.getString(R.string.updateFailedDueToError))
                    .build()
                    .show();
        }
        else if (otaUpdateState == OtaUpdateState.UpdateFinished) {
            OtaUpdateRepo otaUpdateRepo = OtaUpdateRepo.get();
            String version = otaUpdateRepo.getTargetedOtaVersionForEndpoint(endpointId);
            String infoText = Supplier.getString(R.string.updateSuccessful);
            // A non-empty version is passed as the argument of the versioned success format; a
            // null or empty one keeps the plain success text.
            if(!TextUtils.isEmpty(version)) {
                infoText = String.format(Supplier.getString(R.string.updateSuccessfulToVersion), version);
            }
            appBottomSheet = BottomDisplayBuilder.newBuilder()
                    .withFragmentManager(fragmentManager)
                    .withOtaUpdateState(otaUpdateState)
                    .withInfoDrawable(R.drawable.ic_success)
                    .withInfoText(infoText)
                    .build()
                    .show();
        }
        return appBottomSheet;

    }
}
