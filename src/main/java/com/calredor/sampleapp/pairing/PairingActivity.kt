/*
 * Shows one pairing screen, chosen by a PairingType passed in the launching intent. The start
 * method puts the type into the intent under the "pairingType" key. onCreate reads it back, then
 * fills the pairing holder with the fragment for that type.
 */
package com.calredor.sampleapp.pairing

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.calredor.sampleapp.R
import com.calredor.sampleapp.customui.FakeFragment
import com.calredor.sampleapp.pairing.manual.ManualPairingFragment
import com.calredor.sampleapp.pairing.qrcode.QrCodePairingFragment
import com.calredor.sampleapp.pairing.wifi.WiFiAPPairingFragment

class PairingActivity : AppCompatActivity() {

    /**
     * Stays Bluetooth when the intent carries no "pairingType" extra.
     */
    private var pairingType = PairingType.Bluetooth

    companion object {

        @JvmStatic
        fun start(context: Context, pairingType: PairingType) {
            val intent = Intent(context, PairingActivity::class.java)
            // The enum is stored as a Serializable extra. This key must match the one checked in
            // readData.
            intent.putExtra("pairingType", pairingType)
            context.startActivity(intent)
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must run before hostPairingFragment, or the default type would choose the fragment.
        readData()
        setContentView(R.layout.activity_pairing)
        hostPairingFragment()
    }

    private fun hostPairingFragment() {
       when (pairingType) {
            PairingType.Bluetooth -> {
                // Bluetooth is served by FakeFragment, not a dedicated pairing fragment.
                hostFragment(FakeFragment.newInstance())
            }
            PairingType.Wifi -> {
                hostFragment(WiFiAPPairingFragment.getInstance())
            }
            PairingType.Manual -> {
                hostFragment(ManualPairingFragment.getInstance())
            }
            PairingType.QrCode -> {
                hostFragment(QrCodePairingFragment.newInstance())
            }
        }
    }

    private fun hostFragment(fragment: Fragment) {
        // replace removes whatever fragment the holder contains. When the activity is recreated,
        // onCreate runs again and swaps in a new instance.
        supportFragmentManager.beginTransaction().replace(R.id.pairingFragmentHolder, fragment).commit()
    }

    private fun readData() {
        if (intent.hasExtra("pairingType")) {
            // The cast throws if the extra under this key is not a PairingType.
            pairingType = intent.getSerializableExtra("pairingType") as PairingType
        }
    }
}
