/*
 * Shows four pairing buttons and sends each tap to the matching screen. The Bluetooth button
 * starts the camera list in GATT mode. The manual, Wi-Fi and QR code buttons go through
 * startPairing with their PairingType. The listeners are set while the view is created, so they
 * exist only on views made by onCreateView.
 */
package com.calredor.sampleapp.pairing;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.calredor.sampleapp.R;
import com.calredor.sampleapp.databinding.FragmentPairingOptionsBinding;
import com.calredor.sampleapp.pairing.bulletproofbluetooth.BluetoothMode;
import com.calredor.sampleapp.pairing.bulletproofbluetooth.cameralist.BluetoothCameraListActivity;
import com.smarter.ai.toolbox.TaggedLogger;

/**
 * The ways to pair a camera, one button each. Bluetooth opens the camera search; the others open
 * PairingActivity with the chosen method.
 */
public class PairingOptionsFragment extends Fragment {

    private final TaggedLogger logger = new TaggedLogger("PairingOptionsFragment");
    private FragmentPairingOptionsBinding binding;

    public static Fragment getInstance() {
        return new PairingOptionsFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Not attached to the container here, because the fragment's returned view is added to it
        // by the fragment system; the container still supplies layout parameters.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_pairing_options, container, false);

        binding.bBluetoothPairing.setOnClickListener(v -> {
            logger.log("Bluetooth pairing selected");
            BluetoothCameraListActivity.Companion.start(requireContext(), BluetoothMode.GATT);
        });
        binding.bManualPairing.setOnClickListener(v -> startPairing(PairingType.Manual));
        binding.bWifiPairing.setOnClickListener(v -> startPairing(PairingType.Wifi));
        binding.bQrCodePairing.setOnClickListener(v -> startPairing(PairingType.QrCode));

        return binding.getRoot();
    }

    private void startPairing(PairingType pairingType) {
        logger.log("startPairing >> " + pairingType);
        // requireContext throws if the fragment is no longer attached, so this only works for taps
        // while it is.
        PairingActivity.start(requireContext(), pairingType);
    }
}
