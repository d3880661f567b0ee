/*
 * Supplies a RecyclerView with detected objects. Each row is labeled with the object's id and
 * shows its image, which VisionImage loads using the stored rectangle. It follows the people
 * adapter: setData swaps lists only when given a different list object, item ids are the hash of
 * the object id, and a tap reports the row position to the listener.
 */
package com.calredor.sampleapp.vision;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calredor.sampleapp.R;
import com.calredor.sampleapp.vision.data.VisionThing;

import java.util.ArrayList;
import java.util.List;

public class RecyclerViewAdapterVisionThings extends RecyclerView.Adapter<RecyclerViewAdapterVisionThings.ViewHolder> {

    private final String TAG = "[ANDROID]" + this.getClass().getSimpleName();
    private List<VisionThing> mData;
    private LayoutInflater mInflater;
    private ItemClickListener mClickListener;
    private Context context;
    private Activity activity;

    public RecyclerViewAdapterVisionThings(Activity activity, Context context) {
        this.mInflater = LayoutInflater.from(context);
        this.context = context;
        this.activity = activity;
        mData = new ArrayList<VisionThing>();
        // RecyclerView accepts stable ids only before any observer is registered, so the
        // constructor sets them.
        setHasStableIds(true);
    }

    /**
     * Sets data.
     *
     * @param data Gets data that is to be set.
     */
    public void setData(final List<VisionThing> data) {
        // Passing the same list object again causes no redraw even if its contents changed, while
        // a different object redraws every row even when its contents are equal.
        if (mData == null || mData != data) {
            mData = data;

            notifyDataSetChanged();
        }
    }

    @Override
    public long getItemId(final int position) {
        // Objects with the same id, or with ids whose hashes are equal, share one item id, but
        // stable ids are expected to be unique.
        return mData.get(position).getObjectId().hashCode();
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        View view = mInflater.inflate(R.layout.recycler_list_vision_things, parent, false);
        return new ViewHolder(view);
    }

    // binds the data to the views in each row
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        final VisionThing item = mData.get(position);

        // The object id is the visible label, and unlike the people adapter there is no fallback
        // text.
        holder.mVisionThingName.setText(item.getObjectId());

        VisionImage.loadImage(item.getImageUrl(), item.getFaceRectangle(), holder.mVisionThingImage);
    }

    // total number of rows
    @Override
    public int getItemCount() {
        return mData.size();
    }

    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView mVisionThingImage;
        TextView mVisionThingName;

        ViewHolder(final View itemView) {

            super(itemView);
            mVisionThingImage = itemView.findViewById(R.id.visionThingImage);
            mVisionThingName = itemView.findViewById(R.id.visionThingName);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (mClickListener != null) {
                final int adapterPosition = getAdapterPosition();
                // A position of -1 or one at or beyond mData.size() is dropped and never reaches
                // the listener.
                if (adapterPosition < 0 || adapterPosition >= mData.size()) {
                    return;
                }
                mClickListener.onClickSelectItem(adapterPosition);
            }
        }
    }

    // allows clicks events to be caught
    public void setClickListener(final ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    // parent activity will implement this method to respond to click events
    public interface ItemClickListener {
        void onClickSelectItem(final int position);
    }

}
