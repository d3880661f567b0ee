// Stand-in for the native libraries (the platform's cloud and cameras), not rebuilt: a Robolectric
// shadow that answers Stream's native methods and fires Stream's own static callbacks
// synchronously (onStart, stop/pause/resume responses, onStop), a stream's start answer
// (onStreamStartResponse, onStreamStart) after its connection's round trip on the main looper; a started stream
// then gets H.264 frames through SipJniWrapper.JHandleEncodedVideoData on the main looper until it stops,
// and with each key frame the boxes AiDetector sees in it (onReceivedVideoSpecificData).
package com.calredor.standin;

import com.calredor.stream.Stream;
import com.calredor.stream.Stream.ApplicationState;
import com.calredor.stream.Stream.FrameProperties;
import com.calredor.stream.Stream.InputSourceInformation;
import com.calredor.stream.Stream.MediaType;
import com.calredor.stream.Stream.StartStreamFailReason;
import com.calredor.stream.Stream.StreamRet;
import com.calredor.stream.Stream.StreamStatistics;
import com.calredor.stream.Stream.StreamStopReason;
import com.calredor.stream.Stream.VideoResolution;
import com.calredor.stream.Stream.SampleRate;
import com.zaldator.sipcontact.SipJniWrapper;

import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

@Implements(value = Stream.class, isInAndroidSdk = false)
public class ShadowStream {

    /** Frames sent while a stream runs: one every FRAME_MS, a key frame every GOP. */
    public static final int GOP = 10;
    public static final long FRAME_MS = 100;
    /** SSRC of a camera's first video source: frames reach the view keyed "<endpointId>=1". */
    public static final int SSRC = 2;
    /** The round trip of a stream's connection, after which the camera answers a start. */
    static final long CONNECT_MS = 100;

    @RealObject
    private Stream realStream;

    private String logDirectory = "";
    private String pluginDirectory = "";
    private int receiveTimeout;
    private int maxNetworkChangeTime;

    private static CloudModel m() {
        return CloudModel.get();
    }

    private static void cb(String name, Class<?>[] types, Object... args) {
        Native.call(Stream.class, name, types, args);
    }

    private static Class<?>[] t(Class<?>... types) {
        return types;
    }

    /** The native instance this object was made with (see ShadowAccess.invalidateInstances). */
    private final int nativeInstance = m().nativeInstance;

    @Implementation
    protected boolean isValidInstance() {
        return nativeInstance == m().nativeInstance;
    }

    @Implementation
    protected StreamRet build() {
        m().streamBuilt = true;
        return StreamRet.OK;
    }

    /** The stream library is ready at once: onStart(0). */
    @Implementation
    protected StreamRet start() {
        m().streamStarted = true;
        cb("onStart", t(int.class), 0);
        return StreamRet.OK;
    }

    /** Stops every stream and the library, then onStop() (the app logs out or exits inside it). */
    @Implementation
    protected StreamRet stop() {
        CloudModel m = m();
        synchronized (m) {
            m.streamStarted = false;
            m.activeStreams.clear();
            m.framesSent.clear();
            m.bytesSent.clear();
            m.streamStartedAt.clear();
        }
        cb("onStop", t());
        return StreamRet.OK;
    }

    @Implementation
    protected StreamRet startStream(String endpointId, MediaType[] types) {
        CloudModel m = m();
        StartStreamFailReason fail = null;
        long session;
        String name;
        synchronized (m) {
            if (!m.streamStarted) return StreamRet.NOT_STARTED;
            if (endpointId == null || endpointId.isEmpty()) return StreamRet.INVALID_PARAMETERS;
            CloudModel.Camera c = m.camera(endpointId);
            if (m.current == null || !m.connectivity) {
                fail = StartStreamFailReason.NO_INTERNET;
            } else if (c == null || m.roleOf(c) == null) {
                fail = StartStreamFailReason.INVALID_ENDPOINT;
            } else if (!"Online".equalsIgnoreCase(c.presence)) {
                fail = StartStreamFailReason.CONNECT_ERROR;
            }
            session = System.nanoTime();
            name = c == null ? "Camera" : c.name;
            if (fail == null) {
                m.activeStreams.put(endpointId, session);
                m.framesSent.put(endpointId, 0);
                m.bytesSent.put(endpointId, 0L);
            }
        }
        StartStreamFailReason failure = fail;
        // The camera answers the start after its connection's round trip, once startStream has returned.
        Native.later(CONNECT_MS, () -> {
            if (failure != null) {
                cb("onStreamStartResponse", t(String.class, StartStreamFailReason.class, boolean.class), endpointId, failure, false);
                return;
            }
            synchronized (m) {
                Long active = m.activeStreams.get(endpointId);
                if (active == null || active != session) return;
                m.streamStartedAt.put(endpointId, SystemClock.uptimeMillis());
            }
            cb("onStreamStartResponse", t(String.class, StartStreamFailReason.class, boolean.class),
                    endpointId, StartStreamFailReason.NO_REASON, true);
            cb("onStreamStart", t(String.class, String.class), endpointId, "P2P");
            Stream.onInputSourceName(endpointId, new InputSourceInformation[]{
                    realStream.new InputSourceInformation(endpointId, Integer.toString(SSRC), name, "SUCCESS")});
            sendFrame(endpointId, session, SSRC, 0, FRAME_MS);
        });
        return StreamRet.OK;
    }

    /** The camera of a running stream turns on its second video source: frames follow on SSRC + 1 ("<endpointId>=2"). */
    public static void addSource(String endpointId) {
        Long session;
        synchronized (m()) {
            session = m().activeStreams.get(endpointId);
        }
        if (session != null) sendFrame(endpointId, session, SSRC + 1, 0, 200);
    }

    /** Frame n after delayMillis, then the next one, for as long as the session runs; a paused one sends none. */
    private static void sendFrame(String endpointId, long session, int ssrc, int n, long delayMillis) {
        long id = Dto.id(endpointId);
        Native.later(delayMillis, () -> {
            CloudModel m = m();
            Long active;
            boolean paused;
            synchronized (m) {
                active = m.activeStreams.get(endpointId);
                paused = m.pausedStreams.contains(endpointId);
                if (active != null && active == session && !paused) m.framesSent.merge(endpointId, 1, Integer::sum);
            }
            if (active == null || active != session) return;
            if (!paused) {
                byte[] frame = H264.frame(n, GOP);
                synchronized (m) {
                    m.bytesSent.merge(endpointId, (long) frame.length, Long::sum);
                }
                SipJniWrapper.JHandleEncodedVideoData(frame, frame.length, H264.isKeyFrame(n, GOP),
                        H264.WIDTH, H264.HEIGHT, ssrc, id);
                // With each new picture the camera's detector sends what it sees in it (the app filters it if AI is off).
                if (H264.isKeyFrame(n, GOP)) {
                    long now = System.currentTimeMillis();
                    cb("onReceivedVideoSpecificData", t(String.class, int.class, long.class, String.class),
                            endpointId, ssrc, now, AiDetector.detect(n, now));
                }
            }
            sendFrame(endpointId, session, ssrc, paused ? n : n + 1, FRAME_MS);
        });
    }

    /** The camera ends a running stream (reset, reboot): onStreamStop(id, reason, true). */
    static void endStream(String endpointId, StreamStopReason reason) {
        CloudModel m = m();
        synchronized (m) {
            if (m.activeStreams.remove(endpointId) == null) return;
            forgetSent(m, endpointId);
        }
        cb("onStreamStop", t(String.class, StreamStopReason.class, boolean.class), endpointId, reason, true);
    }

    /** Drops what a stream that ended had sent and when it started; the caller holds the model's lock. */
    private static void forgetSent(CloudModel m, String endpointId) {
        m.framesSent.remove(endpointId);
        m.bytesSent.remove(endpointId);
        m.streamStartedAt.remove(endpointId);
    }

    @Implementation
    protected StreamRet stopStream(String endpointId) {
        CloudModel m = m();
        synchronized (m) {
            m.activeStreams.remove(endpointId);
            forgetSent(m, endpointId);
        }
        cb("onStreamStopResponse", t(String.class, StreamStopReason.class, boolean.class),
                endpointId, StreamStopReason.STOPPED_BY_USER, true);
        return StreamRet.OK;
    }

    @Implementation
    protected StreamRet pauseStream(String endpointId, MediaType[] types) {
        synchronized (m()) {
            m().pausedStreams.add(endpointId);
        }
        cb("onStreamPauseResponse", t(String.class, MediaType[].class, int.class), endpointId, types, 1);
        return StreamRet.OK;
    }

    @Implementation
    protected StreamRet resumeStream(String endpointId, MediaType[] types) {
        synchronized (m()) {
            m().pausedStreams.remove(endpointId);
        }
        cb("onStreamResumeResponse", t(String.class, MediaType[].class, int.class), endpointId, types, 1);
        return StreamRet.OK;
    }

    /**
     * Statistics of a running stream, or null when none runs (the callers check): the frames and bytes of video the
     * camera sent (it sends no audio), their rates over the main looper's time since the stream started (bit rates in
     * kbit/s, the overhead being 40 header bytes for each of a frame's three packets).
     */
    @Implementation
    protected StreamStatistics getReceiveStatistics(String endpointId, MediaType type) {
        CloudModel m = m();
        boolean video = type != MediaType.AUDIO;
        long frames, bytes, millis;
        synchronized (m) {
            Integer sent = m.framesSent.get(endpointId);
            Long startedAt = m.streamStartedAt.get(endpointId);
            if (sent == null || startedAt == null) return null;
            frames = video ? sent : 0;
            bytes = video ? m.bytesSent.get(endpointId) : 0;
            millis = Math.max(1, SystemClock.uptimeMillis() - startedAt);
        }
        return realStream.new StreamStatistics(video ? "H264" : "OPUS", video ? "Baseline" : "48k",
                0, frames, 0, 0, frames, 0, frames * 1000.0 / millis, frames * 3, 0,
                bytes * 8.0 / millis, frames * 3 * 40 * 8.0 / millis, 0.0, 1.0, 0.0, 9.0, 90,
                VideoResolution.WH_176x144, 40, 5, 60.0, 64, 1024, 0, 0, SampleRate.Hz_48K);
    }

    @Implementation
    protected StreamStatistics getSendStatistics(String endpointId, MediaType type) {
        return null;
    }

    @Implementation
    protected void setApplicationState(ApplicationState state) {
    }

    @Implementation
    protected StreamRet setInputSources(MediaType mediatype, String[] input) {
        return StreamRet.OK;
    }

    @Implementation
    protected StreamRet removeInputSources(MediaType mediatype, String[] input) {
        return StreamRet.OK;
    }

    @Implementation
    protected String[] getInputSources(MediaType mediatype) {
        return new String[0];
    }

    @Implementation
    protected StreamRet setLogDirectory(String path) {
        logDirectory = path;
        return StreamRet.OK;
    }

    @Implementation
    protected String getLogDirectory() {
        return logDirectory;
    }

    @Implementation
    protected StreamRet setPluginLibraryDirectory(String path) {
        pluginDirectory = path;
        return StreamRet.OK;
    }

    @Implementation
    protected String getPluginLibraryDirectory() {
        return pluginDirectory;
    }

    @Implementation
    protected StreamRet setReceiveTimeout(int timeout) {
        receiveTimeout = timeout;
        return StreamRet.OK;
    }

    @Implementation
    protected int getReceiveTimeout() {
        return receiveTimeout;
    }

    @Implementation
    protected StreamRet setMaxNetworkChangeTime(int maxTimeOut) {
        maxNetworkChangeTime = maxTimeOut;
        return StreamRet.OK;
    }

    @Implementation
    protected int getMaxNetworkChangeTime() {
        return maxNetworkChangeTime;
    }

    @Implementation
    protected StreamRet setAEC(boolean option) {
        return StreamRet.OK;
    }

    @Implementation
    protected StreamRet setAGC(boolean option) {
        return StreamRet.OK;
    }

    @Implementation
    protected StreamRet setQoS(boolean option) {
        return StreamRet.OK;
    }

    @Implementation
    protected StreamRet setQoSTable(String strVal) {
        return StreamRet.OK;
    }

    @Implementation
    protected void setVideoQualityProfile(Stream.VideoQualityProfile profile) {
    }

    @Implementation
    protected StreamRet setRecordingBuffer(int preBuffer, int postBuffer) {
        return StreamRet.OK;
    }

    @Implementation
    protected StreamRet attachVideoWindow(String endpointId, long handle) {
        return StreamRet.OK;
    }

    @Implementation
    protected StreamRet attachPreviewVideoWindow(long handle) {
        return StreamRet.OK;
    }

    @Implementation
    protected StreamRet setVideoCapabilities(String cameraId, Stream.VideoCodec codec, VideoResolution resolution,
                                             int frameRate, long bitRate, Stream.RecordingTriggers[] trigger) {
        return StreamRet.OK;
    }

    @Implementation
    protected StreamRet setAudioCapabilities(String microPhoneId, Stream.AudioCodec codec, SampleRate sampleRate,
                                             long bitRate, Stream.RecordingTriggers[] trigger) {
        return StreamRet.OK;
    }

    @Implementation
    protected int pushEncodedFrame(String toEndpointId, MediaType mediaType, byte[] frame, long size,
                                   FrameProperties properties, long frameNumber) {
        return 0;
    }

    /** Recordings come from the media HTTP server; the stream library keeps none. */
    @Implementation
    protected StreamRet getRecordingList(String endpointId, long absoluteStartTime, long absoluteEndTime) {
        return StreamRet.FAIL;
    }

    @Implementation
    protected StreamRet startRecording(String endpointId, long startTime, long endTime, long duration,
                                       MediaType[] type, String[] inputs, boolean overWrite) {
        return StreamRet.FAIL;
    }

    @Implementation
    protected StreamRet stopRecording(String endpointId, MediaType[] type) {
        return StreamRet.FAIL;
    }
}
