/*
 * Drives the top bar of the live view. It wires the bar's close, layout, event-timeline and
 * add-stream buttons, and builds a popup of grid layout choices that fits the current data point
 * count and orientation. It keeps the title and button visibility in step with the shared UiState
 * and LiveViewState. The constructor does all setup in a fixed order and registers the instance
 * with UiState and the touch hook, which is how the object stays reachable. Layout picks are
 * written to UiState and passed to the listener; in landscape the bar slides away five seconds
 * after it is shown or touched.
 */
package com.calredor.sampleapp.live.topbar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calredor.anyconnectsdk.stream.StreamApi;
import com.calredor.sampleapp.R;
import com.calredor.sampleapp.appDatabase.CameraInfoProvider;
import com.calredor.sampleapp.appDatabase.entities.ACLEndpoint;
import com.calredor.sampleapp.appDatabase.repo.AclEndpointRepo;
import com.calredor.sampleapp.camera.picker.AclPickerListener;
import com.calredor.sampleapp.camera.picker.CameraPickerActivity;
import com.calredor.sampleapp.customui.AnimationUiUtils;
import com.calredor.sampleapp.live.di.LiveViewInjector;
import com.calredor.sampleapp.live.life.LiveViewState;
import com.calredor.sampleapp.live.uiManager.OrientationInfo;
import com.calredor.sampleapp.live.uiManager.UiState;
import com.calredor.sampleapp.live.uiManager.UiStateChangeListener;
import com.calredor.sampleapp.live.uiManager.UiType;
import com.calredor.sampleapp.live.uiManager.touch.TouchEventConsumerHook;
import com.calredor.sampleapp.live.uiManager.touch.TouchEventListener;
import com.calredor.sampleapp.utils.ConnectivityUtil;
import com.calredor.sampleapp.utils.ListToArray;
import com.calredor.sampleapp.vision.LiveStreamVisionTimeLineActivity;
import com.smarter.ai.toolbox.Executor;
import com.smarter.ai.toolbox.Gui;
import com.smarter.ai.toolbox.HandlerServer;
import com.smarter.ai.toolbox.Supplier;
import com.smarter.ai.toolbox.TaggedLogger;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import javax.inject.Inject;

public class TopBarViewController implements View.OnClickListener, UiStateChangeListener, TouchEventListener, AclPickerListener {

    /**
     * Delay in milliseconds before the landscape bar slides up: 5000 ms, five seconds.
     */
    private static final long HIDE_AFTER_TIME = 5000;

    @Inject
    public TaggedLogger logger;

    @Inject
    public UiState uiState;

    @Inject
    LiveViewState liveViewState;

    private View rootView;
    private View ivClose, ivEventView;
    private TextView tvTitle;
    private ImageView ivHostProfileImage;
    private ImageView ivLayoutChanger, ivAddStream;
    private ImageView ivNewImagerAvailableIndicator;
    private View layoutChangeMenuAnchor;

    private TopBarViewControllerListener listener;

    /**
     * Layout whose option the popup hides as already chosen. Starting at ZeroImage means the first
     * popup hides the one-image option; both user picks and state changes update it.
     */
    private UiType lastUiType = UiType.ZeroImage;

    /**
     * Replaced with a new window by every call to setUpLayoutChangePopUp, so a reference kept from
     * before a rebuild points at outdated options.
     */
    private PopupWindow liveViewLayoutChangeOptionPopUpWindow;

    /**
     * The single pending hide task, or null when none is scheduled.
     */
    private Timer hideAnimationTimer;

    /**
     * The new controller is not returned; it stays reachable through the UiState and touch-hook
     * registrations made in its constructor.
     */
    public static void launch(final View viewRoot, TopBarViewControllerListener listener) {
        new TopBarViewController(viewRoot, listener);
    }

    private TopBarViewController(View rootView, TopBarViewControllerListener listener) {
        // Injection must come first, because every later step reads logger, uiState or
        // liveViewState.
        LiveViewInjector.get().getLiveViewGraph().inject(this);

        this.rootView               = rootView;
        this.listener               = listener;

        // Must run before the visibility, click and popup steps, which all dereference the views
        // it looks up.
        initializeViews();
        handleAddStreamVisibility();
        handleEventTimelineVisibility();
        handleClicks();
        handleTitle();
        setLayoutChanger();
        setUpLayoutChangePopUp();
        setupUiStateChangeControl();
        TouchEventConsumerHook.attachListener(this);

        // Starts the auto-hide countdown only in landscape; in portrait the bar stays shown.
        hideTopBar();
    }

    /**
     * The event-timeline button appears only when exactly one stream is shown.
     */
    private void handleEventTimelineVisibility() {
        if (liveViewState.isSingleStream()) {
            ivEventView.setVisibility(View.VISIBLE);
        } else {
            ivEventView.setVisibility(View.GONE);
        }
    }

    private void handleAddStreamVisibility() {
        // The repository count runs on a background executor and the result is applied through
        // Gui, since views are changed on the UI thread. The current endpoint ids are passed as
        // exclusions: with two streams shown and one other online endpoint the count is 1, so the
        // button shows.
        Executor.ex(() -> {
            final ArrayList<String> streams = new ArrayList(liveViewState.getEndpointIds());
            final int onlineEndpointCount = AclEndpointRepo.get().getOnlineNonUpdatingEndpointsCountWithExcludedEndpoints(streams);
            Gui.get().run(() -> {
                if (onlineEndpointCount > 0) {
                    ivAddStream.setVisibility(View.VISIBLE);
                } else {
                    ivAddStream.setVisibility(View.GONE);
                }
            });
        });
    }

    private void setupUiStateChangeControl() {
        uiState.addUiStateChangeListener(this);
    }

    private void handleTitle() {
        if (liveViewState.getEndpointIdCount() == 0) {
            setTitle(null);
        }
        // One stream shows that camera's name; otherwise the title is the noOfCameras format
        // filled with the count, e.g. 4 for four endpoints. Locale.ENGLISH keeps the digits in
        // Western form on every device.
        if (liveViewState.isSingleStream()) {
            setTitle(CameraInfoProvider.getName(liveViewState.getEndpointId(0)));
        } else {
            setTitle(String.format(Locale.ENGLISH, Supplier.getString(R.string.noOfCameras), liveViewState.getEndpointIdCount()));
        }
    }

    private void setTitle(String title) {
        tvTitle.setText(title);
    }

    /**
     * Every lookup assumes the id exists in rootView's layout.
     */
    private void initializeViews() {
        ivClose                         = rootView.findViewById(R.id.ivClose);
        tvTitle                         = rootView.findViewById(R.id.tvTitle);
        ivHostProfileImage              = rootView.findViewById(R.id.ivHostProfileImage);
        ivLayoutChanger                 = rootView.findViewById(R.id.ivLayoutChanger);
        layoutChangeMenuAnchor          = rootView.findViewById(R.id.layoutChangeMenuAnchor);
        ivEventView                     = rootView.findViewById(R.id.ivEventView);
        ivNewImagerAvailableIndicator   = rootView.findViewById(R.id.ivNewImagerAvailableIndicator);
        ivAddStream                     = rootView.findViewById(R.id.ivAddStream);

        // The new-imager indicator starts hidden; it appears only after a user layout change.
        ivNewImagerAvailableIndicator.setVisibility(View.GONE);
    }

    /**
     * All five buttons share this class's onClick, which dispatches on the view id.
     */
    private void handleClicks() {
        ivClose.setOnClickListener(this);
        ivHostProfileImage.setOnClickListener(this);
        ivLayoutChanger.setOnClickListener(this);
        ivEventView.setOnClickListener(this);
        ivAddStream.setOnClickListener(this);
    }

    /**
     * Maps the clicked option's id to a UiType; any other id falls back to OneImage. The previous
     * type is kept so the user-change flag reflects a real change: picking FourImage while on
     * TwoImage sets it true, picking the current type sets it false.
     */
    private View.OnClickListener layoutChangerPopUpOptionClickListener = view -> {
        UiType currentUiType = uiState.getUiType();

        if (view.getId() == R.id.oneImage) {
            uiState.setUiType(UiType.OneImage);
        } else if (view.getId() == R.id.twoImage) {
            uiState.setUiType(UiType.TwoImage);
        } else if (view.getId() == R.id.threeImage) {
            uiState.setUiType(UiType.ThreeImage);
        } else if (view.getId() == R.id.fourImage) {
            uiState.setUiType(UiType.FourImage);
        } else if (view.getId() == R.id.fiveImage) {
            uiState.setUiType(UiType.FiveImage);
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

        // Read back from uiState after the set, so the rebuilt popup hides the option that is now
        // current.
        lastUiType = uiState.getUiType();
        liveViewState.setLayoutChangedByUser(currentUiType != uiState.getUiType());

        // Dismiss before setUpLayoutChangePopUp replaces this field, or the open window would lose
        // its only reference here.
        liveViewLayoutChangeOptionPopUpWindow.dismiss();

        setLayout();
        setLayoutChanger();
        setLayoutChangerImage();
        // Rebuilt last, after lastUiType is updated, so the new menu leaves out the layout just
        // chosen.
        setUpLayoutChangePopUp();
    };

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ivClose) {
            listener.onExit();
        } else if (view.getId() == R.id.ivHostProfileImage) {
        } else if (view.getId() == R.id.ivLayoutChanger) {
            showChangeLayoutOptions();
        } else if (view.getId() == R.id.ivEventView) {
            goToEventView(view.getContext());
        } else if (view.getId() == R.id.ivAddStream) {
            // The picking flag is set in the shared LiveViewState before the picker starts;
            // passing this as the AclPickerListener routes the result to onAclPicked.
            liveViewState.isPickingNewCameraForStreaming = true;
            CameraPickerActivity.Companion.startPicker(view.getContext(), liveViewState.getEndpointIds(), this);
        }
    }

    /**
     * With connectivity and at least one endpoint, pauses all current streams and then opens the
     * timeline for the first endpoint; with no endpoints nothing happens. Without connectivity
     * only the listener is told.
     */
    private void goToEventView(final Context context) {
        if (ConnectivityUtil.hasInternetConnectivity()) {
            if(liveViewState.getEndpointIdCount() > 0)  {
                StreamApi.PauseCommand.post(ListToArray.get(liveViewState.getEndpointIds()));
                LiveStreamVisionTimeLineActivity.start(context, liveViewState.getEndpointId(0));
            }
        } else {
            listener.onNoInternet();
        }
    }

    private void showChangeLayoutOptions() {
        // Opening the menu clears the indicator shown after a user layout change. The drop-down
        // sits 48 pixels left of the anchor.
        ivNewImagerAvailableIndicator.setVisibility(View.GONE);
        liveViewLayoutChangeOptionPopUpWindow.showAsDropDown(layoutChangeMenuAnchor, -48, 0);
    }

    /**
     * Inflates a fresh menu on each call and picks each option's visibility from the data point
     * count and orientation. Example: 5 data points in portrait offers one, two, three, four and
     * five; in landscape it offers one, two, four and nine, since three and five are portrait-only
     * there. The window is created focusable.
     */
    private void setUpLayoutChangePopUp() {
        logger.log("setUpLayoutChangePopUp >> uiState = " + uiState.toString());

        LayoutInflater layoutInflater = (LayoutInflater) ivLayoutChanger.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popUpView = layoutInflater.inflate(R.layout.live_view_change_layout_pop_up_menu, null);
        View oneImage = popUpView.findViewById(R.id.oneImage);
        View twoImage = popUpView.findViewById(R.id.twoImage);
        View threeImage = popUpView.findViewById(R.id.threeImage);
        View fourImage = popUpView.findViewById(R.id.fourImage);
        View fiveImage = popUpView.findViewById(R.id.fiveImage);
        View sevenImage = popUpView.findViewById(R.id.sevenImage);
        View nineImage = popUpView.findViewById(R.id.nineImage);
        View tenImage = popUpView.findViewById(R.id.tenImage);
        View sixteenImage = popUpView.findViewById(R.id.sixteenImage);

        // Every option above two starts hidden; the checks below only reveal options.
        threeImage.setVisibility(View.GONE);
        fourImage.setVisibility(View.GONE);
        fiveImage.setVisibility(View.GONE);
        sevenImage.setVisibility(View.GONE);
        nineImage.setVisibility(View.GONE);
        tenImage.setVisibility(View.GONE);
        sixteenImage.setVisibility(View.GONE);

        // Thresholds are strict: three needs more than 2 data points, four more than 3, five or
        // nine more than 4, seven more than 5, ten more than 7, sixteen more than 9.
        if(uiState.getDataPoint() > 2) {
            if(OrientationInfo.isInLandscapeMode())  {
                threeImage.setVisibility(View.GONE);
            } else {
                threeImage.setVisibility(View.VISIBLE);
            }
        } else {
            threeImage.setVisibility(View.GONE);
        }

        if(uiState.getDataPoint() > 3) {
            fourImage.setVisibility(View.VISIBLE);
        } else {
            fourImage.setVisibility(View.GONE);
        }

        if(uiState.getDataPoint() > 4) {
            if(OrientationInfo.isInLandscapeMode()) {
                nineImage.setVisibility(View.VISIBLE);
                fiveImage.setVisibility(View.GONE);
            } else {
                nineImage.setVisibility(View.GONE);
                fiveImage.setVisibility(View.VISIBLE);
            }
        }

        if(uiState.getDataPoint() > 5 && !OrientationInfo.isInLandscapeMode()) {
            sevenImage.setVisibility(View.VISIBLE);
        }

        if(uiState.getDataPoint() > 7 && !OrientationInfo.isInLandscapeMode()) {
            tenImage.setVisibility(View.VISIBLE);
        }

        if(uiState.getDataPoint() > 9 && OrientationInfo.isInLandscapeMode()) {
            sixteenImage.setVisibility(View.VISIBLE);
        }

        // Hides the option matching lastUiType so the current layout is not offered again;
        // ZeroImage falls through and hides the one-image option like OneImage.
        switch (lastUiType) {
            case ZeroImage:
            case OneImage:oneImage.setVisibility(View.GONE);break;

            case ThreeImage:threeImage.setVisibility(View.GONE);break;

            case FourImage:fourImage.setVisibility(View.GONE);break;

            case SevenImage:sevenImage.setVisibility(View.GONE);break;

            case TwoImage:twoImage.setVisibility(View.GONE);break;

            case NineImage:nineImage.setVisibility(View.GONE);break;

            case TenImage:tenImage.setVisibility(View.GONE);break;

            case SixteenImage:sixteenImage.setVisibility(View.GONE);break;
            case FiveImage:fiveImage.setVisibility(View.GONE);break;

        }

        // Every option, shown or hidden, gets the same shared handler.
        oneImage.setOnClickListener(layoutChangerPopUpOptionClickListener);
        twoImage.setOnClickListener(layoutChangerPopUpOptionClickListener);
        threeImage.setOnClickListener(layoutChangerPopUpOptionClickListener);
        fourImage.setOnClickListener(layoutChangerPopUpOptionClickListener);
        fiveImage.setOnClickListener(layoutChangerPopUpOptionClickListener);
        sevenImage.setOnClickListener(layoutChangerPopUpOptionClickListener);
        nineImage.setOnClickListener(layoutChangerPopUpOptionClickListener);
        tenImage.setOnClickListener(layoutChangerPopUpOptionClickListener);
        sixteenImage.setOnClickListener(layoutChangerPopUpOptionClickListener);

        liveViewLayoutChangeOptionPopUpWindow = new PopupWindow(
                popUpView,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                true);
    }

    /**
     * Hands the whole shared UiState to the listener, which applies the layout.
     */
    private void setLayout() {
        listener.onLayoutChange(uiState);
    }

    /**
     * With 0 or 1 data points the layout button is hidden; from 2 up it shows.
     */
    private void setLayoutChanger() {
        if (uiState.getDataPoint() < 2) {
            ivLayoutChanger.setVisibility(View.GONE);
        } else {
            ivLayoutChanger.setVisibility(View.VISIBLE);
        }
    }

    /**
     * TwoImage and FourImage have landscape icon variants; any other unmatched type, including
     * ZeroImage, gets the ten-image icon.
     */
    private void setLayoutChangerImage() {
        logger.log("setLayoutChangerImage >> uiState.type = " + uiState.getUiType() + ", data point = " + uiState.getDataPoint());

        if (uiState.getUiType() == UiType.OneImage) {
            ivLayoutChanger.setImageResource(R.drawable.ic_change_layout_one_image);
        } else if (uiState.getUiType() == UiType.TwoImage) {
            if(OrientationInfo.isInLandscapeMode()) {
                ivLayoutChanger.setImageResource(R.drawable.ic_change_layout_two_image_landscape);
            } else {
                ivLayoutChanger.setImageResource(R.drawable.ic_change_layout_two_image);
            }
        } else if (uiState.getUiType() == UiType.ThreeImage) {
            ivLayoutChanger.setImageResource(R.drawable.ic_change_layout_three_image);
        } else if (uiState.getUiType() == UiType.FourImage) {
            if(OrientationInfo.isInLandscapeMode()) {
                ivLayoutChanger.setImageResource(R.drawable.ic_change_layout_four_image_landscape);
            } else {
                ivLayoutChanger.setImageResource(R.drawable.ic_change_layout_four_image);
            }
        } else if (uiState.getUiType() == UiType.FiveImage) {
            ivLayoutChanger.setImageResource(R.drawable.ic_change_layout_five_image);
        } else if (uiState.getUiType() == UiType.SevenImage) {
            ivLayoutChanger.setImageResource(R.drawable.ic_change_layout_seven_image);
        } else if (uiState.getUiType() == UiType.NineImage) {
            ivLayoutChanger.setImageResource(R.drawable.ic_change_layout_nine_image);
        } else if (uiState.getUiType() == UiType.TenImage) {
            ivLayoutChanger.setImageResource(R.drawable.ic_change_layout_ten_image);
        } else if (uiState.getUiType() == UiType.SixteenImage) {
            ivLayoutChanger.setImageResource(R.drawable.ic_change_layout_sixteen_image);
        } else {
            ivLayoutChanger.setImageResource(R.drawable.ic_change_layout_ten_image);
        }

    }

    /**
     * After sliding down, hideTopBar restarts the countdown, so in landscape a shown bar hides
     * again after five seconds.
     */
    private void showTopBar() {
        AnimationUiUtils.getInstance().slideDownVisible(rootView);
        hideTopBar();
    }

    /**
     * Schedules hiding only in landscape; in portrait nothing is scheduled.
     */
    private void hideTopBar() {
        if(OrientationInfo.isInLandscapeMode()) {
            scheduleHideAnimationTimer();
        }
    }

    /**
     * Cancels any pending task first, so at most one hide is queued and each call restarts the
     * full five seconds. The TimerTask runs on the Timer's own thread, so the slide-up is posted
     * to the UI handler.
     */
    private void scheduleHideAnimationTimer() {
        stopHideAnimationTimer();

        hideAnimationTimer = new Timer();
        hideAnimationTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                HandlerServer.getUiHandler().post(() -> AnimationUiUtils.getInstance().slideUpGone(rootView));
            }
        }, HIDE_AFTER_TIME);
    }

    /**
     * Timer.cancel drops tasks not yet run; nulling the field marks that none is pending.
     */
    private void stopHideAnimationTimer() {
        if(null != hideAnimationTimer) {
            hideAnimationTimer.cancel();
            hideAnimationTimer = null;
        } else {
            logger.log("hideAnimationTimer is already stopped");
        }
    }

    /**
     * Until the user has picked a layout, the icon and lastUiType follow the new state, except in
     * landscape single-stream mode where only OneImage updates the icon and lastUiType is pinned
     * to OneImage. Once the user has picked, both keep the user's choice. Every call then rebuilds
     * the popup and refreshes the indicator, title and button visibility.
     */
    @Override
    public void onUiStateChanged(UiState uiState) {
        setLayoutChanger();
        if (!liveViewState.isLayoutChangedByUser()) {
            // in default view mode
            if (OrientationInfo.isInLandscapeMode() && liveViewState.isSingleStream()) {
                if(uiState.getUiType() == UiType.OneImage)  {
                    setLayoutChangerImage();
                } else {
                    logger.log("landscape default is one imager. skipping other patterns");
                }
            } else {
                setLayoutChangerImage();
            }

            if (OrientationInfo.isInLandscapeMode() && liveViewState.isSingleStream()) {
                lastUiType = UiType.OneImage;
            } else {
                lastUiType = uiState.getUiType();
            }

        }
        // Runs after lastUiType is settled so the rebuilt menu hides the matching option.
        setUpLayoutChangePopUp();
        showNewImagerNotification();
        handleTitle();
        handleAddStreamVisibility();
        handleEventTimelineVisibility();
    }

    /**
     * The indicator tracks the user-change flag; showChangeLayoutOptions hides it again until the
     * next state change.
     */
    private void showNewImagerNotification() {
        if (liveViewState.isLayoutChangedByUser()) {
            ivNewImagerAvailableIndicator.setVisibility(View.VISIBLE);
        } else {
            ivNewImagerAvailableIndicator.setVisibility(View.GONE);
        }
    }

    @Override
    public void onUiDataChanged(int dataPoint) {

    }

    /**
     * Reacts only in landscape: a hidden bar is shown, a visible one gets its hide countdown
     * restarted, and true is returned. In portrait it returns false and leaves the bar alone.
     */
    @Override
    public boolean onTouch(MotionEvent event) {
        if(OrientationInfo.isInLandscapeMode())   {
            if(rootView.getVisibility() == View.GONE) {
                showTopBar();
            } else {
                scheduleHideAnimationTimer();
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Forwards the picked endpoint's id to listener.addNewStream; a null endpoint or null id is
     * logged as an error and dropped.
     */
    @Override
    public void onAclPicked(ACLEndpoint ACLEndpoint) {
        if (ACLEndpoint != null) {
            String endpointId = ACLEndpoint.getId();
            if (endpointId != null) {
                listener.addNewStream(endpointId);
            } else logger.error("Picked an ACLEndpoint with null endpoint id");
        } else {
            logger.error("Picked a null ACLEndpoint");
        }
    }
}
