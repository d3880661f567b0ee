/*
 * Base RecyclerView holder for imager items. Subclasses implement bindView and call bind, which
 * stores the imager and position and then sizes the item view to the height the injected
 * ImagerHeightEstimator gives for that position. The constructor fills the injected fields and
 * registers the holder as the item view's touch listener, which records the last touch-down point.
 * The long-click handler opens the injected LongPressOption for the stored position.
 */
package com.calredor.sampleapp.live.imager.ui.viewholder;

import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.calredor.sampleapp.live.di.LiveViewInjector;
import com.calredor.sampleapp.live.imager.sourcing.Imager;
import com.calredor.sampleapp.live.imager.sourcing.ImagerHeightEstimator;
import com.calredor.sampleapp.live.longpressoption.LongPressOption;
import com.smarter.ai.toolbox.TaggedLogger;

import javax.inject.Inject;

public abstract class BaseViewHolder extends RecyclerView.ViewHolder implements
        View.OnLongClickListener,
        View.OnTouchListener {
    private TaggedLogger logger = new TaggedLogger("BaseViewHolder");
    protected Imager imager;
    private int position;
    @Inject
    LongPressOption longPressOption;
    @Inject
    ImagerHeightEstimator imagerHeightEstimator;
    private Point lastTouchPoint = new Point();

    public BaseViewHolder(View cameraView) {
        super(cameraView);
        // Fills the @Inject fields before any bind, since setViewHeight and onLongClick both use
        // them.
        LiveViewInjector.get().getLiveViewGraph().inject(this);
        cameraView.setOnTouchListener(this);
    }

    public abstract void bindView(Imager imager, int position);

    protected void bind(Imager imager, int position) {
        this.imager = imager;
        this.position = position;
        setViewHeight(position);
    }

    public void setViewHeight(int position) {
        // The change is posted to the view's queue rather than done inline, so it runs later. The
        // runnable writes its captured position back, so when calls overlap, the last one to run
        // sets both the field and the height.
        itemView.post(() -> {
            this.position = position;
            int height = imagerHeightEstimator.getItemHeight(position);
            logger.log("setViewHeight >> position = " + position + ", height = " + height + ", total height = " + imagerHeightEstimator.getTotalHeight());
            ViewGroup.LayoutParams params = itemView.getLayoutParams();
            params.height = height;
            itemView.setLayoutParams(params);
            itemView.invalidate();
        });
    }

    @Override
    public boolean onLongClick(View v) {
        logger.log("onLongClick");
        // Only StreamViewHolder instances count as video players, and only they can report
        // streaming; every other holder passes false for both flags.
        boolean isVideoPlayer = this instanceof StreamViewHolder;
        boolean isStreaming = false;
        if (isVideoPlayer) {
            StreamViewHolder streamViewHolder = (StreamViewHolder) this;
            isStreaming = streamViewHolder.isStreamInfoAvailable();
        }
        longPressOption.show(position, isVideoPlayer, isStreaming);
        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only the down action is recorded, with its view-relative coordinates truncated to ints.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN)
            lastTouchPoint.set((int) event.getX(), (int) event.getY());
        // Returning false leaves the event unconsumed, so other handlers still receive it.
        return false;
    }
}
