/*
 * Feeds a RecyclerView timeline in which date header rows separate event rows. setData flattens an
 * event list into wrapper rows, starting a header whenever an event's date differs from the one
 * before it. getItemViewType reads each wrapper's type, onCreateViewHolder inflates the matching
 * row layout and onBindViewHolder fills it. Event rows show the time, load the image through Glide
 * and report the event's timestamp to the registered click listener.
 */
package com.calredor.sampleapp.vision;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calredor.sampleapp.R;
import com.calredor.sampleapp.vision.data.TimelineViewType;
import com.calredor.sampleapp.vision.data.VisionTimelineEvent;
import com.calredor.sampleapp.vision.data.VisionTimelineEventWrapper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.List;

public class VisionTimelineEventsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Header rows map to 0 and every other wrapper type to 1; onCreateViewHolder treats any type
     * other than 0 as an event row.
     */
    public static final int VIEW_TYPE_HEADER = 0;
    public static final int VIEW_TYPE_ITEM = 1;
    private final LayoutInflater layoutInflater;
    private Context context;
    private VisionTimelineItemClickListener visionTimelineItemClickListener;

    // Timeline rows: a date header followed by the events of that date
    private List<VisionTimelineEventWrapper> timelineWrappedEvents = new ArrayList<>();

    public VisionTimelineEventsAdapter(LayoutInflater layoutInflater, Context context) {
        this.layoutInflater = layoutInflater;
        this.context = context;
    }

    /**
     * Rebuilds every row from scratch. Events of one date must be adjacent, since only
     * neighbouring dates are compared: dates A, A, B, A give header A, A, A, header B, B, header
     * A, A, seven rows in all. An empty list leaves no rows.
     */
    public void setData(List<VisionTimelineEvent> visionTimelineEvents) {
        timelineWrappedEvents.clear();
        for (int index = 0; index < visionTimelineEvents.size(); index++) {
            VisionTimelineEvent currentTimeLineEvent = visionTimelineEvents.get(index);
            if (index == 0) {
                timelineWrappedEvents.add(new VisionTimelineEventWrapper(currentTimeLineEvent.getDate()));
                timelineWrappedEvents.add(new VisionTimelineEventWrapper(currentTimeLineEvent));
            } else {
                VisionTimelineEvent previousTimelineEvent = visionTimelineEvents.get(index - 1);

                if (!previousTimelineEvent.getDate().equals(currentTimeLineEvent.getDate())) {
                    timelineWrappedEvents.add(new VisionTimelineEventWrapper(currentTimeLineEvent.getDate()));
                    timelineWrappedEvents.add(new VisionTimelineEventWrapper(currentTimeLineEvent));
                } else {
                    timelineWrappedEvents.add(new VisionTimelineEventWrapper(currentTimeLineEvent));
                }
            }
        }
        // Whole-list refresh, because rows are rebuilt rather than diffed.
        this.notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        if (viewType == VIEW_TYPE_HEADER) {
            view = layoutInflater.inflate(R.layout.timeline_header_row, parent, false);
            return new HeaderViewHolder(view);
        } else {
            view = layoutInflater.inflate(R.layout.recycler_timeline_view, parent, false);
            return new ItemViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Dispatches on the holder class, which onCreateViewHolder chose from getItemViewType for
        // the same position.
        if (holder instanceof HeaderViewHolder) {
            ((HeaderViewHolder) holder).bindView(timelineWrappedEvents.get(position));
        } else if (holder instanceof ItemViewHolder) {
            ((ItemViewHolder) holder).bindView(timelineWrappedEvents.get(position));
        } else {
            Log.e("VisionTimeLineEvent", "onBindViewHolder() >> no type found for viewholder");
        }
    }

    @Override
    public int getItemCount() {
        return timelineWrappedEvents.size();
    }

    @Override
    public int getItemViewType(int position) {
        VisionTimelineEventWrapper wrapper = timelineWrappedEvents.get(position);
        if (wrapper.getViewType() == TimelineViewType.LIST_HEADER)
            return VIEW_TYPE_HEADER;
        else
            return VIEW_TYPE_ITEM;
    }

    /**
     * Returns the flattened row, header or event, at an adapter position; a position out of range
     * throws from List.get.
     */
    public VisionTimelineEventWrapper getVisionTimelineEventWrapper(int position) {
        return timelineWrappedEvents.get(position);
    }

    private class HeaderViewHolder extends RecyclerView.ViewHolder {

        private TextView tvDate;

        private HeaderViewHolder(View view) {
            super(view);
            tvDate = view.findViewById(R.id.tvDate);
        }

        void bindView(VisionTimelineEventWrapper wrapper) {
            tvDate.setText(wrapper.getHeaderText());
        }

    }

    private class ItemViewHolder extends RecyclerView.ViewHolder {

        private ImageView ivEventImage;
        private TextView tvEventTime;
        private View timelineEventContainer;

        private ItemViewHolder(View view) {
            super(view);
            ivEventImage = view.findViewById(R.id.ivEventImage);
            tvEventTime = view.findViewById(R.id.tvEventTime);
            timelineEventContainer = view.findViewById(R.id.timelineEventContainer);
        }

        /**
         * Runs on every bind, so a recycled holder takes the time, image and click target of its
         * new row.
         */
        void bindView(VisionTimelineEventWrapper wrapper) {
            handleEventTime(wrapper);
            loadImage(wrapper.getTimelineEvent().getImageUrl());
            handleClickListeners(wrapper);
        }

        private void handleEventTime(VisionTimelineEventWrapper wrapper) {
            tvEventTime.setText(wrapper.getTimelineEvent().getTime12HoursFormat());
        }

        private void loadImage(String url) {
            // An empty or null URL skips loading and clears the image a recycled row showed
            // before.
            if (!TextUtils.isEmpty(url)) {
                Glide.with(context)
                        .load(url)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .centerCrop()
                        .into(ivEventImage);
            } else {
                Glide.with(context).clear(ivEventImage);
            }
        }

        private void handleClickListeners(VisionTimelineEventWrapper wrapper) {
            // A new listener per bind captures this row's wrapper; the outer listener is read at
            // click time, so it may be set after rows are bound, and while it is null clicks do
            // nothing.
            timelineEventContainer.setOnClickListener(view -> {
                if (visionTimelineItemClickListener != null)
                    visionTimelineItemClickListener.onVisionTimeLineItemClick(wrapper.getTimelineEvent().getTimeStamp());
            });
        }

    }

    /**
     * Replaces any earlier listener; passing null turns clicks off.
     */
    public void setVisionTimeLineItemClickListener(VisionTimelineItemClickListener visionTimelineItemClickListener) {
        this.visionTimelineItemClickListener = visionTimelineItemClickListener;
    }

    /**
     * Receives the timestamp string of the tapped event row; header rows have no click handler.
     */
    public interface VisionTimelineItemClickListener {
        void onVisionTimeLineItemClick(String timeStamp);
    }

}
