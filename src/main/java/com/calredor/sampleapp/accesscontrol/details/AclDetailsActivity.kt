/*
 * Shows the details screen for one access-control endpoint, whose id comes from the launching
 * intent. It hosts a header fragment and, for Admin or Owner roles only, a list fragment. onCreate
 * sets up the window, toolbar and view model; the view model's endpoint, info-message and
 * camera-version streams then drive the layout, bottom sheets and OTA prompts.
 * latestOtaUpdateState keeps the last OTA state seen, so a repeated state does not redraw the OTA
 * UI. Two bottom-sheet slots, one general and one for OTA, are dismissed together before a new
 * message sheet appears.
 */
package com.calredor.sampleapp.accesscontrol.details

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.transition.Slide
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.calredor.access.PeerRole
import com.calredor.sampleapp.R
import com.calredor.sampleapp.accesscontrol.details.data.InfoMessageType
import com.calredor.sampleapp.accesscontrol.details.data.OtaUpdateState
import com.calredor.sampleapp.accesscontrol.details.view.AclDetailsHeaderFragment
import com.calredor.sampleapp.accesscontrol.details.view.AclDetailsListFragment
import com.calredor.sampleapp.accesscontrol.details.viewmodels.AclDetailsViewModel
import com.calredor.sampleapp.accesscontrol.details.viewmodels.AclDetailsViewModelFactory
import com.calredor.sampleapp.appDatabase.CameraInfoProvider
import com.calredor.sampleapp.appDatabase.entities.ACLEndpoint
import com.calredor.sampleapp.appDatabase.repo.AclEndpointRepo
import com.calredor.sampleapp.customui.bottomSheets.AppBottomSheet
import com.calredor.sampleapp.customui.bottomSheets.BottomDisplayBuilder
import com.calredor.sampleapp.customui.bottomSheets.OnUpdateClickListener
import com.calredor.sampleapp.customui.bottomSheets.YesNoDecisionListener
import com.calredor.sampleapp.dashboard.DashboardActivity
import com.calredor.sampleapp.notification.OtaNotificationProvider
import com.smarter.ai.toolbox.PreferenceDataManager
import java.util.Locale

class AclDetailsActivity : AppCompatActivity() {

    companion object {
        /**
         * Extra key for the endpoint id; initData and onNewIntent both read it back.
         */
        const val KEY_ENDPOINT_ID = "endpoint_id"

        /**
         * With a null context the intent is built but nothing starts; a null endpointId is stored
         * as a null extra, which initData reads back as null.
         */
        fun startActivity(context: Context?, endpointId: String?) {
            val intent = Intent(context, AclDetailsActivity::class.java)
            intent.putExtra(KEY_ENDPOINT_ID, endpointId)
            context?.startActivity(intent)
        }

        /**
         * The action string set here is the marker that initData and onNewIntent compare against;
         * passing false behaves like the two-argument overload.
         */
        fun startActivity(context: Context?, endpointId: String?, shouldProcessOtaNotificationViewClick: Boolean) {
            val intent = Intent(context, AclDetailsActivity::class.java)
            if (shouldProcessOtaNotificationViewClick){
                intent.action = "view_button_click_action"
            }
            intent.putExtra(KEY_ENDPOINT_ID, endpointId)
            context?.startActivity(intent)
        }

    }

    var endpointId: String? = null
    private var aclEndpoint: ACLEndpoint? = null
    private var role: PeerRole = PeerRole.Unknown
    lateinit var viewModel: AclDetailsViewModel
    /**
     * Slot for progress, result and delete-confirmation sheets; dismissAllBottomSheet closes it
     * before each new message sheet.
     */
    var aclBottomSheet: AppBottomSheet? = null
    /**
     * Slot for the firmware-info and OTA-status sheets, kept apart so OTA state changes can close
     * or recreate only this sheet.
     */
    var aclOtaUpdateBottomSheet:AppBottomSheet? = null
    /**
     * Starts as NotStarted, so a first endpoint emission that is also NotStarted counts as
     * unchanged and skips the OTA popup and sheet updates.
     */
    var latestOtaUpdateState: OtaUpdateState = OtaUpdateState.NotStarted
    /**
     * Set once in initData and cleared by the first qualifying camera-version emission, so the
     * firmware-info fetch runs at most once per instance.
     */
    private var shouldProcessOtaNotificationViewClick:Boolean = false

    /**
     * Order matters: the window feature must be requested before setContentView, and initData must
     * fill endpointId before loadData hands it to the view-model factory.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initiateTransitionAnimation()
        setContentView(R.layout.activity_acl_details)
        initData()
        handleToolbar()
        loadData()
        initializeClickListeners()
        initializeFragments()
    }

    private fun initializeClickListeners(){
        // The OTA info sheet opens only when the endpoint is loaded and both its id and OTA state
        // are non-null; otherwise the slot is set to null.
        findViewById<ImageView>(R.id.ivMaximize).setOnClickListener {
            aclOtaUpdateBottomSheet = aclEndpoint?.id?.let { id ->
                aclEndpoint?.otaUpdateState?.let { state ->
                    OtaUiCommand.showOtaUpdateInfoBottomSheet(id,
                        state,
                        supportFragmentManager)
                }
            }
        }
    }


    private fun initiateTransitionAnimation() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.requestFeature(Window.FEATURE_CONTENT_TRANSITIONS)
            window.enterTransition = Slide()
        }
    }

    private fun initData() {
        endpointId = intent.extras?.getString(KEY_ENDPOINT_ID)
        // True only when the intent carries the view-button action set by the three-argument
        // startActivity.
        shouldProcessOtaNotificationViewClick = !(TextUtils.isEmpty(intent.action)) &&
                (intent.action=="view_button_click_action" )
    }

    private fun handleToolbar() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.title = ""
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.menu_acl_details_fragment, menu)
        return true
    }

    /**
     * Home closes the screen and delete opens the confirmation sheet; every item is reported as
     * handled.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
        }
        if (item.itemId == R.id.delete) {
            handleAclDelete()
        }
        return true
    }

    private fun loadData(){
        viewModel = ViewModelProviders.of(this, AclDetailsViewModelFactory(this,
            endpointId)).get(AclDetailsViewModel::class.java)
        // If the view model exposes no endpoint stream, nothing is observed and the role and OTA
        // handling never run.
        viewModel.aclEndpoint?.observe(this, Observer {
            // A null endpoint sends the user to the dashboard and closes this screen.
            if (it!=null){
                aclEndpoint = it
                role = it.role
                // Role and layout are re-applied on every emission, even when the OTA state has
                // not changed.
                handleViewAccordingToRole(it.role)
                // Example: NotStarted to DownloadStarted updates the popup and sheet; a second
                // DownloadStarted emission only logs.
                if (latestOtaUpdateState != it.otaUpdateState) {
                    latestOtaUpdateState=it.otaUpdateState
                    handleOtaUpdatePopup(it)
                    handleOtaUpdateBottomSheet(it)
                }else{
                    Log.i("AclDetailsActivity","Same ota update state received : $latestOtaUpdateState")
                }
            }else{
                DashboardActivity.start(this)
                finish()
            }
                                          })
        viewModel.infoMessage.observe(this, Observer {
            // Each message first closes both slots, so at most one sheet from these branches is
            // showing.
            dismissAllBottomSheet()
            when(it.type){
                // No timeout is set, so the progress sheet stays until the next message or an OTA
                // change dismisses it.
                InfoMessageType.PROGRESS -> {
                    aclBottomSheet = BottomDisplayBuilder
                        .newBuilder()
                        .withFragmentManager(supportFragmentManager)
                        .withInfoText(it.message)
                        .withShowProgress(true)
                        .build()
                        .show()
                }
                // Success and error sheets pass a timeout of 2_000 to the builder, which
                // presumably closes them on their own.
                InfoMessageType.SUCCESS -> {
                    aclBottomSheet = BottomDisplayBuilder
                        .newBuilder()
                        .withFragmentManager(supportFragmentManager)
                        .withInfoText(it.message)
                        .withTimeout(2_000)
                        .withInfoDrawable(R.drawable.ic_success)
                        .build()
                        .show()
                }
                InfoMessageType.ERROR -> {
                    aclBottomSheet = BottomDisplayBuilder
                        .newBuilder()
                        .withFragmentManager(supportFragmentManager)
                        .withTimeout(2_000)
                        .withInfoText(it.message)
                        .withInfoDrawable(R.drawable.ic_error)
                        .build()
                        .show()
                }

                InfoMessageType.FIRMWARE_INFO ->{
                    // Stored in the OTA slot so later OTA state changes can close or replace this
                    // sheet.
                    aclOtaUpdateBottomSheet = BottomDisplayBuilder
                        .newBuilder()
                        .withFragmentManager(supportFragmentManager)
                        .withOtaMetadata(it.firmwareInfo)
                        .withOnUpdateClickListener(object : OnUpdateClickListener{
                            override fun onUpdateClicked() {
                                   // While a download or update has started, a tap only closes the
                                   // sheet; otherwise the update starts only when both the id and
                                   // the message's firmware info are non-null.
                                   if (latestOtaUpdateState==OtaUpdateState.DownloadStarted ||
                                       latestOtaUpdateState==OtaUpdateState.UpdateStarted){
                                       Log.i("AclDetailsActivity", "OTA update already in progress")
                                    aclOtaUpdateBottomSheet?.dismiss()
                                   }else{
                                        val id = endpointId
                                        val firmwareInfo = it.firmwareInfo
                                        if (id!=null && firmwareInfo!=null){
                                            viewModel.startOtaUpdateForEndpoint(
                                                id,firmwareInfo)
                                        }
                                   }
                            }

                        })
                        .build()
                        .show()
                }
            }

                                        })

        viewModel.cameraVersion.observe(this, Observer {
            // "-" is treated as no version yet, so the notification handling waits for a real
            // version string.
            if (it!="-" && shouldProcessOtaNotificationViewClick){
                shouldProcessOtaNotificationViewClick=false
                // Firmware info is fetched only when no update has begun, but the endpoint's OTA
                // notification is hidden in every case.
                if (latestOtaUpdateState==OtaUpdateState.NotStarted){
                    endpointId?.let { viewModel.getFirmwareUpdateInfo(it) }
                }
                OtaNotificationProvider.get(this).hide(endpointId)
            }
        })
    }

    override fun onDestroy() {
        // For these three states the repo's stored state is reset to NotStarted as the screen goes
        // away; any other state is left as it is.
        if (latestOtaUpdateState==OtaUpdateState.UpdateTriggered
            ||latestOtaUpdateState==OtaUpdateState.UpdateFinished
            || latestOtaUpdateState==OtaUpdateState.UpdateError ){
            endpointId?.let {
                AclEndpointRepo.get().updateOtaUpdateState(it,
                    OtaUpdateState.NotStarted)
            }
        }
        super.onDestroy()
    }


    private fun handleOtaUpdateBottomSheet(it: ACLEndpoint) {
        // Finished or Error: closes both slots and always shows the OTA info sheet for the new
        // state.
        if (latestOtaUpdateState==OtaUpdateState.UpdateFinished
            || latestOtaUpdateState==OtaUpdateState.UpdateError){
            dismissAllBottomSheet()
           aclOtaUpdateBottomSheet = endpointId?.let { id ->
               OtaUiCommand.showOtaUpdateInfoBottomSheet(id,
                   it.otaUpdateState,
                   supportFragmentManager)
           }
            return
        }
        // For other states the sheet is recreated only if it is already visible, so a hidden sheet
        // is not reopened.
        if (aclOtaUpdateBottomSheet?.isVisible==true){
            aclOtaUpdateBottomSheet?.dismiss()
            // re create
            aclOtaUpdateBottomSheet = endpointId?.let { id ->
                OtaUiCommand.showOtaUpdateInfoBottomSheet(id,
                    it.otaUpdateState,
                    supportFragmentManager)
            }
        }
    }

    private fun handleOtaUpdatePopup(it: ACLEndpoint) {
        // The popup card is refreshed only when the screen has an endpoint id.
        if (endpointId!=null){
            OtaUiCommand.updateOtaPopupView(findViewById<CardView>(R.id.aclDetailsOtaPopup),
                it.otaUpdateState)
        }
    }


    private fun handleViewAccordingToRole(role: PeerRole) {
        val headerFragment = findViewById<FrameLayout>(R.id.headerFragment)
        val listFragment = findViewById<FrameLayout>(R.id.listFragment)
        // Admin and Owner see both panes: side by side with equal weights in landscape, or a
        // wrapping header above a list that fills the rest in portrait.
        if (role == PeerRole.Admin || role == PeerRole.Owner) {
            if (isInLandscapeMode()) {
                // One params object with width 0 and weight 1 is shared by both panes, so each
                // gets half the row.
                var params = LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.MATCH_PARENT)
                params.weight = 1f
                headerFragment.layoutParams = params
                listFragment.layoutParams = params
            } else {
                headerFragment.layoutParams =
                    LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    0)
                params.weight = 1f
                listFragment.layoutParams= params
            }
            listFragment.visibility = View.VISIBLE
        } else {
            // For other roles the header takes the full height and the list pane is removed from
            // the layout.
            val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                0)
            params.weight = 1f
            headerFragment.layoutParams = params
            listFragment.visibility = View.GONE
        }
    }

    /**
     * Both fragments get the same endpointId; replace swaps out any fragment already in each
     * container.
     */
    private fun initializeFragments() {
        supportFragmentManager.beginTransaction().replace(R.id.headerFragment,
                                                          AclDetailsHeaderFragment.newInstance(endpointId)
                                                          )
                                              .commit()
        supportFragmentManager.beginTransaction().replace(
                R.id.listFragment, AclDetailsListFragment.newInstance(endpointId)
        ).commit()
    }

    private fun isInLandscapeMode(): Boolean {
        return Configuration.ORIENTATION_LANDSCAPE == resources.configuration.orientation
    }

    private fun handleAclDelete()
    {
        dismissAllBottomSheet()
         // The confirmation text fills the deleteDevice format string with the camera name looked
         // up for endpointId.
         aclBottomSheet = BottomDisplayBuilder
        .newBuilder()
        .withFragmentManager(supportFragmentManager)
        .withInfoText(String.format(
                Locale.getDefault(),
                getString(R.string.deleteDevice),
                CameraInfoProvider.getName(
                    endpointId)))
        .withYesNoDecisionListener(object : YesNoDecisionListener {
            override fun onYes(appBottomSheet: AppBottomSheet) {
                appBottomSheet.dismiss()
                // Passes the current role, the endpoint id and the stored "userId" preference,
                // which falls back to "" when unset.
                viewModel.deleteAcl(role,endpointId, PreferenceDataManager.quickGet("userId",""))
            }

            override fun onNo(appBottomSheet: AppBottomSheet) {
                appBottomSheet.dismiss()
            }

                                  }).build().show()
    }

    /**
     * Instead of reusing this instance, it finishes and starts a new one with the new intent's id.
     * The view-button marker is kept, so initData runs again with the new values.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        val endpointId = intent?.getStringExtra(KEY_ENDPOINT_ID)
        finish()
        if (!TextUtils.isEmpty(intent?.action) &&
                (intent?.action == "view_button_click_action")){
            startActivity(this,endpointId,true)
        }else{
            startActivity(this,endpointId)
        }
    }

    /**
     * Dismisses both slots but keeps their references, so later visibility checks still see the
     * old sheets.
     */
    internal fun dismissAllBottomSheet(){
        aclBottomSheet?.dismiss()
        aclOtaUpdateBottomSheet?.dismiss()
    }

}
