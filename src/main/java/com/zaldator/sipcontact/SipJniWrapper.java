/*
 * Bridges Java code to a SIP engine implemented in native methods, and supplies the Java-side
 * pieces that engine's media paths use. Those pieces are camera and renderer delegation,
 * microphone and speaker handling through AudioRecord and AudioTrack, callback methods that
 * forward events to one SipEventHandler, and routing of encoded video frames to
 * FrameAvailableListeners. All state is static and shared: the handler, the record and play views,
 * the single recorder and track, three concurrent string maps, a per-endpoint source list and a
 * volatile session flag. Listener keys are strings of the form "endpointId=number", for example
 * "42=1". Frames are delivered only after a listener is registered, because registration is what
 * turns the session flag on. Each audio stream must be opened before it is read or written.
 */
package com.zaldator.sipcontact;

import android.graphics.Bitmap;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.media.audiofx.AcousticEchoCanceler;
import android.media.audiofx.AudioEffect;
import android.media.audiofx.AutomaticGainControl;
import android.media.audiofx.NoiseSuppressor;
import android.os.Build;
import android.util.Log;
import android.view.SurfaceView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SipJniWrapper {
    private static final String TAG = SipJniWrapper.class.getSimpleName();

    /**
     * Account and registration controls. These and the native declarations below hand back the
     * native result unchanged, and no method in this class calls or inspects them.
     */
    public static native int SipCommSetAccount(int index, String server, String userId, String password);

    public static native int SipCommRegister();

    public static native int SipCommLogout();

    public static native void SipCommInit();

    public static native void SipCommRelease();

    public static native int SipCommEnableRegistration(int index, boolean enable);

    public static native String SipCommGetUserMode();

    public static native int SipCommGetRegistrationExpire();

    public static native int SipCommGetRegistrationPeriod();

    public static native int SipCommPutRegistrationExpire(int iExpire);

    public static native int SipCommPutRegistrationPeriod(int iPeriod);

    public static native int SipCommSetProxyServer(int index, String sip_proxy_address, int sip_proxy_port);

    public static native int SipCommGetMaximumLine();

    public static native int SipCommPutMaximumLine(int a_number);

    public static native int SipCommGetSelectedLine();

    public static native int SipCommPutSelectedLine(int line);

    public static native int SipCommGetSelectedSipAccount();

    public static native int SipCommPutSelectedSipAccount(int iSipAccountIndex);

    public static native int SipCommRemoveSipAccount(int iSipAccountIndex);

    public static native int SipCommSetDomain(int iIndex, String sDomain);

    public static native int SipCommSetAnonymous(boolean is_anonymous);

    public static native int SipCommSetDisplayName(int iIndex, String DisplayName);

    public static native String[] SipCommConferenceMemberList(boolean ip);

    public static native boolean Start();

    public static native boolean SipCommGetConferenceLine();

    public static native int SipCommPutConferenceLine(boolean value);

    public static native boolean SipCommGetIsLineIdle();

    public static native int SipCommGetLineStatusChanging();

    public static native String SipCommGetLineStatus();

    public static native boolean SipCommGetHoldLine();

    public static native int SipCommPutHoldLine(boolean value);

    public static native int SipCommReleaseLine();

    public static native int SipCommGrabLine(int iLine);

    public static native int SipCommPutAudioCodecs(String sAudioCodecs);

    public static native String SipCommGetAudioCodecs();

    public static native int SipCommPutVideoCodecs(String sVideoCodecs);

    public static native String SipCommGetVideoCodecs();

    public static native int SipCommPutAudioCaptureDevice(int iAudioCaptureDevice);

    public static native int SipCommGetAudioCaptureDevice();

    public static native int SipCommPutAudioPlaybackDevice(int iAudioPlaybackDevice);

    public static native int SipCommGetAudioPlaybackDevice();

    public static native int SipCommSendTextMessage(String sUri, String sMessage);

    public static native int SipCommCall(String sUri, String sDisplayName, boolean bAudioCall, boolean bAttendedCall,
            boolean bForce);

    public static native int SipCommReplaceCall(String sUri, String sDisplayName);

    public static native int SipCommTransferCall(String sUri);

    public static native int SipCommEndCall(boolean bOnlyActiveCall);

    public static native int SipCommRespondCall(int iAccept, boolean bWantAudio, boolean bWantVideo);

    public static native int SipCommGetWaveVolume();

    public static native int SipCommGetLineVolume();

    public static native int SipCommPutWaveVolume(int iWaveVolume);

    public static native int SipCommPutLineVolume(int iLineVolume);

    public static native int SipCommPutTransportMode(String sTransportMode);

    public static native int SipCommPutQualityProfile(int iQualityProfile);

    public static native int SipCommGetQualityProfile();

    public static native int SipCommPutHoldMediaInLine(boolean bHoldAudio, boolean bHoldVideo);

    public static native String SipCommGetTransportMode();

    public static native String SipCommGetForwardURI();

    public static native String SipCommGetCallURI();

    public static native int SipCommPutForwardURI(String sUri);

    public static native String SipCommGetDisplayName();

    public static native int SipCommForwardCall(int iAction, String sTargetURI, String sTargetDisplayName);

    public static native int SipCommPutDTMFMode(int iDTMFMode);

    public static native int SipCommGetDTMFMode();

    public static native int SipCommSendDTMF(String sDTMF);

    public static native int SipCommPutKeepAlivePeriod(int iKeepAlivePeriod);

    public static native int SipCommGetKeepAlivePeriod();

    public static native boolean SipCommIsRegistered();

    public static native int SipCommSetNATTraversalServer(int iIndex, String server, int port, boolean enable);

    public static native int SipCommPutNoSdpInvite(boolean enable);

    public static native boolean SipCommGetNoSdpInvite();

    public static native boolean SipCommGetEnableStunSupport();

    public static native boolean SipCommGetEnableRelaySupport();

    public static native boolean SipCommGetEnableIceSupport();

    public static native boolean SipCommGetEnableKeepAliveFailover();

    public static native int SipCommPutEnableStunSupport(boolean enable);

    public static native int SipCommPutEnableRelaySupport(boolean enable);

    public static native int SipCommPutEnableIceSupport(boolean enable);

    public static native int SipCommPutEnableKeepAliveFailover(boolean a_enable);

    public static native boolean SipCommIsVideoCall();

    public static native boolean SipCommIsAudioCall();

    public static native boolean SipCommIsIncomingCall();

    public static native int SipCommRespondReinvite(int callID);

    public static native int SipCommPutImageSize(int iImageSize);

    public static native int SipCommGetImageSize();

    public static native int SipCommSetCamera(int iCamera);

    public static native boolean SipCommChangeCameraParameters(int iWidth, int iHeight, int iFrameRate, int iBitRate);

    public static native String SipCommGetFirewallStatus(int iCallID);

    public static native String[] SipCommGetAudioSenderStat();

    public static native String[] SipCommGetVideoSenderStat();

    public static native String[] SipCommGetAudioReceiverStat();

    public static native String[] SipCommGetVideoReceiverStat();

    public static native int SipCommResetAudioSenderStat();

    public static native int SipCommResetVideoSenderStat();

    public static native int SipCommResetAudioReceiverStat();

    public static native int SipCommResetVideoReceiverStat();

    public static native int SipCommGetCallHistorySize(boolean outgoing);

    public static native int SipCommPutCallHistorySize(boolean outgoing, int size);

    public static native String[] SipCommGetCallHistory(boolean outgoing);

    public static native int SipCommRemoveCallHistory(boolean outgoing, int itemID);

    public static native int SipCommPutCallHistoryFileName(String fileName);

    public static native int SipCommPutUserMode(String a_sSipUserMode);

    public static native boolean SipCommGetMuteSender();

    public static native boolean SipCommGetMuteReceiver();

    public static native int SipCommPutMuteSender(boolean bMuted);

    public static native int SipCommPutMuteReceiver(boolean bMuted);

    public static native boolean SipCommGetEnableSrtp();

    public static native int SipCommPutEnableSrtp(boolean iEnableSrtp);

    public static native boolean SipCommGetEnableDenoise();

    public static native int SipCommPutEnableDenoise(boolean bDenoise);

    public static native boolean SipCommGetEnableAGC();

    public static native int SipCommPutEnableAGC(boolean bAgc);

    public static native boolean SipCommGetEnableEchoCancellation();

    public static native int SipCommPutEnableEchoCancellation(boolean bEchoCancellation);

    public static native int SipCommSetTURNUsernamePassword(String sTurnUserNmae, String sTurnPassword);

    public static native int SipCommSetCertificate(String sCertificate, String sKey);

    /**
     * Notified only from processStreamSourceData, and only when two sources of one endpoint have
     * their listeners swapped; null means no notification.
     */
    public static OnStreamSourceChangeListener onStreamSourceChangeListener;
    /**
     * Receives every SipCommOn* callback. While it is null those callbacks are dropped, and
     * passing null to SetSipEventHandler leaves the previous handler in place.
     */
    private static SipEventHandler sipEventHandler = null;
    /**
     * Target of the preview and capture calls. Those calls dereference it without a null check, so
     * while it is unset they catch the resulting exception and return false.
     */
    private static VideoRecordView videoRecordViewObj = null;
    /**
     * Built by setVideoPlayViewObject. The open and close render calls treat null as success,
     * while the draw call treats it as failure.
     */
    private static VideoPlayView videoPlayPreviewObj = null;
    /**
     * At most one recorder is held at a time; JOpenMic stops and releases any existing one before
     * creating another.
     */
    private static AudioRecord audioRecord = null;
    /**
     * At most one track is held at a time, replaced in the same way by JOpenSpk.
     */
    private static AudioTrack audioTrack = null;
    /**
     * Keys are either view keys set by setFrameAvailableListener or keys built from an endpoint
     * and an SSRC-derived number, both shaped "endpointId=n". For endpoint 42, SSRC 3 on the
     * updated-camera path is looked up as "42=2".
     */
    private static ConcurrentHashMap<String, FrameAvailableListener> frameListenersMap =
            new ConcurrentHashMap<>();
    /**
     * Maps a view key such as "42=1" to the SSRC key it has been bound to, such as "42=700". It is
     * kept in step with ssrcToViewKeyMap whenever a listener is rebound.
     */
    private static ConcurrentHashMap<String, String> viewKeyToSSRCMap =
            new ConcurrentHashMap<>();
    /**
     * Inverse of viewKeyToSSRCMap, from an SSRC key to its view key. getViewKeyFromSSRC reads it
     * first.
     */
    private static ConcurrentHashMap<String, String> ssrcToViewKeyMap =
            new ConcurrentHashMap<>();
    /**
     * Holds up to two sources per endpoint, because processStreamSourceData adds an entry only
     * when the list has zero or one.
     */
    private static ConcurrentHashMap<Long, List<StreamSource>> endpointIdToStreamSourceMap =
            new ConcurrentHashMap<>();
    /**
     * Gates JHandleEncodedVideoData. In this class it is set true when a listener is registered,
     * recomputed from the remaining listeners in removeListener, and cleared by resetInstance.
     */
    public static volatile boolean isStreamSessionActive = false;

    static {
        // Class initialisation only writes these banner lines to the log.
        CustomLogger.log("===========================================");
        CustomLogger.log("========== Loading SDK libraries ==========");
        CustomLogger.log("===========================================");
    }

    /**
     * Stored as given with no check; a later call replaces the earlier view.
     */
    public static void setVideoRecordViewObject(VideoRecordView VideoRecordViewObj) {
        CustomLogger.log("::SetVideoRecordViewObject");
        videoRecordViewObj = VideoRecordViewObj;
    }

    public static void setVideoPlayViewObject(SurfaceView videoPlayViewObj) {
        // Opens the renderer as soon as the wrapper is built, so the surface must be usable at
        // this point. Any previous play view is simply replaced.
        videoPlayPreviewObj = new VideoPlayView(videoPlayViewObj);
        videoPlayPreviewObj.JOpenVideoRender();
    }

    /**
     * Logs the name of every audio effect the device reports, then stores the handler. A null
     * argument is logged as an error and does not clear the existing handler.
     */
    public static void SetSipEventHandler(SipEventHandler eventHandler) {
        CustomLogger.log("::SetSipEventHandler. Android version " + Build.VERSION.SDK_INT);

        AudioEffect.Descriptor[] aed = AudioEffect.queryEffects();
        String str = "Available capabilities:\n";
        for (int i = 0; i < aed.length; i++) {
            str += "    " + aed[i].name + "\n";
        }
        CustomLogger.log("::SetSipEventHandler. " + str);

        if (eventHandler != null) {
            sipEventHandler = eventHandler;
        } else {
            CustomLogger.logError("::SetSipEventHandler SipEventHandler null");
        }
    }

    /**
     * A null listener is ignored entirely, leaving the maps and the session flag untouched.
     * Otherwise the session is marked active before any frame arrives.
     */
    public static void setFrameAvailableListener(String viewKey, FrameAvailableListener FAListener) {
        Log.d(TAG, "setFrameAvailableListener: called with viewKey >> " + viewKey);
        if (FAListener != null) {
            isStreamSessionActive = true;
            try {
                // If this view key was bound to an SSRC key, all three mappings for it are
                // dropped. For example, "42=1" bound to "42=7" removes viewKeyToSSRC["42=1"],
                // frameListeners["42=7"] and ssrcToViewKey["42=7"], so frames for that SSRC stop
                // reaching the old listener.
                String ssrcKey = viewKeyToSSRCMap.get(viewKey);

                if (ssrcKey != null) {
                    viewKeyToSSRCMap.remove(viewKey);
                    frameListenersMap.remove(ssrcKey);
                    ssrcToViewKeyMap.remove(ssrcKey);
                } else {
                    Log.e("SetFrameListener", "SSRC is null. It is the first load.");
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            // The new listener is stored under the view key itself, and the frame routing rebinds
            // it to an SSRC key later.
            frameListenersMap.put(viewKey, FAListener);
            CustomLogger.log("FrameAvailableListener set done.");
        }
    }

    /*----------- Video Capture and Playback Interfaces----------------*/

    public static boolean JInitializeCamera() {
        // Returns false when no record view has been set or when initialisation throws.
        try {
            if (videoRecordViewObj != null)
                return videoRecordViewObj.JInitializeCamera();
        } catch (Exception e) {
            CustomLogger.logError(e);
        }
        return false;
    }

    public static boolean JSetCamera(int iCamera) {
        try {
            // Static call on the view class, so it works whether or not a record view object has
            // been set; any exception becomes false.
            return VideoRecordView.JSetCamera(iCamera);
        } catch (Exception e) {
            CustomLogger.logError(e);
        }
        return false;
    }

    public static boolean JChangeCameraParameters(int iWidth, int iHeight, int iFrameRate, int iBitRate) {
        try {
            return VideoRecordView.JChangeCameraParameters(iWidth, iHeight, iFrameRate, iBitRate);
        } catch (Exception e) {
            CustomLogger.logError(e);
        }
        return false;
    }

    public static boolean JGenerateIntraFrame() {
        try {
            // Exceptions become false, as in the other delegating calls.
            return VideoRecordView.JGenerateIntraFrame();
        } catch (Exception e) {
            CustomLogger.logError(e);
        }
        return false;
    }

    public static void JSetQualityFactor(int a_quality) {
        try {
            // There is no result to report, so a failure is only logged.
            VideoRecordView.JSetQualityFactor(a_quality);
        } catch (Exception e) {
            CustomLogger.logError(e);
        }
    }

    public static boolean JStartPreview() {
        try {
            // A missing record view raises an exception here, which is caught, logged and turned
            // into false.
            return videoRecordViewObj.JStartPreview();
        } catch (Exception e) {
            CustomLogger.logError(e);
        }
        return false;
    }

    public static boolean JStopPreview() {
        try {
            return videoRecordViewObj.JStopPreview();
        } catch (Exception e) {
            CustomLogger.logError(e);
        }
        return false;
    }

    public static boolean JStartCapture(int iWidth, int iHeight) {
        try {
            // The width and height are passed through unchanged; the same null handling as the
            // preview calls applies.
            return videoRecordViewObj.JStartCapture(iWidth, iHeight);
        } catch (Exception e) {
            CustomLogger.logError(e);
        }
        return false;
    }

    public static boolean JStopCapture() {
        try {
            return videoRecordViewObj.JStopCapture();
        } catch (Exception e) {
            CustomLogger.logError(e);
        }
        return false;
    }

    public static boolean JOpenVideoRender() {
        try {
            // Reports success when no play view exists, so callers see true even though nothing
            // was opened.
            if (videoPlayPreviewObj != null)
                return videoPlayPreviewObj.JOpenVideoRender();
            return true;
        } catch (Exception e) {
            CustomLogger.logError(e);
        }
        return false;
    }

    public static boolean JCloseVideoRender() {
        try {
            // Like opening, closing with no play view reports true.
            if (videoPlayPreviewObj != null)
                return videoPlayPreviewObj.JCloseVideoRender();
            return true;
        } catch (Exception e) {
            CustomLogger.logError(e);
        }
        return false;
    }

    public static boolean JDrawVideoRender(byte[] byteColorImage, int iWidth, int iHeight, int iAngle) {
        try {
            // Unlike open and close, a missing play view fails here: the exception is caught and
            // false is returned.
            return videoPlayPreviewObj.JDrawVideoRender(byteColorImage, iWidth, iHeight, iAngle);
        } catch (Exception e) {
            CustomLogger.logError(e);
        }
        return false;
    }

    public static void JRequestRender() {
        try {
            // Static call on GLVideoPlayView, independent of the play view object held in this
            // class.
            GLVideoPlayView.JRequestRender();
        } catch (Exception e) {
            CustomLogger.logError(e);
        }
    }

    /*----------- Video Capture and Playback Interfaces----------------*/

    /*----------------- Audio Capture and Playback Interfaces----------*/

    public static int JOpenMic(int SamplingRate) {
        // Returns 0 once recording has started. It returns -1 when the minimum buffer size is an
        // error code, when the recorder is not initialised, or when anything throws; in the last
        // two cases "Bad State" is logged.
        CustomLogger.log("::JOpenMic SamplingRate " + SamplingRate);
        try {
            if (audioRecord != null) {
                try {
                    // A failing stop() is logged but does not prevent the release, so the old
                    // recorder is always released before a new one is built.
                    audioRecord.stop();
                } catch (Exception e) {
                    CustomLogger.logError("AudioRecord::Stop() exception", e);
                }
                audioRecord.release();
                audioRecord = null;
            }

            // Raises the priority of the calling thread itself, and the change lasts after this
            // method returns.
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);

            // Multiplying before dividing keeps integer division from turning 40/1000 into zero.
            // For 16000 the result is 16000*40/1000*4 = 2560 bytes, and for 44100 it is 1764*4 =
            // 7056 bytes.
            int audio_buff_size = SamplingRate * 40 / 1000 * 4;
            int miniBufferSize = AudioRecord.getMinBufferSize(SamplingRate,
                    AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
            // size is expected in bytes
            if (miniBufferSize == AudioRecord.ERROR_BAD_VALUE
                    || miniBufferSize == AudioRecord.ERROR) {
                CustomLogger.logError("::JOpenMic Bad Value " + miniBufferSize);
                return -1;
            }
            // The computed size is raised to the platform minimum when it is smaller. For example,
            // at 8000 the computed 1280 bytes becomes the minimum if the minimum is larger.
            if (audio_buff_size < miniBufferSize)
                audio_buff_size = miniBufferSize;

            int audioSource = MediaRecorder.AudioSource.MIC;
            // From API 11 the voice-communication source is used; older releases fall back to the
            // plain microphone source.
            if (Build.VERSION.SDK_INT  >= 11) {
                audioSource = MediaRecorder.AudioSource.VOICE_COMMUNICATION;
            }
            audioRecord = new AudioRecord(audioSource,
                    SamplingRate,
                    AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT,
                    audio_buff_size);

            // API version >= 16 are eligible for some audio effects
            if (Build.VERSION.SDK_INT >= 16) {
                // Each of the three effects is attached to the recorder's audio session and
                // enabled only if the platform reports it available and create() returns non-null.
                // A missing effect is logged and skipped, not treated as failure.
                boolean isAvailable = AutomaticGainControl.isAvailable();
                CustomLogger.log("::JOpenMic AGC available = " + isAvailable);
                if (isAvailable) {
                    AutomaticGainControl agc = AutomaticGainControl.create(audioRecord.getAudioSessionId());
                    if (agc != null) {
                        if (!agc.getEnabled()) {
                            CustomLogger.log("::JOpenMic AGC isn't enabled, enabling it");
                            agc.setEnabled(true);
                        }
                        CustomLogger.log("::JOpenMic AGC enabled = " + agc.getEnabled() + ", has control = " + agc.hasControl());
                    }
                }

                isAvailable = NoiseSuppressor.isAvailable();
                CustomLogger.log("::JOpenMic noise suppressor available = " + isAvailable);
                if (isAvailable) {
                    NoiseSuppressor aec = NoiseSuppressor.create(audioRecord.getAudioSessionId());
                    if (aec != null) {
                        if (!aec.getEnabled()) {
                            CustomLogger.log("::JOpenMic noise suppressor isn't enabled, enabling it");
                            aec.setEnabled(true);
                        }
                        CustomLogger.log("::JOpenMic noise suppressor enabled = " + aec.getEnabled() + ", has control = " + aec.hasControl());
                    }
                }

                isAvailable = AcousticEchoCanceler.isAvailable();
                CustomLogger.log("::JOpenMic AEC available = " + isAvailable);
                if (isAvailable) {
                    AcousticEchoCanceler aec = AcousticEchoCanceler.create(audioRecord.getAudioSessionId());
                    if (aec != null) {
                        if (!aec.getEnabled()) {
                            CustomLogger.log("::JOpenMic AEC isn't enabled, enabling it");
                            aec.setEnabled(true);
                        }
                        CustomLogger.log("::JOpenMic AEC enabled = " + aec.getEnabled() + ", has control = " + aec.hasControl());
                    }
                }
            }
            // Recording starts only when the state is STATE_INITIALIZED. Any other state falls
            // through to the "Bad State" log and -1, and the recorder is left assigned, not
            // released.
            int state = audioRecord.getState();
            if (state == AudioRecord.STATE_INITIALIZED) {
                //Starts recording from the AudioRecord instance
                //before recording ,AudioRecord instance must have been initialized.
                audioRecord.startRecording();
                CustomLogger.log("::JOpenMic success");
                return 0;
            }
        } catch (Exception e) {
            CustomLogger.logError(e);
        }
        CustomLogger.logError("::JOpenMic Bad State");
        return -1;
    }

    /**
     * Returns the byte count from AudioRecord.read. A missing recorder, ERROR_INVALID_OPERATION or
     * ERROR_BAD_VALUE gives -1, and any other negative result is returned unchanged.
     */
    public static int JReadAudio(byte[] buffer, int sSize) {
        int nRead = 0;

        if (audioRecord == null) {
            CustomLogger.logError("::JReadAudio AudioRecord null");
            return -1;
        }

        nRead = audioRecord.read(buffer, 0, sSize);
        if (nRead == AudioRecord.ERROR_INVALID_OPERATION ||
                nRead == AudioRecord.ERROR_BAD_VALUE) {
            CustomLogger.logError("::JReadAudio Bad State");
            return -1;
        }

        // Only a warning. The buffer must hold at least four bytes, or this check throws even when
        // the read succeeded.
        if (buffer[0] == 0 && buffer[1] == 0 && buffer[2] == 0 && buffer[3] == 0) {
            CustomLogger.logWarning("::JReadAudio 1st four bytes of the buffer are 0");
        }
        return nRead;
    }

    /**
     * Can be called any number of times; it releases the recorder if one exists and always returns
     * 0.
     */
    public static int JCloseMic() {
        CustomLogger.log("::JCloseMic");
        // Stops recording from the AudioRecord instance.
        if (audioRecord != null) {
            try {
                audioRecord.stop();
            } catch (Exception e) {
                CustomLogger.logError("AudioRecord::Stop() exception", e);
            }
            audioRecord.release();
            audioRecord = null;
        }
        return 0;
    }

    public static int JOpenSpk(int SampleRate) {
        // Returns 0 once playback has started, and -1 on an error-valued minimum buffer size, an
        // uninitialised track or any exception.
        CustomLogger.log("::JOpenSpk SamplingRate " + SampleRate);
        try {
            // As in the microphone path, a failing stop() is logged but does not prevent the
            // release.
            if (audioTrack != null) {
                try {
                    audioTrack.stop();
                } catch (Exception e) {
                    CustomLogger.logError(e);
                }
                audioTrack.release();
                audioTrack = null;
            }

            // Uses the same sizing as the microphone; for 8000 that is 8000*40/1000*4 = 1280 bytes
            // before the minimum is applied.
            int audio_buff_size = SampleRate * 40 / 1000 * 4;
            // size is expected in bytes
            int miniBufferSize = AudioTrack.getMinBufferSize(SampleRate,
                    AudioFormat.CHANNEL_OUT_MONO,
                    AudioFormat.ENCODING_PCM_16BIT);
            if (miniBufferSize == AudioRecord.ERROR_BAD_VALUE
                    || miniBufferSize == AudioRecord.ERROR) {
                CustomLogger.logError("::JOpenSpk Bad Value " + miniBufferSize);
                return -1;
            }

            if (audio_buff_size < miniBufferSize)
                audio_buff_size = miniBufferSize;
            // The track plays on the voice-call stream in streaming mode, so audio reaches it only
            // through JWriteAudio.
            audioTrack = new AudioTrack(AudioManager.STREAM_VOICE_CALL,
                    SampleRate,
                    AudioFormat.CHANNEL_OUT_MONO,
                    AudioFormat.ENCODING_PCM_16BIT,
                    audio_buff_size,
                    AudioTrack.MODE_STREAM);

            // Only STATE_UNINITIALIZED is rejected here, whereas the microphone path requires
            // STATE_INITIALIZED exactly.
            int state = audioTrack.getState();
            if (state == AudioTrack.STATE_UNINITIALIZED) {
                CustomLogger.logError("::JOpenSpk Bad State ");
                return -1;
            }

            // starts playing the audio
            // before playing the audioTrack must have been initialized
            audioTrack.play();
            CustomLogger.log("::JOpenSpk AudioTrack Playing");
            return 0;
        } catch (Exception e) {
            CustomLogger.logError(e);
        }
        return -1;
    }

    /**
     * Returns the number of bytes written, or -1 when there is no track or the write reports one
     * of the two error codes checked.
     */
    public static int JWriteAudio(byte[] buffer, int sSize) {
        int nSend = 0;

        if (audioTrack == null) {
            CustomLogger.logError("::JWriteAudio AudioTrack null");
            return -1;
        }

        //Returns the number of bytes written
        nSend = audioTrack.write(buffer, 0, sSize);
        if (nSend == AudioTrack.ERROR_INVALID_OPERATION || nSend == AudioTrack.ERROR_BAD_VALUE) {
            CustomLogger.logError("::JWriteAudio Bad Value");
            nSend = -1;
        }
        return nSend;
    }

    /**
     * Only IllegalStateException is caught around stop() here, while the open path catches any
     * Exception; the method always returns 0.
     */
    public static int JCloseSpk() {
        CustomLogger.log("::JCloseSpk");
        if (audioTrack != null) {
            try {
                audioTrack.stop();
            } catch (IllegalStateException e) {
                CustomLogger.logError(e);
            }
            audioTrack.release();
            audioTrack = null;
        }
        return 0;
    }

    /*----------------- Audio Capture and Playback Interfaces----------*/

    /*----------------- CallBack Interfaces----------------------------*/

    public static void SipCommOnRegisterResponse(int iStatusCode, int iSelfAccountID, String s, int iCallID, int a_audioPort) {
        // Every SipCommOn* method passes its arguments to the handler method of matching name,
        // unchanged and in the same order, and does nothing while no handler is set.
        if (sipEventHandler != null)
            sipEventHandler.OnRegisterResponse(iStatusCode, iSelfAccountID, s, iCallID, a_audioPort);
    }

    public static void SipCommOnCallResponse(int iStatusCode, int iLine, int iCallID, String S1,
                                             String S2, String S3, boolean bVideoCall,
                                             int iOtherAccountID, boolean bIsAutoRejected) {
        if (sipEventHandler != null)
            sipEventHandler.OnCallResponse(iStatusCode, iLine, iCallID, S1, S2, S3,
                    bVideoCall, iOtherAccountID, bIsAutoRejected);
    }

    public static void SipCommOnCallRequest(int iCallID, String S1, String S2, boolean bVideoCall,
                                            int a_acc_id, int a_call_id, String adp) {
        if (sipEventHandler != null)
            sipEventHandler.OnCallRequest(iCallID, S1, S2, bVideoCall, a_acc_id, a_call_id, adp);
    }

    public static void SipCommOnEndCall(int iCallID, String S1, String S2, int iStatusCode) {
        if (sipEventHandler != null)
            sipEventHandler.OnEndCall(iCallID, S1, S2, iStatusCode);
    }

    public static void SipCommOnReceivedDTMFSignal(int iDigit, String sTargetUri) {
        if (sipEventHandler != null)
            sipEventHandler.OnReceivedDTMFSignal(iDigit, sTargetUri);
    }

    public static void SipCommOnReinviteRequest(int a_iCallID, String a_sTargetUri, String a_sDisplayName, boolean audio, boolean video, int a_iStatus) {
        if (sipEventHandler != null)
            sipEventHandler.OnReinviteRequest(a_iCallID, a_sTargetUri, a_sDisplayName, audio, video, a_iStatus);
    }

    public static void SipCommOnReinviteResponse(int a_iCallID, String a_sTargetUri, String a_sDisplayName, boolean audio, boolean video, int a_iStatus) {
        if (sipEventHandler != null)
            sipEventHandler.OnReinviteResponse(a_iCallID, a_sTargetUri, a_sDisplayName, audio, video, a_iStatus);
    }

    public static void SipCommOnFirewallStatusChange(int a_type, String a_user_data, String a_field1, boolean a_field2, String a_field3, int a_field4) {
        if (sipEventHandler != null)
            sipEventHandler.OnFirewallStatusChange(a_type, a_user_data, a_field1, a_field2, a_field3, a_field4);
    }

    public static void SipCommOnTextMessage(String MsgFrom, String MsgTo, String MsgBody, int iStatusCode) {
        if (sipEventHandler != null)
            sipEventHandler.OnTextMessage(MsgFrom, MsgTo, MsgBody, iStatusCode);
    }

    public static void SipCommOnSipMessage(boolean a_is_response, String a_body, String a_message, int a_status_code) {
        if (sipEventHandler != null)
            sipEventHandler.OnSipMessage(a_is_response, a_body, a_message, a_status_code);
    }

    public static void SipCommOnLogoutComplete(int a_account_id) {
        if (sipEventHandler != null)
            sipEventHandler.OnLogoutComplete(a_account_id);
    }

    public static void SipCommOnSubscribeResponse(int a_offer_id, String a_Event, int a_Expires, int a_Code) {
        if (sipEventHandler != null)
            sipEventHandler.OnSubscribeResponse(a_offer_id, a_Event, a_Expires, a_Code);
    }

    public static void SipCommOnConnectionLost(int a_account_id) {
        if (sipEventHandler != null)
            sipEventHandler.OnConnectionLost(a_account_id);
    }

    public static void SipCommOnMoveToConference(int a_line, int total_num_lines, boolean a_us_held) {
        if (sipEventHandler != null)
            sipEventHandler.OnMoveToConference(a_line, total_num_lines, a_us_held);
    }

    public static void SipCommOnConferenceMemberListUpdate(int a_line, int total_num_lines) {
        if (sipEventHandler != null)
            sipEventHandler.OnConferenceMemberListUpdate(a_line, total_num_lines);
    }

    public static void SipCommOnVideoSizeChange(int iWidth, int iHeight) {
        if (sipEventHandler != null)
            sipEventHandler.OnVideoSizeChange(iWidth, iHeight);
    }

    /**
     * Log entries also go through the handler, so they are lost while none is set.
     */
    public static void SipCommOnLog(int a_type, String a_log_entry) {
        if (sipEventHandler != null)
            sipEventHandler.OnLog(a_type, a_log_entry);
    }

    public static void SipCommOnError(String error) {
        if (sipEventHandler != null)
            sipEventHandler.OnError(error);
    }

    public static void SipCommOnRemoteSoundLevel(int a_level) {
        if (sipEventHandler != null)
            sipEventHandler.OnRemoteSoundLevel(a_level);
    }

    public static void SipCommOnGetBitmap(Bitmap CapturedBitmap) {
        // Forwards to the lower-case onBitmap, unlike the other handler methods.
        if (sipEventHandler != null)
            sipEventHandler.onBitmap(CapturedBitmap);
    }

    /*----------------- CallBack Interfaces----------------------------*/

    /*---------- Interfaces specific to the color Encoding Library---------------*/
    public static native byte[] RotateVideoAndColorConvert(byte[] byteYUVImage, int iWidth,
                                                           int iHeight, int iAngle);

    /**
     * Native copy of raw frame data, given with its width and height.
     */
    public static native void CopyVideoData(byte[] abyteData, int iWidth, int iHeight);

    public static native void CopyEncodedVideoData(byte[] data, int length, int iWidth,
                                                   int iHeight, int samplingFreq);

    /*---------- Interfaces specific to the color Encoding Library---------------*/


    private static void processStreamSourceData(long nSSRC, long endPointId) {
        // Records the SSRCs seen per endpoint, in arrival order, and may swap listeners. The first
        // SSRC is recorded only if a listener is already keyed "endpointId=ssrc". A later,
        // numerically smaller SSRC swaps the two listeners and assigns view key "=1" to the
        // smaller SSRC and "=2" to the larger. A later, larger SSRC is only logged and not added,
        // so the list keeps one entry and each of its frames re-enters that branch.
        List<StreamSource> streamSourceList = endpointIdToStreamSourceMap.get(endPointId);

        // The new list is stored only when a source is actually added, so a call with no matching
        // listener leaves the endpoint map unchanged.
        if (streamSourceList == null) {
            Log.e("StreamSource", "streamSourceList is null. Creating...");
            streamSourceList = new ArrayList<>();
        }

        int currentStreamCount = streamSourceList.size();

        if (currentStreamCount == 0) {
            // first time
            Log.e("StreamSource", "streamSourceList size == 0. Adding incoming source");
            // The listener has to be keyed by the SSRC key already; one still keyed by a view key
            // such as "42=1" does not count.
            FrameAvailableListener currFrameAvailableListener = frameListenersMap.get(endPointId + "=" + nSSRC);

            if (currFrameAvailableListener != null) {
                StreamSource streamSource = new StreamSource(nSSRC, endPointId);
                streamSourceList.add(streamSource);
                endpointIdToStreamSourceMap.put(endPointId, streamSourceList);
            }

        } else if (currentStreamCount == 1) {
            // first time already updated
            StreamSource prevStreamSource = streamSourceList.get(0);

            if (prevStreamSource != null) {
                long prevSSRC = prevStreamSource.SSRC;

                // A repeat of the recorded SSRC changes nothing.
                if (prevSSRC == nSSRC) {
                    // same ssrc
                    Log.v("StreamSource", "Same SSRC. currSSRC >> " + nSSRC + " prevSSRC >> " + prevSSRC);
                } else if (prevSSRC > nSSRC) {
                    // current SSRC is first camera
                    Log.v("StreamSource", "Got first source later. currSSRC >> " + nSSRC + " prevSSRC >> " + prevSSRC);
                    // Both listeners must exist for the swap, otherwise the case is only logged.
                    // Example for endpoint 42, with 900 recorded and 500 arriving: afterwards
                    // "42=500" holds the listener that was at "42=900" and the reverse, "42=500"
                    // maps to view "42=1", and "42=900" maps to view "42=2".
                    FrameAvailableListener prevFrameAvailableListener = frameListenersMap.get(endPointId + "=" + prevSSRC);
                    FrameAvailableListener currFrameAvailableListener = frameListenersMap.get(endPointId + "=" + nSSRC);

                    if (currFrameAvailableListener != null) {
                        if (prevFrameAvailableListener != null) {
                            frameListenersMap.remove(endPointId + "=" + nSSRC);
                            frameListenersMap.remove(endPointId + "=" + prevSSRC);

                            /*
                                Updating key mapping
                             */
                            String currViewKey = ssrcToViewKeyMap.get(endPointId + "=" + nSSRC);

                            if (currViewKey != null) {
                                ssrcToViewKeyMap.remove(endPointId + "=" + nSSRC);
                                viewKeyToSSRCMap.remove(currViewKey);
                            }

                            String prevViewKey = ssrcToViewKeyMap.get(endPointId + "=" + prevSSRC);

                            if (prevViewKey != null) {
                                ssrcToViewKeyMap.remove(endPointId + "=" + prevViewKey);
                                viewKeyToSSRCMap.remove(prevViewKey);
                            }

                            // The view keys follow SSRC order, with the smaller SSRC always
                            // getting "=1".
                            ssrcToViewKeyMap.put(endPointId + "=" + nSSRC, endPointId + "=1");
                            ssrcToViewKeyMap.put(endPointId + "=" + prevSSRC, endPointId + "=2");

                            viewKeyToSSRCMap.put(endPointId + "=1", endPointId + "=" + nSSRC);
                            viewKeyToSSRCMap.put(endPointId + "=2", endPointId + "=" + prevSSRC);

                            frameListenersMap.put(endPointId + "=" + nSSRC, prevFrameAvailableListener);
                            frameListenersMap.put(endPointId + "=" + prevSSRC, currFrameAvailableListener);

                            // The second source is appended, so the list reaches two entries and
                            // later calls take the size-two branch.
                            StreamSource streamSourceCurr = new StreamSource(nSSRC, endPointId);
                            streamSourceList.add(streamSourceCurr);
                            endpointIdToStreamSourceMap.put(endPointId, streamSourceList);
                            Log.v("CrucialLog", "Putting currSSRC >> " + nSSRC + " Listener >> " + prevFrameAvailableListener.getListenerKey());
                            Log.v("CrucialLog", "Putting prevSSRC >> " + prevSSRC + " Listener >> " + currFrameAvailableListener.getListenerKey());
                            if (onStreamSourceChangeListener != null) {
                                Log.v("StreamSourceChange", "currSSRC >> " + nSSRC + " prevSSRC >> " + prevSSRC);
                                // The endpoint is sent as its decimal text, and the long SSRC is
                                // narrowed to int, so values above Integer.MAX_VALUE wrap.
                                onStreamSourceChangeListener.onStreamSourceChanged(endPointId + "=1", endPointId + "", (int) nSSRC);
                                onStreamSourceChangeListener.onStreamSourceChanged(endPointId + "=2", endPointId + "", (int) prevSSRC);
                            }
                        } else {
                            Log.e("StreamSource", "Why previous source is null with " +
                                    "endpointId >> " + endPointId + " SSRC >> " + prevSSRC);
                        }
                    } else {
                        Log.e("StreamSource", "Unusual case for why currFrameAvailableListener" +
                                " is null currSSRC >> " + nSSRC + " endpointId >> " + endPointId);
                    }
                } else {
                    // current SSRC is second camera
                    Log.i("StreamSource", "Got second source later. currSSRC >> " + nSSRC + " prevSSRC >> " + prevSSRC);
                }
            } else {
                Log.e("StreamSource", "Unusual case for currSSRC" +
                        " >> " + nSSRC + " endpointId >> " + endPointId);
            }

        } else if (currentStreamCount == 2) {
            // streams fully updated
            Log.i("StreamSource", "streamSourceList size == 2. This is ok now.");
        } else {
            // Any other list size is only logged, and the maps are not touched.
            Log.e("StreamSource", "streamSourceList size < 0 or size > 2");
        }
        Log.i("StreamSource", "Current SSRC >> " + nSSRC + " endpointId >> " + endPointId);
    }

    public static void JHandleEncodedVideoData(byte[] byteEncodedData, int iLength, boolean bKeyFrame,
                                               int iWidth, int iHeight, int SSRC, long endPointId) {
        // While the session flag is false, frames are dropped with only a verbose log line.
        if (isStreamSessionActive) {
            Log.v("FrameData", "Got data length >> " + iLength + " endpointId >> " + endPointId + "" +
                    "  SSRC >> " + SSRC + " iWidth >> " + iWidth + " iHeight >> " + iHeight + " bKeyFrame >> " + bKeyFrame);
            // SSRC values from 2 to 13 inclusive take the updated-camera path. Every other value,
            // including 0, 1, negatives and 14 and above, takes the legacy path.
            if (SSRC >= 2 && SSRC <= 13) {
                parseFrameForUpdatedCameras(byteEncodedData, iLength, bKeyFrame, iWidth, iHeight, SSRC, endPointId);
            } else {
                parseFrameForLegacyCamerasForLiveViewStreaming(byteEncodedData, iLength, bKeyFrame, iWidth, iHeight, SSRC, endPointId);
            }
        } else {
            Log.v("JHandleData", "No active stream session: SSRC >> " + (SSRC) + " bKeyFrame >> " + bKeyFrame + " endpointId >> " + endPointId);
        }
    }

    private static void parseFrameForLegacyCamerasForLiveViewStreaming(byte[] byteEncodedData, int iLength, boolean bKeyFrame, int iWidth, int iHeight, int SSRC, long endPointId) {
        // Takes the absolute value of the SSRC. For Integer.MIN_VALUE the negation overflows and
        // stays negative, so the fold below gives -8 + 2 = -6 and the key suffix becomes -7.
        SSRC = SSRC < 0 ? -SSRC : SSRC;
        // Folds any non-negative SSRC into the range 2 to 13. For example 100 gives 100%12+2 = 6
        // and key "42=5", -7 gives 7+2 = 9 and key "42=8", and 14 gives 4 and key "42=3".
        int SSRC_INCOM = (SSRC % 12) + 2;
        String listenerKey = endPointId + "=" + (SSRC_INCOM - 1);
        FrameAvailableListener frameAvailableListener = frameListenersMap.get(listenerKey);

        if (frameAvailableListener != null) {
            Log.v("JHandleData", "SSRC >> " + (SSRC_INCOM) + " endpointId >> " +
                    "" + endPointId + " size of map >> " + frameListenersMap.size() + " " + bKeyFrame + " " + iLength);
            // The listener receives the folded value, not the raw SSRC.
            frameAvailableListener.onReceivedEncodedData(byteEncodedData, iLength, bKeyFrame, iWidth, iHeight, SSRC_INCOM, endPointId);
        } else {
            Log.v("JHandleData", "Source is not attached SSRC >> " + (SSRC_INCOM) + " endpointId >> " + endPointId);
        }
    }

    /**
     * 1. checks for particular source to call for the incoming ssrc and endpointId
     * 2. help to select the source by its ssrc order
     * 3. put the selected frameAvailableListener by key endpointId = ssrc
     */
    private static void parseFrameForLegacyCameras(byte[] byteEncodedData, int iLength, boolean bKeyFrame, int iWidth, int iHeight, int SSRC, long endPointId) {
        /*
            first processing the ssrc
            and updating the stream source list
         */
        processStreamSourceData(SSRC, endPointId);

        // The source list is updated before the observer and the lookup, so any swap made for this
        // frame already applies to its delivery.
        StreamSourceObserver.onReceiveFrame(endPointId, SSRC, bKeyFrame);

        // A listener bound directly to this SSRC is preferred. Failing that, one still keyed by
        // view key "=1", then "=2", is moved to this SSRC key and both mirror maps are updated.
        // For example, with endpoint 42, SSRC 700 and no "42=700", the listener at "42=1" moves to
        // "42=700". A later SSRC 800 then finds "42=1" gone and takes "42=2".
        String listenerKey = endPointId + "=" + SSRC;
        FrameAvailableListener frameAvailableListener = frameListenersMap.get(listenerKey);

        if (frameAvailableListener != null) {
            Log.v("JHandleData", "SSRC >> " + (SSRC) + " endpointId >> " +
                    "" + endPointId + " size of map >> " + frameListenersMap.size() + " " + bKeyFrame);
            frameAvailableListener.onReceivedEncodedData(byteEncodedData, iLength, bKeyFrame, iWidth, iHeight, SSRC, endPointId);
        } else {
            // need to sort this to call respective callback
            frameAvailableListener = frameListenersMap.get(endPointId + "=1");

            if (frameAvailableListener == null) {
                // fall back to the second view key
                frameAvailableListener = frameListenersMap.get(endPointId + "=2");
                // even if its null we are continuing it to run
                // to prevent crash
                if (frameAvailableListener != null) {
                    // If neither view key has a listener, the frame is dropped with no log.
                    viewKeyToSSRCMap.put(endPointId + "=2", listenerKey);  // put the viewId to SSRC mapping
                    ssrcToViewKeyMap.put(listenerKey, endPointId + "=2");  // put the SSRC to viewId mapping

                    frameListenersMap.remove(endPointId + "=2");             // remove the entry keyed by view key

                    frameListenersMap.put(listenerKey, frameAvailableListener);

                    frameAvailableListener.onReceivedEncodedData(byteEncodedData, iLength, bKeyFrame, iWidth, iHeight, SSRC, endPointId);
                }
            } else {
                // its not null and just call
                viewKeyToSSRCMap.put(endPointId + "=1", listenerKey);  // put the viewId to SSRC mapping
                ssrcToViewKeyMap.put(listenerKey, endPointId + "=1");       // put the SSRC to viewId mapping

                frameListenersMap.remove(endPointId + "=1");          // remove the entry keyed by view key

                frameListenersMap.put(listenerKey, frameAvailableListener);

                frameAvailableListener.onReceivedEncodedData(byteEncodedData, iLength, bKeyFrame, iWidth, iHeight, SSRC, endPointId);
            }
        }
    }

    /**
     * second option
     * this function set the frameAvailableListener to its proper stream source based on incoming  ssrc
     */
    private static void parseFrameForUpdatedCameras(byte[] byteEncodedData, int iLength, boolean bKeyFrame, int iWidth, int iHeight, int SSRC, long endPointId) {
        // The observer is told about every frame on this path, whether or not a listener is
        // attached.
        StreamSourceObserver.onReceiveFrameOfUpdateCamera(endPointId, SSRC, bKeyFrame);

        // Maps SSRC 2 to 13 onto key suffixes 1 to 12. SSRC 2 and 3 therefore reach the view keys
        // "42=1" and "42=2".
        String listenerKey = endPointId + "=" + (SSRC - 1);
        FrameAvailableListener frameAvailableListener = frameListenersMap.get(listenerKey);

        if (frameAvailableListener != null) {
            Log.v("JHandleData", "SSRC >> " + (SSRC) + " endpointId >> " +
                    "" + endPointId + " size of map >> " + frameListenersMap.size() + " " + bKeyFrame);
            frameAvailableListener.onReceivedEncodedData(byteEncodedData, iLength, bKeyFrame, iWidth, iHeight, SSRC, endPointId);
        } else {
            Log.v("JHandleData", "Source is not attached SSRC >> " + (SSRC) + " endpointId >> " + endPointId);
        }
    }

    // mapped view key if known, otherwise derived from the ssrc for updated cameras
    public static String getViewKeyFromSSRC(String endpointId, int ssrc) {
        String ssrcKey = endpointId + "=" + ssrc;

        // A mapped view key takes priority over the derived one.
        if (ssrcToViewKeyMap.get(ssrcKey) != null) {
            return ssrcToViewKeyMap.get(ssrcKey);
        } else {
            // The fallback covers only 2 to 10, so for ssrc 11 to 13 this returns null unless a
            // mapping exists. For example, ssrc 5 on endpoint "42" gives "42=4".
            if (ssrc >= 2 && ssrc <= 10) {
                return endpointId + "=" + (ssrc - 1);
            }
        }
        return null;
    }

    public static void JStop() {
    }

    /*
     * removes all listeners and stream sources of the endpoint
     */
    public static void JStop(long endPointId) {
        // The observer is cleared first. Then every listener of the endpoint is stopped and
        // unmapped, and the source list goes last, so the next frame for the endpoint starts again
        // from an empty list.
        StreamSourceObserver.removeSource(endPointId);
        removeListener(Long.toString(endPointId));
        endpointIdToStreamSourceMap.remove(endPointId);
    }

    private static boolean matchesListenerSet(String key, String listenerSetKey) {
        // The key must be exactly the endpoint id or start with it plus "=". So endpoint "4"
        // matches "4" and "4=1" but not "42=1".
        return key.equals(listenerSetKey) || key.startsWith(listenerSetKey + "=");
    }

    /**
     * Removes every entry in the three key maps whose key is the given text or starts with it followed by "=", calling
     * onStop on each removed listener. The session flag is then recomputed from whatever listeners
     * remain.
     */
    private static void removeListener(String listenerSetKey) {
        try {
            Log.v("removeListener", "removeListener >> " + listenerSetKey);
            Iterator<Map.Entry<String, FrameAvailableListener>> itr = frameListenersMap.entrySet().iterator();
            while (itr.hasNext()) {
                Map.Entry<String, FrameAvailableListener> entry = itr.next();
                if (matchesListenerSet(entry.getKey(), listenerSetKey)) {
                    FrameAvailableListener frameAvailableListener = entry.getValue();
                    // stopping the frame listener and removing it from the map
                    itr.remove();
                    frameAvailableListener.onStop();
                    Log.v("removeListener", "removing >> " + entry.getKey() + " " + entry.getValue().getListenerKey());
                }
            }

            Iterator<Map.Entry<String, String>> viewIdmapitr = viewKeyToSSRCMap.entrySet().iterator();
            while (viewIdmapitr.hasNext()) {
                Map.Entry<String, String> entry = viewIdmapitr.next();
                if (matchesListenerSet(entry.getKey(), listenerSetKey))
                    viewIdmapitr.remove();
            }

            Iterator<Map.Entry<String, String>> ssrcIdMapitr = ssrcToViewKeyMap.entrySet().iterator();
            while (ssrcIdMapitr.hasNext()) {
                Map.Entry<String, String> entry = ssrcIdMapitr.next();
                if (matchesListenerSet(entry.getKey(), listenerSetKey))
                    ssrcIdMapitr.remove();
            }

            // The flag reflects listeners of all endpoints, so it stays true while any other
            // endpoint still has one.
            if (frameListenersMap.size() > 0) {
                isStreamSessionActive = true;
            } else {
                isStreamSessionActive = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.v("removeListener", "removeListener >> " + e.getMessage());
        }
    }

    public static void JResume() {
        if (frameListenersMap != null) {
            // Resumes every listener across all endpoints, whatever key it is stored under.
            for (Map.Entry<String, FrameAvailableListener> entry : frameListenersMap.entrySet()) {
                entry.getValue().onResume();
            }
        }
    }

    public static void JResume(long endPointId) {
        // Looks up the bare endpoint id with no "=" suffix, so only a listener stored under
        // exactly that key is resumed.
        String listenerSetKey = Long.toString(endPointId);
        FrameAvailableListener frameAvailableListener = frameListenersMap.get(listenerSetKey);

        if (frameAvailableListener != null) {
            frameAvailableListener.onResume();
        }
    }

    public native static String GetSDKVersion();

    public native static int SipCommApplicationKeepAliveHandler();

    public native static boolean SipCommGetHoldConference();

    public native static int SipCommPutHoldConference(boolean iHoldConf);

    /**
     * Only the SSRC field is read in this class, when processStreamSourceData compares the
     * recorded source with the incoming one.
     */
    private static class StreamSource {
        long SSRC;
        long endpointId;

        StreamSource(long SSRC, long endpointId) {
            this.SSRC = SSRC;
            this.endpointId = endpointId;
        }
    }

    public static void resetInstance() {
        // Only the flag is cleared; the listeners and maps remain. Frames are dropped until a
        // listener is registered again or removeListener finds listeners still present.
        isStreamSessionActive = false;
    }

    public static void setOnStreamSourceChangeListener(OnStreamSourceChangeListener listener) {
        // Replaces any earlier listener. It is called only when processStreamSourceData swaps two
        // sources.
        onStreamSourceChangeListener = listener;
    }

    public static void clearOnStreamSourceChangeListener() {
        // After this call, source swaps still update the maps but notify no one.
        onStreamSourceChangeListener = null;
    }
}
