/*
 * Keeps one H.264 MediaCodec per view key in a static map, so a codec can be created, resized,
 * pointed at a new surface, looked up and stopped by key from different threads. Each entry holds
 * the codec with its surface, size and a lock object. Every method that changes a codec holds that
 * entry's lock, and the executor work posted by startAsync takes the same lock first. A codec is
 * first configured asynchronously at 640x480, reconfigured synchronously when the stream reports a
 * different size, and removed from the map by stop.
 */
package com.calredor.anyconnectsdk.stream.decoder.sync;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Build;
import android.view.Surface;

import com.smarter.ai.toolbox.Executor;
import com.smarter.ai.toolbox.TaggedLogger;

import java.io.IOException;
import java.util.concurrent.ConcurrentHashMap;

class MediaCodecDecoderPool {

    private static final String MIME_TYPE_VIDEO_AVC = "video/avc"; // H.264 Advanced Video Coding
    /**
     * This size configures a new codec before the stream reports its own;
     * updateMediaCodecWithResolution reconfigures when the real size differs.
     */
    private static final int DEFAULT_WIDTH = 640;
    private static final int DEFAULT_HEIGHT = 480;

    /**
     * Per-key state whose fields are written under lock. start and startAsync take the size from
     * here when they reconfigure.
     */
    private static class MediaCodecWrapper {
        MediaCodec mediaCodec;
        final Object lock = new Object();
        Surface surface;
        int width;
        int height;
    }

    private static final TaggedLogger logger = new TaggedLogger("MediaCodecDecoderPool");
    /**
     * ConcurrentHashMap lets lookups and the put and remove by key run from any thread without
     * outside locking. Operations on a codec also need its wrapper's lock.
     */
    private static ConcurrentHashMap<String, MediaCodecWrapper> mediaCodecWrapperMap = new ConcurrentHashMap<>();

    private MediaCodecDecoderPool() {}

    /**
     * Returns null for an unknown key. The codec is read without taking the wrapper lock.
     */
    public static MediaCodec getMediaCodec(String viewKey) {
        MediaCodecWrapper mediaCodecWrapper = mediaCodecWrapperMap.get(viewKey);
        if (mediaCodecWrapper != null) {
            return mediaCodecWrapper.mediaCodec;
        }
        return null;
    }

    /**
     * This always builds a fresh codec. An existing entry for the same key is replaced and its
     * codec released.
     */
    public static void createMediaCodecIfRequired(String viewKey, Surface surface) {
        try {
            MediaCodecWrapper mediaCodecWrapper = new MediaCodecWrapper();
            synchronized (mediaCodecWrapper.lock) {
                mediaCodecWrapper.mediaCodec = MediaCodec.createDecoderByType(MIME_TYPE_VIDEO_AVC);
                mediaCodecWrapper.surface = surface;
                mediaCodecWrapper.width = DEFAULT_WIDTH;
                mediaCodecWrapper.height = DEFAULT_HEIGHT;
                // The configure and start run later on the executor, once this lock is released.
                // The wrapper is in the map before that work completes.
                startAsync(viewKey, mediaCodecWrapper, surface);
                // put returns the wrapper it replaced, and that codec is released under its own
                // wrapper's lock so the release cannot interleave with other work on it.
                MediaCodecWrapper previous = mediaCodecWrapperMap.put(viewKey, mediaCodecWrapper);
                if (previous != null) {
                    synchronized (previous.lock) {
                        if (previous.mediaCodec != null) {
                            try {
                                previous.mediaCodec.release();
                            } catch (Exception e) {
                                logger.error("createMediaCodecIfRequired() release error for viewKey >> " + viewKey + " error >> " + e.getLocalizedMessage());
                            }
                        }
                    }
                }
                logger.log("createMediaCodecIfRequired() completed for viewKey >> " + viewKey);
            }
        } catch (IOException e) {
            logger.error("createMediaCodecIfRequired() error for viewKey >> " + viewKey + " error >> " + e.getLocalizedMessage());
        }
    }

    /**
     * Reconfigures synchronously on the caller's thread, and only when the entry, its codec and
     * its surface exist and the size actually changed. Example: an entry created at 640x480 that
     * receives 1280x720 is reset and restarted at 1280x720, while a second call with 1280x720 is
     * only logged.
     */
    public static void updateMediaCodecWithResolution(String viewKey, int videoWidth, int videoHeight) {
        MediaCodecWrapper mediaCodecWrapper = mediaCodecWrapperMap.get(viewKey);
        if (mediaCodecWrapper != null) {
            synchronized (mediaCodecWrapper.lock) {
                if (mediaCodecWrapper.mediaCodec != null) {
                    if (mediaCodecWrapper.surface != null) {
                        if (mediaCodecWrapper.width != videoWidth || mediaCodecWrapper.height != videoHeight) {
                            mediaCodecWrapper.width = videoWidth;
                            mediaCodecWrapper.height = videoHeight;
                            start(viewKey, videoWidth, videoHeight, mediaCodecWrapper);
                            logger.log("updateMediaCodecWithNewResolution() setOutputSurface for viewKey >> " + viewKey);
                        } else {
                            logger.error("updateMediaCodecWithNewResolution() same resolution for viewKey >> " + viewKey);
                        }
                    } else {
                        logger.error("updateMediaCodecWithNewResolution() MediaCodec surface null!");
                    }
                } else {
                    logger.error("updateMediaCodecWithNewResolution() updateMediaCodecWithNewParams mediaCodec null for viewKey >> " + viewKey);
                }
            }
        } else {
            logger.error("updateMediaCodecWithNewResolution() mediaCodecWrapper null for viewKey >> " + viewKey);
        }
    }

    /**
     * On API 23 (M) and later, setOutputSurface swaps the surface on the running codec. If that
     * throws, or on earlier releases that lack the call, the codec is rebuilt on the executor with
     * the new surface at the stored size.
     */
    public static void updateMediaCodecWithNewSurface(String viewKey, Surface surface) {
        MediaCodecWrapper mediaCodecWrapper = mediaCodecWrapperMap.get(viewKey);
        if (mediaCodecWrapper != null) {
            synchronized (mediaCodecWrapper.lock) {
                if (mediaCodecWrapper.mediaCodec != null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        try {
                            // The surface is stored before the swap, so even a failed swap leaves
                            // the wrapper holding the new surface.
                            mediaCodecWrapper.surface = surface;
                            mediaCodecWrapper.mediaCodec.setOutputSurface(surface);
                        } catch (Exception e) {
                            startAsync(viewKey, mediaCodecWrapper, surface);
                            logger.error("updateMediaCodecWithNewSurface() setOutputSurface error for viewKey >> " + viewKey);
                        }
                    } else {
                        mediaCodecWrapper.surface = surface;
                        startAsync(viewKey, mediaCodecWrapper, surface);
                    }
                } else {
                    logger.error("updateMediaCodecWithNewSurface() mediaCodec null for viewKey >> " + viewKey);
                }
            }
        } else {
            logger.error("updateMediaCodecWithNewSurface() mediaCodecWrapper null for viewKey >> " + viewKey);
        }
    }

    /**
     * Runs reset, configure and start in that order, because configure is accepted only in the
     * Uninitialized state that reset returns to. Callers hold the wrapper lock. Errors are only
     * logged.
     */
    private static void start(String viewKey, int videoWidth, int videoHeight, MediaCodecWrapper mediaCodecWrapper) {
        try {
            mediaCodecWrapper.width = videoWidth;
            mediaCodecWrapper.height = videoHeight;
            MediaFormat mediaFormat = MediaFormat.createVideoFormat(MIME_TYPE_VIDEO_AVC, videoWidth, videoHeight);

            mediaCodecWrapper.mediaCodec.reset();
            logger.log("start() reset for viewKey >> " + viewKey);

            mediaCodecWrapper.mediaCodec.configure(mediaFormat, mediaCodecWrapper.surface, null, 0);
            logger.log("start() configure for viewKey >> " + viewKey);

            mediaCodecWrapper.mediaCodec.start();
            logger.log("start() start for viewKey >> " + viewKey);
        } catch (Exception e) {
            logger.log("start() error for viewKey >> " + viewKey + " error >> " + e.getLocalizedMessage());
        }
    }

    /**
     * This runs on the executor under the wrapper lock, so it is serialized with start(), a
     * surface swap or stop() on the same codec. It uses the stored size and the given surface.
     */
    private static void startAsync(String viewKey, MediaCodecWrapper mediaCodecWrapper, Surface surface) {
        Executor.ex(() -> {
            synchronized (mediaCodecWrapper.lock) {
            try {
                // The size is read when the task runs, not when it is posted, so a resolution
                // update made in between is used.
                MediaFormat mediaFormat = MediaFormat.createVideoFormat(MIME_TYPE_VIDEO_AVC, mediaCodecWrapper.width, mediaCodecWrapper.height);

                mediaCodecWrapper.mediaCodec.reset();
                logger.log("start() reset for viewKey >> " + viewKey);

                mediaCodecWrapper.mediaCodec.configure(mediaFormat, surface, null, 0);
                logger.log("start() configure for viewKey >> " + viewKey);

                mediaCodecWrapper.mediaCodec.start();
                logger.log("start() start for viewKey >> " + viewKey);
            } catch (Exception e) {
                logger.log("start() error for viewKey >> " + viewKey + " error >> " + e.getLocalizedMessage());
            }
            }
        });
    }

    /**
     * flush and stop share one try, while release has its own, so release is still attempted when
     * flush or stop throws, for example on a codec that never reached the Executing state. The
     * entry is removed only when it held a codec.
     */
    public static void stop(String viewKey) {
        MediaCodecWrapper mediaCodecWrapper = mediaCodecWrapperMap.get(viewKey);
        if (mediaCodecWrapper != null) {
            synchronized (mediaCodecWrapper.lock) {
                if (mediaCodecWrapper.mediaCodec != null) {
                    try {
                        mediaCodecWrapper.mediaCodec.flush();
                        logger.log("stop() mediaCodec flush for viewKey >> " + viewKey);

                        mediaCodecWrapper.mediaCodec.stop();
                        logger.log("stop() mediaCodec stop for viewKey >> " + viewKey);
                    } catch (Exception e) {
                        logger.error("stop() mediaCodec error for viewKey >> " + viewKey + " error >> " + e.getLocalizedMessage());
                    }
                    try {
                        mediaCodecWrapper.mediaCodec.release();
                        logger.log("stop() mediaCodec release for viewKey >> " + viewKey);
                    } catch (Exception e) {
                        logger.error("stop() mediaCodec error for viewKey >> " + viewKey + " error >> " + e.getLocalizedMessage());
                    }
                    mediaCodecWrapperMap.remove(viewKey);
                } else {
                    logger.error("stop() mediaCodec null for viewKey >> " + viewKey);
                }
            }
        } else {
            logger.error("stop() mediaCodecWrapper null for viewKey >> " + viewKey);
        }
    }
}
