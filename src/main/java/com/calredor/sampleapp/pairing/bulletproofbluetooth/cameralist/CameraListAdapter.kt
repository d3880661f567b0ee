/*
 * Keeps its own sorted copy of discovered cameras and shows each one as a row with its name and
 * Bluetooth address. Callers push a new list through swapData, which replaces the contents, orders
 * them by discovery time and redraws every row. Each ViewHolder passes row taps to the shared
 * CameraClickListener.
 */
package com.calredor.sampleapp.pairing.bulletproofbluetooth.cameralist

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.calredor.pairing.CalreDorCamera
import com.calredor.sampleapp.R

class CameraListAdapter(var cameraClickListener: CameraClickListener) :
    RecyclerView.Adapter<CameraListAdapter.ViewHolder>() {

    /**
     * The adapter owns this list. swapData copies into it, so later changes to the caller's list
     * do not reach the rows until the next swap.
     */
    private var data: ArrayList<CalreDorCamera> = arrayListOf()

    fun swapData(newData: List<CalreDorCamera>) {
        data.clear()
        data.addAll(newData)
        sortCameraList(data)
        notifyDataSetChanged()
    }

    private fun sortCameraList(cameras: ArrayList<CalreDorCamera>) {
        // Orders by the sign of the time difference. A camera discovered at 100 comes before one
        // at 250, because 100 - 250 = -150.
        cameras.sortWith(Comparator { o1, o2 ->
            (o1.bluetoothDiscoveryTime - o2.bluetoothDiscoveryTime).toInt()
        })
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val v = inflater.inflate(R.layout.bluetooth_camera_list_single_item, parent, false)
        return ViewHolder(v, cameraClickListener)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(data[position])
    }

    override fun getItemCount(): Int {
        return data.size
    }

    class ViewHolder(itemView: View, private val cameraClickListener: CameraClickListener) :
        RecyclerView.ViewHolder(itemView) {

        private val tvCameraName: TextView = itemView.findViewById(R.id.tvCameraName)
        private val tvCameraAddress: TextView = itemView.findViewById(R.id.tvCameraAddress)

        fun bind(camera: CalreDorCamera) {
            tvCameraName.text = camera.name
            tvCameraAddress.text = camera.bluetoothAddress
            // Set again on every bind because holders are reused across positions, and the lambda
            // captures the camera that was just bound.
            itemView.setOnClickListener {
                cameraClickListener.onCameraClick(camera)
            }
        }
    }
}
