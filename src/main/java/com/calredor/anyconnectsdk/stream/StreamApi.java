/*
 * Static entry points that start, stop, pause, resume and query media streams by endpoint id, plus
 * toggles for AI overlay data. Most commands hand their work to Executor tasks and return at once.
 * Until setIsStreamLibraryInitialized(true) is called, start requests are kept in callQueue and
 * stop requests remove them; setting the flag replays the queue. Pause and resume requests made
 * before then are dropped with only a log line.
 */
package com.calredor.anyconnectsdk.stream;

import android.util.Log;

import com.calredor.anyconnectsdk.CalreDorApi;
import com.calredor.anyconnectsdk.streamv2.core.StreamCallController;
import com.calredor.stream.Stream;
import com.zaldator.sipcontact.SipJniWrapper;
import com.smarter.ai.toolbox.Executor;

import java.util.ArrayList;
import java.util.Arrays;

public class StreamApi {

    private static final String TAG = "StreamCallerApi";

    /**
     * Volatile because the pause and resume paths, and the nested-class locks, read it without
     * holding the StreamApi lock.
     */
    private volatile static boolean isStreamLibraryInitialized = false;
    /**
     * Accessed under the class lock in the add and remove helpers and during replay.
     */
    private static ArrayList<String> callQueue = new ArrayList<>();

    /**
     * Each call replays the whole queue when the flag is true; when it is false it only logs.
     */
    public static synchronized void setIsStreamLibraryInitialized(boolean isInitialized) {
        StreamApi.isStreamLibraryInitialized = isInitialized;

        invokePendingStreamStartCalls();
    }

    public static synchronized void addStreamCallParams(String[] endPointIdList) {
        // Duplicates are kept, so an endpoint queued twice is started twice on replay.
        callQueue.addAll(Arrays.asList(endPointIdList));
    }

    public static synchronized void removeStreamCallParams(String[] endPointIdList) {
        // removeAll drops every occurrence; the log shows whether anything was removed.
        Log.v(TAG, "removeStreamCallParams >> " + callQueue.removeAll(Arrays.asList(endPointIdList)));
    }

    public static synchronized void invokePendingStreamStartCalls() {
        if (isStreamLibraryInitialized) {
            // Replay leaves callQueue as it is; entries leave it only through
            // removeStreamCallParams.
            for (int index = 0; index < callQueue.size(); index++) {
                StartCommand.start(callQueue.get(index));
            }
        } else {
            Log.v(TAG, "DelayedStreamMethodCallerThread is skipping all pending calls");
        }
    }

    public static class StartCommand {

        /**
         * Synchronized on StartCommand, not on StreamApi; the queueing helper it calls takes the
         * StreamApi lock itself. One task per endpoint runs the start sequence, and the
         * source-changed listener is attached once after scheduling.
         */
        public static synchronized void post(final String[] endPointIdList) {
            if (isStreamLibraryInitialized) {
                if (endPointIdList != null) {
                    for (String endpointId : endPointIdList) {
                        Executor.ex(() -> post(endpointId));
                    }

                    StreamListenerHook.attachStreamSourceChangedListener();
                }
            } else {
                StreamApi.addStreamCallParams(endPointIdList);
                Log.v(TAG, "StartCommand post is skipping");
            }
        }

        /**
         * Runs on an executor thread. It enables AI data for the endpoint's "=1" and "=2" keys,
         * resets its stream info with the current time and -1, and clears its SSRC. It then starts
         * video and audio and logs the library's result.
         */
        private static void post(String endPointId) {
            // Enable AI data visibility
            StreamApiPresenter.get().enableAiData(endPointId + "=1");
            StreamApiPresenter.get().enableAiData(endPointId + "=2");
            StreamApiPresenter.get().onUpdateStreamInfo(endPointId, null, null, System.currentTimeMillis(), -1L);
            StreamApiPresenter.get().clearSSRCForEndpointId(endPointId);

            final Stream.MediaType mediaTypes[] = {Stream.MediaType.VIDEO, Stream.MediaType.AUDIO};
            Stream.StreamRet status = CalreDorApi.get().getStream().startStream(endPointId, mediaTypes);
            Log.v(TAG, "start for endpointId >> " + endPointId + " >> " + status);
        }

        /**
         * Same sequence as the private post and used by the replay. Unlike post, it attaches the
         * source-changed listener once per endpoint and does not check the initialized flag.
         */
        public static void start(String endPointId) {
            Executor.ex(() -> {
                // Enable AI data visibility
                StreamApiPresenter.get().enableAiData(endPointId + "=1");
                StreamApiPresenter.get().enableAiData(endPointId + "=2");
                StreamApiPresenter.get().onUpdateStreamInfo(endPointId, null, null, System.currentTimeMillis(), -1L);
                StreamApiPresenter.get().clearSSRCForEndpointId(endPointId);

                final Stream.MediaType mediaTypes[] = {Stream.MediaType.VIDEO, Stream.MediaType.AUDIO};
                Stream.StreamRet status = CalreDorApi.get().getStream().startStream(endPointId, mediaTypes);
                Log.v(TAG, "start for endpointId >> " + endPointId + " >> " + status);
            });

            StreamListenerHook.attachStreamSourceChangedListener();
        }

    }

    public static class StopCommand {

        /**
         * Each endpoint gets a task that stops the stream and then calls JStop with the id parsed
         * as a long, so ids must be decimal numbers or that task fails with NumberFormatException.
         * The notification is hidden on the calling thread, which may happen before the task runs.
         * Before initialization the ids are only removed from the start queue.
         */
        public static synchronized void post(final String[] endPointIdList) {
            if (isStreamLibraryInitialized) {
                if (endPointIdList != null) {
                    for (String endPointId : endPointIdList) {
                        Executor.ex(() -> {
                            stop(endPointId);
                            SipJniWrapper.JStop(Long.parseLong(endPointId));
                        });

                        StreamApiPresenter.get().hideNotification(endPointId, true);
                    }
                }
            } else {
                Log.v(TAG, "StopCommand post is skipping");
                StreamApi.removeStreamCallParams(endPointIdList);
            }
        }

        /**
         * Clears AI data state for the endpoint and its "=1" and "=2" keys before stopping its
         * stream.
         */
        private static void stop(String endPointId) {
            StreamApiPresenter.get().clearAiDataFlag(endPointId);
            StreamApiPresenter.get().clearAiData(endPointId + "=1");
            StreamApiPresenter.get().clearAiData(endPointId + "=2");
            StreamApiPresenter.get().clearReceivedAiDataMap(endPointId);

            final Stream.StreamRet status = CalreDorApi.get().getStream().stopStream(endPointId);
            Log.v(TAG, "Stop for endpointId >> " + endPointId + " >> " + status);
        }
    }

    public static class PauseCommand {

        /**
         * Before initialization these requests are not queued, unlike start.
         */
        public static void post(final String[] endPointIdList) {
            if (isStreamLibraryInitialized) {
                if (endPointIdList != null) {
                    for (String endPointId : endPointIdList) {
                        Executor.ex(() -> pause(endPointId, new Stream.MediaType[]{Stream.MediaType.VIDEO, Stream.MediaType.AUDIO}));
                    }
                }
            } else {
                Log.v(TAG, "PauseCommand post is skipping");
            }
        }

        public static void post(final String endPointId) {
            if (isStreamLibraryInitialized) {
                Executor.ex(() -> pause(endPointId, new Stream.MediaType[]{Stream.MediaType.VIDEO, Stream.MediaType.AUDIO}));
            } else {
                Log.v(TAG, "PauseCommand post(single endpoint) is skipping");
            }
        }

        private static void pause(String endPointId, Stream.MediaType[] mediaType) {
            final Stream.StreamRet status = CalreDorApi.get().getStream().pauseStream(endPointId, mediaType);
            Log.v(TAG, "Pause for endpointId >> " + endPointId + " >> " + status);
        }

    }

    public static class ResumeCommand {

        public static void post(final String[] endPointIdList) {
            if (isStreamLibraryInitialized) {
                if (endPointIdList != null) {
                    for (String endPointId : endPointIdList) {
                        Executor.ex(() -> resume(endPointId, new Stream.MediaType[]{Stream.MediaType.VIDEO, Stream.MediaType.AUDIO}));
                    }
                }
            } else {
                Log.v(TAG, "ResumeCommand post is skipping");
            }
        }

        public static void post(final String endPointId) {
            if (isStreamLibraryInitialized) {
                Executor.ex(() -> resume(endPointId, new Stream.MediaType[]{Stream.MediaType.VIDEO, Stream.MediaType.AUDIO}));
            } else {
                Log.v(TAG, "ResumeCommand post(single endpoint) is skipping");
            }
        }

        private static void resume(String endPointId, Stream.MediaType[] mediaType) {
            final Stream.StreamRet status = CalreDorApi.get().getStream().resumeStream(endPointId, mediaType);
            Log.v(TAG, "Resume for endpointId >> " + endPointId + " " + status);
        }

    }

    public static class StatCommand {
        /**
         * Both statistics calls cover video only and run synchronously on the caller's thread.
         */
        public static Stream.StreamStatistics getReceiveStatistics(String endPointId) {
            return CalreDorApi.get().getStream().getReceiveStatistics(endPointId, Stream.MediaType.VIDEO);
        }

        public static Stream.StreamStatistics getSendStatistics(String endPointId) {
            return CalreDorApi.get().getStream().getSendStatistics(endPointId, Stream.MediaType.VIDEO);
        }
    }

    public static class ExitCommand {

        /**
         * Runs synchronously: resets the call controller, then stops the stream library as a whole
         * and returns its result.
         */
        public static Stream.StreamRet post() {
            StreamCallController.reset();
            Stream.StreamRet status = CalreDorApi.get().getStream().stop();
            Log.v(TAG, "Stream stopped status >> " + status);
            return status;
        }

    }

    public static class AiDataEnableDisableCommand {

        /**
         * When hiding, existing AI data for both keys is cleared before the flags are set to
         * false. The try covers only scheduling the task, not failures inside it.
         */
        public static void post(final String endPointId, final boolean isVisible) {
            try {
                Executor.ex(() -> {
                    if (!isVisible) {
                        StreamApiPresenter.get().clearAiData(endPointId + "=1");
                        StreamApiPresenter.get().clearAiData(endPointId + "=2");
                    }
                    StreamApiPresenter.get().setAiDataFlag(endPointId + "=1", isVisible);
                    StreamApiPresenter.get().setAiDataFlag(endPointId + "=2", isVisible);
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public static void post(final String[] endPointIds, final boolean isVisible) {
            // The global visibility is set on the calling thread before the per-endpoint tasks are
            // scheduled; a null array changes only the global setting.
            StreamApiPresenter.get().setAiDataVisibility(isVisible);
            if (endPointIds != null) {
                for (String endPointId : endPointIds) {
                    post(endPointId, isVisible);
                }
            }
        }
    }

}
