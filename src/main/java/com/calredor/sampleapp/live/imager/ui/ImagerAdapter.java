/*
 * Turns the imagers held by an ImagerContainer into RecyclerView cells. getItemViewType maps each
 * imager's type to a view-type code, onCreateViewHolder inflates the matching layout and holder,
 * and onBindViewHolder passes the imager and its position to the holder. Item count and moves are
 * delegated to the container. Each BaseViewHolder that gets bound is remembered, so updateHeights
 * can later resize every one still tied to an item.
 */
package com.calredor.sampleapp.live.imager.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calredor.sampleapp.R;
import com.calredor.sampleapp.live.di.LiveViewInjector;
import com.calredor.sampleapp.live.imager.sourcing.Imager;
import com.calredor.sampleapp.live.imager.sourcing.ImagerContainer;
import com.calredor.sampleapp.live.imager.sourcing.ImagerHeightEstimator;
import com.calredor.sampleapp.live.imager.sourcing.ImagerType;
import com.calredor.sampleapp.live.imager.ui.viewholder.BaseViewHolder;
import com.calredor.sampleapp.live.imager.ui.viewholder.FakeViewHolder;
import com.calredor.sampleapp.live.imager.ui.viewholder.GpsViewHolder;
import com.calredor.sampleapp.live.imager.ui.viewholder.LogoViewHolder;
import com.calredor.sampleapp.live.imager.ui.viewholder.SensorViewHolder;
import com.calredor.sampleapp.live.imager.ui.viewholder.StreamViewHolder;
import com.smarter.ai.toolbox.TaggedLogger;

import java.util.HashSet;
import java.util.Set;

import javax.inject.Inject;

public class ImagerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These view-type codes are shared by getItemViewType and onCreateViewHolder. Any other value,
     * including the base adapter's default, falls through to the logo layout and LogoViewHolder.
     * The controller also matches the stream code by its number.
     */
    private int VIEW_TYPE_FAKE = 501;
    private int VIEW_TYPE_SENSOR = 601;
    private int VIEW_TYPE_GPS = 701;
    private int VIEW_TYPE_STREAM = 801;

    @Inject
    TaggedLogger logger;
    @Inject
    ImagerHeightEstimator imagerHeightEstimator;

    /**
     * Used only in the log line; the post-increment makes the first logged value 0.
     */
    int callCount = 0;

    private Context context;

    private ImagerContainer imagerContainer;
    /**
     * Holds the holders that have been bound at least once. Rebinding the same holder stores it
     * only once, and nothing here removes entries, so detached holders can remain.
     */
    private Set<BaseViewHolder> holderSet = new HashSet<>();

    public ImagerAdapter(Context context, ImagerContainer imagerContainer, int defaultViewHeight) {
        this.context = context;
        this.imagerContainer = imagerContainer;
        // Injection has to happen here, before RecyclerView calls any callback, since every
        // callback logs through the injected logger.
        LiveViewInjector.get().getLiveViewGraph().inject(this);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        logger.log("onCreateViewHolder: called >> " + (callCount++));
        View view;
        if (viewType == VIEW_TYPE_SENSOR) {
            view = LayoutInflater.from(context).inflate(R.layout.imager_view_holder_sensor, parent, false);
        } else if (viewType == VIEW_TYPE_FAKE) {
            view = LayoutInflater.from(context).inflate(R.layout.imager_view_holder_fake, parent, false);
        } else if (viewType == VIEW_TYPE_STREAM) {
            view = LayoutInflater.from(context).inflate(R.layout.imager_view_holder_stream, parent, false);
        } else if (viewType == VIEW_TYPE_GPS) {
            view = LayoutInflater.from(context).inflate(R.layout.imager_view_holder_gps, parent, false);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.imager_view_holder_logo, parent, false);
        }
        // This chain must match the inflation chain branch for branch so each holder wraps the
        // layout it expects. For example, 601 gives the sensor layout and a SensorViewHolder.
        if (viewType == VIEW_TYPE_SENSOR) {
            return new SensorViewHolder(view);
        } else if (viewType == VIEW_TYPE_FAKE) {
            return new FakeViewHolder(view);
        } else if (viewType == VIEW_TYPE_STREAM) {
            return new StreamViewHolder(view);
        } else if (viewType == VIEW_TYPE_GPS) {
            return new GpsViewHolder(view);
        }
        return new LogoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Imager imager = imagerContainer.getImager(position);
        if (holder instanceof BaseViewHolder) {
            holderSet.add((BaseViewHolder) holder);
            // When there is no imager, only a LogoViewHolder is bound, with a freshly built Logo
            // imager as a placeholder. Other holder types are not bound at all.
            if (imager != null) {
                logger.log("onBindViewHolder >> type = " + imager.getImagerType() + ", position = " + position);
                ((BaseViewHolder) holder).bindView(imager, position);
            } else {
                logger.error("onBindViewHolder >> imager is null");
                if (holder instanceof LogoViewHolder) {
                    logger.log("binding as logo view holder");
                    ((LogoViewHolder) holder).bindView(Imager.newBuilder().withImagerType(ImagerType.Logo).build(), position);
                }else{
                    logger.error("failed to bind as logo view holder");
                }
            }
        } else {
            logger.error("onBindViewHolder >> View holder not extends BaseViewHolder");
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Stream maps to 801, Fake and Logo to 501, the three sensors to 601, and GPS to 701. A
        // null imager or any other type returns the base value, which becomes a logo cell.
        Imager imager = imagerContainer.getImager(position);
        if (imager != null) {
            switch (imager.getImagerType()) {
                case Stream:
                    return VIEW_TYPE_STREAM;
                case Fake:
                case Logo:
                    return VIEW_TYPE_FAKE;
                case PressureSensor:
                case TemperatureSensor:
                case HumiditySensor:
                    return VIEW_TYPE_SENSOR;
                case GpsSensor:
                    return VIEW_TYPE_GPS;
            }
        }
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        logger.log("ImagerAdapter::getItemCount > count = " + imagerContainer.getVisibleItemCount());
        return imagerContainer.getVisibleItemCount();
    }

    /**
     * Returns the container's result. On false, the drag callback skips every notification.
     */
    public boolean moveItem(int fromPosition, int toPosition) {
        logger.log("move >> from = " + fromPosition + ", to = " + toPosition);
        return imagerContainer.moveItem(fromPosition, toPosition);
    }

    public synchronized void updateHeights(){
        for (BaseViewHolder holder : holderSet){
            if(holder!=null){
                // A negative position (NO_POSITION) means the holder is not tied to an item, so it
                // is skipped rather than sized for an invalid index.
                if(holder.getAdapterPosition() >= 0) {
                    holder.setViewHeight(holder.getAdapterPosition());
                }else{
                    logger.error("updateHeights >> skipping for holder.getAdapterPosition() = " + holder.getAdapterPosition());
                }
            }
        }
    }
}
