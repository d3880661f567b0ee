/*
 * Builds and shows a popup list when an imager is long-pressed, placed near the last touch-down
 * point recorded in LiveViewState. Each show rebuilds the options: one Swap entry per imager
 * beyond the visible ones, then Info and Close entries when requested. A tap turns the chosen
 * entry into an imager action on the LongPressOptionListener, and the popup is dismissed after any
 * tap. The position passed to show is kept in a field so that the later tap knows which imager was
 * pressed.
 */
package com.calredor.sampleapp.live.longpressoption;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calredor.sampleapp.R;
import com.calredor.sampleapp.appDatabase.CameraInfoProvider;
import com.calredor.sampleapp.live.LiveViewActivity;
import com.calredor.sampleapp.live.di.LiveViewInjector;
import com.calredor.sampleapp.live.imager.sourcing.Imager;
import com.calredor.sampleapp.live.imager.sourcing.ImagerContainer;
import com.calredor.sampleapp.live.imager.sourcing.ImagerType;
import com.calredor.sampleapp.live.life.LiveViewState;
import com.labo.kaji.relativepopupwindow.RelativePopupWindow;
import com.smarter.ai.toolbox.Supplier;
import com.smarter.ai.toolbox.TaggedLogger;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class LongPressDynamicPopup extends RelativePopupWindow implements AdapterView.OnItemClickListener {
    @Inject
    ImagerContainer imagerContainer;

    @Inject
    LiveViewState liveViewState;

    @Inject
    Context context;

    @Inject
    TaggedLogger logger;

    LongPressOptionListener listener;
    private OptionAdapter adapter;
    private List<OptionItem> options = new ArrayList<>();
    View anchor;
    private View rootView;

    private int position;

    public LongPressDynamicPopup() {
        super();
        // Injection must run first, since context, used just below to inflate the layout and find
        // the anchor, is an injected field.
        LiveViewInjector.get().getLiveViewGraph().inject(this);
        rootView = LayoutInflater.from(context).inflate(R.layout.imager_long_press_dynamic_menu, null);
        // The injected Context is cast to LiveViewActivity, so it must be that activity or
        // construction throws ClassCastException.
        anchor = ((LiveViewActivity) context).findViewById(R.id.vLongPressAnchor);

        setContent();

        ListView menu = rootView.findViewById(R.id.lvMenu);
        // Resource 0 is passed because getView inflates its own row layout.
        adapter = new OptionAdapter(menu.getContext(), 0);
        menu.setAdapter(adapter);
        menu.setOnItemClickListener(this);
    }

    private void setContent() {
        setContentView(rootView);

        setWidth((int) Supplier.getResources().getDimension(R.dimen.long_press_menu_width));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        // Focusable and outside-touchable with a transparent background, so a touch outside the
        // popup dismisses it.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0));
    }

    public void setLongPressOptionListener(LongPressOptionListener listener) {
        this.listener = listener;
    }

    @Override
    public void showOnAnchor(View anchor, int vertAlign, int horizAlign, int x, int y, boolean fitInScreen) {
        super.showOnAnchor(anchor, vertAlign, horizAlign, x, y, fitInScreen);
    }

    public void show(int position, boolean showOptions, boolean showStreamInfo) {
        // setting inner position is the key point
        this.position = position;

        List<OptionItem> options = getData(showOptions, showStreamInfo);
        // An empty list (no hidden imagers and no Info or Close entry) leaves the popup hidden and
        // only logs.
        if (options.size() > 0) {
            adapter.swapData(options);

            // Offsets from the touch point: a touch at (300, 500) gives x 230 and y 400, passed
            // with fitInScreen true.
            int xPos = liveViewState.lastTouchPoint.x - 70;
            int yPos = liveViewState.lastTouchPoint.y - 100;
            showOnAnchor(anchor, 3, 3, xPos, yPos, true);
        } else {
            logger.log("Skipping showing empty long press option");
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int optionIndex, long id) {
        // With no listener nothing is reported, but the popup is still dismissed below.
        if (listener != null) {
            // options is the list last built by getData, in the same order as the adapter rows, so
            // optionIndex indexes both.
            OptionItem item = options.get(optionIndex);
            Imager imager = imagerContainer.getImager(position);

            if (item != null) {
                // only when list is not broken
                if (item.optionType == OptionItem.OptionType.Info) {
                    if (imager != null)
                        listener.onClickStreamInfo(imager.getEndpointId());
                    else
                        logger.error("Imager container integrity is broken");
                }
                else if(item.optionType == OptionItem.OptionType.Swap) {
                    // Swap entries were built starting at imager index equal to the visible count,
                    // so adding that count turns a row index into an imager index: with 2 visible
                    // imagers, row 0 means imager 2.
                    optionIndex += imagerContainer.getVisibleItemCount();
                    listener.onSwapImager(position, optionIndex);
                }
                else if(item.optionType == OptionItem.OptionType.Close) {
                    if (imager != null)
                        listener.onClickEndStream(imager.getEndpointId(), imager.getSourceId());
                    else
                        logger.error("Imager container integrity is broken");
                }
            } else {
                logger.error("Option list integrity is broken");
            }
        }

        dismiss();
    }

    private List<OptionItem> getData(boolean showOptions, boolean showStreamInfo) {
        // One list is reused; swapData copies its entries into the adapter, so clearing here does
        // not change the rows already shown.
        options.clear();

        int imagerCount = imagerContainer.getVisibleItemCount();
        for (int i = imagerCount; i < imagerContainer.getImagers().size(); i++) {
            Imager imager = imagerContainer.getImager(i);
            if (imager != null) {
                String optionLabel = getOptionLabel(imager);
                int optionImage = getOptionImage(imager.getImagerType());
                options.add(new OptionItem(OptionItem.OptionType.Swap, optionLabel, optionImage));
            }
        }

        if (showOptions) {
            if (showStreamInfo)
                options.add(new OptionItem(OptionItem.OptionType.Info, Supplier.getString(R.string.streamInfo), R.drawable.ic_stream_info));

            // Close is left out when exactly one endpoint is streaming.
            if (!liveViewState.isSingleStream())
                options.add(new OptionItem(OptionItem.OptionType.Close, Supplier.getString(R.string.endStream), R.drawable.ic_close));
        }

        return options;
    }

    private String getOptionLabel(Imager imager) {
        String optionLabel = "";
        // For a stream with a single endpoint, the label is "imager" plus the source id when more
        // than one video stream is connected, and a generic stream label otherwise; with any other
        // endpoint count it is the camera name for the endpoint. Types not listed keep the empty
        // label.
        switch (imager.getImagerType()) {
            case Stream:
                if (liveViewState.isSingleStream()) {
                    if (liveViewState.connectedVideoStreamCount > 1)
                        optionLabel = Supplier.getString(R.string.imager) + " " + imager.getSourceId();
                    else
                        optionLabel = Supplier.getString(R.string.stream);
                } else
                    optionLabel = CameraInfoProvider.getName(imager.getEndpointId());
                break;
            case GpsSensor:
                optionLabel = Supplier.getString(R.string.mapView);
                break;
            case HumiditySensor:
                optionLabel = Supplier.getString(R.string.humidity);
                break;
            case PressureSensor:
                optionLabel = Supplier.getString(R.string.airPressure);
                break;
            case TemperatureSensor:
                optionLabel = Supplier.getString(R.string.temperature);
                break;
        }
        return optionLabel;
    }

    private int getOptionImage(ImagerType imagerType) {
        // Types not listed return 0 as the image resource.
        int optionImage = 0;
        switch (imagerType) {
            case Stream:
                optionImage = R.drawable.ic_video_stream;
                break;
            case GpsSensor:
                optionImage = R.drawable.ic_gps;
                break;
            case HumiditySensor:
            case PressureSensor:
            case TemperatureSensor:
                optionImage = R.drawable.ic_graph;
                break;
        }
        return optionImage;
    }

    public static class OptionItem {
        OptionType optionType;
        String optionLabel;
        int optionImage;

        public OptionItem(OptionType optionType, String optionLabel, int imageRes) {
            this.optionType = optionType;
            this.optionLabel = optionLabel;
            this.optionImage = imageRes;
        }

        enum OptionType {
            Swap,
            Info,
            Close
        }
    }

    static class OptionAdapter extends ArrayAdapter<OptionItem> {
        public OptionAdapter(Context context, int resource) {
            super(context, resource);
        }

        /**
         * Replaces every row with the given items; the elements are copied into the adapter's own
         * list.
         */
        public void swapData(List<OptionItem> options) {
            clear();
            addAll(options);

            notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // Rows are recycled: a view is inflated only when none is offered, and its child views
            // are cached in an OptionHolder tag so later calls skip findViewById.
            if (view == null) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.imager_long_press_dynamic_menu_single_item, parent, false);
                OptionHolder holder = new OptionHolder();
                holder.ivOptionImage = view.findViewById(R.id.ivOptionImage);
                holder.tvOptionLabel = view.findViewById(R.id.tvOptionLabel);
                holder.tvOptionLabel.setSelected(true); // to make it marquee able

                view.setTag(holder);
            }

            OptionHolder holder = (OptionHolder) view.getTag();
            OptionItem item = getItem(position);
            // A null item leaves the recycled row showing its previous contents.
            if(item != null) {
                holder.ivOptionImage.setImageResource(item.optionImage);
                holder.tvOptionLabel.setText(item.optionLabel);
            }
            return view;
        }

        static class OptionHolder {
            ImageView ivOptionImage;
            TextView tvOptionLabel;
        }
    }
}
