/*
 * Shows a fragment whose whole view is inflated from the QR code pairing layout, with no state or
 * logic of its own.
 */
package com.calredor.sampleapp.pairing.qrcode

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.calredor.sampleapp.R

class QrCodePairingFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_qr_code_pairing, container, false)

    companion object {
        // The arguments are set to an empty Bundle, so nothing is passed in.
        fun newInstance() =
            QrCodePairingFragment().apply {
                arguments =
                    Bundle()
            }
    }
}
