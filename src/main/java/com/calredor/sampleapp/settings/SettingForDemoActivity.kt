/*
 * Demo settings screen that keeps its views and a DemoSettingsViewModel in step. Each value
 * emitted by the view model's settingsData is logged, mapped to a spinner position and bound to
 * the layout. User input flows the other way: toggle clicks send a sensor type with its checked
 * state, and spinner picks send a position.
 */
package com.calredor.sampleapp.settings

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.calredor.anyconnectsdk.sensor.apiv2.SensorType
import com.calredor.sampleapp.R
import com.calredor.sampleapp.databinding.ActivitySettingForDemoBinding
import com.smarter.ai.toolbox.TaggedLogger

/**
 * This Activity will be used to change Sensor data fetching behaviour
 * These settings are [Demo] settings tweaked for Demo purpose
 */
class SettingForDemoActivity : AppCompatActivity() {

    private val logger = TaggedLogger("demoSettingsLog")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = DataBindingUtil.setContentView<ActivitySettingForDemoBinding>(
            this, R.layout.activity_setting_for_demo
        )
        setupToolBar()
        // ViewModelProviders.of(this) scopes the view model to this activity, so the same instance
        // survives configuration changes and the observer below receives its last value again.
        val viewModel =
            ViewModelProviders.of(this).get(DemoSettingsViewModel::class.java)

        viewModel.settingsData.observe(this, Observer { settingData ->
            logger.log(settingData.toString())
            // The spinner is driven by a position, so the view model maps the settings to one
            // before the data is bound.
            binding.spDataFetchFrequency.setSelection(viewModel.getPositionForFrequency(settingData))
            binding.data = settingData
        })
        // Click listeners fire only for user taps, not for state set through binding.data, so only
        // user changes reach update, carrying the view's checked state at that moment.
        binding.sGps.setOnClickListener {
            viewModel.update(SensorType.GEO_LOCATION, binding.sGps.isChecked)
        }
        binding.sTemperature.setOnClickListener {
            viewModel.update(SensorType.TEMPERATURE, binding.sTemperature.isChecked)
        }
        binding.sHumidity.setOnClickListener {
            viewModel.update(SensorType.HUMIDITY, binding.sHumidity.isChecked)
        }
        binding.sPressure.setOnClickListener {
            viewModel.update(SensorType.PRESSURE, binding.sPressure.isChecked)
        }

        binding.spDataFetchFrequency.onItemSelectedListener = object :
            AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parentView: AdapterView<*>?,
                selectedItemView: View?,
                position: Int,
                id: Long
            ) {
                // The raw spinner position is passed on, and turning it into a fetch frequency is
                // left to the view model.
                viewModel.updateFrequency(position)
            }

            override fun onNothingSelected(parentView: AdapterView<*>?) {}
        }
    }

    private fun setupToolBar() {
        setSupportActionBar(findViewById<Toolbar>(R.id.toolBar))
        val actionBar: ActionBar? = supportActionBar
        actionBar?.title = getString(R.string.demoSettings)
        actionBar?.setDisplayHomeAsUpEnabled(true)
        actionBar?.setDisplayShowHomeEnabled(true)
    }

    /**
     * The Up arrow finishes the activity and returns to whichever activity started it, and every
     * item, home included, is still passed to super.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> finish()
        }
        return super.onOptionsItemSelected(item)
    }

    companion object {
        /**
         * start Setting setting activity from any activity
         */
        @JvmStatic
        fun start(context: Context) {
            // Starts this activity from the given context with no extras.
            context.startActivity(Intent(context, SettingForDemoActivity::class.java))
        }
    }

}
