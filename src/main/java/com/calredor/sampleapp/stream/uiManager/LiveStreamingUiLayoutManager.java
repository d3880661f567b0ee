/*
 * Runs the live-stream screen. It holds one UiState, decides which stream and sensor holders in
 * the bound layout are visible, and places stream, map and sensor-graph fragments into those
 * holders. The constructor applies the first layout, the landscape bar hiding, the demo options,
 * the connectivity banner and a one-second clock. Later, dispatchUiUpdateSignal works out the
 * layout type again from the data-point count, but stops doing so once the user picks a different
 * type from the layout popup. Most view changes go through runOnUiThread and then a root post.
 * setPopUpWindow must run before either show method, and onDestroy stops the timer and the
 * connectivity listener.
 */
package com.calredor.sampleapp.stream.uiManager;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.calredor.anyconnectsdk.sensor.apiv2.SensorType;
import com.calredor.sampleapp.R;
import com.calredor.sampleapp.customui.AnimationUiUtils;
import com.calredor.sampleapp.customui.bottomSheets.BottomDisplayBuilder;
import com.calredor.sampleapp.databinding.ActivityLiveStreamingBinding;
import com.calredor.sampleapp.settings.SettingForDemoActivity;
import com.calredor.sampleapp.stream.LiveStreamFragment;
import com.calredor.sampleapp.stream.sensor.graph.SensorDataGraphControlListener;
import com.calredor.sampleapp.stream.sensor.graph.SensorDataGraphFragment;
import com.calredor.sampleapp.stream.sensor.route.PathControlListener;
import com.calredor.sampleapp.stream.sensor.route.PathMapFragment;
import com.calredor.sampleapp.stream.streammanager.StreamUiControlListener;
import com.calredor.sampleapp.utils.TimeFormatter;
import com.calredor.sampleapp.utils.debugger.DemoConfig;
import com.calredor.sampleapp.utils.ui.ConnectivityAlertViewer;
import com.bumptech.glide.Glide;
import com.google.android.gms.maps.model.LatLng;
import com.smarter.ai.toolbox.HandlerServer;
import com.smarter.ai.toolbox.Supplier;
import com.smarter.ai.toolbox.TaggedLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Maintains all the ui interactions and views of Live page
 */
public class LiveStreamingUiLayoutManager implements DataPointUpdateDispatcher, PlaceConfigurable {

    /**
     * Controls calls to the map. Path updates are only stored in pathData until
     * setPathControllerReady sets this to true, and then they are sent to pathControlListener.
     */
    private boolean isPathControllerReady = false;
    private final TaggedLogger logger = new TaggedLogger("SingleCamMultiSource");
    private TaggedLogger uiDebugLog = new TaggedLogger("uiDebugLog");
    private AppCompatActivity activity;
    private ActivityLiveStreamingBinding binding;
    private UiState uiState;
    /**
     * Kept so that a repeat add reuses the same fragment instance and only refreshes its
     * arguments. Null means this manager holds no fragment for that holder.
     */
    private Fragment secondStreamFragment, firstStreamFragment;
    private boolean isSecondStreamAdded = false;
    /**
     * The most recent full path. Each updateMapPath call replaces it entirely, so
     * setPathControllerReady can replay it once the map is ready.
     */
    private List<LatLng> pathData = new ArrayList<>();
    /**
     * Built with this manager as its DataPointUpdateDispatcher and with the same UiState, so the
     * two share the data-point count that drives the automatic layout.
     */
    private DataPointDiscoveryListener dataPointManager;
    private Fragment pathMapFragment;
    /**
     * Stored when the stream fragments are added, so pause and resume can change each stream's
     * display alpha. Each one stays null until its stream is added, which is why the pause/resume
     * code checks for null.
     */
    private StreamUiControlListener
            streamUiControlListenerSourceOne,
            streamUiControlListenerSourceTwo;
    /**
     * Null until addRouteView runs. setPathProperties calls it directly, and updateMapPath calls
     * it once the map is ready.
     */
    private PathControlListener pathControlListener;
    /**
     * Turns the tapped popup option into a UiType by view id. Any id it does not know falls back
     * to OneImage, so every tap leaves a type set.
     */
    private View.OnClickListener layoutChangerPopUpOptionClickListener = (view) -> {
        UiType oldUiType = uiState.getUiType();
        if (view.getId() == R.id.oneImage) {
            uiState.setUiType(UiType.OneImage);
        } else if (view.getId() == R.id.threeImage) {
            uiState.setUiType(UiType.ThreeImage);
        } else if (view.getId() == R.id.fourImage) {
            uiState.setUiType(UiType.FourImage);
        } else if (view.getId() == R.id.sevenImage) {
            uiState.setUiType(UiType.SevenImage);
        } else if (view.getId() == R.id.nineImage) {
            uiState.setUiType(UiType.NineImage);
        } else if (view.getId() == R.id.tenImage) {
            uiState.setUiType(UiType.TenImage);
        } else if (view.getId() == R.id.sixteenImage) {
            uiState.setUiType(UiType.SixteenImage);
        } else {
            uiState.setUiType(UiType.OneImage);
        }
        // Worked out again on every tap. Picking a different type sets it to true and freezes
        // automatic layout changes. Tapping the option that is already active sets it back to
        // false, so the data-point count drives the layout again.
        isLayoutChangedByUser = (oldUiType != uiState.getUiType());

        // Applies holder visibility, the changer button's visibility and the changer icon for the
        // new type before the popup closes. Each of these reads uiState inside its own posted
        // block.
        setLayout();
        setLayoutChanger();
        setLayoutChangerImage();
        this.liveViewLayoutChangeOptionPopUpWindow.dismiss();
    };
    /**
     * Created by setUpSpeedChangePopUp. It is null until setPopUpWindow runs, so
     * showChangeSpeedOptions has to come after that call.
     */
    private PopupWindow speedChangeOptionPopUpWindow;
    private View.OnClickListener changerSpeedPopUpOptionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            speedChangeOptionPopUpWindow.dismiss();
        }
    };
    /**
     * Created again on each setUpLayoutChangePopUp run, so its set of options follows the current
     * data-point count and orientation. It is assigned inside a post, so it stays null for a short
     * time after setPopUpWindow returns.
     */
    private PopupWindow liveViewLayoutChangeOptionPopUpWindow;
    /**
     * When true, dispatchUiUpdateSignal no longer reshapes the layout. Only the popup click
     * listener writes it.
     */
    private boolean isLayoutChangedByUser = false;
    private TaggedLogger hideToolBarLogger = new TaggedLogger("hideToolBarLogger");
    private ConnectivityAlertViewer connectivityAlertViewer;
    /**
     * A single Timer thread that drives the clock text on screen. onDestroy cancels it.
     */
    private Timer timeUpdateTimer;

    /**
     * uiState and dataPointManager are created before the setup calls because setLayout,
     * setLayoutChanger and setLayoutChangerImage read uiState. The popups are not built here, so
     * the owner still has to call setPopUpWindow before showing either one.
     */
    public LiveStreamingUiLayoutManager(AppCompatActivity activity, ActivityLiveStreamingBinding binding) {
        this.activity = activity;
        this.binding = binding;
        uiState = new UiState();
        dataPointManager = new DataPointManager(uiState, this);
        timeUpdateTimer = new Timer();

        setLayout();
        setLayoutChanger();
        setLayoutChangerImage();
        handleDemoOptions();
        handleToolBarHidingForLandscapeMode();
        handleLongClicks();
        handleInternetConnectivityViews();
        // Started last, so the clock begins ticking only after the views and listeners above are
        // set up.
        handleStreamTimeUpdateFake();
    }

    /**
     * Updates time on UI every second with the current timestamp
     * formatted by {@link TimeFormatter}
     */
    private void handleStreamTimeUpdateFake() {
        // Runs at once and then every 1000 ms on the Timer's background thread. The text change is
        // passed to the UI thread because views may only be changed there.
        timeUpdateTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                activity.runOnUiThread(() -> {
                    binding.tvStreamingTime.setText(TimeFormatter.getFormattedTimeForStreaming(System.currentTimeMillis()));
                });
            }
        }, 0, 1000);
    }

    /**
     * Shows internet connectivity status on UI
     */
    private void handleInternetConnectivityViews() {
        // The viewer is given the no-network text view and attached here, and detached again in
        // onDestroy.
        connectivityAlertViewer = new ConnectivityAlertViewer(binding.tvNoNetwork);
        connectivityAlertViewer.attach();
    }

    /**
     * Setup layout params according to the current UiType
     */
    public synchronized void setLayout() {
        // After moving to the UI thread, this posts to the root view, so the visibility change
        // waits until the root's queue reaches it. The type is read inside the posted block, so
        // the type current when the block runs is the one applied.
        activity.runOnUiThread(() -> binding.getRoot().post(() -> {
            UiType uiType = uiState.getUiType();
            uiDebugLog.log("setLayout >> uiType = " + uiType.name());
            // OneImage shows only the first stream holder and hides the whole additional-data
            // area.
            if (uiType == UiType.OneImage) {
                binding.firstStreamHolder.setVisibility(View.VISIBLE);
                binding.secondStreamHolder.setVisibility(View.GONE);
                binding.additionalDataHolderParent.setVisibility(View.GONE);
                binding.additionalDataHolderOne.setVisibility(View.GONE);
                binding.additionalDataHolderTwo.setVisibility(View.GONE);
                binding.dividerOne.setVisibility(View.GONE);
            } else if (uiType == UiType.TwoImage) {
                binding.firstStreamHolder.setVisibility(View.VISIBLE);
                binding.secondStreamHolder.setVisibility(View.VISIBLE);
                binding.additionalDataHolderParent.setVisibility(View.GONE);
                binding.additionalDataHolderOne.setVisibility(View.GONE);
                binding.additionalDataHolderTwo.setVisibility(View.GONE);
                binding.dividerOne.setVisibility(View.GONE);
            } else if (uiType == UiType.ThreeImage) {
                binding.firstStreamHolder.setVisibility(View.VISIBLE);
                binding.secondStreamHolder.setVisibility(View.GONE);
                binding.additionalDataHolderParent.setVisibility(View.VISIBLE);
                binding.additionalDataHolderOne.setVisibility(View.VISIBLE);
                binding.additionalDataHolderTwo.setVisibility(View.GONE);
                binding.dividerOne.setVisibility(View.GONE);
            } else if (uiType == UiType.FourImage) {
                binding.firstStreamHolder.setVisibility(View.VISIBLE);
                binding.secondStreamHolder.setVisibility(View.GONE);
                binding.additionalDataHolderParent.setVisibility(View.VISIBLE);
                binding.additionalDataHolderOne.setVisibility(View.VISIBLE);
                binding.additionalDataHolderTwo.setVisibility(View.GONE);
                binding.dividerOne.setVisibility(View.GONE);
            } else if (uiType == UiType.FiveImage) {
                binding.firstStreamHolder.setVisibility(View.VISIBLE);
                binding.secondStreamHolder.setVisibility(View.GONE);
                binding.additionalDataHolderParent.setVisibility(View.VISIBLE);
                binding.additionalDataHolderOne.setVisibility(View.VISIBLE);
                binding.additionalDataHolderTwo.setVisibility(View.VISIBLE);
                binding.dividerOne.setVisibility(View.VISIBLE);
            } else if (uiType == UiType.SixImage) {
                binding.firstStreamHolder.setVisibility(View.VISIBLE);
                binding.secondStreamHolder.setVisibility(View.VISIBLE);
                binding.additionalDataHolderParent.setVisibility(View.VISIBLE);
                binding.additionalDataHolderOne.setVisibility(View.VISIBLE);
                binding.additionalDataHolderTwo.setVisibility(View.VISIBLE);
                binding.dividerOne.setVisibility(View.VISIBLE);
            } else if (uiType == UiType.SevenImage) {
                binding.firstStreamHolder.setVisibility(View.VISIBLE);
                binding.secondStreamHolder.setVisibility(View.GONE);
                binding.additionalDataHolderParent.setVisibility(View.VISIBLE);
                binding.additionalDataHolderOne.setVisibility(View.VISIBLE);
                binding.additionalDataHolderTwo.setVisibility(View.VISIBLE);
                binding.dividerOne.setVisibility(View.VISIBLE);
            } else if (uiType == UiType.TenImage) {
                binding.firstStreamHolder.setVisibility(View.VISIBLE);
                binding.secondStreamHolder.setVisibility(View.GONE);
                binding.additionalDataHolderParent.setVisibility(View.VISIBLE);
                binding.additionalDataHolderOne.setVisibility(View.VISIBLE);
                binding.additionalDataHolderTwo.setVisibility(View.VISIBLE);
                binding.dividerOne.setVisibility(View.VISIBLE);
            } else {
                binding.firstStreamHolder.setVisibility(View.VISIBLE);
                binding.secondStreamHolder.setVisibility(View.GONE);
                binding.additionalDataHolderParent.setVisibility(View.VISIBLE);
                binding.additionalDataHolderOne.setVisibility(View.VISIBLE);
                binding.additionalDataHolderTwo.setVisibility(View.GONE);
                binding.dividerOne.setVisibility(View.GONE);
            }

            // Logs the raw visibility constants (VISIBLE, INVISIBLE or GONE) read back after the
            // change, inside the same posted block.
            uiDebugLog.log("firstStreamHolder " + binding.firstStreamHolder.getVisibility());
            uiDebugLog.log("secondStreamHolder " + binding.secondStreamHolder.getVisibility());
            uiDebugLog.log("additionalDataHolderOne " + binding.additionalDataHolderOne.getVisibility());
            uiDebugLog.log("additionalDataHolderTwo " + binding.additionalDataHolderTwo.getVisibility());
            uiDebugLog.log("additionalDataHolderParent " + binding.additionalDataHolderParent.getVisibility());

        }));
    }

    /**
     * Shows the layout changer button only when there are more than two data points
     */
    private void setLayoutChanger() {
        activity.runOnUiThread(() -> binding.getRoot().post(() -> {
            // For example, a count of 2 hides the button and a count of 3 shows it. The button is
            // checked again after every type change and every data-point dispatch.
            if (uiState.getDataPoint() <= 2) {
                binding.ivLayoutChanger.setVisibility(View.GONE);
            } else {
                binding.ivLayoutChanger.setVisibility(View.VISIBLE);
            }
        }));
    }

    /**
     * Add any camera stream to screen
     * if same stream already added, then just update its arguments
     */
    public StreamUiControlListener addCameraStream(int sourceId, String endpointId, String pageTitle, boolean isRestarted) {
        // Sends the call to the holder that matches sourceId. Any sourceId other than 1 or 2
        // changes nothing on screen and returns null.
        StreamUiControlListener streamUiControlListener = null;
        if (sourceId == 1) {
            streamUiControlListener = addFirstCameraStream(endpointId, pageTitle, isRestarted);
        } else if (sourceId == 2) {
            streamUiControlListener = addSecondCameraStream(endpointId, pageTitle, isRestarted);
        }
        return streamUiControlListener;
    }

    /**
     * Add first Camera stream view
     */
    public StreamUiControlListener addFirstCameraStream(String endpointId, String pageTitle, boolean isRestarted) {
        // Created only once. A later call, such as a restart, gives new arguments to the same
        // instance.
        if (firstStreamFragment == null) {
            firstStreamFragment = new LiveStreamFragment();

        }
        // The arguments carry endpointId, isRestarted, pageTitle and a fixed sourceId of 1, under
        // the key names used here.
        Bundle bundle = new Bundle();
        bundle.putString("endpointId", endpointId);
        bundle.putBoolean("isRestarted", isRestarted);
        bundle.putString("pageTitle", pageTitle);
        bundle.putInt("sourceId", 1);
        firstStreamFragment.setArguments(bundle);
        // replace swaps whatever fragment is in firstStreamHolder. commit is asynchronous, so the
        // fragment may not be attached yet when the listener is returned.
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.firstStreamHolder, firstStreamFragment).commit();
        // The cast relies on LiveStreamFragment implementing StreamUiControlListener. The same
        // object is stored for pause/resume handling.
        streamUiControlListenerSourceOne = ((StreamUiControlListener) firstStreamFragment);
        return streamUiControlListenerSourceOne;

    }

    public void removeFirstCameraStream() {
        // Detaches the first stream fragment and forgets it, so the next add creates a new
        // instance. Nothing happens if no fragment is held.
        if (firstStreamFragment != null) {
            activity.getSupportFragmentManager().beginTransaction().remove(firstStreamFragment).commit();
            firstStreamFragment = null;
        }
    }


    /**
     * Add second Camera stream view
     */
    public StreamUiControlListener addSecondCameraStream(String endpointId, String pageTitle, boolean isRestarted) {
        logger.log("SingleCamMultiSource >> addSecondCameraStream");
        // Only the first creation counts as a new data point and switches the type to TwoImage.
        // Re-adding with new arguments leaves the count unchanged.
        if (secondStreamFragment == null) {
            secondStreamFragment = new LiveStreamFragment();
            uiState.increaseStreamDataPointCount();
            uiState.setUiType(UiType.TwoImage);
        }
        Bundle bundle = new Bundle();
        bundle.putString("endpointId", endpointId);
        bundle.putBoolean("isRestarted", isRestarted);
        bundle.putString("pageTitle", pageTitle);
        bundle.putInt("sourceId", 2);
        secondStreamFragment.setArguments(bundle);
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.secondStreamHolder, secondStreamFragment).commit();
        streamUiControlListenerSourceTwo = ((StreamUiControlListener) secondStreamFragment);
        // Lets the updated count reshape the layout straight away, unless the user has already
        // picked a layout.
        dispatchUiUpdateSignal();
        return streamUiControlListenerSourceTwo;

    }

    /**
     * Show Route/Path in Google Map view
     */
    public PathControlListener addRouteView() {
        // Each call creates a new map fragment and replaces any earlier one in the GEO_LOCATION
        // holder. getHolderId picks that holder based on the swap setting.
        pathMapFragment = PathMapFragment.newInstance();
        activity.getSupportFragmentManager().beginTransaction().replace(this.getHolderId(SensorType.GEO_LOCATION), pathMapFragment).commit();
        // Stored so that updateMapPath and setPathProperties can reach the map after this returns.
        pathControlListener = (PathControlListener) pathMapFragment;
        return pathControlListener;
    }

    /**
     * Removes the map fragment if one is held and forgets it. A later addRouteView creates a new
     * one.
     */
    public void removeRouteView() {
        if (pathMapFragment != null) {
            activity.getSupportFragmentManager().beginTransaction().remove(pathMapFragment).commit();
            pathMapFragment = null;
        }
    }

    /**
     * Add Temperature graph on UI from passing endpoint id
     */
    public SensorDataGraphControlListener addTemperatureView(String endpointId) {
        // Each call creates a new graph fragment in the holder that getHolderId picks for
        // TEMPERATURE. Only the caller keeps the returned listener.
        Fragment newFragment = SensorDataGraphFragment.newInstance(endpointId, SensorType.TEMPERATURE);
        activity.getSupportFragmentManager().beginTransaction().replace(this.getHolderId(SensorType.TEMPERATURE), newFragment).commit();
        SensorDataGraphControlListener sensorDataGraphControlListener = (SensorDataGraphControlListener) newFragment;
        // The name is set on the fragment object right away, even though the commit above may not
        // have attached it yet.
        sensorDataGraphControlListener.setGraphName(activity.getString(R.string.temperature));
        return sensorDataGraphControlListener;
    }

    /**
     * Show AirPressure graph on UI from passing endpoint id
     */
    public SensorDataGraphControlListener addAirPressureView(String endpointId) {
        // Works the same way as addTemperatureView, but for PRESSURE, with the air-pressure label
        // and holder.
        Fragment newFragment = SensorDataGraphFragment.newInstance(endpointId, SensorType.PRESSURE);
        activity.getSupportFragmentManager().beginTransaction().replace(this.getHolderId(SensorType.PRESSURE), newFragment).commit();
        SensorDataGraphControlListener sensorDataGraphControlListener = (SensorDataGraphControlListener) newFragment;
        sensorDataGraphControlListener.setGraphName(activity.getString(R.string.airPressure));
        return sensorDataGraphControlListener;
    }

    /**
     * Show Humidity graph on UI from passing endpoint id
     */
    public SensorDataGraphControlListener addHumidityView(String endpointId) {
        // Works the same way as addTemperatureView, but for HUMIDITY. With the swap setting on,
        // getHolderId places it in the temperature holder.
        Fragment newFragment = SensorDataGraphFragment.newInstance(endpointId, SensorType.HUMIDITY);
        activity.getSupportFragmentManager().beginTransaction().replace(this.getHolderId(SensorType.HUMIDITY), newFragment).commit();
        SensorDataGraphControlListener sensorDataGraphControlListener = (SensorDataGraphControlListener) newFragment;
        sensorDataGraphControlListener.setGraphName(activity.getString(R.string.humidity));
        return sensorDataGraphControlListener;

    }

    /**
     * Set true when mapController initialization complete
     */
    public void setPathControllerReady() {
        // Replays the stored path, so points that arrived before the map was ready are drawn now.
        isPathControllerReady = true;
        updateMapPath(pathData);
    }

    /**
     * call on every new path point added to update map view
     */
    public void updateMapPath(List<LatLng> path) {
        // Copying first matters when path is pathData itself, as in setPathControllerReady.
        // Without the copy, clear would empty the source list and addAll would then add nothing.
        List<LatLng> newPath = new ArrayList<>(path);
        pathData.clear();
        pathData.addAll(newPath);
        // An empty path is stored but not sent to the map. Before the map is ready, the points are
        // only kept.
        if (isPathControllerReady && pathData.size() > 0) {
            pathControlListener.setPath(pathData);
        }
    }


    /**
     * set default path properties
     */
    public void setPathProperties() {
        // Needs addRouteView to have run first, because pathControlListener is null before that.
        // The width 8 is passed to the listener unchanged.
        pathControlListener.setPathColor(ContextCompat.getColor(activity, R.color.pathColorOnMap));
        pathControlListener.setPathWidth(8);
    }

    /**
     * Set title of the stream
     */
    public void setTitle(String title) {
        binding.tvTitle.setText(title);
    }

    /**
     * Show host profile picture, or the default one when no url is given
     */
    public void setHostProfilePicture(String url) {
        // A null url shows the bundled default picture. Any non-null url is loaded through Glide
        // and center-cropped into the same image view.
        if (url == null) {
            Glide.with(this.binding.ivHostProfileImage).load(R.drawable.profile_pic_default).into(binding.ivHostProfileImage);
        } else {
            Glide.with(this.binding.ivHostProfileImage).load(url).centerCrop().into(binding.ivHostProfileImage);
        }
    }

    /**
     * Show stream date
     */
    public void setStreamTime(long streamTime) {
        // Sets the date label from the given stream time. The separate time label is updated every
        // second by the timer with the current clock instead.
        binding.tvStreamingDate.setText(TimeFormatter.getFormattedDateForStreaming(streamTime));
    }

    /**
     * Show layout view type options
     */
    public void showChangeLayoutOptions() {
        // Needs the posted block in setUpLayoutChangePopUp to have run already, because the window
        // is only created there. The -48 x offset moves the dropdown left of its anchor.
        liveViewLayoutChangeOptionPopUpWindow.showAsDropDown(binding.layoutChangeMenuAnchor, -48, 0);
    }

    /**
     * Setup PopUpWindows for layout change and speed change options
     */
    public void setPopUpWindow() {
        // Builds both popups. The layout popup is finished later in a post, while the speed popup
        // exists as soon as this returns.
        setUpLayoutChangePopUp();
        setUpSpeedChangePopUp();
    }

    /**
     * Setup layout change options
     */
    private void setUpLayoutChangePopUp() {
        // Runs inside a post, so the popup field is set some time after this method returns, using
        // the count and orientation at that moment.
        activity.runOnUiThread(() -> binding.getRoot().post(() -> {

            LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            int orientation = activity.getResources().getConfiguration().orientation;
            View customView = layoutInflater.inflate(R.layout.live_view_change_layout_pop_up_window, null);
            View oneImage = customView.findViewById(R.id.oneImage);
            View threeImage = customView.findViewById(R.id.threeImage);
            View fourImage = customView.findViewById(R.id.fourImage);
            View sevenImage = customView.findViewById(R.id.sevenImage);
            View nineImage = customView.findViewById(R.id.nineImage);
            View tenImage = customView.findViewById(R.id.tenImage);
            View sixteenImage = customView.findViewById(R.id.sixteenImage);

            // Every larger option starts hidden and is then shown based on the count. For example,
            // 6 points show nine in landscape or seven in portrait; 8 points also show ten; 10
            // points also show sixteen.
            sevenImage.setVisibility(View.GONE);
            nineImage.setVisibility(View.GONE);
            tenImage.setVisibility(View.GONE);
            sixteenImage.setVisibility(View.GONE);
            if (uiState.getDataPoint() > 4) {
                if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    // nine available for landscape mode
                    nineImage.setVisibility(View.VISIBLE);
                } else {
                    // seven available for portrait mode
                    sevenImage.setVisibility(View.VISIBLE);
                }
            }

            if (uiState.getDataPoint() > 7) {
                // ten available for both portrait and landscape
                tenImage.setVisibility(View.VISIBLE);
            }
            if (uiState.getDataPoint() > 9) {
                // sixteen available for both portrait and landscape
                sixteenImage.setVisibility(View.VISIBLE);
            }
            tenImage.setVisibility(View.VISIBLE);
            fourImage.setVisibility(View.GONE);

            // All options share one listener, which tells them apart by view id, so hidden options
            // keep the listener and cost nothing.
            oneImage.setOnClickListener(layoutChangerPopUpOptionClickListener);
            threeImage.setOnClickListener(layoutChangerPopUpOptionClickListener);
            fourImage.setOnClickListener(layoutChangerPopUpOptionClickListener);
            sevenImage.setOnClickListener(layoutChangerPopUpOptionClickListener);
            nineImage.setOnClickListener(layoutChangerPopUpOptionClickListener);
            tenImage.setOnClickListener(layoutChangerPopUpOptionClickListener);
            sixteenImage.setOnClickListener(layoutChangerPopUpOptionClickListener);

            // Focusable, so the window takes key input and a touch outside it closes it.
            liveViewLayoutChangeOptionPopUpWindow = new PopupWindow(customView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        }));

    }

    /**
     * Update layout changer icon for the current UiType
     */
    private void setLayoutChangerImage() {
        activity.runOnUiThread(() -> binding.getRoot().post(() -> {
            // Orientation only changes the icon for FourImage, which has separate landscape and
            // portrait drawables.
            int orientation = activity.getResources().getConfiguration().orientation;
            if (uiState.getUiType() == UiType.OneImage) {
                binding.ivLayoutChanger.setImageResource(R.drawable.ic_change_layout_one_image);
            } else if (uiState.getUiType() == UiType.ThreeImage) {
                binding.ivLayoutChanger.setImageResource(R.drawable.ic_change_layout_three_image);
            } else if (uiState.getUiType() == UiType.FourImage) {
                if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    binding.ivLayoutChanger.setImageResource(R.drawable.ic_change_layout_four_image_landscape);
                } else {
                    binding.ivLayoutChanger.setImageResource(R.drawable.ic_change_layout_four_image);
                }
            } else if (uiState.getUiType() == UiType.SevenImage) {
                binding.ivLayoutChanger.setImageResource(R.drawable.ic_change_layout_seven_image);
            } else if (uiState.getUiType() == UiType.NineImage) {
                binding.ivLayoutChanger.setImageResource(R.drawable.ic_change_layout_nine_image);
            } else if (uiState.getUiType() == UiType.TenImage) {
                binding.ivLayoutChanger.setImageResource(R.drawable.ic_change_layout_ten_image);
            } else if (uiState.getUiType() == UiType.SixteenImage) {
                binding.ivLayoutChanger.setImageResource(R.drawable.ic_change_layout_sixteen_image);
            } else {
                // TwoImage, FiveImage and SixImage have no icon of their own and show the
                // ten-image icon.
                binding.ivLayoutChanger.setImageResource(R.drawable.ic_change_layout_ten_image);
            }
        }));

    }

    /**
     * Setup play speed change options
     */
    private void setUpSpeedChangePopUp() {
        // Built right away rather than posted, unlike the layout popup, so
        // speedChangeOptionPopUpWindow is ready as soon as this returns.
        LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View customView = layoutInflater.inflate(R.layout.change_spped_pop_up_window, null);
        View fourTimesSpeed = customView.findViewById(R.id.tvFourTimes);
        View twoTimesSpeed = customView.findViewById(R.id.tvTwoTimes);
        View oneTimeSpeed = customView.findViewById(R.id.tvOneTime);
        View halfTimeSpeed = customView.findViewById(R.id.tvHalfTime);
        View quarterTimesSpeed = customView.findViewById(R.id.tvQuarterTimes);

        fourTimesSpeed.setOnClickListener(changerSpeedPopUpOptionClickListener);
        twoTimesSpeed.setOnClickListener(changerSpeedPopUpOptionClickListener);
        oneTimeSpeed.setOnClickListener(changerSpeedPopUpOptionClickListener);
        halfTimeSpeed.setOnClickListener(changerSpeedPopUpOptionClickListener);
        quarterTimesSpeed.setOnClickListener(changerSpeedPopUpOptionClickListener);
        speedChangeOptionPopUpWindow = new PopupWindow(customView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
    }

    /**
     * Shows play speed options
     */
    public void showChangeSpeedOptions() {
        // Placed against the bottom of the window. The x offset is the speed label's x plus 280
        // px, and the y offset is the label's own y.
        speedChangeOptionPopUpWindow.showAtLocation(binding.tvPlaySpeed, Gravity.BOTTOM,
                (int) (binding.tvPlaySpeed.getX()) + 280, ((int) binding.tvPlaySpeed.getY()));
    }

    /**
     * Follow data points for auto layout transition
     */
    private void setAutoLayoutChangingBasedOnDataPoint() {
        // Counts 1 to 7 each map to the type with the same number. A count of 0, a negative count
        // or a count above 7 falls back to OneImage.
        switch (uiState.getDataPoint()) {
            case 1:
                uiState.setUiType(UiType.OneImage);
                break;
            case 2:
                uiState.setUiType(UiType.TwoImage);
                break;
            case 3:
                uiState.setUiType(UiType.ThreeImage);
                break;
            case 4:
                uiState.setUiType(UiType.FourImage);
                break;

            case 5:
                uiState.setUiType(UiType.FiveImage);
                break;
            case 6:
                uiState.setUiType(UiType.SixImage);
                break;
            case 7:
                uiState.setUiType(UiType.SevenImage);
                break;
            default:
                uiState.setUiType(UiType.OneImage);
                break;
        }
        // Four points in portrait replace FourImage with TenImage. For example, count 4 in
        // portrait gives TenImage, and count 4 in landscape keeps FourImage.
        if (uiState.getDataPoint() == 4) {
            if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                uiState.setUiType(UiType.TenImage);
            }
        }
    }

    /**
     * Returns the data point discovery listener
     */
    public DataPointDiscoveryListener getDataPointDiscoverymanager() {
        // Returns the manager created in the constructor. It shares this manager's UiState and
        // dispatches back to it.
        return dataPointManager;
    }

    /**
     * Change pause/resume button icon and stream display alpha
     */
    public void setPauseResumeButtonIcon(boolean isPaused) {
        // Changes the shared play/pause icon and the display alpha of every stream added so far. A
        // stream not yet added is skipped through the null checks.
        if (!isPaused) {
            binding.ivPlayPause.setImageResource(R.drawable.ic_pause);
            if (streamUiControlListenerSourceOne != null)
                streamUiControlListenerSourceOne.increaseDisplayAlphaOnResume();
            if (streamUiControlListenerSourceTwo != null)
                streamUiControlListenerSourceTwo.increaseDisplayAlphaOnResume();
        } else {
            binding.ivPlayPause.setImageResource(R.drawable.ic_play_arrow);
            if (streamUiControlListenerSourceOne != null)
                streamUiControlListenerSourceOne.reduceDisplayAlphaOnPause();
            if (streamUiControlListenerSourceTwo != null)
                streamUiControlListenerSourceTwo.reduceDisplayAlphaOnPause();
        }
    }

    /**
     * Update pause/resume button icon for source one stream
     */
    public void updatePauseResumeUIForSourceOne(boolean isPaused) {
        // Changes only the play/pause icon. Unlike setPauseResumeButtonIcon, it leaves the
        // streams' display alpha unchanged.
        if (!isPaused) {
            binding.ivPlayPause.setImageResource(R.drawable.ic_pause);
        } else {
            binding.ivPlayPause.setImageResource(R.drawable.ic_play_arrow);
        }
    }

    /**
     * The order matters. The type is worked out first, because the icon, the changer visibility,
     * the popup options and the holder visibility all read uiState when their posted blocks run.
     * Once the user has chosen a layout, this does nothing.
     */
    @Override
    public void dispatchUiUpdateSignal() {
        if (!isLayoutChangedByUser) {
            setAutoLayoutChangingBasedOnDataPoint();
            setLayoutChangerImage();
            setLayoutChanger();
            setUpLayoutChangePopUp();
            setLayout();
        }
    }


    /**
     * Each demo hide applies only when the screen is in landscape at the moment this manager is
     * built. The orientation is checked once here, not on later changes.
     */
    private void handleDemoOptions() {
        if (DemoConfig.get().isHideBottomControllers() && isInLandscapeMode()) {
            binding.bottomControllers.setVisibility(View.GONE);
        }
        if (DemoConfig.get().isHideTimeline() && isInLandscapeMode()) {
            binding.timeLineScrollingHolder.setVisibility(View.GONE);
        }
        if (DemoConfig.get().isSwappedLandScapeSensorView()) {
        }
    }

    private static final boolean isDemoMode = true;

    /**
     * In landscape, navigation is hidden at once, and both the top and bottom bars are set to
     * slide away after 5 seconds.
     */
    private void handleToolBarHidingForLandscapeMode() {
        if (this.isInLandscapeMode()) {
            hideTopBar();
            hideBottomBar();
        }
    }

    /**
     * Takes only an ACTION_DOWN, only in landscape and only while the toolbar is gone. It slides
     * the toolbar back in and calls hideTopBar, so the bar hides again 5 seconds later.
     */
    private boolean showToolBar(MotionEvent event) {
        if ((this.isInLandscapeMode() && binding.toolBar.getVisibility() == View.GONE) && event.getAction() == MotionEvent.ACTION_DOWN) {
            hideToolBarLogger.log("showToolBar >> called with event = " + event.toString());
            hideToolBarLogger.log("showToolBar >> toolbar is not visible > start showing animation");
            AnimationUiUtils.getInstance().slideDownVisible(binding.toolBar);
            hideTopBar();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Works like showToolBar but for the bottom controllers: a landscape tap while they are gone
     * brings them back, and they hide again after 5 seconds.
     */
    private boolean showBottomBar(MotionEvent event) {
        if ((this.isInLandscapeMode() && binding.bottomControllers.getVisibility() == View.GONE) && event.getAction() == MotionEvent.ACTION_DOWN) {
            hideToolBarLogger.log("showBottomBar >> called with event = " + event.toString());
            hideToolBarLogger.log("showBottomBar >> toolbar is not visible > start showing animation");
            AnimationUiUtils.getInstance().slideUpVisible(binding.bottomControllers);
            hideBottomBar();
            return true;
        } else {
            return false;
        }
    }

    private void hideBottomBar() {
        hideToolBarLogger.log("hideBottomBar >> called");

        // Sets only the hide-navigation flag, which replaces any other system UI flags on the
        // decor view. The flag is set again on every call.
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

        // The delayed hide is never cancelled. Several reveals in a row queue several hides, each
        // running 5 seconds after its own call.
        HandlerServer.getUiHandler().postDelayed(() -> {
            hideToolBarLogger.log("hideBottomBar >> hiding tool bar");
            AnimationUiUtils.getInstance().slideDownGone(binding.bottomControllers);
        }, 5 * 1000);

    }

    private void hideTopBar() {
        hideToolBarLogger.log("hideTopBar >> called");

        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

        HandlerServer.getUiHandler().postDelayed(() -> {
            hideToolBarLogger.log("hideTopBar >> hiding tool bar");
            AnimationUiUtils.getInstance().slideUpGone(binding.toolBar);
        }, 5 * 1000);

    }

    /**
     * Reads the current configuration on each call, so it reflects the orientation at the time of
     * the call.
     */
    private boolean isInLandscapeMode() {
        return Configuration.ORIENTATION_LANDSCAPE == activity.getResources().getConfiguration().orientation;
    }

    /**
     * While the stream-statistics overlay is visible, touches pass through without being consumed.
     * Otherwise both bars get a chance to reappear, but only the toolbar's result decides whether
     * the event counts as consumed.
     */
    public boolean dispatchTouchEvent(MotionEvent event) {
        boolean eventTaken = false;
        if (binding.streamStatisticsContainer.statStreamLayout.getVisibility() == View.VISIBLE) {
            eventTaken = false;
        } else {
            showBottomBar(event);
            eventTaken = showToolBar(event);
        }
        return eventTaken;
    }

    @Override
    public int getHolderId(SensorType sensorType) {

        // With the swap setting on, temperature goes to the route holder, humidity to the
        // temperature holder and geo-location to the humidity holder. Pressure stays in its own
        // holder.
        if (DemoConfig.get().isSwappedLandScapeSensorView()) {
            switch (sensorType) {

                case TEMPERATURE:
                    return R.id.routeDataHolder;
                case HUMIDITY:
                    return R.id.temperatureDataHolder;
                case PRESSURE:
                    return R.id.airPressureDataHolder;
                case GEO_LOCATION:
                    return R.id.humidityDataHolder;
            }
        } else {
            switch (sensorType) {

                case TEMPERATURE:
                    return R.id.temperatureDataHolder;
                case HUMIDITY:
                    return R.id.humidityDataHolder;
                case PRESSURE:
                    return R.id.airPressureDataHolder;
                case GEO_LOCATION:
                    return R.id.routeDataHolder;
            }
        }

        // Reached for any SensorType that neither switch lists.
        return 0;
    }

    private void handleLongClicks() {
        // A long press on the event view opens the demo settings. Returning false leaves the long
        // press unconsumed.
        binding.ivEventView.setOnLongClickListener((view) -> {
            SettingForDemoActivity.start(view.getContext());
            return false;
        });
    }

    /**
     * Destroy internet connectivity listener and timer
     */
    public void onDestroy() {
        // Stops future clock updates and detaches the connectivity viewer that was attached in
        // handleInternetConnectivityViews.
        this.timeUpdateTimer.cancel();
        this.connectivityAlertViewer.detach();
    }

    public void showNoInternetBottomSheet(FragmentManager fragmentManager) {
        // Shows the no-internet sheet through the FragmentManager passed in, with a 2000 timeout,
        // the error drawable and the no-connection text.
        BottomDisplayBuilder.newBuilder()
                .withFragmentManager(fragmentManager)
                .withTimeout(2000)
                .withInfoText(Supplier.getString(R.string.noInternetConnection))
                .withInfoDrawable(R.drawable.ic_error)
                .build()
                .show();

    }

}
