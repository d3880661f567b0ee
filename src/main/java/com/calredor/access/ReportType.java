package com.calredor.access;

/// <summary>
    /// The Report Type
    /// </summary>
public enum ReportType
{
    /********************** System Types ************************/
    /// <summary>
    /// For logging the system initialization information
    /// </summary>
    Init,

    /// <summary>
    /// For reporting the release of the system
    /// </summary>
    Release,

    /// <summary>
    /// For reporting onboarding information
    /// </summary>
    Onboard,

    /// <summary>
    /// For reporting account information
    /// </summary>
    Account,

    /// <summary>
    /// For reporting logging information
    /// </summary>
    Logging,

    /// <summary>
    /// For reporting pairing information
    /// </summary>

    Pairing,

    /// <summary>
    /// For reporting Access Control List information
    /// </summary>
    ACL,

    /// <summary>
    /// For reporting endpoint information
    /// </summary>
    EndpointInfo,

    /// <summary>
    /// For reporting presence information
    /// </summary>
    Presence,

    /// <summary>
    /// For reporting chat information
    /// </summary>
    Chat,

    /// <summary>
    /// For reporting events
    /// </summary>
    Event,
       

    /**************Messaging & Update **********************/
    /// <summary>
    /// For reporting polling information
    /// </summary>
    Polling,

    /// <summary>
    /// For reporting messages
    /// </summary>
    Message,

    /// <summary>
    /// For reporting properties
    /// </summary>
    Property,

    /// <summary>
    /// For reporting information through telemetry
    /// </summary>
    Report,

    /// <summary>
    /// For reporting general measurements
    /// </summary>
    Measurement,

    /// <summary>
    /// For reporting update (OTA) events
    /// </summary>
    Update,

    /************************ Common ************************/

    /// <summary>
    /// For reporting JNI information
    /// </summary>
    JNI,

    /// <summary>
    /// For reporting connection information
    /// </summary>
    Connection,

    /// <summary>
    /// For reporting Network information
    /// </summary>
    Network,

    /// <summary>
    /// For reporting File Caching information
    /// </summary>
    FileCache,

    /// <summary>
    /// For Other
    /// </summary>
    Other,

    /************** Connect SDK ******************/

    /// <summary>
    /// For General
    /// </summary>
    General,
    /// <summary>
    /// For Session
    /// </summary>
    Session,
    /// <summary>
    /// For Networking
    /// </summary>
    Networking,
    /// <summary>
    /// For Connectivity
    /// </summary>
    Connectivity,
    /// <summary>
    /// For Data Transfer
    /// </summary>
    DataTransfer,

    /***************** Stream SDK *************************/

    /// <summary>
    /// For ABT
    /// </summary>
    ABT,

    /// <summary>
    /// For ALSA sound
    /// </summary>
    ALSA,

    /// <summary>
    /// For G711 audio codec
    /// </summary>
    G711,

    /// <summary>
    /// For G722 audio codec
    /// </summary>
    G722,

    /// <summary>
    /// For G729 audio codec
    /// </summary>
    G729,

    /// <summary>
    /// For H264 video codec
    /// </summary>
    H264,

    /// <summary>
    /// For OPUS audio codec
    /// </summary>
    OPUS,

    /// <summary>
    /// For OpenH264 video codec
    /// </summary>
    OpenH264,

    /// <summary>
    /// For OpenMAX
    /// </summary>
    OpenMAX,

    /// <summary>
    /// For SPEEX audio codec
    /// </summary>
    SPEEX,

    /// <summary>
    /// For Audio Acoustic-Echo Cancellation module
    /// </summary>
    AudioAEC,

    /// <summary>
    /// For Audio Automatic Gain Control module
    /// </summary>
    AudioAGC,

    /// <summary>
    /// For Audio Noise Suppressor module
    /// </summary>
    AudioNS,

    /// <summary>
    /// For Audio player module
    /// </summary>
    AudioPlayer,

    /// <summary>
    /// For Audio recorder module
    /// </summary>
    AudioRecorder,

    /// <summary>
    /// For Apple AudioToolBox module
    /// </summary>
    AudioToolBox,

    /// <summary>
    /// For Audio encoder
    /// </summary>
    AudioEncoder,

    /// <summary>
    /// For Audio hardware encoder
    /// </summary>
    AudioHWEncoder,

    /// <summary>
    /// For Audio device
    /// </summary>
    AudioDevice,

    /// <summary>
    /// For Audio decoder
    /// </summary>
    AudioDecoder,

    /// <summary>
    /// For Audio hardware decoder
    /// </summary>
    AudioHWDecoder,

    /// <summary>
    /// For Audio sender
    /// </summary>
    AudioSender,

    /// <summary>
    /// For Audio receiver
    /// </summary>
    AudioReceiver,

    /// <summary>
    /// For Audio resampler
    /// </summary>
    AudioResampler,

    /// <summary>
    /// For Audio filter
    /// </summary>
    AudioFilter,

    /// <summary>
    /// For Audio FX
    /// </summary>
    AudioFX,

    /// <summary>
    /// For WASAPI Audio
    /// </summary>
    WASAPIAudio,

    /// <summary>
    /// For Video encoder
    /// </summary>
    VideoEncoder,

    /// <summary>
    /// For Video hardware encoder
    /// </summary>
    VideoHWEncoder,

    /// <summary>
    /// For Video decoder
    /// </summary>
    VideoDecoder,

    /// <summary>
    /// For Video hardware decoder
    /// </summary>
    VideoHWDecoder,

    /// <summary>
    /// For Video sender
    /// </summary>
    VideoSender,

    /// <summary>
    /// For Video receiver
    /// </summary>
    VideoReceiver,

    /// <summary>
    /// For Video device
    /// </summary>
    VideoDevice,

    /// <summary>
    /// For Video toolbox
    /// </summary>
    VideoToolBox,

    /// <summary>
    /// For Video resizing
    /// </summary>
    VideoResizer,

    /// <summary>
    /// For Video frame splitting
    /// </summary>
    VideoSplitter,

    /// <summary>
    /// For Video scaling
    /// </summary>
    VideoScaling,

    /// <summary>
    /// For DirectSound module
    /// </summary>
    DirectSound,

    /// <summary>
    /// For Real-time Transport Protocol
    /// </summary>
    RTP,

    /// <summary>
    /// For Real-time Transport Control Protocol
    /// </summary>
    RTCP,

    /// <summary>
    /// For Secure Real-time Transport Protocol
    /// </summary>
    SRTP,

    /// <summary>
    /// For OpenGL
    /// </summary>
    OpenGL,

    /// <summary>
    /// Platform Capturer
    /// </summary>
    Capturer,

    /// <summary>
    /// Platform Renderer
    /// </summary>
    Renderer,

    /// <summary>
    /// Platform Packetizer
    /// </summary>
    Packetizer,

    /// <summary>
    /// Platform De-packetizer
    /// </summary>
    Depacketizer,

    /// <summary>
    /// For Hardware information query
    /// </summary>
    HardwareInfo,

    /// <summary>
    /// Android Media Codec
    /// </summary>
    MediaCodec,

    /// <summary>
    /// For Java wrappers
    /// </summary>
    JavaWrapper,

    /// <summary>
    /// For Java native bridge
    /// </summary>
    JNIBridge,

    /// <summary>
    /// For streaming SDK reports.
    /// </summary>
    StreamReport,


    /***************** Common *************************/
    /// <summary>
    /// For streaming e.g. video and audio
    /// </summary>
    Streaming,

    /// <summary>
    /// For recording
    /// </summary>
    Recording,

    /// <summary>
    /// For analysing video content using Vision techniques
    /// </summary>
    VideoClassifier,

    /// <summary>
    /// For analysing audio using AudioSense techniques
    /// </summary>
    AudioClassifier,

    /// <summary>
    /// For sensor data
    /// </summary>
    Sensor,

    /// <summary>
    /// For iot gateway
    /// </summary>
    IoTGateway
}
