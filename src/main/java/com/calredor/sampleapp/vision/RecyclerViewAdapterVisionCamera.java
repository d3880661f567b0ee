/*
 * Supplies a RecyclerView with camera endpoints, one row per endpoint showing its label and an
 * online or offline icon. setData replaces the backing list by reference and redraws every row,
 * and it ignores null. Item ids come from each endpoint id's hash. A row tap hands the endpoint
 * object itself to the registered click listener.
 */
package com.calredor.sampleapp.vision;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calredor.sampleapp.R;
import com.calredor.sampleapp.appDatabase.entities.ACLEndpoint;
import com.calredor.sampleapp.camera.data.CameraStateType;

import java.util.ArrayList;
import java.util.List;

public class RecyclerViewAdapterVisionCamera extends RecyclerView.Adapter<RecyclerViewAdapterVisionCamera.ViewHolder> {

    private final String TAG = "[ANDROID]" + this.getClass().getSimpleName();
    private List<ACLEndpoint> mData;
    private LayoutInflater mInflater;
    private ItemClickListener mClickListener;
    private Context context;
    private Activity activity;

    public RecyclerViewAdapterVisionCamera(Activity activity, Context context) {
        this.mInflater = LayoutInflater.from(context);
        this.context = context;
        this.activity = activity;
        mData = new ArrayList<>();
        // RecyclerView accepts this setting only before any observer is registered, so it is set
        // here in the constructor.
        setHasStableIds(true);
    }

    /**
     * Sets data.
     *
     * @param data Gets data that is to be set.
     */
    public void setData(final List<ACLEndpoint> data) {
        // A null list leaves the current rows in place and does not clear them.
        if (data == null) {
            return;
        }
        Log.d(TAG, "Vision Camera List Size: " + data.size());
        // The caller's list is kept, not copied, so edits the caller makes to it change the
        // adapter's data and need a later notify call.
        this.mData = data;
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(final int position) {
        // getId must not return null. Distinct ids whose hashes collide produce the same item id.
        return mData.get(position).getId().hashCode();
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        final View view = mInflater.inflate(R.layout.recycler_list_vision_camera, parent, false);
        return new ViewHolder(view);
    }

    // binds the data to the views in each row
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        final ACLEndpoint item = mData.get(position);

        holder.mVisionCameraName.setText(item.getLabel());

        handleCameraPresence(item.getState(), holder.ivCameraPresence);
    }

    private void handleCameraPresence(CameraStateType state, ImageView ivCameraPresence) {
        // Any state other than Online, including null, shows the offline icon.
        if (state == CameraStateType.Online) {
            ivCameraPresence.setImageResource(R.drawable.online_icon);
        } else {
            ivCameraPresence.setImageResource(R.drawable.offline_icon);

        }
    }

    // total number of rows
    @Override
    public int getItemCount() {
        return mData.size();
    }

    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView mVisionCameraImage, ivCameraPresence;
        TextView mVisionCameraName;

        ViewHolder(final View itemView) {

            super(itemView);
            mVisionCameraImage = itemView.findViewById(R.id.visionCameraImage);
            mVisionCameraName = itemView.findViewById(R.id.visionCameraName);
            ivCameraPresence = itemView.findViewById(R.id.visionCameraPresence);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(final View view) {
            if (mClickListener != null) {
                // -1 is RecyclerView.NO_POSITION, which is reported while a row is being removed
                // or before a layout pass, and such a tap is dropped.
                if (getAdapterPosition() == -1) {
                    return;
                }
                // Passes the endpoint itself, whereas the people and things adapters pass only the
                // position.
                mClickListener.onClickSelectItem(mData.get(getAdapterPosition()));
            }
        }
    }

    // allows clicks events to be caught
    public void setClickListener(final ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    // parent activity will implement this method to respond to click events
    public interface ItemClickListener {
        void onClickSelectItem(final ACLEndpoint position);
    }

}
