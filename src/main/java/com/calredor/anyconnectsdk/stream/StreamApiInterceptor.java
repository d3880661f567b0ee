/*
 * Turns callbacks from the stream library into SDK-level events. A lazily created singleton builds
 * one anonymous listener per event type in its constructor and keeps each in a static field;
 * attachStreamListeners then registers all of them with the stream obtained from CalreDorApi. Most
 * callbacks log and forward to StreamApiPresenter, while start, stop and failure outcomes are also
 * published to StreamStartController, InternalStreamStartController and
 * InternalStreamFailureController. The library's onStart status decides whether StreamApi is
 * marked initialized and whether queued calls in StreamCallController run.
 * startStreamLifecycleObserver separately maps app foreground and background transitions onto the
 * stream's application state.
 */
package com.calredor.anyconnectsdk.stream;

import android.text.TextUtils;
import android.util.Log;

import com.calredor.anyconnectsdk.CalreDorApi;
import com.calredor.anyconnectsdk.lifecycle.ApplicationLifecycleController;
import com.calredor.anyconnectsdk.lifecycle.ApplicationLifecycleObserver;
import com.calredor.anyconnectsdk.lifecycle.TrimMemoryLevel;
import com.calredor.anyconnectsdk.stream.streamsource.StreamSourceInfoController;
import com.calredor.anyconnectsdk.streamv2.core.StreamCallController;
import com.calredor.anyconnectsdk.streamv2.failure.InternalStreamFailureController;
import com.calredor.anyconnectsdk.streamv2.start.InternalStreamStartController;
import com.calredor.stream.Stream;
import com.calredor.stream.StreamConnectivityChangeListener;
import com.calredor.stream.StreamDataReceiveListener;
import com.calredor.stream.StreamInputSourceInfoChangeListener;
import com.calredor.stream.StreamInputSourceRemoveListener;
import com.calredor.stream.StreamLibraryEventListener;
import com.calredor.stream.StreamPauseListener;
import com.calredor.stream.StreamRecordingListener;
import com.calredor.stream.StreamResumeListener;
import com.calredor.stream.StreamStartListener;
import com.calredor.stream.StreamStopListener;

import java.util.HashMap;

public class StreamApiInterceptor {

  private static final String TAG = "StreamApiInterceptor";

  /**
   * Created on the first getInstance call; the private constructor is reached from nowhere else.
   */
  private static StreamApiInterceptor instance;

  /**
   * The listener fields are static but stay null until the constructor runs, so
   * attachStreamListeners registers nulls unless an instance has been built first.
   */
  private static StreamConnectivityChangeListener streamConnectivityChangeListener;

  private static StreamStartListener streamStartListener;

  private static StreamStopListener streamStopListener;

  private static StreamPauseListener streamPauseListener;

  private static StreamResumeListener streamResumeListener;

  private static StreamInputSourceRemoveListener streamInputSourceRemoveListener;

  private static StreamInputSourceInfoChangeListener streamInputSourceInfoChangeListener;

  private static StreamRecordingListener streamRecordingListener;

  private static StreamDataReceiveListener streamDataReceiveListener;

  private static StreamLibraryEventListener streamLibraryEventListener;

  /**
   * Synchronized so that concurrent first calls cannot each build an instance and overwrite the
   * static listener fields twice.
   */
  public static synchronized StreamApiInterceptor getInstance() {
    if (instance == null) {
      instance = new StreamApiInterceptor();
    }
    return instance;
  }

  private StreamApiInterceptor() {
    // Start outcomes go to the presenter and, with the same arguments, to both the public and the
    // internal start controllers, so their subscribers see identical results.
    streamStartListener = new StreamStartListener() {
      @Override
      public void onStreamStart(final String withEndpointId, final String connectionType) {
        Log.d(TAG, "onStreamStart: withEndpointId = "
            + withEndpointId
            + ", connectionType = "
            + connectionType);
        StreamApiPresenter.get().onStreamStart(withEndpointId, connectionType);
        // A started stream is published as success with both the fail reason and the stop reason
        // null.
        StreamStartController.publishStreamStartResult(withEndpointId, true, null, null);
        InternalStreamStartController.publishStreamStartResult(withEndpointId, true, null, null);
      }

      @Override
      public void onStreamStartResponse(final String toEndpointId, final Stream.StartStreamFailReason startStreamFailReason, final boolean isSuccessful) {
        Log.i(TAG, "onStreamStartResponse toEndpointId >> "
            + toEndpointId
            + " startStreamFailReason >> "
            + startStreamFailReason
            + " isSuccessful >> "
            + isSuccessful
        );
        StreamApiPresenter.get().onStreamStartResponse(toEndpointId, startStreamFailReason, isSuccessful);

        // A successful response publishes nothing here; success reaches the controllers only
        // through onStreamStart, so only failures are published from this callback.
        if (!isSuccessful) {
          StreamStartController.publishStreamStartResult(toEndpointId, false, startStreamFailReason, null);
          InternalStreamStartController.publishStreamStartResult(toEndpointId, false, startStreamFailReason, null);
        }
      }
    };

    // Both stop callbacks publish a start result of false with the stop reason and a stream
    // failure. Neither passes isSuccessful on to the controllers; only the presenter receives it.
    streamStopListener = new StreamStopListener() {
      @Override
      public void onStreamStopResponse(final String withEndpointId, final Stream.StreamStopReason reason, final boolean isSuccessful) {
        Log.d(TAG, "onStreamStopResponse. withEndpointId >> "
            + withEndpointId
            + " reason >> "
            + reason);
        // This callback is routed to the presenter's user-stop handler, while onStreamStop below
        // goes to the SDK-stop handler; the rest of the handling is the same.
        StreamApiPresenter.get().onStreamStopByUser(withEndpointId, reason, isSuccessful);
        StreamStartController.publishStreamStartResult(withEndpointId, false, null, reason);
        InternalStreamStartController.publishStreamStartResult(withEndpointId, false, null, reason);
        InternalStreamFailureController.publishStreamFailure(withEndpointId, reason);
      }

      @Override
      public void onStreamStop(final String withEndpointId, final Stream.StreamStopReason reason, final boolean isSuccessful) {
        Log.d(TAG, "onStreamStop. withEndpointId >> "
            + withEndpointId
            + " reason >> "
            + reason);
        StreamApiPresenter.get().onStreamStopBySdk(withEndpointId, reason, isSuccessful);
        StreamStartController.publishStreamStartResult(withEndpointId, false, null, reason);
        InternalStreamStartController.publishStreamStartResult(withEndpointId, false, null, reason);
        InternalStreamFailureController.publishStreamFailure(withEndpointId, reason);
      }
    };

    streamLibraryEventListener = new StreamLibraryEventListener() {

      /**
       * Method which is called when the stream library is started up.
       *
       * @param statusCode 0 when the library initialized successfully
       */
      @Override
      public void onStart(final int statusCode) {
        Log.d(TAG, "Stream SDK onStart status >> " + statusCode);
        // Only status 0 counts as initialized; any other value clears the flag and leaves
        // executePendingCalls uncalled.
        if(statusCode == 0) {
          StreamApi.setIsStreamLibraryInitialized(true);
          // The flag is set before queued calls are replayed, so the replay happens with StreamApi
          // already marked initialized.
          StreamCallController.executePendingCalls();
        } else {
          StreamApi.setIsStreamLibraryInitialized(false);
        }
      }

      /**
       * Stream Library Stopped Listener
       */
      @Override
      public void onStop() {
        StreamApiPresenter.get().onStop();
      }
    };

    // onStreamPause only logs; only onStreamPauseResponse reaches the presenter, with the int
    // status passed through unchanged and the media types dropped.
    streamPauseListener = new StreamPauseListener() {
      @Override
      public void onStreamPause(String endpointId, Stream.MediaType[] mediaTypes, int isSuccessful) {
        Log.d(TAG, "onStreamPause. endpointId >> "
            + endpointId
            + " isSuccessful >> "
            + isSuccessful);
      }

      @Override
      public void onStreamPauseResponse(String endpointId, Stream.MediaType[] mediaTypes, int isSuccessful) {
        Log.d(TAG, "onStreamPauseResponse. endpointId >> "
            + endpointId
            + " isSuccessful >> "
            + isSuccessful);
        StreamApiPresenter.get().onStreamPause(endpointId, isSuccessful);
      }
    };

    // Recording callbacks are only logged and reach no other component.
    streamRecordingListener = new StreamRecordingListener() {
      @Override
      public void onStartRecordingResponse(final String toEndpointId, final boolean isSuccessful) {
        Log.i(TAG, "onStartRecordingResponse toEndpointId >> "
            + toEndpointId
            + " isSuccessful >> "
            + isSuccessful);
      }

      @Override
      public void onStopRecordingResponse(final String toEndpointId, final boolean isSuccessful) {
        Log.i(TAG, "onStopRecordingResponse toEndpointId >> "
            + toEndpointId
            + " isSuccessful >> "
            + isSuccessful);
      }

      @Override
      public void onReceivedRecordingListResponse(String fromEndPoint, HashMap<Stream.MediaType, String[]> recordingMediaTypeMap) {
        Log.i(TAG, "onReceivedRecordingListResponse fromEndPoint >> "
            + fromEndPoint
            + " recordingMediaTypeMap size  >> "
            + (recordingMediaTypeMap == null ? null : recordingMediaTypeMap.size()));
      }
    };

    // Like pause, only the response is forwarded to the presenter, and the media types are not
    // passed on.
    streamResumeListener = new StreamResumeListener() {
      @Override
      public void onStreamResume(String endpointId, Stream.MediaType[] mediaTypes, int isSuccessful) {
        Log.d(TAG, "onStreamResume. endpointId >> "
            + endpointId
            + " isSuccessful >> "
            + isSuccessful);
      }

      @Override
      public void onStreamResumeResponse(String endpointId, Stream.MediaType[] mediaTypes, int isSuccessful) {
        Log.d(TAG, "onStreamResumeResponse. endpointId >> "
            + endpointId
            + " isSuccessful >> "
            + isSuccessful);
        StreamApiPresenter.get().onStreamResume(endpointId, isSuccessful);
      }
    };

    streamInputSourceRemoveListener = new StreamInputSourceRemoveListener() {
      @Override
      public void onRemoveInputSource(final String fromEndpointId, final int ssrc) {
        // Removal is forwarded to the presenter with the numeric ssrc as received.
        StreamApiPresenter.get().onStreamSourceRemoved(fromEndpointId, ssrc);
      }
    };

    streamInputSourceInfoChangeListener = new StreamInputSourceInfoChangeListener() {
      @Override
      public void onInputSourceInfoChanged(final String fromEndpointId, final Stream.InputSourceInformation[] inputSourcesInformation) {
        Log.d(TAG, "onReceiveInputSourceName: fromEndPoint = " + fromEndpointId);

        // What if inputSourcesInformation is null? We will do nothing in that case

        if (inputSourcesInformation != null) {

          // An empty array is reported as a NO_INPUT_SOURCE start failure by calling the start
          // listener, which also logs it, informs the presenter and publishes the failure.
          // publishSourceInfo is not called in this branch.
          if (inputSourcesInformation.length == 0) {
            //notify us if no input source result retrieved.
            streamStartListener.onStreamStartResponse(fromEndpointId, Stream.StartStreamFailReason.NO_INPUT_SOURCE, false);
          } else {

            boolean hasStatus = false;
            boolean hasSuccessfulStatus = false;

            for (final Stream.InputSourceInformation inputSourceInformation : inputSourcesInformation) {
              // Each source is saved as its own single-entry map from SSRC to source name, so
              // saveSourceInfo runs once per source.
              final HashMap<String, String> sourceInfo = new HashMap<>();
              sourceInfo.put(inputSourceInformation.SSRC, inputSourceInformation.sourceName);
              StreamSourceInfoController.saveSourceInfo(fromEndpointId, sourceInfo);

              // hasStatus becomes true at the first source with a non-empty status and never goes
              // back to false. For statuses "", "", "FAILED" it is false, false, then true.
              if (!hasStatus && TextUtils.isEmpty(inputSourceInformation.status)) {
                hasStatus = false;
              } else {
                hasStatus = true;
              }

              // hasSuccessfulStatus latches true once any source's status equals "SUCCESS", and
              // the comparison is case-sensitive. Statuses "FAILED", "SUCCESS" give false, then
              // true.
              if (!hasSuccessfulStatus && (!hasStatus || !"SUCCESS".equals(inputSourceInformation.status))) {
                hasSuccessfulStatus = false;
              } else {
                hasSuccessfulStatus = true;
              }
            }

            // Fails only when at least one status was present but none was "SUCCESS". Statuses "",
            // "FAILED" report NO_INPUT_SOURCE. All-empty statuses report nothing, and so does
            // "FAILED", "SUCCESS".
            if (!(!hasStatus || hasSuccessfulStatus)) {
              //notify us if there are no successful input source retrieved.
              streamStartListener.onStreamStartResponse(fromEndpointId, Stream.StartStreamFailReason.NO_INPUT_SOURCE, false);
            }
            // Runs after all sources are saved, and also after a NO_INPUT_SOURCE failure has
            // already been reported.
            StreamSourceInfoController.publishSourceInfo();
          }
        } else {
          return;
        }
      }
    };

    streamConnectivityChangeListener = new StreamConnectivityChangeListener() {
      @Override
      public void onStreamConnectivityChange(final String fromEndpointId, final Stream.StreamTransitionState streamTransitionState, final String connectionType) {
        Log.i(TAG, "onStreamConnectivityChange "
            + "fromEndpointId >> "
            + fromEndpointId
            + " streamTransitionState >> "
            + streamTransitionState
            + " connectionType >> "
            + connectionType);
        // Connectivity changes are logged, then forwarded to the presenter unchanged.
        StreamApiPresenter.get().onStreamConnectivityChange(fromEndpointId, streamTransitionState, connectionType);
      }
    };

    streamDataReceiveListener = new StreamDataReceiveListener() {
      @Override
      public void onStreamReceive(String fromEndPoint, Stream.MediaType[] incomingTracks) {
        Log.i(TAG, "onStreamReceive fromEndPoint >> "
            + fromEndPoint
            + " recordingMediaTypeMap size  >> "
            + incomingTracks.length);
      }

      @Override
      public void onReceiveFrame(String endpointId, Stream.MediaType mediaType, byte[] frameData, long ssrc, Stream.FrameProperties frameProperties, long timestamp) {
        // Only the endpoint is logged; the frame bytes, ssrc and properties are not forwarded
        // anywhere.
        Log.d(TAG, "onReceiveFrame. endpointId >> " + endpointId);
      }

      /**
       * Receives video specific meta data and forwards it to the presenter.
       * @param fromEndpointId endpoint from which the video specific data has been received
       * @param ssrc SSRC of the video source
       * @param timestamp timestamp of the data
       * @param jsonDataWrapper the received data
       */
      @Override
      public void onReceivedVideoSpecificData(String fromEndpointId, int ssrc, long timestamp, String jsonDataWrapper) {
        // Logged at verbose level with the full payload, and the presenter's AI-data visibility is
        // queried only to be included in this message.
        Log.v(TAG, "onReceivedVideoSpecificData >> fromEndpoint "
            + fromEndpointId
            + " SSRC >> "
            + ssrc
            + " timestamp >> "
            + timestamp
            + " data >> "
            + jsonDataWrapper
            + " willShowAiData >> "
            + StreamApiPresenter.get().isAiDataVisible()
        );

        // Video metadata is forwarded to the presenter whatever the visibility flag is.
        StreamApiPresenter.get().onReceivedVideoSpecificData(fromEndpointId, ssrc, timestamp, jsonDataWrapper);
      }
    };
  }

  /**
   * Registers this class's listeners with the stream library.
   */
  public void attachStreamListeners() {
    // Each call fetches the stream again through CalreDorApi.get().getStream(), and every
    // registration passes the same static listener objects held by the singleton.
    CalreDorApi.get().getStream().registerStreamConnectivityChangeListener(streamConnectivityChangeListener);
    CalreDorApi.get().getStream().registerStreamDataReceiveListener(streamDataReceiveListener);
    CalreDorApi.get().getStream().registerStreamInputSourceInfoChangeListener(streamInputSourceInfoChangeListener);
    CalreDorApi.get().getStream().registerStreamInputSourceRemoveListener(streamInputSourceRemoveListener);
    CalreDorApi.get().getStream().registerStreamLibraryEventListener(streamLibraryEventListener);
    CalreDorApi.get().getStream().registerStreamPauseListener(streamPauseListener);
    CalreDorApi.get().getStream().registerStreamRecordingListener(streamRecordingListener);
    CalreDorApi.get().getStream().registerStreamResumeListener(streamResumeListener);
    CalreDorApi.get().getStream().registerStreamStartListener(streamStartListener);
    CalreDorApi.get().getStream().registerStreamStopListener(streamStopListener);
  }

  /**
   * Each call subscribes a new observer, so the stream's application state is set once per
   * subscription on every transition.
   */
  public void startStreamLifecycleObserver() {
    ApplicationLifecycleController.subscribe(new ApplicationLifecycleObserver() {
      @Override
      public void onApplicationStarted() {
      }

      @Override
      public void onApplicationPushedToBackground() {
        // Only background and foreground transitions are forwarded. Application start and memory
        // trimming are ignored, and the trim level is not passed on.
        CalreDorApi.get().getStream().setApplicationState(Stream.ApplicationState.Background);
      }

      @Override
      public void onApplicationMemoryBeingTrimmed(TrimMemoryLevel level) {
      }

      @Override
      public void onApplicationReturnedForeground() {
        CalreDorApi.get().getStream().setApplicationState(Stream.ApplicationState.Foreground);
      }
    });
  }

}
