/*
 * Paged RecyclerView adapter that shows ACLEndpoint rows. Each row inflates camera_list_item
 * through data binding and gets a CameraListViewHolder carrying the fragment type and event
 * listener, so row events reach the CameraFragmentEventListener. DIFF_CALLBACK lets paging work
 * out which rows changed between lists.
 */
package com.calredor.sampleapp.camera

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import com.calredor.sampleapp.R
import com.calredor.sampleapp.appDatabase.entities.ACLEndpoint
import com.calredor.sampleapp.camera.data.FragmentType
import com.calredor.sampleapp.databinding.CameraListItemBinding

class CameraListAdapter(
    var context: Context?,
    var fragmentType: FragmentType,
    var cameraFragmentEventListener: CameraFragmentEventListener
) :
    PagedListAdapter<ACLEndpoint, RecyclerView.ViewHolder>(DIFF_CALLBACK) {

    companion object {
        /**
         * Rows count as the same item when ids match, and are rebound only when one of the six
         * compared fields differs; for example, the same id with a new otaUpdateState is rebound
         * in place instead of being removed and inserted.
         */
        val DIFF_CALLBACK: DiffUtil.ItemCallback<ACLEndpoint> = object : DiffUtil.ItemCallback<ACLEndpoint>() {
            override fun areItemsTheSame(oldItem: ACLEndpoint, newItem: ACLEndpoint): Boolean {
                // Logs every id comparison at verbose level.
                Log.v("DIFF_CALLBACK", "areItemsTheSame>> ${oldItem.id} ${newItem.id} ${oldItem.id == newItem.id}")
                return oldItem.id == newItem.id
            }

            override fun areContentsTheSame(oldItem: ACLEndpoint, newItem: ACLEndpoint): Boolean {
                return oldItem.label == newItem.label && oldItem.role == newItem.role &&
                        oldItem.state == newItem.state &&
                        oldItem.currentVersion == newItem.currentVersion &&
                        oldItem.newVersion == newItem.newVersion &&
                        oldItem.otaUpdateState == newItem.otaUpdateState
            }
        }
    }

    // onCreateViewHolder() inflates the XML layout and passes its binding to the holder
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding: CameraListItemBinding = DataBindingUtil.inflate(
            LayoutInflater.from(context),
            R.layout.camera_list_item, parent, false)
        return CameraListViewHolder(binding, fragmentType, cameraFragmentEventListener)
    }

    // onBindViewHolder() binds the item at the given position to the holder
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // With placeholders enabled, a PagedList returns null for positions not yet loaded, so
        // bind must accept a null endpoint.
        val endpoint: ACLEndpoint? = getItem(position)
        (holder as CameraListViewHolder).bind(endpoint, position)
    }

    /**
     * Marks each of the itemCount rows as changed so all of them are rebound, bypassing the diff;
     * with zero items it does nothing.
     */
    fun notifyListUpdated() {
        for (i in 0 until itemCount) {
            notifyItemChanged(i)
        }
    }
}
