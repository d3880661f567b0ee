/*
 * Shows one live camera stream with AI overlay boxes drawn over it. onCreate reads the endpoint
 * and source from the arguments and joins them into a key. Under that key it builds a synchronous
 * decoder and a resolution listener, and registers this fragment for AI data. onCreateView binds
 * the layout, gives the decoder and draw view to the texture view, and observes the view model so
 * transition state reaches the bound data. AI data arrives as JSON, is parsed into DrawData items
 * and posted through a UI handler to the draw view.
 */
package com.calredor.sampleapp.stream;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.calredor.anyconnectsdk.stream.StreamApi;
import com.calredor.anyconnectsdk.stream.StreamInfo;
import com.calredor.anyconnectsdk.stream.StreamListenerHook;
import com.calredor.anyconnectsdk.stream.decoder.MediaCodecDecoder;
import com.calredor.anyconnectsdk.stream.decoder.sync.SyncMediaCodecDecoder;
import com.calredor.anyconnectsdk.stream.listeners.StreamAiSpecificDataListener;
import com.calredor.sampleapp.R;
import com.calredor.sampleapp.databinding.FragmentLiveStreamsRunningBinding;
import com.calredor.sampleapp.live.util.AttributesHolder;
import com.calredor.sampleapp.stream.customview.VideoTextureView;
import com.calredor.sampleapp.stream.data.RunningStreamData;
import com.calredor.sampleapp.stream.drawbox.DrawData;
import com.calredor.sampleapp.stream.drawbox.DrawView;
import com.calredor.sampleapp.stream.listeners.OnTapListener;
import com.calredor.sampleapp.stream.sdkbridge.VideoResolutionListenerImpl;
import com.calredor.sampleapp.stream.streammanager.StreamUiControlListener;
import com.calredor.sampleapp.utils.ConnectivityUtil;
import com.calredor.sampleapp.utils.ListToArray;
import com.zaldator.sipcontact.SipJniWrapper;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.smarter.ai.toolbox.HandlerServer;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LiveStreamFragment extends Fragment implements StreamUiControlListener, StreamAiSpecificDataListener {

    private static final String TAG = "LiveStreamFragment";
    private MediaCodecDecoder mediaCodecDecoder;
    private int sourceId = 0;
    private View rootView;

    private String endpointId = "";
    private String pageTitle = "";
    private boolean isRestarted = false;
    /**
     * Bound to the layout in onCreateView, so the title and transition state written into this one
     * instance are what the bound views show.
     */
    private RunningStreamData runningStreamData = new RunningStreamData();
    /**
     * Built in onCreate as endpointId + "=" + sourceId; for example endpoint "cam7" with source 2
     * gives "cam7=2". The decoder, resolution listener, AttributesHolder and incoming AI data are
     * all keyed by it. It stays null when there are no arguments or the endpoint is empty.
     */
    private String viewKey;
    private DrawView drawView;
    private Gson gson;
    private LiveStreamViewModel liveStreamViewModel;
    private OnTapListener onTapListener;
    private Handler drawBoxHandler;
    private VideoTextureView mReceiverMyStream;

    private VideoResolutionListenerImpl videoResolutionListener;

    public LiveStreamFragment() {
        gson = new GsonBuilder().serializeNulls().create();
    }

    /**
     * Arguments go into a Bundle so they survive recreation of the fragment, and the keys must
     * match those read back in onCreate.
     */
    public static LiveStreamFragment newInstance(String endpointId, String pageTitle, int sourceId, boolean isRestarted) {
        LiveStreamFragment fragment = new LiveStreamFragment();
        Bundle args = new Bundle();
        args.putString("endpointId", endpointId);
        args.putString("pageTitle", pageTitle);
        args.putInt("sourceId", sourceId);
        args.putBoolean("isRestarted", isRestarted);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Tap callbacks reach the host only if it implements OnTapListener; otherwise the gesture
        // handlers in onActivityCreated skip the call.
        if (context instanceof OnTapListener) {
            onTapListener = (OnTapListener) context;
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A retained instance keeps the decoder, listener and key across a configuration change,
        // because onCreate is not run again for it while onCreateView still is.
        setRetainInstance(true);
        if (getArguments() != null) {
            pageTitle = getArguments().getString("pageTitle");
            endpointId = getArguments().getString("endpointId");
            isRestarted = getArguments().getBoolean("isRestarted");
            sourceId = getArguments().getInt("sourceId");

            // An empty endpoint closes the host activity and returns before any decoder is built,
            // which is why initViews checks the decoder and listener for null.
            if (TextUtils.isEmpty(endpointId) && getActivity() != null) {
                getActivity().finish();
                return;
            }
            // Any exception while building the decoder or registering for AI data also closes the
            // host activity, possibly after viewKey and the listener are already set.
            try {
                viewKey = endpointId + "=" + sourceId;
                videoResolutionListener = new VideoResolutionListenerImpl(viewKey);
                mediaCodecDecoder = new SyncMediaCodecDecoder(viewKey, videoResolutionListener);
                StreamListenerHook.attachAiSpecificDataListener(viewKey, LiveStreamFragment.this);
            } catch (Exception e) {
                Log.d(TAG, "MediaCodecDecoder error >> " + e.getMessage());
                e.printStackTrace();
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        FragmentLiveStreamsRunningBinding fragmentBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_live_streams_running, container, false);
        rootView = fragmentBinding.getRoot();
        fragmentBinding.setRunningStreamInfo(runningStreamData);
        // updateVideoFrame posts every overlay update through this handler and drops updates that
        // arrive before it is set.
        drawBoxHandler = HandlerServer.getUiHandler();
        initViews();

        setPageTitle();
        handlePauseResumeUponOrientationChange();
        // The view model is scoped to this fragment and created for endpointId. Observing through
        // the view lifecycle owner stops delivery once the view is destroyed.
        liveStreamViewModel = ViewModelProviders.of(LiveStreamFragment.this, new LiveStreamViewModelFactory(endpointId)).get(LiveStreamViewModel.class);
        liveStreamViewModel.getStreamInfoMutableLiveData().observe(getViewLifecycleOwner(), this::setStreamTransitionData);
        return rootView;
    }

    private void initViews() {
        drawView = rootView.findViewById(R.id.drawView);
        mReceiverMyStream = rootView.findViewById(R.id.receiverMyStream);
        mReceiverMyStream.setAttributesHolder(new AttributesHolder(viewKey));
        // The texture view is registered for resolution changes before the decoder is attached.
        // This uses the listener created in onCreate, when setup there succeeded.
        if (videoResolutionListener != null) {
            videoResolutionListener.attachVideoResolutionChangeNotifyListener(mReceiverMyStream);
        }
        if (mediaCodecDecoder != null) {
            mReceiverMyStream.setMediaCodecDecoder(mediaCodecDecoder);
        }
        mReceiverMyStream.setDrawView(drawView);

        // Converts 12 dp to pixels for the overlay labels, for example 24 px on a screen with
        // density 2.
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        drawView.setTextSize(textSize);
        // Reads the current state directly so the view has it before the view model delivers its
        // first value.
        setStreamTransitionData(StreamRepository.Companion.getInstance().getStreamInfo(endpointId));
    }

    /**
     * A null StreamInfo or a null transition state leaves the previously shown state unchanged.
     */
    private void setStreamTransitionData(StreamInfo streamInfo) {
        if (streamInfo != null && streamInfo.getTransitionState() != null) {
            runningStreamData.setStreamTransitionState(streamInfo.getTransitionState());
        }
    }

    private void setPageTitle() {
        // Formatting with "%s" keeps the title as given, except that a null title becomes the text
        // "null".
        runningStreamData.setStreamSource(String.format(Locale.ENGLISH, "%s", pageTitle));
    }

    /**
     * After a restart this posts a resume command for this one endpoint, but only when the
     * endpoint is set and the device has internet. Without connectivity it only logs, and no retry
     * is made here.
     */
    private void handlePauseResumeUponOrientationChange() {
        if (isRestarted) {
            if (!TextUtils.isEmpty(endpointId)) {
                {
                    if (ConnectivityUtil.hasInternetConnectivity()) {
                        List<String> endpointIdList = new ArrayList<>();
                        endpointIdList.add(endpointId);
                        StreamApi.ResumeCommand.post(ListToArray.get(endpointIdList));
                    } else {
                        Log.v("InternetConnectivity", "Stream resume fail in orientation change for connectivity issue");
                    }
                }
            }
        }

    }


    /**
     * Runs after onCreateView, so the texture view has already been found. Both gestures report
     * endpointId, not viewKey, to the host.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mReceiverMyStream.setKeepScreenOn(true);
        mReceiverMyStream.setVisibility(View.VISIBLE);

        mReceiverMyStream.setOnGestureTouchListener(new VideoTextureView.OnGestureTouchListener() {
            @Override
            public void onLongTouchUpdate() {
                if (onTapListener != null) {
                    onTapListener.onLongTap(endpointId);
                }
            }

            @Override
            public void onSingleTapUpdate() {
                if (onTapListener != null) {
                    onTapListener.onSingleTap(endpointId);
                }
            }
        });
        SipJniWrapper.JChangeCameraParameters(0, 0, 0, 90);

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Does nothing if the draw view or handler is not set or the endpoint is empty. Otherwise
     * drawView is updated on the handler's thread rather than the caller's.
     */
    private void updateVideoFrame(List<DrawData> drawData) {
        if (drawView == null) return;
        if (TextUtils.isEmpty(endpointId)) return;
        if (this.drawBoxHandler == null) return;
        this.drawBoxHandler.post(() -> drawView.updateDrawData(drawData));
    }

    /**
     * Dims the video to 35% opacity while paused; increaseDisplayAlphaOnResume restores full
     * opacity.
     */
    @Override
    public void reduceDisplayAlphaOnPause() {
        if (mReceiverMyStream != null) {
            mReceiverMyStream.setAlpha(0.35f);
        }
    }

    @Override
    public void increaseDisplayAlphaOnResume() {
        if (mReceiverMyStream != null) {
            mReceiverMyStream.setAlpha(1f);
        }
    }

    /**
     * Data is drawn only when identifier equals viewKey, the key this fragment registered under in
     * onCreate. The TypeToken carries the generic List<DrawData> type so Gson builds DrawData
     * elements. A null result, which Gson returns for empty input, draws nothing.
     */
    @Override
    public void updateAiSpecificData(String identifier, long h, String aiData) {
        final String TAG = "updateAiSpecificData";
        if (identifier.equals(viewKey)) {
            Log.v(TAG, "posting JSON >> " + aiData);
            Type listType = new TypeToken<List<DrawData>>() {
            }.getType();
            List<DrawData> drawDataList = gson.fromJson(aiData, listType);
            if (drawDataList != null) {
                updateVideoFrame(drawDataList);
            }
        }
    }
}
