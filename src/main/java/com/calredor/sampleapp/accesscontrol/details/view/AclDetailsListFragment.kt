/*
 * Shows the users who have access to one endpoint and lets the viewer grant, change or revoke that
 * access through bottom sheets. onCreateView reads the endpoint id, builds the list and then
 * subscribes to an activity-scoped view model. The endpoint's role decides whether the user list
 * is requested or replaced by an empty list. Each list emission hides the spinner and refills the
 * adapter. User actions are forwarded to the view model, and the bottomSheet field tracks the last
 * sheet so it can be dismissed before another opens.
 */
package com.calredor.sampleapp.accesscontrol.details.view

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.calredor.access.AssociatedUser
import com.calredor.access.PeerRole
import com.calredor.sampleapp.R
import com.calredor.sampleapp.accesscontrol.details.viewmodels.AclDetailsViewModel
import com.calredor.sampleapp.accesscontrol.details.viewmodels.AclDetailsViewModelFactory
import com.calredor.sampleapp.appDatabase.CameraInfoProvider
import com.calredor.sampleapp.customui.AnimationUiUtils
import com.calredor.sampleapp.customui.bottomSheets.AppBottomSheet
import com.calredor.sampleapp.customui.bottomSheets.BottomDisplayBuilder
import com.calredor.sampleapp.customui.bottomSheets.UsernameAndRoleConfirmListener
import com.calredor.sampleapp.customui.bottomSheets.YesNoDecisionListener
import com.calredor.sampleapp.databinding.FragmentAclDetailsListBinding
import java.util.Locale

class AclDetailsListFragment : Fragment(), AclDetailsListEventListener {

    /**
     * Cleared on the first list emission, so the layout animation plays once per fragment
     * instance, even if the view is rebuilt later.
     */
    private var firstTimeListLoading = true

    private lateinit var binding: FragmentAclDetailsListBinding
    private lateinit var adapter: AclDetailsListAdapter

    lateinit var viewModel: AclDetailsViewModel

    lateinit var endpointId: String

    /**
     * Holds the most recently built sheet; dismissBottomSheet only dismisses it and leaves the
     * reference in place.
     */
    var bottomSheet : AppBottomSheet? = null

    companion object {
        const val KEY_ENDPOINT_ID = "endpoint_id"

        /**
         * A null endpointId is stored as null, and onCreateView turns it into an empty string
         * through the getString default.
         */
        fun newInstance(endpointId : String?): Fragment
        {
            val fragment = AclDetailsListFragment()
            val arguments = Bundle()
            arguments.putString(KEY_ENDPOINT_ID,endpointId)
            fragment.arguments = arguments
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_acl_details_list, container, false)

        // Throws if the fragment was created without arguments, so instances should come from
        // newInstance.
        endpointId = arguments!!.getString(KEY_ENDPOINT_ID,"")

        // Must run before observeData, because the userList observer calls submitList on the
        // lateinit adapter.
        initializeList()

        // Also assigns viewModel, which the click listeners and list callbacks rely on when they
        // fire.
        observeData()

        initializeClickListeners()

        return binding.root
    }

    private fun initializeClickListeners() {
        binding.apply {
            this.fabGrantAcess.setOnClickListener(
                object : View.OnClickListener{
                    override fun onClick(p0: View?) {
                        dismissBottomSheet()
                        bottomSheet?.dismiss()
                        // The username field is editable here, so the typed name becomes the new
                        // peer. The admin toggle picks the role it is added with.
                        bottomSheet = BottomDisplayBuilder.newBuilder()
                            .withFragmentManager(fragmentManager)
                            .withInfoText(String.format(Locale.getDefault(),getString(R.string.grantAccessToSomeone),CameraInfoProvider.getName(endpointId)))
                            .withUsernameInputEnabled(true)
                            .withUsernameAndRoleConfirmListener(object :
                                UsernameAndRoleConfirmListener {
                                override fun onUsernameAndRoleConfirmed( username : String, isAdminAccessGranted : Boolean) {

                                    // The toggle only chooses between Admin and Viewer, so Owner
                                    // is never granted from this sheet.
                                    if(isAdminAccessGranted)
                                    {
                                        viewModel.addPeerToEndpoint(endpointId,username, PeerRole.Admin)
                                    }
                                    else
                                    {
                                        viewModel.addPeerToEndpoint(endpointId,username,PeerRole.Viewer)
                                    }

                                }

                            }).build().show()
                    }

                }
            )
        }
    }

    private fun initializeList() {

        binding.rvAclUserList.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(this@AclDetailsListFragment.context)

            // Inside apply, a bare adapter means the RecyclerView's property, so the fragment's
            // field is qualified explicitly. The same instance is stored in both places.
            this@AclDetailsListFragment.adapter = AclDetailsListAdapter(this@AclDetailsListFragment.context,this@AclDetailsListFragment)
            adapter = this@AclDetailsListFragment.adapter
        }
    }

    private fun observeData() {

        // The spinner stays visible until either a list emission arrives or an error arrives while
        // no users are loaded.
        showLoadingProgress()

        // The view model is shared across the activity, so the factory, and the endpointId passed
        // to it, is used only when the activity holds no AclDetailsViewModel yet.
        viewModel = ViewModelProviders.of(activity as FragmentActivity,AclDetailsViewModelFactory(activity,endpointId)).get(
            AclDetailsViewModel::class.java)

        viewModel.userList.observe(viewLifecycleOwner, Observer {

            hideLoadingProgress()
            // A copy is submitted, so the adapter receives a new list instance on every emission.
            // A null value is passed through as null.
            adapter.submitList(it?.toMutableList())

            // Any list emission, including an empty one, hides a previously shown error.
            binding.tvErrorMessage.visibility = View.GONE

            if(firstTimeListLoading) {
                firstTimeListLoading = false

                AnimationUiUtils.getInstance()
                    .runLayoutAnimation(view!!.findViewById(R.id.rvAclUserList))
            }
        })


        // Only Admin and Owner roles fetch the user list. Any other role gets an empty list, which
        // still runs the userList observer and hides the spinner. A null endpoint value is
        // ignored.
        viewModel.aclEndpoint?.observe(viewLifecycleOwner, Observer {

            if (it != null)
            {
                if(it.role == PeerRole.Admin || it.role == PeerRole.Owner) {
                    viewModel.requestAssociatedUserList()
                }
                else
                {
                    // postValue delivers the value to observers later on the main thread, not
                    // during this callback.
                    viewModel.userList.postValue(ArrayList<AssociatedUser>())
                }
            }
        })


        viewModel.aclListErrorMessage.observe(viewLifecycleOwner, Observer {
            // Null or empty messages are ignored. A message is shown only when no users are
            // loaded, so an error after a successful load leaves the existing list on screen.
            if (!TextUtils.isEmpty(it))
            {
                if (viewModel.userList.value == null || viewModel.userList.value.isNullOrEmpty())
                {
                    hideLoadingProgress()
                    binding.tvErrorMessage.visibility = View.VISIBLE
                    binding.tvErrorMessage.text = it
                }
            }
        })
    }

    private fun showLoadingProgress()
    {
        binding.tvErrorMessage.visibility = View.GONE
        binding.loadingSpinner.visibility = View.VISIBLE
    }

    private fun hideLoadingProgress()
    {
        binding.loadingSpinner.visibility = View.GONE
    }

    /**
     * Asks for confirmation before revoking. Both answers dismiss the sheet, and only onYes calls
     * removePeer.
     */
    override fun onUserRevokeClicked(associatedUser: AssociatedUser) {

        dismissBottomSheet()

        bottomSheet = BottomDisplayBuilder.newBuilder()
            .withFragmentManager(fragmentManager)
            .withInfoText(String.format(Locale.ENGLISH,getString(R.string.are_you_sure_you_want_to_revoke_access),associatedUser.email))
            .withYesNoDecisionListener(
                object : YesNoDecisionListener {
                    override fun onYes(appBottomSheet: AppBottomSheet) {
                        viewModel.removePeer(endpointId,associatedUser)
                        appBottomSheet.dismiss()
                    }

                    override fun onNo(appBottomSheet: AppBottomSheet) {
                        appBottomSheet.dismiss()
                    }

                }
            ).build().show()
    }

    /**
     * The username is fixed to the user's email. The toggle starts on for Admin or Owner, so
     * confirming with it off downgrades even an Owner to Viewer.
     */
    override fun onUserEditClicked(associatedUser: AssociatedUser) {

        dismissBottomSheet()

        bottomSheet = BottomDisplayBuilder.newBuilder()
            .withFragmentManager(fragmentManager)
            .withInfoText(String.format(Locale.ENGLISH,getString(R.string.manageUserAccess),associatedUser.email))
            .withUsernameInputEnabled(false)
            .withHasAdminAccess(associatedUser.role == PeerRole.Admin || associatedUser.role == PeerRole.Owner)
            .withUsername(associatedUser.email)
            .withUsernameAndRoleConfirmListener(object : UsernameAndRoleConfirmListener {
                override fun onUsernameAndRoleConfirmed( username : String, isAdminAccessGranted : Boolean) {

                    if(isAdminAccessGranted)
                    {
                        viewModel.updatePeerRole(endpointId,associatedUser,PeerRole.Admin)
                    }
                    else
                    {
                        viewModel.updatePeerRole(endpointId,associatedUser,PeerRole.Viewer)
                    }

                }

            }).build().show()
    }

    /**
     * Tapping a row does nothing; only the revoke and edit callbacks act.
     */
    override fun onUserItemClicked(associatedUser: AssociatedUser) {

    }

    fun dismissBottomSheet()
    {
        bottomSheet?.dismiss()
    }
}
