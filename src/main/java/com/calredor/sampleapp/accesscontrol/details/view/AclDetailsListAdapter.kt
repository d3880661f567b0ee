/*
 * Shows associated users as a RecyclerView list, one data-bound row per user. Lists given to
 * submitList are sorted by role, then email, before ListAdapter diffs them against the current
 * list with DIFF_CALLBACK. Rows match by userId and are redrawn only when email, name or role
 * differ. Each holder receives the same event listener.
 */
package com.calredor.sampleapp.accesscontrol.details.view

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.calredor.access.AssociatedUser
import com.calredor.sampleapp.R
import com.calredor.sampleapp.databinding.AclDetailsUserItemBinding
import java.util.Collections
import java.util.Comparator

class AclDetailsListAdapter(
    val context: Context?,
    val eventListener: AclDetailsListEventListener
) :
    ListAdapter<AssociatedUser, RecyclerView.ViewHolder>(
        DIFF_CALLBACK
    ) {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val inflater: LayoutInflater = LayoutInflater.from(context)
        val binding: AclDetailsUserItemBinding = DataBindingUtil.inflate(
            inflater, R.layout.acl_details_user_item, parent, false
        )
        // The view type is not used, so every row inflates the same layout and gets the one shared
        // listener.
        return AssociatedUserViewHolder(
            binding,
            eventListener
        )
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        (holder as AssociatedUserViewHolder).bindView(getItem(position))
    }

    /**
     * Sorts in place, so the caller's list is reordered too; a null list skips sorting and goes
     * straight to ListAdapter.
     */
    override fun submitList(list: MutableList<AssociatedUser>?) {
        // sort list
        if (list != null) Collections.sort(list, AssociatedUserComparator())
        super.submitList(list)
    }


    companion object {
        val DIFF_CALLBACK: DiffUtil.ItemCallback<AssociatedUser> =
            object : DiffUtil.ItemCallback<AssociatedUser>() {
                // Identity is userId alone, so a user whose email changes still counts as the same
                // item and is rebound in place.
                override fun areItemsTheSame(
                    oldItem: AssociatedUser,
                    newItem: AssociatedUser
                ) = oldItem.userId == newItem.userId

                override fun areContentsTheSame(
                    oldItem: AssociatedUser,
                    newItem: AssociatedUser
                ) = oldItem.email == newItem.email &&
                        oldItem.name == newItem.name &&
                        oldItem.role == newItem.role &&
                        oldItem.email == newItem.email
            }
    }

    class AssociatedUserComparator : Comparator<AssociatedUser?> {
        override fun compare(o1: AssociatedUser?, o2: AssociatedUser?): Int {
            // A null on either side compares as equal.
            return if (o1 == null || o2 == null) {
                0
            } else {
                // Equal roles fall back to email, so two users with the same role order as a@x
                // before b@x; otherwise role alone decides.
                if (o1.role == o2.role) {
                    o1.email.compareTo(o2.email)
                } else {
                    o1.role.compareTo(o2.role)
                }
            }
        }
    }
}
