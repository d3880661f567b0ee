/*
 * Shows a bottom sheet that scans for Wi-Fi networks and reports the SSID the user taps. open()
 * puts the caller's Parcelable listener into the fragment arguments and shows the sheet; onCreate
 * reads the listener back, or dismisses if it is absent. onCreateView wires up a WiFiListAdapter,
 * whose taps forward to that listener and close the sheet, and starts a scan whose results fill
 * the list. dismiss() and view teardown both stop the scan.
 */
package com.calredor.sampleapp.pairing.bulletproofbluetooth.onboard.halfscreen.wifichooser;

import android.os.Bundle;
import android.os.Parcel;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.calredor.pairing.wifi.scanner.WiFiAp;
import com.calredor.pairing.wifi.scanner.WiFiScanListener;
import com.calredor.pairing.wifi.scanner.WiFiScannerApi;
import com.calredor.sampleapp.R;
import com.calredor.sampleapp.databinding.BottomSheetWifiSelectBinding;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.List;

public class WiFiBottomSheet extends BottomSheetDialogFragment {
    private static final String TAG = "WiFiBottomSheet";

    private WiFiChooseListener wiFiChooseListener;

    public static WiFiBottomSheet open(FragmentManager fragmentManager, WiFiChooseListener wiFiChooseListener) {
        WiFiBottomSheet wiFiBottomSheet = new WiFiBottomSheet();

        Bundle bundle = new Bundle();
        // The listener is stored in the arguments Bundle, which is why WiFiChooseListener
        // implementations provide the Parcelable methods.
        bundle.putParcelable("wiFiChooseListener", wiFiChooseListener);

        wiFiBottomSheet.setArguments(bundle);
        // Goes through the overridden show(), which commits while allowing state loss.
        wiFiBottomSheet.show(fragmentManager, "WifiChooser");
        return wiFiBottomSheet;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the dialog is created for the custom bottom sheet style to apply.
        setStyle(BottomSheetDialogFragment.STYLE_NORMAL, R.style.BottomSheetDialogStyle);

        Bundle arguments = getArguments();

        // Without a listener there is nobody to report the selection to
        if (arguments != null && arguments.containsKey("wiFiChooseListener")) {
            WiFiChooseListener wiFiChooseListener = arguments.getParcelable("wiFiChooseListener");
            if (wiFiChooseListener != null) {
                this.wiFiChooseListener = wiFiChooseListener;
            } else {
                dismiss();
            }
        } else {
            dismiss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final BottomSheetWifiSelectBinding binding = DataBindingUtil.inflate(inflater, R.layout.bottom_sheet_wifi_select, container, false);

        if (getContext() != null) {
            // Resource id 0 is harmless because getView inflates its own row layout and never uses
            // the ArrayAdapter resource.
            final WiFiListAdapter wiFiListAdapter = new WiFiListAdapter(getContext(), 0);
            // This listener is only stored by the adapter and never put into a Bundle, so its
            // Parcelable methods can stay empty.
            wiFiListAdapter.setWiFiChooseListener(new WiFiChooseListener() {
                @Override
                public void onWiFiSelected(String SSID) {
                    // Forwards the tapped SSID, then closes the sheet, which also stops the scan.
                    wiFiChooseListener.onWiFiSelected(SSID);
                    dismiss();
                }

                @Override
                public int describeContents() {
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {

                }
            });
            binding.lvWifi.setAdapter(wiFiListAdapter);

            // The callbacks update this view's binding, replacing the progress indicator with
            // either the list or the error layout.
            WiFiScannerApi.getApi().scan(inflater.getContext(), new WiFiScanListener() {
                @Override
                public void onWiFiListUpdated(List<WiFiAp> wifiAps) {
                    Log.d(TAG, "onWiFiListUpdated: wifiAps = " + wifiAps);
                    binding.progress.setVisibility(View.GONE);
                    binding.lvWifi.setVisibility(View.VISIBLE);
                    // swap sorts the received list in place before showing it.
                    wiFiListAdapter.swap(wifiAps);
                }

                @Override
                public void onError(Exception e) {
                    Log.e(TAG, "onError: ", e);
                    binding.errorLayout.setVisibility(View.VISIBLE);
                    binding.progress.setVisibility(View.GONE);
                }
            });
        }

        // Both the back icon and the close label go through dismiss(), so the scan is stopped
        // either way.
        binding.ivBack.setOnClickListener(v -> dismiss());
        binding.tvClose.setOnClickListener(v -> dismiss());

        return binding.getRoot();
    }

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        // Commit allowing state loss so the sheet can be shown after the state was saved
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(this, tag);
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void dismiss() {
        // Stops the scan only while a context is available; dismissAllowingStateLoss lets the
        // sheet close even after the host's state was saved.
        if (getContext() != null) {
            WiFiScannerApi.getApi().stopScan(getContext());
        }
        super.dismissAllowingStateLoss();
    }

    @Override
    public void onDestroyView() {
        // Stops the scan again when the view is torn down, because the fragment can be removed
        // without dismiss() being called.
        if (getContext() != null) {
            WiFiScannerApi.getApi().stopScan(getContext());
        }
        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
    }
}
