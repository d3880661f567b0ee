package com.calredor.access;

/**
 * Plain holder of one stream's quality statistics, with package-private accessors so only code in
 * this package fills or reads it. Many numeric fields use -1 (or -1.0) to mark an aggregate entry
 * where the field does not apply, so readers must check for that before doing arithmetic on them.
 */
public class StreamQualityProfile {

    /*name=AverageDelay type=DI size=4 comment="Period of time (in milliseconds) that a frame is buffered before decoding starts" />
A value of -1 indicates that this is an aggregate entry and this field is not applicable.*/
    protected int averageDelay;

    /*name=QualityFactor type=DW size=2 comment="Non-zero value to increase or decrease the level of video quality. Higher values improve video quality."/>*/
    protected int qualityFactor;

    /*name=BufferSize type = DI size=4 comment="Determines the maximum number of requests that can be queued."/>*/
    protected long bufferSize;

    /*name=FramesDisplayed type=DI size=4 comment="Number of frames received and displayed"/>
A value of -1 indicates that this is an aggregate entry and this field is not applicable.*/
    protected long framesDisplayed;

    /*name=FramesDropped type=DI size=4 comment="Number of frames dropped"/>
A value of -1 indicates that this is an aggregate entry and this field is not applicable.*/
    protected long framesDropped;

    /*name=FramesImpaired type=DI size=4 comment="Number of frames with some level of visual artifacts or loss. An aggregate of frames lost and lost/dropped on the network"/>
A value of -1 indicates that this is an aggregate entry and this field is not applicable.*/
    protected long framesImpaired;

    /*name=FramesLost type=DI size=4 comment="Number of frames lost in the stream."/>
A value of -1 indicates that this is an aggregate entry and this field is not applicable.*/
    protected long framesLost;

    /*name=FramesReceived type=DI size=4 comment="Total number of frames received in the stream"/>
A value of -1 indicates that this is an aggregate entry and this field is not applicable.*/
    protected long framesReceived;

    /*name=FramesRecovered type=DI size=4 comment="Number of frames recovered after being lost (forward error concealment)"/>*/
    protected long framesRecovered;

    /*name=FramesSent type=DI size=4 comment="Total number of frames sent in the stream."/>
A value of -1 indicates that this is an aggregate entry and this field is not applicable.*/
    protected long framesSent;

    /*name=Jitter type=DI size=4 comment="Packet delay variation (in milli seconds)."/>
A value of -1 indicates that this is an aggregate entry and this field is not applicable.*/
    protected long jitter;

    /*name=PacketsLost type=DI size=4 comment="Total number of packets lost"/>
A value of -1 indicates that this is an aggregate entry and this field is not applicable."*/
    protected long packetsLost;

    /*name=PacketsReceived type=DI size=4 comment="Total number of packets received"/>
A value of -1 indicates that this is an aggregate entry and this field is not applicable."*/
    protected long packetsReceived;

    /*name=PacketsSent type=DI size=4 comment="Total number of packets sent"/>
A value of -1 indicates that this is an aggregate entry and this field is not applicable."*/
    protected long packetsSent;

    /*name=WindowSize type=DI size=4 comment="Receive rate control window size"/>
A value of -1 indicates that this is an aggregate entry and this field is not applicable."*/
    protected long windowSize;

    /*name=AverageRTT type=DDBL size=8 comment="Round trip time between two peers at the time getstream is called. The value is rounded to integer."/>
A value of -1.0 indicates that this is an aggregate entry and this field is not applicable."*/
    protected double averageRTT;

    /*name=BFrameRate type=DDBL size=8 comment="Number of B frames per second received in this stream. rounded to two decimal digits per sec. -1.0 when the value is not available."/>*/
    protected double bFrameRate;

    /*name=BitRate type=DDBL size=8 comment="Average number of bits transmitted or received per second over time. rounded to two decimal digits per sec -1.0 when the value is not available."/>
A value of -1.0 indicates that this is an aggregate entry and this field is not applicable."*/
    protected double bitRate;

    /*name=BitRateOverHead type=DDBL size=8 comment="Number of overhead (signaling) bits transmitted or received per second over time. rounded to two decimal digits per sec. -1.0 when the value is not available."/>
A value of -1.0 indicates that this is an aggregate entry and this field is not applicable."*/
    protected double bitRateOverHead;

    /*name=FrameRate type=DDBL size=8 comment="Number of frames per second received , this value is calculated by summing up all I, P, B frame rate. rounded to two decimal digits per sec. -1.0 when the value is not available."/>*/
    protected double frameRate;

    /*name=IFrameRate type=DDBL size=8 comment="Number of I frames per second received in this stream. rounded to two decimal digits per sec. -1.0 when the value is not available."/>*/
    protected double iFrameRate;

    /*name=PFrameRate type=DDBL size=8 comment="Number of P frames per second received in this stream. rounded to two decimal digits per sec. -1.0 when the value is not available."/>*/
    protected double pFrameRate;

    /*name=PacketLossRate type=DDBL size=8 comment="packetloss ratio: number of lost packets/number of received packets. Rounded to two decimal digits. -1.0 when the value is not available."/>
A value of -1.0 indicates that this is an aggregate entry and this field is not applicable."*/
    protected double packetLossRate;

    /*name=InputSource type=DS size=256 comment="Source of the received stream. eg: Camera"*/
    protected String inputSource;

    /*name=MediaType type=DS size=256 comment="0 = SENDONLY, - 1 = RECVONLY, 2 = sendrecv"*/
    protected String mediaType;

    /*name=statisticsType type=DS size=256 comment="Statistics information type: remote, local"*/
    protected String statisticsType;

    /*name=VideoResolution type=DS size=256 comment="String in widthxheight format: e.g., 480x320."*/
    protected String videoResolution;

    /**
     * @return the averageDelay
     */
    int getAverageDelay() {
        // May be -1 for an aggregate entry; otherwise milliseconds of buffering before decoding
        // starts.
        return averageDelay;
    }

    /**
     * @param averageDelay New value of property averageDelay.
     */
    void setAverageDelay(final int averageDelay) {
        // Pass -1 to mark this entry as an aggregate where delay does not apply.
        this.averageDelay = averageDelay;
    }

    /**
     * @return the QualityFactor
     */
    int getQualityFactor() {
        // Non-zero by its field comment; higher values mean higher video quality.
        return qualityFactor;
    }

    /**
     * @param qualityFactor New value of property qualityFactor.
     */
    void setQualityFactor(final int qualityFactor) {
        this.qualityFactor = qualityFactor;
    }

    /**
     * @return the bufferSize
     */
    long getBufferSize() {
        // Held as a long although the wire size is 4 bytes, so unsigned 32-bit counts fit without
        // going negative.
        return bufferSize;
    }

    /**
     * @param bufferSize New value of property bufferSize.
     */
    void setBufferSize(final long bufferSize) {
        this.bufferSize = bufferSize;
    }

    /**
     * @return the framesDisplayed
     */
    long getFramesDisplayed() {
        // May be -1 for an aggregate entry, so do not sum it with other profiles without
        // filtering.
        return framesDisplayed;
    }

    /**
     * @param framesDisplayed New value of property framesDisplayed.
     */
    void setFramesDisplayed(final long framesDisplayed) {
        this.framesDisplayed = framesDisplayed;
    }

    /**
     * @return the framesDropped
     */
    long getFramesDropped() {
        // May be -1 for an aggregate entry.
        return framesDropped;
    }

    /**
     * @param framesDropped New value of property framesDropped.
     */
    void setFramesDropped(final long framesDropped) {
        this.framesDropped = framesDropped;
    }

    /**
     * @return the framesImpaired
     */
    long getFramesImpaired() {
        // Counts frames with artifacts, covering both lost frames and frames lost or dropped on
        // the network, so it can overlap framesLost and framesDropped.
        return framesImpaired;
    }

    /**
     * @param framesImpaired New value of property framesImpaired.
     */
    void setFramesImpaired(final long framesImpaired) {
        this.framesImpaired = framesImpaired;
    }

    /**
     * @return the framesLost
     */
    long getFramesLost() {
        // May be -1 for an aggregate entry.
        return framesLost;
    }

    /**
     * @param framesLost New value of property framesLost.
     */
    void setFramesLost(final long framesLost) {
        this.framesLost = framesLost;
    }

    /**
     * @return the framesReceived
     */
    long getFramesReceived() {
        // May be -1 for an aggregate entry.
        return framesReceived;
    }

    /**
     * @param framesReceived New value of property framesReceived.
     */
    void setFramesReceived(final long framesReceived) {
        this.framesReceived = framesReceived;
    }

    /**
     * @return the framesRecovered
     */
    long getFramesRecovered() {
        // Frames recovered by error concealment; its field comment lists no -1 aggregate marker.
        return framesRecovered;
    }

    /**
     * @param framesRecovered New value of property framesRecovered.
     */
    void setFramesRecovered(final long framesRecovered) {
        this.framesRecovered = framesRecovered;
    }

    /**
     * @return the framesSent
     */
    long getFramesSent() {
        // May be -1 for an aggregate entry.
        return framesSent;
    }

    /**
     * @param framesSent New value of property framesSent.
     */
    void setFramesSent(final long framesSent) {
        this.framesSent = framesSent;
    }

    /**
     * @return the jitter
     */
    long getJitter() {
        // Milliseconds of packet delay variation, or -1 for an aggregate entry.
        return jitter;
    }

    /**
     * @param jitter New value of property jitter.
     */
    void setJitter(final long jitter) {
        this.jitter = jitter;
    }

    /**
     * @return the packetsLost
     */
    long getPacketsLost() {
        // May be -1 for an aggregate entry.
        return packetsLost;
    }

    /**
     * @param packetsLost New value of property packetsLost.
     */
    void setPacketsLost(final long packetsLost) {
        this.packetsLost = packetsLost;
    }

    /**
     * @return the packetsReceived
     */
    long getPacketsReceived() {
        // May be -1 for an aggregate entry; it is the divisor of packetLossRate.
        return packetsReceived;
    }

    /**
     * @param packetsReceived New value of property packetsReceived.
     */
    void setPacketsReceived(final long packetsReceived) {
        this.packetsReceived = packetsReceived;
    }

    /**
     * @return the packetsSent
     */
    long getPacketsSent() {
        // May be -1 for an aggregate entry.
        return packetsSent;
    }

    /**
     * @param packetsSent New value of property packetsSent.
     */
    void setPacketsSent(final long packetsSent) {
        this.packetsSent = packetsSent;
    }

    /**
     * @return the windowSize
     */
    long getWindowSize() {
        // May be -1 for an aggregate entry.
        return windowSize;
    }

    /**
     * @param windowSize New value of property windowSize.
     */
    void setWindowSize(final long windowSize) {
        this.windowSize = windowSize;
    }

    /**
     * @return the averageRTT
     */
    double getAverageRTT() {
        // Rounded to a whole number though stored as a double; -1.0 marks an aggregate entry.
        return averageRTT;
    }

    /**
     * @param averageRTT New value of property averageRTT.
     */
    void setAverageRTT(final double averageRTT) {
        this.averageRTT = averageRTT;
    }

    /**
     * @return the bFrameRate
     */
    double getBFrameRate() {
        // Two-decimal rate, or -1.0 when unavailable.
        return bFrameRate;
    }

    /**
     * @param bFrameRate New value of property bFrameRate.
     */
    void setBFrameRate(final double bFrameRate) {
        this.bFrameRate = bFrameRate;
    }

    /**
     * @return the bitRate
     */
    double getBitRate() {
        // Two-decimal bits per second, or -1.0 when unavailable or for an aggregate entry.
        return bitRate;
    }

    /**
     * @param bitRate New value of property bitRate.
     */
    void setBitRate(final double bitRate) {
        this.bitRate = bitRate;
    }

    /**
     * @return the bitRateOverHead
     */
    double getBitRateOverHead() {
        // Signalling overhead bits per second, or -1.0 when unavailable or for an aggregate entry.
        return bitRateOverHead;
    }

    /**
     * @param bitRateOverHead New value of property bitRateOverHead.
     */
    void setBitRateOverHead(final double bitRateOverHead) {
        this.bitRateOverHead = bitRateOverHead;
    }

    /**
     * @return the frameRate
     */
    double getFrameRate() {
        // Sum of the I, P and B frame rates, e.g. 20.00 + 5.50 + 4.50 = 30.00, or -1.0 when
        // unavailable.
        return frameRate;
    }

    /**
     * @param frameRate New value of property frameRate.
     */
    void setFrameRate(final double frameRate) {
        this.frameRate = frameRate;
    }

    /**
     * @return the iFrameRate
     */
    double getIFrameRate() {
        // Two-decimal rate, or -1.0 when unavailable.
        return iFrameRate;
    }

    /**
     * @param iFrameRate New value of property iFrameRate.
     */
    void setIFrameRate(final double iFrameRate) {
        this.iFrameRate = iFrameRate;
    }

    /**
     * @return the pFrameRate
     */
    double getPFrameRate() {
        // Two-decimal rate, or -1.0 when unavailable.
        return pFrameRate;
    }

    /**
     * @param pFrameRate New value of property pFrameRate.
     */
    void setPFrameRate(final double pFrameRate) {
        this.pFrameRate = pFrameRate;
    }

    /**
     * @return the packetLossRate
     */
    double getPacketLossRate() {
        // Lost divided by received packets, e.g. 5 / 200 = 0.03 after rounding to two decimals;
        // -1.0 when unavailable or for an aggregate entry.
        return packetLossRate;
    }

    /**
     * @param packetLossRate New value of property packetLossRate.
     */
    void setPacketLossRate(final double packetLossRate) {
        this.packetLossRate = packetLossRate;
    }

    /**
     * @return the inputSource
     */
    String getInputSource() {
        return inputSource;
    }

    /**
     * @param inputSource New value of property inputSource.
     */
    void setInputSource(final String inputSource) {
        this.inputSource = inputSource;
    }

    /**
     * @return the mediaType
     */
    String getMediaType() {
        // Carried as a string code: "0" send only, "1" receive only, "2" send and receive.
        return mediaType;
    }

    /**
     * @param mediaType New value of property mediaType.
     */
    void setMediaType(final String mediaType) {
        this.mediaType = mediaType;
    }

    /**
     * @return the statisticsType
     */
    String getStatisticsType() {
        // Expected to be "remote" or "local".
        return statisticsType;
    }

    /**
     * @param statisticsType New value of property statisticsType.
     */
    void setStatisticsType(final String statisticsType) {
        this.statisticsType = statisticsType;
    }

    /**
     * @return the videoResolution
     */
    String getVideoResolution() {
        // Formatted as width x height, for example "480x320"; parse on the 'x'.
        return videoResolution;
    }

    /**
     * @param videoResolution New value of property videoResolution.
     */
    void setVideoResolution(final String videoResolution) {
        this.videoResolution = videoResolution;
    }
}
