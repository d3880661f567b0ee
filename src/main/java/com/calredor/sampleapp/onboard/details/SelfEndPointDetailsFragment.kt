/*
 * Shows the device's own endpoint details through data binding. It first binds a snapshot built
 * from the saved user data and one preference. After that, each value emitted by the shared
 * endpoint info LiveData replaces the snapshot. The companion object hands out one shared
 * instance.
 */
package com.calredor.sampleapp.onboard.details

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.calredor.sampleapp.R
import com.calredor.sampleapp.dashboard.BackgroundApiCommand
import com.calredor.sampleapp.dashboard.EndpointInfoData
import com.calredor.sampleapp.data.UserDataManager
import com.calredor.sampleapp.databinding.FragmentOnBoardDetailsBinding
import com.smarter.ai.toolbox.PreferenceDataManager
import com.smarter.ai.toolbox.TaggedLogger

/**
 * Fragment class to show self-end point details
 */
class SelfEndPointDetailsFragment : Fragment() {
    private val logger = TaggedLogger("SelfEndPointInfoLog")

    /**
     * The companion field keeps one fragment for the whole process: getInstance creates it on the
     * first call and returns that same object on every later call.
     */
    companion object {
        var fragment: Fragment? = null

        @JvmStatic
        fun getInstance(): Fragment {
            if (fragment == null) {
                fragment = SelfEndPointDetailsFragment()
            }
            return fragment as Fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding: FragmentOnBoardDetailsBinding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_on_board_details,
            container,
            false
        )

        // Binding a snapshot here fills the view before the LiveData delivers anything; the first
        // emission overwrites it.
        binding.endpointInfo = getSelfEndPointDetails()

        // Observing with the view's lifecycle ends the subscription with the view, so a new view
        // does not add a second one.
        BackgroundApiCommand.get().endpointInfoData.observe(viewLifecycleOwner, Observer<EndpointInfoData?> {
            // The Observer type allows null, and a null value is bound as is in place of the
            // previous details.
            logger.log("observe >> data = $it")
            binding.endpointInfo = it
        })
        return binding.root
    }

    /**
     * Builds a new EndpointInfoData from saved values on every call, with no caching, so the view
     * shows whatever is stored when it is created.
     */
    private fun getSelfEndPointDetails(): EndpointInfoData {
        val data = EndpointInfoData()

        data.endpointId = UserDataManager.getUserEndPointId()
        data.tenantName = PreferenceDataManager.quickGet("tenantName", "")
        data.endpointLabel = UserDataManager.getEndPointName()
        data.loginTypeText = UserDataManager.getLoginType()
        data.userName = UserDataManager.getUserName()
        return data
    }
}
