/*
 * Binds one AssociatedUser to a list row and passes taps on the row, edit icon and revoke icon to
 * the event listener. bindView stores the user before wiring listeners and setting icon
 * visibility, because both read the stored field. The click lambdas read that field at tap time,
 * so a recycled holder reports whichever user was bound last.
 */
package com.calredor.sampleapp.accesscontrol.details.view

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.calredor.access.AssociatedUser
import com.calredor.access.PeerRole
import com.calredor.sampleapp.databinding.AclDetailsUserItemBinding
import com.smarter.ai.toolbox.PreferenceDataManager

/*
    This is the ViewHolder implementation class, used to attach user data to the list items
*/
class AssociatedUserViewHolder(
    val binding: AclDetailsUserItemBinding,
    val eventListener: AclDetailsListEventListener
) : RecyclerView.ViewHolder(binding.root) {

    private lateinit var associatedUser: AssociatedUser

    fun bindView(associatedUser: AssociatedUser) {
        this.associatedUser = associatedUser
        binding.user = associatedUser

        handleClickListeners(binding)
        handleAccessControlVisibility(binding)
    }

    private fun handleClickListeners(binding: AclDetailsUserItemBinding) {
        binding.llUserItem.setOnClickListener {
            eventListener.onUserItemClicked(associatedUser)
        }

        binding.ivEdit.setOnClickListener {
            eventListener.onUserEditClicked(associatedUser)
        }

        binding.ivRevoke.setOnClickListener {
            eventListener.onUserRevokeClicked(associatedUser)
        }
    }

    private fun handleAccessControlVisibility(binding: AclDetailsUserItemBinding) {
        // Owner rows hide both icons. A row whose userId matches the "userId" preference shows
        // edit only. Every other row shows both. Each branch sets both icons, so a recycled row
        // never keeps the previous user's state.
        if(associatedUser.role == PeerRole.Owner){
            binding.ivEdit.visibility = View.GONE
            binding.ivRevoke.visibility = View.GONE
        } else if(associatedUser.userId == PreferenceDataManager.quickGet(
                "userId", "")){
            binding.ivEdit.visibility = View.VISIBLE
            binding.ivRevoke.visibility = View.GONE
        } else {
            binding.ivEdit.visibility = View.VISIBLE
            binding.ivRevoke.visibility = View.VISIBLE
        }
    }
}
