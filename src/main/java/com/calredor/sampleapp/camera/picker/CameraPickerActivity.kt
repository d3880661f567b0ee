package com.calredor.sampleapp.camera.picker

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.appcompat.app.AppCompatActivity

import com.calredor.sampleapp.R
import com.calredor.sampleapp.camera.CameraFragment
import com.calredor.sampleapp.utils.ui.ConnectivityAlertViewer
import com.smarter.ai.toolbox.Supplier

/**
 * CAMERA PICKER ACTIVITY
 *
 * This activity wraps the CameraFragment, allowing it to be used somewhere else in the app in
 * picker mode to select.
 * The picked ACLEndpoint is delivered to the AclPickerListener passed to startPicker.
 */

class CameraPickerActivity : AppCompatActivity() {

    private lateinit var connectivityAlertViewer: ConnectivityAlertViewer

    private lateinit var tvConnectivity: TextView

    companion object {
        /**
         * Held statically so the activity can reach them, since only the Intent is passed to it
         * and it carries no extras; a later startPicker call overwrites them.
         */
        private var aclPickerListener: AclPickerListener? = null
        private var excludedEndpointIds: List<String>? = null

        /**
         * This method is launched to pick the camera
         */
        fun startPicker(
            context: Context?,
            excludedEndpointIds: List<String>?,
            aclPickerListener: AclPickerListener
        ) {
            // Must be set before startActivity, because onCreate reads these fields when it builds
            // the fragment.
            this.aclPickerListener = aclPickerListener
            this.excludedEndpointIds = excludedEndpointIds
            // With a null context nothing starts, but the listener and exclusions stay stored.
            context?.startActivity(Intent(context, CameraPickerActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_camera_picker)
        handleToolbar()
        initializeView()
        // Needs tvConnectivity, so it must run after initializeView has looked the view up.
        connectivityAlertViewer = ConnectivityAlertViewer(tvConnectivity).also {
            it.attach()
        }
    }

    /**
     * Inflates the CameraFragment
     */
    private fun initializeView() {
        // Replace rather than add, so the container holds a single picker fragment.
        supportFragmentManager.beginTransaction()
            .replace(
                R.id.fragment_camera_list,
                CameraFragment.newPickerInstance(
                    aclPickerListener = aclPickerListener,
                    excludedIds = excludedEndpointIds
                )
            )
            .commit()
        // Looked up here so the connectivity viewer in onCreate can use it.
        tvConnectivity = findViewById(R.id.tvConnectivity)
    }

    /**
     * Sets the toolbar as the action bar with the picker title.
     * Enables the Home button in the action bar.
     */
    private fun handleToolbar() {
        val toolbar = findViewById(R.id.toolbar) as Toolbar
        setSupportActionBar(toolbar)
        toolbar.title = Supplier.getString(R.string.selectDeviceToStream)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
    }

    /**
     * Calls on the click listener on the Home button in the action bar.
     * Finish the activity and returns to the source activity
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Only the Home button finishes; every item is still reported as handled by returning
        // true.
        when (item.itemId) {
            android.R.id.home -> finish()
        }
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with attach in onCreate so the viewer stops updating a destroyed view.
        connectivityAlertViewer.detach()
    }

}
