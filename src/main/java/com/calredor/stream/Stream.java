package com.calredor.stream;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.util.Log;

import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

public class Stream  {

	static  {
		// The native libraries are loaded in this order before any native method or callback can
		// run. A missing library throws UnsatisfiedLinkError while the class is being initialized.
		System.loadLibrary("acaccess");
		System.loadLibrary("acconnect");
		System.loadLibrary("acstream");
	}

	/***
	 * Possible response from native methods
	 *
	 */
	public enum StreamRet {
		/** Success **/
		OK,
		/** Stream not started **/
		NOT_STARTED,
		/** Invalid parameter **/
		INVALID_PARAMETERS,
		/** General internal failure **/
		FAIL
	}


	/** Possible input source status **/
	public enum InputSourceStatus {
		/** Success **/
		SUCCESS,
		/** Resource busy **/
		BUSY,
		/** Given string not supported in existing list **/
		NOT_SUPPORTED,
		/** Given string not in visible list **/
		NOT_FOUND,
		/** Invalid source index **/
		INVALID,
		/** General internal failure **/
		FAIL,
		/** ONVIF Profile NEGOTIATING STATE **/
		ONVIF_NEGOTIATING,
		/** RTSP NEGOTIATING STATE **/
		RTSP_NEGOTIATING
	}

	/** The online input source info **/
	public class InputSourceInformation {

		/** The EndpointId from which the input source information is received **/
		public String endpointId;

		/** Identifies the input source item **/
		public String SSRC;

		/** Name of input source item **/
		public String sourceName;

		/** Current input source item status **/
		public String status;

		/**
		 * The OnInputSourceInfoChanged listener will pass information of the input source availability
		 * @param endpointId  Indicates the endpoint from where the input source item status information is received
		 * @param SSRC  Identifies the input source item
		 * @param sourceName  Friendly name of source item
		 * @param status  current source item status
		 *
		 */
		public InputSourceInformation(String endpointId, String SSRC, String sourceName,
				String status) {
			// The native side creates these inner-class objects, so each one must be built with an
			// enclosing Stream instance as its hidden first constructor argument.
			super();
			this.endpointId = endpointId;
			this.SSRC = SSRC;
			this.sourceName = sourceName;
			this.status = status;
		}
	}

	/** Possible Media type of data received **/
	public enum MediaType {
		/** Media type - Audio **/
		AUDIO,
		/** Media type - Video **/
		VIDEO,
		/** Media type - Image **/
		IMAGE
	}

	/** Possible Audio codec types **/
	public enum AudioCodec {
		AAC,
		G711,
		G722,
		OPUS,
		SIREN,
		SPEEX
	}

	/** Possible Video codec types **/
	public enum VideoCodec {
		H263,
		H264,
		H264_SVC,
		H265,
		RAW
	}

	/** Possible Video Resolutions **/
	public enum VideoResolution {
		/**
		 * Native code may map these by ordinal or name, so reordering or inserting constants can
		 * change what it receives.
		 */
		WH_176x144,
		WH_192x144,
		WH_320x240,
		WH_352x288,
		WH_640x400,
		WH_640x480,
		WH_840x480,
		WH_848x480,
		WH_1280x720,
		WH_1920x1080,
		WH_3840x2160,
		WH_7680x4320,
		WH_15360x8640
	}


	/** Possible Sample rate values **/
	public enum SampleRate {
		/** 8 KHz **/
		Hz_8K,
		/** 12 KHz **/
		Hz_12K,
		/** 16 KHz **/
		Hz_16K,
		/** 20 KHz **/
		Hz_20K,
		/** 32 KHz **/
		Hz_32K,
		/** 48 KHz **/
		Hz_48K
	}


	/** Structure to hold frame specific data **/
	public class FrameProperties {

		/** Image type, Ex. BMP, JPEG... **/
		public String format;

		/** x*y for images; does not apply to audio **/
		public String structure;

		/**
		 * This is an inner class, so Java code building an instance to pass to pushEncodedFrame
		 * needs an enclosing Stream instance.
		 */
		public FrameProperties(String format, String structure) {
			this.format = format;
			this.structure = structure;
		}
	}

	/**
	 * Provides the statistics for send/received stream
	 */
	public class StreamStatistics {

		/** The type of codec using for media **/
		public String codecType;

		/** Details of the codec profile level **/
		public String codecDescription;

		/** Total number of frames lost **/
		public long framesLost;

		/** Total number of frames received **/
		public long framesReceived;

		/** Total number of frames that should be decoded, but not displayed **/
		public long framesDropped;

		/** Total number of frames lost and post-recovued **/
		public long framesRecovered;

		/** Total number of frames displayed **/
		public long framesDisplayed;

		/** Total number of damaged frames decoded **/
		public long framesImpaired;

		/** Actual frame rate for video frames **/
		public double frameRate;

		/** Total number of packets received **/
		public long packetsReceived;

		/** Total number of packets lost **/
		public long packetsLost;

		/** Media bits per seconds on the wire **/
		public double bitRateVideoData;

		/** Protocol bits per second on the wire **/
		public double bitRateOverHead;

		/** Packet loss rate **/
		public double packetLossRate;

		/** Actual I-frame rate for video frames **/
		public double iFrameRate;

		/** Actual B-frame rate for video frames **/
		public double bFrameRate;

		/** Actual P-frame rate for video frames **/
		public double pFrameRate;

		/** The encoder quality factor **/
		public int senderQualityFactor;

		/** The video resolution **/
		public VideoResolution videoResolution;

		/** Average transit delay **/
		public int averageDelay;

		/** Jitter of the stream **/
		public int jitter;

		/** Round Trip Time between the client and server **/
		public double averageRTT;

		/** Window size for the client and server **/
		public int windowSize;

		/** Buffer size for the client and server **/
		public int bufferSize;

		/** Total number of frames send **/
		public long framesSent;

		/** Total number of packets send **/
		public long packetsSent;

		/** The sample rate for the audio **/
		public SampleRate sampleRate;

		/**
		 * The native side builds this through JNI, so the parameter order and types form the
		 * constructor signature it looks up. Reordering, adding or retyping any parameter changes
		 * that signature.
		 */
		public StreamStatistics(String codecType,
				String codecDescription, long framesLost,
				long framesReceived, long framesDropped, long framesRecovered,
				long framesDisplayed, long framesImpaired, double frameRate,
				long packetsReceived, long packetsLost,
				double bitRateVideoData, double bitRateOverHead,
				double packetLossRate, double iFrameRate, double bFrameRate,
				double pFrameRate, int senderQualityFactor,
				VideoResolution videoResolution, int averageDelay, int jitter,
				double averageRTT, int windowSize, int bufferSize,
				long framesSent, long packetsSent, SampleRate sampleRate) {
			super();
			this.codecType = codecType;
			this.codecDescription = codecDescription;
			this.framesLost = framesLost;
			this.framesReceived = framesReceived;
			this.framesDropped = framesDropped;
			this.framesRecovered = framesRecovered;
			this.framesDisplayed = framesDisplayed;
			this.framesImpaired = framesImpaired;
			this.frameRate = frameRate;
			this.packetsReceived = packetsReceived;
			this.packetsLost = packetsLost;
			this.bitRateVideoData = bitRateVideoData;
			this.bitRateOverHead = bitRateOverHead;
			this.packetLossRate = packetLossRate;
			this.iFrameRate = iFrameRate;
			this.bFrameRate = bFrameRate;
			this.pFrameRate = pFrameRate;
			this.senderQualityFactor = senderQualityFactor;
			this.videoResolution = videoResolution;
			this.averageDelay = averageDelay;
			this.jitter = jitter;
			this.averageRTT = averageRTT;
			this.windowSize = windowSize;
			this.bufferSize = bufferSize;
			this.framesSent = framesSent;
			this.packetsSent = packetsSent;
			this.sampleRate = sampleRate;
		}
	}

	/** Application state values **/
	public enum ApplicationState {
		/** Application is in background **/
		Background,
		/** Application is in foreground **/
		Foreground
	}

	/** Possible endpoint presence status **/
	public enum PresenceStatus {
		/** Endpoint is online **/
		endpointOnline,
		/** Endpoint is offline **/
		endpointOffline
	}

	/** Possible recording triggers **/
	public enum RecordingTriggers {
		/** Enable motion detection recording **/
		MOTION,
		/** Enable sound detection recording **/
		SOUND,
		/** Enable timer based recording **/
		TIME
	}

	/** Structure to describe the failure reason for StartStream response **/
	public enum StartStreamFailReason {
		/** Given endpointId is invalid. **/
		INVALID_CONNECT,
		/** Attempt to start stream while connection is not in ready state. **/
		CONNECT_NOT_READY,
		/** Failed to start stream due to Connection. **/
		CONNECT_ERROR,
		/** Failed to start stream due to valid channels not available. **/
		NO_AVAILABLE_CHANNELS_TO_STREAM,
		/** Internet is not available. **/
		NO_INTERNET,
		/** Invalid endpointId. **/
		INVALID_ENDPOINT,
		/** No Reason. **/
		NO_REASON,
		/** No Input Source. **/
		NO_INPUT_SOURCE
	}

	/** Possible reasons for a stream stop **/
	public enum StreamStopReason {
		/** Stream Restart failed **/
		RESTART_FAILED,
		/** Connection of given endpointId is closed **/
		CONNECTION_CLOSED,
		/** Application access revoked for endpoint **/
		ACCESS_REVOKED,
		/** Stream to endpoint is terminated by user **/
		STOPPED_BY_USER,
		/** Session is closed **/
		SESSION_CLOSED,
		/** Device is offline **/
		OFFLINE,
		/** Device need to reboot for OTA **/
		DEVICE_REBOOT_ON_OTA,
		/** No reason **/
		NO_REASON
	}


	/** Possible states for the stream connectivity change callback **/
	public enum StreamTransitionState {
		/** Stream is terminated by any case **/
		STOPPED,
		/** Stream recovering(restarting) **/
		RECOVERING,
		/** Stream has restarted **/
		RESTARTED,
		/** Stream recovering failed. **/
		RESTART_FAILED,
		/** Stream is retrying to restart as the previous attempt has failed **/
		RETRYING,
		/** Steam is running **/
		RUNNING
	}

	/** Possible video quality state for QoS. **/
	public enum VideoQualityProfile {
		/** Calculates QoS with High Frame rate. **/
		HIGH_FRAME_RATE,
		/** Calculates QoS with Normal Quality and smooth video. **/
		STANDARD_QUALITY,
		/** Calculates QoS with High Quality. **/
		HIGH_IMAGE_QUALITY
	}

	/** Constructor object **/
	public Stream() {
	}

	/** Listeners notified by the native callbacks **/
	private static List<StreamStartListener> streamStartListeners = new ArrayList<StreamStartListener>();
	private static List<StreamStopListener> streamStopListeners = new ArrayList<StreamStopListener>();
	private static List<StreamLibraryEventListener> streamLibraryEventListeners = new ArrayList<StreamLibraryEventListener>();
	private static List<StreamPauseListener> streamPauseListeners = new ArrayList<StreamPauseListener>();
	private static List<StreamRecordingListener> streamRecordingListeners = new ArrayList<StreamRecordingListener>();
	private static List<StreamResumeListener> streamResumeListeners = new ArrayList<StreamResumeListener>();
	private static List<StreamInputSourceInfoChangeListener> streamInputSourceInfoChangeListeners = new ArrayList<StreamInputSourceInfoChangeListener>();
	private static List<StreamInputSourceRemoveListener> streamInputSourceRemoveListeners = new ArrayList<StreamInputSourceRemoveListener>();
	private static List<StreamConnectivityChangeListener> streamConnectivityChangeListeners = new ArrayList<StreamConnectivityChangeListener>();
	private static List<StreamDataReceiveListener> streamDataReceiveListeners = new ArrayList<StreamDataReceiveListener>();

	/**
	 * Registers a StreamConnectivityChangeListener and start getting the  stream connectivity
	 * information.
	 *
	 * @param  listener
	 *        StreamConnectivityChangeListener object to be registered.
	 */
	public void registerStreamConnectivityChangeListener(StreamConnectivityChangeListener listener) {
		// Duplicates are not checked, so a listener registered twice is called twice per event,
		// and each unregister call removes only one copy.
		streamConnectivityChangeListeners.add(listener);
	}

	/**
	 * Registers a StreamDataReceiveListener and start getting the input stream.
	 *
	 * @param  listener
	 *            StreamDataReceiveListener object to be registered.
	 */
	public void registerStreamDataReceiveListener(StreamDataReceiveListener listener) {
		streamDataReceiveListeners.add(listener);
	}

	/**
	 * Registers a StreamInputSourceInfoChangeListener and start getting the input source information.
	 *
	 * @param  listener
	 *            StreamInputSourceInfoChangeListener object to be registered.
	 */
	public void registerStreamInputSourceInfoChangeListener(StreamInputSourceInfoChangeListener listener) {
		streamInputSourceInfoChangeListeners.add(listener);
	}

	/**
	 * Registers an StreamInputSourceRemoveListener and start getting the sateus info of input source removed by another client
	 *
	 * @param  listener
	 *            StreamInputSourceRemoveListener object to be registered.
	 */
	public void registerStreamInputSourceRemoveListener(StreamInputSourceRemoveListener listener) {
		streamInputSourceRemoveListeners.add(listener);
	}

	/**
	 * Registers a StreamLibraryEventListener and start getting the  stream library information.
	 *
	 * @param  listener
	 *            StreamLibraryEventListener object to be registered.
	 */
	public void registerStreamLibraryEventListener(StreamLibraryEventListener listener) {
		streamLibraryEventListeners.add(listener);
	}

	/**
	 * Registers a StreamPauseListener and start getting the pause stream information.
	 *
	 * @param  listener
	 *            StreamPauseListener object to be registered.
	 */
	public void registerStreamPauseListener(StreamPauseListener listener) {
		streamPauseListeners.add(listener);
	}

	/**
	 * Registers a StreamRecordingListener and start getting the recording stream information.
	 *
	 * @param  listener
	 *            StreamRecordingListener object to be registered.
	 */
	public void registerStreamRecordingListener(StreamRecordingListener listener) {
		streamRecordingListeners.add(listener);
	}

	/**
	 * Registers a StreamResumeListener and start getting the play stream information.
	 *
	 * @param  listener
	 *            StreamResumeListener object to be registered.
	 */
	public void registerStreamResumeListener(StreamResumeListener listener) {
		streamResumeListeners.add(listener);

	}

	/**
	 * Registers a StreamStartListener and start getting the stream start information.
	 *
	 * @param  listener
	 *            StreamStartListener object to be registered.
	 */
	public void registerStreamStartListener(StreamStartListener listener) {
		streamStartListeners.add(listener);
	}

	/**
	 * Registers a StreamStopListener and start getting the stream stop information.
	 *
	 * @param  listener
	 *            StreamStopListener object to be registered.
	 */
	public void registerStreamStopListener(StreamStopListener listener) {
		streamStopListeners.add(listener);

	}

	/**
	 * Unregisters the StreamConnectivityChange listener
	 *
	 * @param  listener
	 *            StreamConnectivityChangeListener object to be unregistered.
	 */
	public void unregisterStreamConnectivityChangeListener(StreamConnectivityChangeListener listener) {
		// remove uses equals, and removing a listener that was never registered has no effect.
		streamConnectivityChangeListeners.remove(listener);
	}

	/**
	 * Unregisters the StreamDataReceive listener
	 *
	 * @param  listener
	 *            StreamDataReceiveListener object to be unregistered.
	 */
	public void unregisterStreamDataReceiveListener(StreamDataReceiveListener listener) {
		streamDataReceiveListeners.remove(listener);
	}

	/**
	 * Unregisters the StreamInputSourceInfoChange listener
	 *
	 * @param  listener
	 *            StreamInputSourceInfoChangeListener object to be unregistered.
	 */
	public void unregisterStreamInputSourceEventListener(StreamInputSourceInfoChangeListener listener) {
		streamInputSourceInfoChangeListeners.remove(listener);
	}

	/**
	 * Unregisters the StreamInputSourceRemove listener
	 *
	 * @param  listener
	 *            StreamInputSourceRemoveListener object to be unregistered.
	 */
	public void unregisterStreamInputSourceRemoveListener(StreamInputSourceRemoveListener listener) {
		streamInputSourceRemoveListeners.remove(listener);
	}

	/**
	 * Unregisters the StreamLibraryEvent listener
	 *
	 * @param  listener
	 *            StreamLibraryEventListener object to be unregistered.
	 */
	public void unregisterStreamLibraryEventListener(StreamLibraryEventListener listener) {
		streamLibraryEventListeners.remove(listener);
	}

	/**
	 * Unregisters the StreamPause listener
	 *
	 * @param  listener
	 *            StreamPauseListener object to be unregistered.
	 */
	public void unregisterStreamPauseListener(StreamPauseListener listener) {
		streamPauseListeners.remove(listener);
	}

	/**
	 * Unregisters the StreamRecording listener
	 *
	 * @param  listener
	 *            StreamRecordingListener object to be unregistered.
	 */
	public void unregisterStreamRecordingListener(StreamRecordingListener listener) {
		streamRecordingListeners.remove(listener);
	}

	/**
	 * Unregisters the StreamResume listener
	 *
	 * @param  listener
	 *            StreamResumeListener object to be unregistered.
	 */
	public void unregisterStreamResumeListener(StreamResumeListener listener) {
		streamResumeListeners.remove(listener);
	}

	/**
	 * Unregisters the StreamStart listener
	 *
	 * @param  listener
	 *            StreamStartListener object to be unregistered.
	 */
	public void unregisterStreamStartListener(StreamStartListener listener) {
		streamStartListeners.remove(listener);
	}

	/**
	 * Unregisters the StreamStop listener
	 *
	 * @param  listener
	 *            StreamStopListener object to be unregistered.
	 */
	public void unregisterStreamStopListener(StreamStopListener listener) {
		streamStopListeners.remove(listener);
	}

	/**
	 * Detach all registered Stream event listeners
	 */
	public void detachStreamListeners() {
		// streamInputSourceRemoveListeners is in this list, so remove listeners are also
		// detached by this call.
		streamLibraryEventListeners.clear();
		streamResumeListeners.clear();
		streamPauseListeners.clear();
		streamStopListeners.clear();
		streamDataReceiveListeners.clear();
		streamStartListeners.clear();
		streamInputSourceInfoChangeListeners.clear();
		streamInputSourceRemoveListeners.clear();
		streamRecordingListeners.clear();
		streamConnectivityChangeListeners.clear();
	}

	private static void onStreamConnectivityChange(String endpointId,
			StreamTransitionState state, String reason) {
		// This warning is logged on every connectivity change, before registered listeners are
		// notified.
		Log.w("StreamAPI", "onStreamConnectivityChange callback not implemented!!");

		// Dispatch loops read size on every pass, so a listener added during dispatch is also
		// called for the current event.
		for (int i = 0; i < streamConnectivityChangeListeners.size(); i++) {
			streamConnectivityChangeListeners.get(i).onStreamConnectivityChange(endpointId, state, reason);
		}
	}

	/*
	 *               Recording
	 */

	private static void onStartRecordingResponse(String toEndpointId, boolean status) {
		Log.i("StreamAPI", "onStartRecordingResponse toEndpointId >> "+toEndpointId+" status >> "+status);
		for (int i = 0; i < streamRecordingListeners.size(); i++) {
			streamRecordingListeners.get(i).onStartRecordingResponse(toEndpointId,status);
		}
	}

	/**
	 * Always returns true whatever the listeners do. The other boolean callbacks below follow the
	 * same pattern, except onReceiveFrame.
	 */
	public static boolean onStopRecordingResponse(String toEndpointId, boolean status) {
		Log.i("StreamAPI", "onStopRecordingResponse toEndpointId >>" + toEndpointId+" status >> "+status);
		for (int i = 0; i < streamRecordingListeners.size(); i++) {
			streamRecordingListeners.get(i).onStopRecordingResponse(toEndpointId,status);
		}
		return true;
	}

	public static void onReceivedRecordingListResponse(String fromEndPoint, HashMap<MediaType, String[]> recordingMediaTypeMap) {
		// The size is logged as the text null when the map is null, and the null map is still
		// passed on to listeners.
		Log.i("StreamAPI", "onReceivedRecordingListResponse fromEndPoint >> "+fromEndPoint+" recordingMediaTypeMap Size >> "+(recordingMediaTypeMap == null ? null : recordingMediaTypeMap.size()));
		for (int i = 0; i < streamRecordingListeners.size(); i++) {
			streamRecordingListeners.get(i).onReceivedRecordingListResponse(fromEndPoint,recordingMediaTypeMap);
		}
	}

	/*
	 *                   InputSource
	 */

	public static void onInputSourceName(String fromEndPoint, InputSourceInformation[] sourceNames) {
		Log.i("StreamAPI", "onInputSourceName fromEndPoint >> "+fromEndPoint+" sourceNames Size >> "+(sourceNames == null ? null : sourceNames.length));
		for (int i = 0; i < streamInputSourceInfoChangeListeners.size(); i++) {
			streamInputSourceInfoChangeListeners.get(i).onInputSourceInfoChanged(fromEndPoint,sourceNames);
		}
	}

	/**
	 * Logs only and notifies no listener, so status changes reported here are not delivered to the
	 * application.
	 */
	public static void onInputSourceStatusChange(String[] inputSourceList, InputSourceStatus[] inputSourceStatusList) {
		Log.i("StreamAPI", "onInputSourceStatusChange inputSourceList Size >> "+(inputSourceList == null ? null : inputSourceList.length)+
				" inputSourceStatusList Size >> "+(inputSourceStatusList == null ? null : inputSourceStatusList.length));
	}

	private static void onStreamStartResponse(String toEndpointId,
			StartStreamFailReason reason, boolean status) {

		for (int i = 0; i < streamStartListeners.size(); i++) {
			streamStartListeners.get(i).onStreamStartResponse(toEndpointId, reason, status);
		}
	}

	private static boolean onStreamReceive(String fromEndpointId, MediaType[] types) {

		for (int i = 0; i < streamDataReceiveListeners.size(); i++) {
			streamDataReceiveListeners.get(i).onStreamReceive(fromEndpointId, types);
		}
		return true;
	}

	private static boolean onStreamStart(String fromEndpointId, String reason) {

		for (int i = 0; i < streamStartListeners.size(); i++) {
			streamStartListeners.get(i).onStreamStart(fromEndpointId, reason);
		}
		return true;
	}

	/**
	 * The response side of a stop does not touch audio playback. Only the peer-initiated
	 * onStreamStop tears down the AudioTrack.
	 */
	private static boolean onStreamStopResponse(String toEndpointId, StreamStopReason reason, boolean status) {
		Log.i("Stream", "onStreamStopResponse withEndpointId : " + toEndpointId+ " reason : " +  reason + " status "  +status);
		for (int i = 0; i < streamStopListeners.size(); i++) {
			streamStopListeners.get(i).onStreamStopResponse(toEndpointId, reason, status);
		}
		return true;
	}

	private static boolean onStreamStop(String fromEndpointId, StreamStopReason reason, boolean status) {
		Log.i("Stream", "onStreamStop  : " + fromEndpointId+ " reason : " +  reason + " status "  +status);

		// Set before the track is torn down so that onReceiveFrame stops queueing and the reader
		// loop exits on its next check.
		stop = true;

		// The track is stopped and released only if it was built and initialized. If stop throws,
		// release is skipped. audioTrack is not set to null afterwards, so a reader thread still
		// running could call write on a released track, which is caught by its own catch.
		if((audioTrack != null) && (audioTrack.getState() != AudioTrack.STATE_UNINITIALIZED))
		{
			try {
				audioTrack.stop();
				audioTrack.release();
			}
			catch (IllegalStateException e) {
				Log.e("onStreamStop","exception",e);
			}
		}

		for (int i = 0; i < streamStopListeners.size(); i++) {
			streamStopListeners.get(i).onStreamStop(fromEndpointId, reason, status);
		}
		return true;
	}

	private static boolean onStreamPauseResponse(String toEndpointId, MediaType[] types, int status) {

		for (int i = 0; i < streamPauseListeners.size(); i++) {
			streamPauseListeners.get(i).onStreamPauseResponse(toEndpointId, types, status);
		}
		return true;
	}

	private static boolean onStreamResumeResponse(String toEndpointId, MediaType[] types, int status) {

		for (int i = 0; i < streamResumeListeners.size(); i++) {
			streamResumeListeners.get(i).onStreamResumeResponse(toEndpointId, types, status);
		}
		return true;
	}

	private static boolean onStreamPause(String fromEndpointId, MediaType[] types, int status) {

		for (int i = 0; i < streamPauseListeners.size(); i++) {
			streamPauseListeners.get(i).onStreamPause(fromEndpointId, types, status);
		}
		return true;
	}

	private static boolean onStreamResume(String fromEndpointId, MediaType[] types, int status) {

		for (int i = 0; i < streamResumeListeners.size(); i++) {
			streamResumeListeners.get(i).onStreamResume(fromEndpointId, types, status);
		}
		return true;
	}

	private static void onReceivedVideoSpecificData(String endpointId,
			int id, long sequenceNumber,  String videoCodecType) {

		for (int i = 0; i < streamDataReceiveListeners.size(); i++) {
			streamDataReceiveListeners.get(i).onReceivedVideoSpecificData(endpointId, id, sequenceNumber, videoCodecType);
		}
	}

	private static void onRemoveInputSource(String endpointId, int status) {
		for (int i = 0; i < streamInputSourceRemoveListeners.size(); i++) {
			streamInputSourceRemoveListeners.get(i).onRemoveInputSource(endpointId, status);
		}
	}

	/**
	 * Only IMAGE frames reach listeners and return true. AUDIO frames are queued for local
	 * playback while stop is false and return false. VIDEO and any other type are ignored, return
	 * false, and are never passed to onReceiveFrame listeners.
	 */
	private static boolean onReceiveFrame(String fromEndpointId, MediaType type, byte[] frame, long size, FrameProperties imageProperties, long frameNumber) {

		boolean ret = false;
		if(type == MediaType.IMAGE) {
			// Handle Image
			ret = true;
			for (int i = 0; i < streamDataReceiveListeners.size(); i++) {
				streamDataReceiveListeners.get(i).onReceiveFrame(fromEndpointId, type, frame, size, imageProperties, frameNumber);
			}
		} else if(type == MediaType.AUDIO){
			if(!stop){
				// The array is queued as is, without copying, so the producer must not reuse this
				// buffer after the callback returns.
				audioFrames.add(frame);
			}
		}
		return ret;
	}

	private static boolean onStop() {
		for (int i = 0; i < streamLibraryEventListeners.size(); i++) {
			streamLibraryEventListeners.get(i).onStop();
		}
		return true;
	}

	public static boolean onStart(int status) {
		for (int i = 0; i < streamLibraryEventListeners.size(); i++) {
			streamLibraryEventListeners.get(i).onStart(status);
		}
		return true;
	}

	public static final String TAG = "Stream";
	public static AudioTrack audioTrack;

	/**
	 * Shared flag between the native callback thread and the playback thread. startAudioTrack
	 * clears it and onStreamStop sets it. It is a plain static field, not volatile, and it gates
	 * both queueing in onReceiveFrame and the reader loop.
	 */
	public static boolean stop = false;
	/**
	 * Producer/consumer queue between onReceiveFrame, which appends on the native callback thread,
	 * and readAudioFramesThread, which drains from the head. Vector makes each add, firstElement
	 * and remove call individually synchronized, but the peek-then-remove pair in the reader is
	 * only safe because there is a single consumer.
	 */
	public static Vector<byte[]> audioFrames = new  Vector<byte[]>();
	public static Thread noisePlaybackThread;
	/**
	 * Plays a fixed local WAV file through audioTrack, sending its bytes including the header to
	 * the track unparsed. audioTrack must already be built by startAudioTrack, or the first write
	 * throws and the run ends in the catch.
	 */
	static Runnable readLocalFileThread = new Runnable() {

		@Override
		public void run() {

			// Playback threads run at the lowest priority so that the native callback threads are
			// served first.
			Thread.currentThread().setPriority(Thread.MIN_PRIORITY);

			try {
				// The stream is not closed on any path, including when an exception ends the loop.
				FileInputStream inputStream
						= new FileInputStream("/storage/emulated/0/test-stereo.wav");
				byte[] buffer = new byte[512];
				int bytesRead = 0;
				int readCount = 0;
				do {

					// read returns -1 at end of file, and that value is still added to readCount
					// once before the loop exits, so the final logged total is one less than the
					// bytes read.
					bytesRead = inputStream.read(buffer);
					readCount = readCount + bytesRead;
					if(!stop) {
						// The whole 512-byte buffer is written regardless of bytesRead, so a short
						// last read also writes leftover bytes from the previous read, and the
						// end-of-file pass rewrites the prior block.
						audioTrack.write(buffer, 0, buffer.length);
						Log.d("readLocalFileThread", "writes " + bytesRead + " bytes in " + "audioTrack");
					}
					Log.d("readLocalFileThread", "Total " + readCount + " bytes read");

				} while(bytesRead != -1);

			} catch (Exception e) {
				Log.e("readLocalFileThread","exception",e);
			}

		}
	};

	static Runnable readAudioFramesThread = new Runnable() {

		@Override
		public void run() {

			Thread.currentThread().setPriority(Thread.MIN_PRIORITY);

			// Busy-polls while the queue is empty, since there is no wait or sleep; it spins at
			// MIN_PRIORITY until onStreamStop sets stop. The loop never blocks, so setting stop is
			// enough to end it.
			while (!stop) {
				try {
					if (!audioFrames.isEmpty()) {
						// The head is read and written before it is removed, so if write throws
						// the same frame stays at the head and is tried again on the next loop
						// pass rather than being dropped.
						byte[] audioFrame = audioFrames.firstElement();
						audioTrack.write(audioFrame, 0, audioFrame.length);
						audioFrames.remove(0);
					}
				} catch (Exception e) {
					Log.e("readAudioFramesThread","exception",e);
				}
			}
			// Runs once the loop exits, so frames queued after the last write are discarded and
			// not played by a later startAudioTrack.
			audioFrames.clear();
		}

	};

	static void startAudioTrack() {
		// Must be cleared before the reader thread starts, or readAudioFramesThread would see a
		// leftover true from a previous stop and exit at once.
		stop = false;
		// Buffer size for 16000 Hz, stereo, 16-bit PCM, which is 16000 * 2 channels * 2 bytes =
		// 64000 bytes per second of audio. Incoming audio frames are written unchanged, so they
		// are expected to be raw PCM in this same layout. getMinBufferSize can return a negative
		// error code, which would make the constructor below throw.
		int minSize = AudioTrack.getMinBufferSize(16000,
				AudioFormat.CHANNEL_OUT_STEREO,
				AudioFormat.ENCODING_PCM_16BIT );

		Log.d("startAudioTrack", "minBufferSize of audioTrack "+minSize);

		audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, 16000,
				AudioFormat.CHANNEL_OUT_STEREO, AudioFormat.ENCODING_PCM_16BIT, minSize, AudioTrack.MODE_STREAM);

		// A constructor never returns null, so this check always passes. A failed track shows up
		// as an IllegalArgumentException from the constructor or an IllegalStateException from
		// play.
		if(audioTrack != null){
			try {
				audioTrack.play();
			}
			catch (IllegalStateException e) {
				Log.e("startAudioTrack","exception",e);
				// Returning here leaves the track allocated but unplayed and starts no reader
				// thread, so queued audio frames pile up in audioFrames until onStreamStop.
				return;
			}
			noisePlaybackThread = new Thread(readAudioFramesThread);
			noisePlaybackThread.start();
		} else {
			Log.e("startAudioTrack","AudioTrack object creation has failed.");
		}
	}

	// Request the recording list of the endpoint between the given times
	public native StreamRet getRecordingList(String endpointId, long absoluteStartTime, long absoluteEndTime);

	// Initiate the start stream
	public native StreamRet startStream(String endpointId, MediaType[] types);

	// Start the recording with all the parameters
	public native StreamRet startRecording(String endpointId, long startTime, long endTime,
                                           long duration, MediaType[] type, String[] inputs, boolean overWrite);

	// Stop the recording on the endpoint
	public native StreamRet stopRecording(String endpointId, MediaType[] type);

	// Initiate stop stream
	public native StreamRet stopStream(String endpointId);

	// Initiate stream pause
	public native StreamRet pauseStream(String endpointId, MediaType[] types);

	// Request for Stream Resume
	public native StreamRet resumeStream(String endpointId, MediaType[] types);

	// Attach the video surface view to stream
	public native StreamRet attachVideoWindow(String endpointId, long handle);

	/**
	 * Select the input source from the local source list and starts capturing
	 * the same.
	 *
	 * @param mediatype
	 *        SELECT the valid media type.
	 *
	 * @param  input
	 *        INPUT in the form of SELECT comma separated(",") string list.
	 */
	public native StreamRet setInputSources(MediaType mediatype, String[] input);

	/**
	 * Remove the input source from the online source list.
	 *
	 * @param mediatype
	 *        REMOVE the valid media type.
	 *
	 * @param  input
	 *        INPUT in the form of REMOVE comma separated(",") string list.
	 */
	public native StreamRet removeInputSources(MediaType mediatype, String[] input);

	// Attach the preview video surface view
	public native StreamRet attachPreviewVideoWindow(long handle);

	// Start the stream library
	public native StreamRet start();

	// Stop the stream library
	public native StreamRet stop();

	// Set the application state abckground/foreground
	public native void setApplicationState(ApplicationState state);

	/**
	 * Select the video capabilities which is available for streaming
	 *
	 * @param codec
	 *        SELECT the video codec
	 *
	 * @param resolution
	 *        SELECT the valid Video resolution.
	 *
	 * @param  frameRate
	 *        SELECT the valid frameRate.
	 *
	 * @param bitRate
	 *        SELECT the valid bitRate.
	 *
	 * @param trigger
	 *        SELECT the valid recording trigger.
	 */
	public native StreamRet setVideoCapabilities(String cameraId, VideoCodec codec,VideoResolution resolution, int frameRate, long bitRate,  RecordingTriggers[] trigger);

	/**
	 * Select the audio capabilities which is available for streaming
	 *
	 * @param codec
	 *        SELECT the audio codec
	 *
	 * @param sampleRate
	 *        SELECT the valid sample rate.
	 *
	 * @param bitRate
	 *        SELECT the valid bitRate.
	 *
	 * @param trigger
	 *        SELECT the valid recording trigger.
	 */
	public native StreamRet setAudioCapabilities(String microPhoneId, AudioCodec codec,SampleRate sampleRate, long bitRate, RecordingTriggers[] trigger);

	/**
	 * Get Input Sources for the given media type
	 *
	 * @param mediatype
	 *        SELECT the valid media type.
	 *
	 */
	public native String[] getInputSources(MediaType mediatype);

	/**
	 * Enable the AEC for local device.
	 *
	 * @param option
	 *        Pass true to enable, false to disable.
	 */    public native StreamRet setAEC(boolean option);

	/**
	 * Enable the AGC for local device.
	 *
	 * @param option
	 *        Pass true to enable, false to disable.
	 */
	public native StreamRet setAGC(boolean option);

	/**
	 * Enable the QOS for Network quality check.
	 *
	 * @param option
	 *        Pass true to enable, false to disable.
	 */
	public native StreamRet setQoS(boolean option);

	/**
	 * Set the QoS Table.
	 *
	 * @param strVal
	 *        Pass JsonObject in String format or null for default.
	 */
	public native StreamRet setQoSTable(String strVal);

	/**
	 * Sets the video quality profile used for Quality of Service.
	 *
	 * @param profile
	 *        @see VideoQualityProfile
	 */
	public native void setVideoQualityProfile(VideoQualityProfile profile);

	/**
	 * Set the Duration of video recording buffer before and
	 * after the recording event notification
	 *
	 * @param preBuffer
	 *
	 * @param postBuffer
	 */
	public native StreamRet setRecordingBuffer(int preBuffer, int postBuffer);

	/**
	 * Return Sending Stream statistics for the given mediaType and endpointId.
	 *
	 * @param endpointId  Indicates the endpoint to which the stream has to be send
	 */
	public native StreamStatistics getSendStatistics(String endpointId, MediaType type);
	/**
	 * Return Received Stream statistics for the given mediaType and endpointId.
	 *
	 * @param endpointId  Indicates the endpoint from where the stream is received
	 */
	public native StreamStatistics getReceiveStatistics(String endpointId, MediaType type);

	/**
	 * Configures the path of plugin library for native library to load it.
	 * @param path  Directory of the plugin library
	 */
	public native StreamRet setPluginLibraryDirectory(String path);

	/**
	 * Configures the universal path for log directory. The native logging will store under given path.
	 */
	public native StreamRet setLogDirectory(String path);

	/**
	 * Paired with setPluginLibraryDirectory and returns the path held on the native side.
	 */
	public native String getPluginLibraryDirectory();

	/**
	 * Paired with setLogDirectory and returns the path held on the native side.
	 */
	public native String getLogDirectory();

	/**
	 * Control frame received wait timeout, which is done by native API.
	 */
	public native StreamRet setReceiveTimeout(int timeout);

	/**
	 * Returns the frame received wait timeout.
	 */
	public native int getReceiveTimeout();


	   /**
	    * Transmit encoded frames to the individual streams in case of external encoding.
	    */
	public native int pushEncodedFrame(String toEndpointId, Stream.MediaType mediaType, byte[] frame, long size, Stream.FrameProperties properties, long frameNumber);


	/**
	 * Control the maximum wait time by the engine thread that can be beared while changing network type on the local device.
	 */
	public native StreamRet setMaxNetworkChangeTime(int maxTimeOut);

	/**
	 * Returns the maximum wait time while changing network type on the local device.
	 */
	public native int getMaxNetworkChangeTime();

	/** Checks whether the native instance is valid **/
  public native boolean isValidInstance();

  /* Builds the native instance. */
	public native StreamRet build();

}
