/*
 * Shows a grid timeline of vision events for one person, one thing, one camera or one recording
 * search, chosen by the "dataType" argument that the static factory methods set. onCreateView
 * reads the arguments, sets up the toolbar and starts a paged VisionAsync load that calls itself
 * again for the next page until its callback reports "FALSE". The loaded events do not come back
 * directly: they arrive as EventBroadcaster responses in update(), which rebuilds the list from
 * the shared VisionUtils timestamp-event sets, sorts it and hands it to the adapter. Tapping an
 * event requests a recording URL through Retrofit and RxJava and opens ExoPlayerActivity.
 * Recording searches also poll for a playback URL on a background scheduler until one arrives or
 * the fragment stops.
 */
package com.calredor.sampleapp.vision;

import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calredor.sampleapp.R;
import com.calredor.sampleapp.appDatabase.CameraInfoProvider;
import com.calredor.sampleapp.base.OnMessageReceiver;
import com.calredor.sampleapp.customui.BottomSheetDialogUtils;
import com.calredor.sampleapp.data.UserDataManager;
import com.calredor.sampleapp.http.MediaUrlApi;
import com.calredor.sampleapp.http.RetrofitClient;
import com.calredor.sampleapp.notification.vision.data.MediaRecordData;
import com.calredor.sampleapp.utils.AppUtils;
import com.calredor.sampleapp.utils.eventbroadcast.EventBroadcaster;
import com.calredor.sampleapp.vision.data.TimelineViewType;
import com.calredor.sampleapp.vision.data.VisionPeople;
import com.calredor.sampleapp.vision.data.VisionThing;
import com.calredor.sampleapp.vision.data.VisionTimelineEvent;
import com.calredor.sampleapp.vision.data.VisionTimelineEventWrapper;
import com.calredor.sampleapp.vision.exoplayer.ExoPlayerActivity;
import com.google.android.material.snackbar.Snackbar;
import com.smarter.ai.toolbox.Executor;
import com.smarter.ai.toolbox.PreferenceDataManager;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class VisionTimelineFragment extends Fragment implements OnMessageReceiver {

    /**
     * The inflated view is cached here so that onCreateView can return the same view when the
     * fragment's view is requested again.
     */
    private View rootView;
    private String id;
    private String type;
    /**
     * Camera endpoint key: it is passed to every load and media lookup, it is matched against
     * incoming event messages, and it is the fallback key into the shared VisionUtils
     * timestamp-event map.
     */
    private String endPointId;
    /**
     * Random number from 0 to 999998 held as text, created only for camera and recording-search
     * timelines. It is sent as the second parameter of event-service requests.
     */
    private String browserId;
    /**
     * Replaced with a new list on every timeline update rather than changed in place, so the
     * adapter receives a fresh list each time.
     */
    private List<VisionTimelineEvent> visionTimelineEventsGlobal;
    private RecyclerView timeLineRecyclerView;
    private VisionTimelineEventsAdapter timelineEventsAdapter;
    private TextView noVisionEvents;
    private Toolbar toolbar;
    private BottomSheetDialogUtils bottomSheetDialog;
    /**
     * Holds the label typed in the bottom sheet until the VISION_LABEL_UPDATE response arrives.
     * That response applies it to VisionUtils.
     */
    private String updatedVisionLabel;
    private VisionPeople visionPeople;
    private VisionThing visionThing;
    private ContentLoadingProgressBar progressBarTimelineEvents;
    private Disposable disposable;
    private Disposable notificationDisposable;
    /**
     * Grid column counts: header rows span the whole row, and each event takes one cell.
     */
    private static final int SPAN_ITEM_COUNT_PORTRAIT = 3;
    private static final int SPAN_ITEM_COUNT_LANDSCAPE = 5;
    private ScrollingLinearLayoutManager scrollingLinearLayoutManager;
    private int spanItemCount;
    private View videoRequestingProgressBar;
    /**
     * True while a tap-triggered media lookup is running. Further taps only show a message until
     * onNext or onError clears it.
     */
    private boolean isVideoSearchRequestStarted = false;
    /**
     * LIVE_STREAM adds a back-to-live-stream menu to camera timelines; VISION does not.
     */
    private TimelineType timelineType;
    /**
     * Next page index for the recording-search loads, shared by the vision-service and
     * event-service variants. Each starts from 1.
     */
    private int pageCountViewRecoding = 1;
    /**
     * Set after the first recording-search update, so the notification playback scheduler can be
     * started at most from that first update.
     */
    private boolean isVideoSearchingStarted = false;
    /**
     * Polls for a notification playback URL off the main thread. It is shut down on the first
     * successful URL or in onStop.
     */
    private ScheduledExecutorService notificationPlaybackScheduler;
    /**
     * Only its non-null state is checked: it holds the first loaded event whose type is neither 1
     * nor 2.
     */
    private VisionTimelineEvent timelineEventForNotificationPlayBack = null;
    /**
     * Page counters for the person, thing and camera loads. The camera counter is shared by the
     * vision-service load and its event-service fallback.
     */
    private int pageCountPeople = 1;
    private int pageCountThing = 1;
    private int pageCountCamera = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The cached view is returned without reading the arguments again or restarting any load.
        if (rootView != null) {
            return rootView; // We've already created our view, so find it and return
        }
        rootView = inflater.inflate(R.layout.fragment_vision_timeline, container, false);

        // Marks the timeline as visible in the shared VisionUtils state. onDestroyView clears the
        // flag again.
        VisionUtils.getInstance().setTimeLinePageVisible(true);

        Bundle bundle = getArguments();
        // These keys come from the factory methods. The camera factory sets no "id", so id is null
        // for that timeline.
        id = bundle.getString("id");
        type = bundle.getString("dataType");
        endPointId = bundle.getString("endPointId");
        timelineType = (TimelineType) bundle.getSerializable("timelineType");
        toolbar = rootView.findViewById(R.id.toolbarVisionTimeline);
        videoRequestingProgressBar = rootView.findViewById(R.id.visionVideoRequestProgressBar);

        // All dataType checks ignore case, so the factory's "Camera" matches "camera" here.
        if (type.equalsIgnoreCase("VisionTimelineEventPerson")) {
            visionPeople = VisionUtils.getInstance().getVisionPeoples().get(id);
            if (visionPeople!=null)
                toolbar.setTitle(visionPeople.getName());
            setToolbarPerson();
        } else if (type.equalsIgnoreCase("Things")) {
            visionThing = VisionUtils.getInstance().getVisionThings().get(id);
            toolbar.setTitle(visionThing.getObjectId());

        } else if (type.equalsIgnoreCase("camera")) {
            // Each camera or search timeline gets its own browserId, created once per view
            // creation.
            browserId = Integer.toString(new Random().nextInt(999999));
            setToolbarCamera();

        } else if (type.equalsIgnoreCase("VisionSearchVideo")) {
            browserId = Integer.toString(new Random().nextInt(999999));
            toolbar.setTitle(CameraInfoProvider.getName(endPointId));
        } else if (type.equalsIgnoreCase("EventSearchVideo")) {
            browserId = Integer.toString(new Random().nextInt(999999));
            toolbar.setTitle(CameraInfoProvider.getName(endPointId));
        }

        toolbar.setNavigationOnClickListener((View view) -> {
            transitionToVisionFragment();
        });

        progressBarTimelineEvents = rootView.findViewById(R.id.progressBarTimelineEvents);

        noVisionEvents = rootView.findViewById(R.id.noVisionEvents);
        noVisionEvents.setVisibility(View.GONE);

        timeLineRecyclerView = rootView.findViewById(R.id.timelineRecyclerView);
        scrollingLinearLayoutManager = new ScrollingLinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false, 1000);
        // Each branch resets its page counter to 1 and starts the first page. The results reach
        // update() later, so the list set here is still empty when the dedupe below runs.
        if (type.equalsIgnoreCase("VisionTimelineEventPerson")) {
            visionTimelineEventsGlobal = new ArrayList<>();
            pageCountPeople = 1;
            asyncCallForPeople(endPointId);
        } else if (type.equalsIgnoreCase("Things")) {
            visionTimelineEventsGlobal = new ArrayList<>();
            pageCountThing = 1;
            asyncCallForThing(endPointId);
        } else if (type.equalsIgnoreCase("Camera")) {
            visionTimelineEventsGlobal = new ArrayList<>();
            pageCountCamera = 1;
            asyncCallForCameraVisionApi(endPointId);
        } else if (type.equalsIgnoreCase("VisionSearchVideo")) {
            visionTimelineEventsGlobal = new ArrayList<>();
            pageCountViewRecoding = 1;
            asyncCallForRecordingVisionApi(endPointId);

        } else if (type.equalsIgnoreCase("EventSearchVideo")) {
            visionTimelineEventsGlobal = new ArrayList<>();
            pageCountViewRecoding = 1;
            asyncCallForRecordingEventApi(endPointId);
        }

        Map<String, VisionTimelineEvent> tempEntries = new HashMap<>();
        timelineEventsAdapter = new VisionTimelineEventsAdapter(getLayoutInflater(), requireContext());

        // Drop events without a timestamp and keep one event per timestamp
        VisionTimelineEvent timelineEvent;
        // Dedupe works through the HashMap: an event is keyed by its timestamp, and a later event
        // with the same key overwrites an earlier one. Events with a null or empty timestamp are
        // removed. For example, timestamps "100", "100" and "" leave one event, the second "100".
        for (ListIterator<VisionTimelineEvent> iterator = visionTimelineEventsGlobal.listIterator(); iterator.hasNext(); ) {
            timelineEvent = iterator.next();

            if (timelineEvent.getTimeStamp() != null && !TextUtils.isEmpty(timelineEvent.getTimeStamp())) {
                String timeStampKey = timelineEvent.getTimeStamp();
                tempEntries.put(timeStampKey, timelineEvent);
            } else {
                iterator.remove();
            }
        }

        visionTimelineEventsGlobal = new ArrayList<>(tempEntries.values());
        // The HashMap's values come out in no useful order, so the list is sorted again with
        // EndpointReportedTimeSorter before it reaches the adapter.
        Collections.sort(visionTimelineEventsGlobal, new EndpointReportedTimeSorter());

        this.timelineEventsAdapter.setData(visionTimelineEventsGlobal);

        // The span lookup asks the adapter for each row's view type, so the adapter must exist
        // before the grid layout manager is installed.
        this.handleTimelineRecyclerViewSpanCount();
        timeLineRecyclerView.setNestedScrollingEnabled(false);
        timeLineRecyclerView.setAdapter(timelineEventsAdapter);

        // An empty timestamp means the adapter could not produce a start time, and only a message
        // is shown. Otherwise the flag is set before the request so a second tap cannot start a
        // parallel lookup.
        timelineEventsAdapter.setVisionTimeLineItemClickListener((String timeStamp) -> {
            if (!isVideoSearchRequestStarted) {
                if ("".equals(timeStamp)) {
                    showInfoMessage(getString(R.string.start_time_parsing_error));
                } else {
                    Log.v("MediaRecordData", timeStamp);

                    videoRequestingProgressBar.setVisibility(View.VISIBLE);
                    isVideoSearchRequestStarted = true;
                    // The media lookup uses the token stored under "secretUser", or "" if none is
                    // stored.
                    String authToken = PreferenceDataManager.quickGet("secretUser", "");

                    getMediaRecordUrl(endPointId, authToken, timeStamp);
                }
            } else {
                showInfoMessage(getString(R.string.video_playing_request_is_in_progress));
            }
        });
        // The progress bar stays visible until an update() case or an empty-result callback hides
        // it.
        progressBarTimelineEvents.setVisibility(View.VISIBLE);

        // Registration lasts for the whole fragment, not just the view: it is removed in
        // onDestroy, while the view is cached across onDestroyView.
        EventBroadcaster.getInstance().addObserver(this);

        return rootView;
    }

    /**
     * Picks 3 columns in portrait or 5 in landscape. It then installs a grid whose LIST_HEADER
     * rows take all columns, while every other row takes one. For example, in landscape a header
     * fills a full row of 5 cells and the events below it sit five to a row.
     */
    private void handleTimelineRecyclerViewSpanCount() {
        if (this.isInLandscapeMode()) {
            spanItemCount = SPAN_ITEM_COUNT_LANDSCAPE;
        } else {
            spanItemCount = SPAN_ITEM_COUNT_PORTRAIT;
        }

        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), this.spanItemCount);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int spanSize = 1;

                VisionTimelineEventWrapper visionTimelineEventWrapper = timelineEventsAdapter.getVisionTimelineEventWrapper(position);
                if (visionTimelineEventWrapper.getViewType() == TimelineViewType.LIST_HEADER) {
                    spanSize = spanItemCount;
                }

                return spanSize;
            }
        });
        timeLineRecyclerView.setLayoutManager(gridLayoutManager);
    }

    /**
     * The title always comes from CameraInfoProvider for the endpoint. Only live-stream timelines
     * get the extra menu, whose item goes back through the activity's back handling.
     */
    private void setToolbarCamera() {
        toolbar.setTitle(CameraInfoProvider.getName(endPointId));
        if (timelineType == TimelineType.LIVE_STREAM) {
            toolbar.setSubtitle("");
            toolbar.inflateMenu(R.menu.menu_vision_live_streaming);
            toolbar.getMenu().findItem(R.id.backToLiveStream).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem menuItem) {
                    if(getActivity()!=null) getActivity().onBackPressed();
                    return false;
                }
            });
        }
    }

    /**
     * The edit-label menu opens a bottom sheet prefilled with the person's current name.
     * Confirming stores the new label first and then starts the VisionAsync update, because the
     * VISION_LABEL_UPDATE response reads updatedVisionLabel.
     */
    private void setToolbarPerson() {
        if (toolbar != null) {
            toolbar.inflateMenu(R.menu.menu_vision_label);
            toolbar.getMenu().findItem(R.id.visionEditLabel).setOnMenuItemClickListener((MenuItem item) -> {

                bottomSheetDialog = new BottomSheetDialogUtils(requireContext(), requireActivity());
                bottomSheetDialog.setType(BottomSheetDialogUtils.BottomSheetType.VISION_LABEL_UPDATE);
                if (visionPeople != null)
                    bottomSheetDialog.setLabel(visionPeople.getName());

                bottomSheetDialog.setOnYesPress(values -> {
                    updatedVisionLabel = values.get("updatedVisionLabel");
                    //Calling Async Task for Update Label
                    new VisionAsync(AppUtils.ACTION.REQUEST_VISION_LABEL_UPDATE)
                            .execute(
                                    visionPeople.getId(),
                                    values.get("updatedVisionLabel"),
                                    UserDataManager.getUserEndPointId(),
                                    endPointId);

                    // The spinner stays until update() calls onSuccessUpdate or onFailureUpdate on
                    // the same sheet.
                    bottomSheetDialog.onSpinnerUpdate("Updating Label");
                });

                bottomSheetDialog.setOnNoPress(()->{
                    //TODO: Do nothing for now, add any functionality to show dialog updation is not made.
                });
                return false;
            });
        } else {
            Log.d(getTAG(), "mToolbar: NULL");
        }
    }

    /**
     * Used by the toolbar's navigation icon; it does nothing once the fragment is detached from
     * its activity.
     */
    private void transitionToVisionFragment() {
        if(getActivity()!=null) getActivity().onBackPressed();
    }

    @Override
    public void onDestroyView() {
        // Drops the cached events from the shared VisionUtils map. The person id is used when a
        // person is loaded, otherwise the endpoint id.
        super.onDestroyView();
        VisionUtils.getInstance().setTimeLinePageVisible(false);
        if (visionPeople != null) {
            VisionUtils.getInstance().getVisionTimestampEvents().remove(visionPeople.getId());
        } else if (endPointId != null) {
            VisionUtils.getInstance().getVisionTimestampEvents().remove(endPointId);
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters from broadcasts and disposes any media lookups still in flight, so their
        // callbacks no longer touch this fragment. It then clears the timeline data held in
        // VisionUtils.
        super.onDestroy();
        EventBroadcaster.getInstance().removeObserver(this);
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        if (notificationDisposable != null && !notificationDisposable.isDisposed()) {
            notificationDisposable.dispose();
        }

        VisionUtils.getInstance().clearVisionTimelineData();
    }

    /**
     * Pages through the vision-service recordings for the camera. Any status other than "FALSE"
     * increments the page and requests the next one; "FALSE" ends the chain. If pages 1 and 2
     * return data and page 3 returns "FALSE", three requests run and the counter ends at 3. An
     * empty final list is broadcast as TIMELINE_DATA_UPDATE_VISION_API.
     */
    private void asyncCallForRecordingVisionApi(String key) {
        // Stops the paging chain once the fragment is no longer added.
        if (!isAdded()) return;
        new VisionAsync(
                AppUtils.ACTION.REQUEST_VISION_CAMERA_EVENTS_VISION_SERVICE_VIEW_RECORDING, (String status) -> {
            if (status.equalsIgnoreCase("FALSE")) {
                if (visionTimelineEventsGlobal.size() == 0) {
                    EventBroadcaster.getInstance().notifyAllObservers(AppUtils.RESPONSE.TIMELINE_DATA_UPDATE_VISION_API, "True");
                }
            } else {
                pageCountViewRecoding++;
                asyncCallForRecordingVisionApi(key);
            }
        }).executeOnExecutor(Executor.get(), String.valueOf(pageCountViewRecoding), "camera", key);
    }

    /**
     * Same paging chain against the event service, with browserId and the user secret as extra
     * parameters. With an empty secret no request is made and the chain does not start.
     */
    private void asyncCallForRecordingEventApi(String key) {
        if (!isAdded()) return;
        String secret = UserDataManager.getUserSecret();
        if (!TextUtils.isEmpty(secret))
            new VisionAsync(
                    AppUtils.ACTION.REQUEST_VISION_CAMERA_EVENTS_EVENT_SERVICE_VIEW_RECORDING, (String status) -> {
                if (status.equalsIgnoreCase("FALSE")) {
                    if (visionTimelineEventsGlobal.size() == 0) {
                        EventBroadcaster.getInstance().notifyAllObservers(AppUtils.RESPONSE.TIMELINE_DATA_UPDATE_EVENT_API, "True");
                    }
                } else {
                    pageCountViewRecoding++;
                    asyncCallForRecordingEventApi(key);
                }
            }).executeOnExecutor(Executor.get(), String.valueOf(pageCountViewRecoding), browserId, key, secret);
    }

    /**
     * Fetches one given page from the event service, with no continuation: the callback result is
     * discarded. A NEW_SENSOR_EVENT for this camera uses it to refresh page 1.
     */
    private void asyncCallForRecordingEventApi(String key, int page) {
        if (!isAdded()) return;
        String secret = UserDataManager.getUserSecret();
        if (!TextUtils.isEmpty(secret))
            new VisionAsync(
                    AppUtils.ACTION.REQUEST_VISION_CAMERA_EVENTS_EVENT_SERVICE_VIEW_RECORDING,
                    (String status) -> status.equalsIgnoreCase("FALSE"))
                    .executeOnExecutor(Executor.get(), String.valueOf(page), browserId, key, secret);
    }

    /**
     * Runs the lookup first after 5 seconds and then every 20 seconds on a single background
     * thread, until the scheduler is shut down. Each call creates a new executor and overwrites
     * the field.
     */
    private void startVideoPlaybackScheduler(String playTime) {

        notificationPlaybackScheduler = Executors.newSingleThreadScheduledExecutor();
        notificationPlaybackScheduler.scheduleAtFixedRate(() -> {
            this.searchForNotificationVideoPlayback(playTime);
        }, 5, 20, TimeUnit.SECONDS);
    }

    /**
     * A no-op when no scheduler was created or it is already shut down. Runs already in progress
     * are allowed to finish.
     */
    private void stopVideoPlaybackScheduler() {
        if (notificationPlaybackScheduler != null && !notificationPlaybackScheduler.isShutdown())
            notificationPlaybackScheduler.shutdown();
    }

    /**
     * The play time is parsed as a number and divided by 1000 before it is sent; for example
     * "12345678" becomes "12345". A null or non-numeric value throws, and the catch stops that
     * exception from cancelling later scheduled runs.
     */
    private void searchForNotificationVideoPlayback(String playTime) {
        try {
            Log.d("MediaRecordData", "MediaRecordData: " + playTime);
            long playBackTime = Long.parseLong(playTime);
            String authToken = PreferenceDataManager.quickGet("secretUser", "");
            getMediaRecordUrlForNotification(endPointId, authToken, Long.toString(playBackTime / 1000));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pages through one person's timeline by person id and endpoint. When the chain ends with
     * nothing loaded, it shows the empty label, hides the progress bar and broadcasts
     * TIMELINE_DATA_UPDATE_VISION_API.
     */
    private void asyncCallForPeople(String key) {
        if (!isAdded()) return;
        new VisionAsync(
                AppUtils.ACTION.REQUEST_VISION_TIMELINE_PERSON_EVENTS, (String status) -> {
            if (status.equalsIgnoreCase("FALSE")) {
                if (visionTimelineEventsGlobal.size() == 0) {
                    noVisionEvents.setVisibility(View.VISIBLE);
                    progressBarTimelineEvents.setVisibility(View.GONE);
                    EventBroadcaster.getInstance().notifyAllObservers(AppUtils.RESPONSE.TIMELINE_DATA_UPDATE_VISION_API, "True");
                }
            } else {
                pageCountPeople++;
                asyncCallForPeople(key);
            }
        }).executeOnExecutor(Executor.get(), String.valueOf(pageCountPeople), visionPeople.getId(), key);
    }

    /**
     * Same paging chain for a thing, keyed by its object id, with the same empty-result handling
     * as the person chain.
     */
    private void asyncCallForThing(String key) {
        if (!isAdded()) return;
        new VisionAsync(
                AppUtils.ACTION.REQUEST_VISION_TIMELINE_THINGS_EVENTS, (String status) -> {
            if (status.equalsIgnoreCase("FALSE")) {
                if (visionTimelineEventsGlobal.size() == 0) {
                    noVisionEvents.setVisibility(View.VISIBLE);
                    progressBarTimelineEvents.setVisibility(View.GONE);
                    EventBroadcaster.getInstance().notifyAllObservers(AppUtils.RESPONSE.TIMELINE_DATA_UPDATE_VISION_API, "True");
                }
            } else {
                pageCountThing++;
                asyncCallForThing(key);
            }
        }).executeOnExecutor(Executor.get(), String.valueOf(pageCountThing), visionThing.getObjectId(), key);
    }

    /**
     * Pages through the camera's vision-service events. If the very first page already ends the
     * chain with nothing loaded (pageCountCamera still 1), it falls back to the event service.
     * That fallback continues on the same counter, starting at page 1.
     */
    private void asyncCallForCameraVisionApi(String key) {
        if (!isAdded()) return;
        new VisionAsync(AppUtils.ACTION.REQUEST_VISION_CAMERA_EVENTS_VISION_SERVICE, (String status) -> {
            if (status.equalsIgnoreCase("FALSE")) {
                if (visionTimelineEventsGlobal.size() == 0) {
                    if (pageCountCamera == 1) {
                        asyncCallForCameraEventApi(key);
                    }
                    EventBroadcaster.getInstance().notifyAllObservers(AppUtils.RESPONSE.TIMELINE_DATA_UPDATE_VISION_API, "True");
                }
            } else {
                pageCountCamera++;
                asyncCallForCameraVisionApi(key);
            }
        }).executeOnExecutor(Executor.get(), String.valueOf(pageCountCamera), "camera", key);
    }

    /**
     * Event-service paging for a camera, used only as the fallback above. With an empty user
     * secret it just logs. An empty final result hides the progress bar and broadcasts both the
     * vision and the event data-update responses.
     */
    private void asyncCallForCameraEventApi(String key) {
        if (!isAdded()) return;
        Log.i("VisionCallCameraApi", "asyncCallForCameraEventApi()");
        String secret = UserDataManager.getUserSecret();
        if (!TextUtils.isEmpty(secret))
            new VisionAsync(AppUtils.ACTION.REQUEST_VISION_CAMERA_EVENTS_EVENT_SERVICE, (String status) -> {
                if (status.equalsIgnoreCase("FALSE")) {
                    if (visionTimelineEventsGlobal.size() == 0) {
                        noVisionEvents.setVisibility(View.VISIBLE);
                        progressBarTimelineEvents.setVisibility(View.GONE);
                        EventBroadcaster.getInstance().notifyAllObservers(AppUtils.RESPONSE.TIMELINE_DATA_UPDATE_VISION_API, "True");
                        EventBroadcaster.getInstance().notifyAllObservers(AppUtils.RESPONSE.TIMELINE_DATA_UPDATE_EVENT_API, "True");
                    }
                } else {
                    pageCountCamera++;
                    asyncCallForCameraEventApi(key);
                }
            }).executeOnExecutor(Executor.get(), String.valueOf(pageCountCamera), browserId, key, secret);
        else
            Log.i("VisionCallCameraApi", "asyncCallForCameraEventApi() -> secret is empty");
    }

    @Override
    public void update(AppUtils.RESPONSE response, String message) {
        String updatedKey = "";
        switch (response) {
            case VISION_LABEL_UPDATE:
                // On success the label is stored in VisionUtils and the title is read back from
                // visionPeople. The success text appears only if the sheet is still open.
                if (message.equalsIgnoreCase("TRUE")) {
                    VisionUtils.getInstance().updateLabel(visionPeople.getId(), updatedVisionLabel);
                    toolbar.setTitle(visionPeople.getName());

                    if (bottomSheetDialog != null && bottomSheetDialog.isShowing())
                        bottomSheetDialog.onSuccessUpdate(getContext().getString(R.string.labelSuccessfullyUpdated));
                } else {
                    bottomSheetDialog.onFailureUpdate(getContext().getString(R.string.labelUpdateFailed));
                }
                break;

            case TIMELINE_UPDATE_PERSON:
                if (visionPeople == null) {
                    return;
                }
                // Copies the person's shared event set into a new list, so that sorting does not
                // reorder the shared set. Unlike the camera case, this case does not dedupe by
                // timestamp.
                visionTimelineEventsGlobal = new ArrayList<>();
                Map<String, VisionTimelineEvent> tempEntries = new HashMap<>();
                if (VisionUtils.getInstance().getVisionTimestampEvents().get(visionPeople.getId()) != null) {
                    try {
                        visionTimelineEventsGlobal.addAll(VisionUtils.getInstance().getVisionTimestampEvents().get(visionPeople.getId())); // TODO don't directly change the data
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (visionTimelineEventsGlobal.size() > 0)
                    noVisionEvents.setVisibility(View.GONE);
                else
                    noVisionEvents.setVisibility(View.VISIBLE);

                Collections.sort(visionTimelineEventsGlobal, new EndpointReportedTimeSorter());
                progressBarTimelineEvents.setVisibility(View.GONE);
                timelineEventsAdapter.setData(visionTimelineEventsGlobal);
                Log.d(getTAG(), "TIMELINE_UPDATE_PERSON >> " + visionTimelineEventsGlobal.size());
                break;

            // Like the person case but keyed by the thing's object id. It leaves the empty-events
            // label as it is.
            case TIMELINE_UPDATE_THING:
                if (visionThing == null) {
                    return;
                }
                visionTimelineEventsGlobal = new ArrayList<>();
                if (VisionUtils.getInstance().getVisionTimestampEvents().get(visionThing.getObjectId()) != null) {
                    try {
                        visionTimelineEventsGlobal.addAll(VisionUtils.getInstance().getVisionTimestampEvents().get(visionThing.getObjectId()));// TODO better use deep copy
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                Collections.sort(visionTimelineEventsGlobal, new EndpointReportedTimeSorter());
                progressBarTimelineEvents.setVisibility(View.GONE);
                timelineEventsAdapter.setData(visionTimelineEventsGlobal);
                Log.d(getTAG(), "TIMELINE_UPDATE_THING >> " + visionTimelineEventsGlobal.size());
                break;

            case TIMELINE_UPDATE_CAMERA_VISION:
            case TIMELINE_UPDATE_CAMERA_EVENT_API:
            case TIMELINE_UPDATE_VIEW_RECORDING_VISION_API:
            case TIMELINE_UPDATE_VIEW_RECORDING_EVENT_API:
                // All camera and recording responses rebuild from one shared set: the person's set
                // when a person with cached events is loaded, otherwise the endpoint's set. A
                // missing set leaves an empty list.
                visionTimelineEventsGlobal = new ArrayList<>();
                tempEntries = new HashMap<>();
                LinkedHashSet<VisionTimelineEvent> set;

                if (visionPeople != null && visionPeople.getId()!=null && VisionUtils.getInstance().getVisionTimestampEvents().get(visionPeople.getId()) != null) {
                    set = VisionUtils.getInstance().getVisionTimestampEvents().get(visionPeople.getId());
                    if (set != null) {
                        try {
                            visionTimelineEventsGlobal.addAll(set);  // TODO better use deep copy
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    set = VisionUtils.getInstance().getVisionTimestampEvents().get(endPointId);
                    if (set != null) {
                        try {
                            visionTimelineEventsGlobal.addAll(set);  // TODO better use deep copy
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                VisionTimelineEvent globalItem;
                // Same timestamp dedupe as in onCreateView: entries without a timestamp are
                // dropped, and the last event for each timestamp is kept before sorting.
                for (ListIterator<VisionTimelineEvent> iterator = visionTimelineEventsGlobal.listIterator(); iterator.hasNext(); ) {
                    globalItem = iterator.next();

                    if (globalItem.getTimeStamp() != null && !TextUtils.isEmpty(globalItem.getTimeStamp())) {
                        String keyVal = globalItem.getTimeStamp();
                        tempEntries.put(keyVal, globalItem);
                    } else {
                        iterator.remove();
                    }
                }

                visionTimelineEventsGlobal = new ArrayList<>(tempEntries.values());
                Collections.sort(visionTimelineEventsGlobal, new EndpointReportedTimeSorter());
                progressBarTimelineEvents.setVisibility(View.GONE);
                timelineEventsAdapter.setData(visionTimelineEventsGlobal);
                Log.d(getTAG(), "VISION_TIMELINE_EVENT_UPDATE_CAMERA >> " + visionTimelineEventsGlobal.size());

                if (
                        (response == AppUtils.RESPONSE.TIMELINE_UPDATE_VIEW_RECORDING_VISION_API)
                                || (response == AppUtils.RESPONSE.TIMELINE_UPDATE_VIEW_RECORDING_EVENT_API)
                ) {
                    // Only the first recording update can start the notification scheduler,
                    // because isVideoSearchingStarted is set right after. If that first update is
                    // empty, or every event has type 1 or 2, no polling starts for the rest of
                    // this fragment's life.
                    if (!isVideoSearchingStarted && (visionTimelineEventsGlobal != null && visionTimelineEventsGlobal.size() > 0)) {
                        for (VisionTimelineEvent item : visionTimelineEventsGlobal) {
                            if (item.getType() != 1 && item.getType() != 2) {
                                timelineEventForNotificationPlayBack = item;
                                break;
                            }
                        }
                        if (timelineEventForNotificationPlayBack != null) {
                            this.startVideoPlaybackScheduler(VisionUtils.getInstance().getPlayTime());
                        }
                    }
                    isVideoSearchingStarted = true;
                }

                break;

            case TIMELINE_DATA_UPDATE_EVENT_API:
                // TIMELINE_DATA_UPDATE_EVENT_API only hides the progress bar;
                // TIMELINE_DATA_UPDATE_VISION_API falls through to default here.
                progressBarTimelineEvents.setVisibility(View.GONE);
                break;

            case NEW_VISION_EVENT:
                Log.d("NEW_VISION_EVENT", response + "  received with message " + message);
                int position;
                // The message is read as "key:rest". Only the part before the first colon is
                // compared, ignoring case, with endPointId. For example, "cam42:x" gives the key
                // "cam42", while a message without a colon leaves the key empty and nothing
                // happens.
                if (!TextUtils.isEmpty(message)) {
                    if ((position = message.indexOf(":")) != -1) {
                        updatedKey = message.substring(0, position);
                        message.substring(position + 1);
                    }
                }
                if (updatedKey != null && !TextUtils.isEmpty(updatedKey) && updatedKey.equalsIgnoreCase(endPointId)) {
                    // A person timeline reloads its VisionPeople from VisionUtils, so later label
                    // and id reads see the current object.
                    if (type.equalsIgnoreCase("VisionTimelineEventPerson")) {
                        visionPeople = VisionUtils.getInstance().getVisionPeoples().get(id);
                    }
                }
                break;
            case NEW_SENSOR_EVENT:
                Log.d("NEW_SENSOR_EVENT", response + "  received with message " + message);
                if (!TextUtils.isEmpty(message)) {
                    if ((position = message.indexOf(":")) != -1) {
                        updatedKey = message.substring(0, position);
                        message.substring(position + 1);

                    }
                }
                if (updatedKey != null && !TextUtils.isEmpty(updatedKey) && updatedKey.equalsIgnoreCase(endPointId)) {
                    if (type.equalsIgnoreCase("VisionTimelineEventPerson")) {
                        visionPeople = VisionUtils.getInstance().getVisionPeoples().get(id);
                    } else if (type.equalsIgnoreCase("camera")) {
                        asyncCallForRecordingEventApi(endPointId, 1);
                    }
                }
                break;
            default:
                break;
        }

    }

    /**
     * Requests the recording for a tapped event: the network call runs on an io thread and the
     * observer runs on the main thread. Its subscription goes into the same field that onDestroy
     * disposes.
     */
    private void getMediaRecordUrl(String endPointID, String authToken, String startTime) {
        Observable<MediaRecordData> observable =
                RetrofitClient.getRetrofitClient().create(
                        MediaUrlApi.class).getMediaRecordData(endPointID, authToken, startTime);
        Observer<MediaRecordData> observer = new Observer<MediaRecordData>() {
            @Override
            public void onSubscribe(Disposable disposableItem) {
                // Tap requests store their subscription here. The notification lookup keeps its
                // own handle in a separate field.
                disposable = disposableItem;
            }

            @Override
            public void onNext(MediaRecordData mediaRecordData) {
                // Both the spinner and the in-progress flag are reset before launching the player,
                // so a new tap can start another lookup.
                videoRequestingProgressBar.setVisibility(View.GONE);
                isVideoSearchRequestStarted = false;

                ArrayList<String> urls = mediaRecordData.getRecordingUrls();
                String url = mediaRecordData.getRecordingUrl();
                launchExoPlayer(url, urls);
            }

            @Override
            public void onError(Throwable throwable) {
                videoRequestingProgressBar.setVisibility(View.GONE);
                isVideoSearchRequestStarted = false;
                // On failure the spinner and flag are reset, so the user can tap again.
                showInfoMessage(getString(R.string.no_video_found));
            }

            @Override
            public void onComplete() {
                if (disposable != null && !disposable.isDisposed()) {
                    disposable.dispose();
                }
            }
        };

        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * Same request for the notification playback poll. It is called from the scheduler thread, and
     * observeOn brings the callbacks back to the main thread.
     */
    private void getMediaRecordUrlForNotification(String endPointID, String authToken, String startTime) {
        Observable<MediaRecordData> observable =
                RetrofitClient.getRetrofitClient().create(
                        MediaUrlApi.class).getMediaRecordData(endPointID, authToken, startTime);
        Observer<MediaRecordData> observer = new Observer<MediaRecordData>() {
            @Override
            public void onSubscribe(Disposable disposableItem) {
                notificationDisposable = disposableItem;
            }

            @Override
            public void onNext(MediaRecordData mediaRecordData) {
                // The scheduler is stopped before launching the player, so one successful lookup
                // ends the polling. A failure only shows a message, and the next scheduled run
                // tries again.
                stopVideoPlaybackScheduler();
                ArrayList<String> urls = mediaRecordData.getRecordingUrls();
                String url = mediaRecordData.getRecordingUrl();
                launchExoPlayer(url, urls);
            }

            @Override
            public void onError(Throwable throwable) {
                showInfoMessage(getString(R.string.no_video_found));
            }

            @Override
            public void onComplete() {
                if (notificationDisposable != null && !notificationDisposable.isDisposed()) {
                    notificationDisposable.dispose();
                }
            }
        };

        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * Opens the recorded URL in VisionMediaRecordPlaybackFragment inside R.id.visionView. Back
     * navigation returns here because the transaction is added to the back stack.
     */
    private void transitionToVisionMediaRecordPlaybackFragment(String url) {
        VisionMediaRecordPlaybackFragment fragment = new VisionMediaRecordPlaybackFragment();
        Bundle args = new Bundle();
        args.putString("recordedUrl", url);
        fragment.setArguments(args);
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.visionView, fragment);
        fragmentTransaction.addToBackStack("VisionTimelineFragment");
        fragmentTransaction.commit();
    }

    /**
     * A list with more than one URL opens the player as a playlist. Otherwise the single URL must
     * be non-blank and match Patterns.WEB_URL. A one-element list therefore falls through to the
     * single-URL check.
     */
    private void launchExoPlayer(String url, ArrayList<String> urls) {
        if (urls != null && urls.size() > 1)
            startActivity(ExoPlayerActivity.getStartIntent(getActivity(), urls));
        else if (url != null && url.trim().length() > 0 && Patterns.WEB_URL.matcher(url).matches())
            startActivity(ExoPlayerActivity.getStartIntent(getActivity(), url));
        else
            showInfoMessage(getString(R.string.error_message_url_not_valid));
    }

    @Override
    public void onStop() {
        super.onStop();

        // The scheduler is not restarted when the fragment becomes visible again, because the flag
        // that allows starting it is already set.
        this.stopVideoPlaybackScheduler();
    }

    /**
     * Builds a person timeline: the person id, the "VisionTimelineEventPerson" type and the
     * endpoint, with the VISION toolbar.
     */
    public static Fragment newVisionPersonTimelineInstance(String mPersonID, String mEndPointId) {
        Fragment fragment = new VisionTimelineFragment();
        Bundle args = new Bundle();
        args.putString("id", mPersonID);
        args.putString("dataType", "VisionTimelineEventPerson");
        args.putString("endPointId", mEndPointId);
        args.putSerializable("timelineType", TimelineType.VISION);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Builds a thing timeline keyed by the thing id. onCreateView looks the thing up in
     * VisionUtils, so the id must already be present there.
     */
    public static Fragment newVisionThingTimelineInstance(String mThingID, String mEndPointId) {
        Fragment fragment = new VisionTimelineFragment();
        Bundle args = new Bundle();
        args.putString("id", mThingID);
        args.putString("dataType", "Things");
        args.putString("endPointId", mEndPointId);
        args.putSerializable("timelineType", TimelineType.VISION);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Builds a camera timeline without an "id" argument, using the VISION toolbar.
     */
    public static Fragment newVisionCameraTimelineInstance(String mEndPointId) {
        Fragment fragment = new VisionTimelineFragment();
        Bundle args = new Bundle();
        args.putString("dataType", "Camera");
        args.putString("endPointId", mEndPointId);
        args.putSerializable("timelineType", TimelineType.VISION);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Builds a camera timeline with an empty id and LIVE_STREAM, which adds the
     * back-to-live-stream menu.
     */
    public static Fragment newLiveStreamTimelineInstance(String mEndPointId){
        Fragment fragment = new VisionTimelineFragment();
        Bundle args = new Bundle();
        args.putString("id", "");
        args.putString("dataType", "Camera");
        args.putString("endPointId", mEndPointId);
        args.putSerializable("timelineType", TimelineType.LIVE_STREAM);
        fragment.setArguments(args);
        return fragment;
    }

    private void showInfoMessage(@NonNull String message) {
        // Does nothing once the fragment is detached, because the Snackbar needs a view that is
        // still attached.
        if (getActivity() == null) return;
        Snackbar.make(rootView, message, Snackbar.LENGTH_SHORT).show();
    }

    private boolean isInLandscapeMode() {
        Configuration configuration = this.getResources().getConfiguration();
        return Configuration.ORIENTATION_LANDSCAPE == configuration.orientation;
    }

    private String getTAG() {
        return "VisionTimeLineLog";
    }

    @Override
    public void update(AppUtils.RESPONSE response, Object object) {
    }

    private enum TimelineType {
        VISION, LIVE_STREAM;
    }
}
