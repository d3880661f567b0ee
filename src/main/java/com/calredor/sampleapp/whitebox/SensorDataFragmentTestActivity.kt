/*
 * Shows a screen built only from the activity_sensor_data_fragment_test layout, which other code
 * opens through the static start helper using any Context.
 */
package com.calredor.sampleapp.whitebox

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.calredor.sampleapp.R

class SensorDataFragmentTestActivity : AppCompatActivity() {
    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, SensorDataFragmentTestActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sensor_data_fragment_test)
    }
}
