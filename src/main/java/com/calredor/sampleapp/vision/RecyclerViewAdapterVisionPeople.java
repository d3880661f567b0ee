/*
 * Supplies a RecyclerView with detected people. Each row shows a name and a face image that
 * VisionImage loads using the person's face rectangle. setData swaps in a new list only when it is
 * a different object, then redraws every row. A tap reports only the row position, so the listener
 * has to look the person up in the list it supplied.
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
import com.calredor.sampleapp.vision.data.VisionPeople;

import java.util.ArrayList;
import java.util.List;

public class RecyclerViewAdapterVisionPeople extends RecyclerView.Adapter<RecyclerViewAdapterVisionPeople.ViewHolder> {

    private final String TAG = "[ANDROID]" + this.getClass().getSimpleName();
    private List<VisionPeople> mData;
    private LayoutInflater mInflater;
    private ItemClickListener mClickListener;
    private Context context;
    private Activity activity;

    public RecyclerViewAdapterVisionPeople(Activity activity, Context context) {
        this.mInflater = LayoutInflater.from(context);
        this.context = context;
        this.activity = activity;
        mData = new ArrayList<VisionPeople>();
        setHasStableIds(true);
    }

    /**
     * Sets data.
     *
     * @param data Gets data that is to be set.
     */
    public void setData(final List<VisionPeople> data) {
        // The check compares references. Passing the same list object again, even after editing
        // it, skips notifyDataSetChanged, so in-place edits need their own notify call.
        if (mData == null || mData != data) {
            mData = data;
            notifyDataSetChanged();
        }
    }

    @Override
    public long getItemId(final int position) {
        // Item ids are the hash of each person's id, so a null id fails here and distinct ids with
        // equal hashes share an item id.
        return mData.get(position).getId().hashCode();
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        final View view = mInflater.inflate(R.layout.recycler_list_vision_people, parent, false);
        return new ViewHolder(view);
    }

    // binds the data to the views in each row
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        final VisionPeople item = mData.get(position);

        // Falls back to the id when no name is set, so an unnamed person still gets a label.
        if (item.getName() == null) {
            holder.mVisionPeopleName.setText(item.getId());
        } else {
            holder.mVisionPeopleName.setText(item.getName());
        }

        // The image URL and the face rectangle are passed together, so the loader receives both
        // for this row's view.
        VisionImage.loadImage(item.getImageUrl(), item.getFaceRectangle(), holder.mVisionPeopleImage);
    }

    // total number of rows
    @Override
    public int getItemCount() {
        return mData.size();
    }

    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView mVisionPeopleImage;
        TextView mVisionPeopleName;

        ViewHolder(final View itemView) {

            super(itemView);
            mVisionPeopleImage = itemView.findViewById(R.id.visionPeopleImage);
            mVisionPeopleName = itemView.findViewById(R.id.visionPeopleName);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(final View view) {
            if (mClickListener != null) {
                final int adapterPosition = getAdapterPosition();
                // Drops NO_POSITION (-1) and any position at or beyond the current list size, for
                // example after the list has shrunk but before the next layout.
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
