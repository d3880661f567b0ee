/*
 * Shows the saved pairing token, lets the user copy it to the clipboard, and regenerates it on
 * request. onCreateView reads the token stored under "pairingToken" in PreferenceDataManager and
 * fills the key field. Reload asks PairingTokenApi for a new token, writes it back under the same
 * key, and reports progress and outcome through one bottom sheet dialog. A single instance is
 * cached in a static field by getInstance and released in onDestroy.
 */
package com.calredor.sampleapp.pairing.manual;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.calredor.anyconnectsdk.ResponseListener;
import com.calredor.anyconnectsdk.pairing.api.PairingTokenApi;
import com.calredor.sampleapp.R;
import com.calredor.sampleapp.customui.BottomSheetDialogUtils;
import com.calredor.sampleapp.databinding.FragmentPairingAppManualBinding;
import com.calredor.sampleapp.utils.ConnectivityUtil;
import com.calredor.sampleapp.utils.ui.ViewSetup;
import com.smarter.ai.toolbox.PreferenceDataManager;

public class ManualPairingFragment extends Fragment {

    FragmentPairingAppManualBinding binding;
    BottomSheetDialogUtils mBottomSheetDialog;

    /**
     * Holds the instance handed out by getInstance; onDestroy sets it back to null only when the
     * destroyed fragment is this cached one.
     */
    private static Fragment fragment = null;

    /**
     * One instance is cached until it is destroyed, so every caller gets the same fragment object
     * and its state while it lives.
     */
    public static Fragment getInstance() {
        if (fragment == null) {
            fragment = new ManualPairingFragment();
        }
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // attachToParent is false because the fragment framework adds the returned root view to
        // the container itself.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_pairing_app_manual, container, false);
        // The toolbar setup is skipped when the fragment has no host activity.
        if (getActivity() != null) {
            ViewSetup.setUpToolbarInFragment((AppCompatActivity)getActivity(), binding.toolBar, getString(R.string.onboardDeviceManually), true);
        }

        // With the empty default, the key field stays blank until a token has been saved by an
        // earlier regeneration or elsewhere.
        final String pairingToken = PreferenceDataManager.quickGet("pairingToken", "");
        binding.pairingKeyApp.setText(pairingToken);
        // The copy icon and the copy button both copy the displayed key with surrounding
        // whitespace trimmed; the toast appears only when the clipboard service was obtained.
        binding.pairingKeyCopy.setOnClickListener( v -> {
            // Gets a handle to the clipboard service.
            ClipboardManager clipboard = (ClipboardManager) requireActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            // Creates a new text clip to put on the clipboard
            ClipData clip = ClipData.newPlainText("Pairing Key", binding.pairingKeyApp.getText().toString().trim());
            // Set the clipboard's primary clip.
            if(clipboard != null) {
                clipboard.setPrimaryClip(clip);
                Toast.makeText(getContext(), R.string.pairing_key_copied_into_clipboard, Toast.LENGTH_SHORT).show();
            }
        });

        mBottomSheetDialog = new BottomSheetDialogUtils(requireContext(), requireActivity());
        binding.buttonReload.setOnClickListener(v -> {
            // When offline, the failure sheet is shown and no request is made.
            if (!ConnectivityUtil.hasInternetConnectivity()) {
                mBottomSheetDialog.onFailureUpdate(new SpannableString(getString(R.string.failure_no_internet_ACL_key)));
            } else {
                // The spinner stays up until onResponse or onError replaces it with a success or
                // failure update.
                mBottomSheetDialog.onSpinnerUpdate(new SpannableString(getString(R.string.progress_regen_pairing_key)));

                PairingTokenApi.PairingTokenCommand.get(new ResponseListener<String>() {
                    @Override
                    public void onResponse(String token) {
                        // The token is persisted before the isAdded check, so it is kept even if
                        // the callback arrives after the fragment left its activity; only the view
                        // and dialog updates are skipped then.
                        PreferenceDataManager.quickPut("pairingToken", token);
                        if (isAdded()) {
                            binding.pairingKeyApp.setText(token);
                            mBottomSheetDialog.onSuccessUpdate(new SpannableString(getString(R.string.successfully_regenerated_pairing_key)));
                        }
                        // detach is called at the end of both the success and the error path,
                        // after any UI update.
                        PairingTokenApi.PairingTokenCommand.detach();
                    }

                    @Override
                    public void onError(Exception e) {
                        if (isAdded()) {
                            // An error whose localized message contains "-15" gets the same text
                            // as the offline case; any other error, including one with a null
                            // message, gets the generic failure text.
                            if ((e.getLocalizedMessage() != null) && (e.getLocalizedMessage().contains("-15")))
                                mBottomSheetDialog.onFailureUpdate(new SpannableString(getString(R.string.failure_no_internet_ACL_key)));
                            else
                                mBottomSheetDialog.onFailureUpdate(new SpannableString(getString(R.string.unable_to_regenerate_pairing_key)));
                        }
                        PairingTokenApi.PairingTokenCommand.detach();
                    }
                });
            }
        });

        // Same clipboard behavior as the copy icon above.
        binding.buttonCopy.setOnClickListener( v-> {
            // Gets a handle to the clipboard service.
            ClipboardManager clipboard = (ClipboardManager) requireActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            // Creates a new text clip to put on the clipboard
            ClipData clip = ClipData.newPlainText("Pairing Key", binding.pairingKeyApp.getText().toString().trim());
            // Set the clipboard's primary clip.
            if(clipboard != null) {
                clipboard.setPrimaryClip(clip);
                Toast.makeText(getContext(), R.string.pairing_key_copied_into_clipboard, Toast.LENGTH_SHORT).show();
            }
        });

        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The identity check keeps an older instance being destroyed from clearing a newer cached
        // one.
        if (fragment == this) {
            fragment = null;
        }
    }

}
