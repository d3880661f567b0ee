/*
 * Picks the name of an H.264 decoder from the device's codec list, preferring hardware decoders
 * over software ones and skipping any whose name looks secure or has been reported as failed.
 * getDecoderName first fills the static decoders cache through prepareData, then tries the
 * hardware lookup and falls back to the software lookup. Both lookups consult the shared
 * failed-name list, so a caller can report a broken decoder with addFailedDecoderName and ask
 * again to get the next candidate. Null comes back when no candidate remains.
 */
package com.calredor.anyconnectsdk.stream.decoder.sync;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.os.Build;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class MediaCodecInstanceResolver {
    /**
     * Only decoders that list exactly this MIME type are collected.
     */
    private static final String CODEC_TYPE = MediaFormat.MIMETYPE_VIDEO_AVC; // H.264
    private static final String TAG = "MediaCodecInstance";

    /**
     * Filled once by prepareData; an empty list is the only sign that it is not filled yet, so a
     * device with no matching decoder rescans the codec list on every call.
     */
    private static List<Decoder> decoders = new ArrayList<>();
    /**
     * Names are never removed, and duplicates are kept.
     */
    private static final List<String> failedDecoderNames = new ArrayList<>();

    public static String getDecoderName() {
        prepareData();
        String name = getHardwareDecoderName();
        // Null here means every non-secure hardware decoder is either absent or already failed.
        if(name == null) {
            name = getSoftwareDecoderName();
        }

        return name;
    }

    private static String getHardwareDecoderName() {
        // The first match in the platform's listing order wins, so that order decides the
        // preference.
        for(Decoder decoder : decoders) {
            if(decoder.isHardwareDecoder && !decoder.isSecured) {
                if(!failedDecoderNames.contains(decoder.name)) {
                    return decoder.name;
                }
            }
        }

        return null;
    }

    private static String getSoftwareDecoderName() {
        for(Decoder decoder : decoders) {
            if(!decoder.isHardwareDecoder && !decoder.isSecured) {
                if(!failedDecoderNames.contains(decoder.name)) {
                    return decoder.name;
                }
            }
        }

        return null;
    }

    private static void prepareData() {
        if(decoders.size() > 0) {
            return;
        }

        final MediaCodecInfo[] codecInfos = new MediaCodecList(MediaCodecList.ALL_CODECS).getCodecInfos();
        for(MediaCodecInfo codecInfo : codecInfos) {
            // Encoders and any codec that lists an audio type are skipped before their types are
            // checked.
            if(!codecInfo.isEncoder() && !isAudioCodec(codecInfo)) {
                for(String type : codecInfo.getSupportedTypes()) {
                    if(CODEC_TYPE.equals(type)) {
                        MediaCodecInfo.CodecCapabilities capabilities = codecInfo.getCapabilitiesForType(type);
                        if(capabilities != null) {
                            // Instance limits come from the capabilities on API 23 and later;
                            // earlier versions get a fixed guess of 2 for hardware and 8 for
                            // software decoders.
                            Decoder decoder = Decoder.newBuilder()
                                    .withName(codecInfo.getName())
                                    .withIsHardwareDecoder(isHardwareDecoder(codecInfo))
                                    .withIsSecured(isSecured(codecInfo))
                                    .withMaxInstance((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) ? capabilities.getMaxSupportedInstances() : isHardwareDecoder(codecInfo) ? 2 : 8)
                                    .build();

                            decoders.add(decoder);
                        }
                    }
                }
            }
        }

        for(Decoder decoder : decoders) {
            Log.d(TAG, "decoder =  " + decoder);
        }
    }

    private static boolean isSecured(MediaCodecInfo codecInfo) {
        // Lowercases with the default locale and matches "sec" anywhere in the name, so for
        // example a name ending in ".secure" counts as secured.
        return codecInfo.getName().toLowerCase().contains("sec") || codecInfo.getName().toLowerCase().contains("secure");
    }

    private static boolean isHardwareDecoder(MediaCodecInfo codecInfo) {
        return !isSoftwareOnly(codecInfo);
    }

    private static boolean isAudioCodec(MediaCodecInfo codecInfo) {
        // The supported types are joined into one string such as "[audio/mp4a-latm]" and searched
        // for "audio", so a codec with any audio type matches.
        return Arrays.toString(codecInfo.getSupportedTypes()).contains("audio");
    }

    /** Guesses from the codec name whether the codec is a software-only implementation. */
    private static boolean isSoftwareOnly(MediaCodecInfo codecInfo) {
        final String name = codecInfo.getName().toLowerCase(Locale.ENGLISH);
        // The explicit hardware checks come first so they win over the broader software patterns
        // below.
        if (name.contains("omx.brcm.video") && name.contains("hw"))
            return false; // Broadcom HW decoder.
        else if (name.startsWith("omx.marvell.video.hw"))
            return false; // Marvell HW decoders.
        else if (name.startsWith("omx.intel.hw_vd"))
            return false; // Intel HW decoder (QuickSync).
        else if (name.startsWith("c2.vda.arc"))
            return false;
        else if (name.startsWith("arc."))
            return false;
        else if (name.startsWith("omx.google.")
                || name.contains("ffmpeg")
                || (name.startsWith("omx.sec.") && name.contains(".sw."))
                || name.equals("omx.qcom.video.decoder.hevcswvdec")
                || name.startsWith("c2.android.")
                || name.startsWith("c2.google.")
                || name.startsWith("omx.sprd.soft.")
                || name.startsWith("omx.avcodec.")
                || name.startsWith("omx.pv"))
            return true;
        // Because && binds tighter than ||, a name without an "omx." or "c2." prefix is software,
        // while a prefixed name is software only with an "sw", "sw.dec" or "sw_vd" marker; for
        // example "omx.vendor.video.decoder.avc" yields false and is treated as hardware.
        return !name.startsWith("omx.")
                && !name.startsWith("c2.")
                || name.endsWith("sw")
                || name.endsWith("sw.dec")
                || name.contains("sw_vd");
    }

    /**
     * The name is excluded from both lookups in every later getDecoderName call.
     */
    public static void addFailedDecoderName(String decoderName) {
        Log.d(TAG, "addFailedDecoderName > failedDecoderName = " + decoderName);
        failedDecoderNames.add(decoderName);
    }
}
