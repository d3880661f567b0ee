/*
 * Feeds encoded frames into a MediaCodec running in asynchronous mode and lets decoded output
 * render to the codec's surface. Frames wait in frameQueue. Codec callbacks, posted to the main
 * looper, put free input buffer indices into freeInputBuffers and release each output buffer for
 * rendering. A worker thread takes one frame and one free index at a time, copies the frame in and
 * queues it. start sets the callback and launches the worker; stop clears willRender and
 * interrupts it.
 */
package com.calredor.anyconnectsdk.stream.decoder.async;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Handler;
import android.os.Looper;

import com.calredor.anyconnectsdk.stream.decoder.listeners.MediaCodecExceptionListener;
import com.calredor.anyconnectsdk.stream.decoder.listeners.RecoverableMediaCodecCallback;
import com.smarter.ai.toolbox.TaggedLogger;

import java.nio.ByteBuffer;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

public class AsyncVideoRenderer {

    /**
     * Fair queue with room for 1000 frames; put in feedEncodedData blocks while it is full.
     */
    private ArrayBlockingQueue<byte[]> frameQueue;
    private MediaCodec mediaCodec;
    private Handler handler;
    private TaggedLogger logger = new TaggedLogger("AsyncVideoRenderer");

    private Thread inputBufferThread;

    /**
     * Exceptions reported through this listener are only logged.
     */
    private MediaCodec.Callback callback = new RecoverableMediaCodecCallback(new MediaCodecExceptionListener() {
        @Override
        public void onException(Exception ex) {
            logger.log("onException >> " + ex.getLocalizedMessage());
        }

        @Override
        public void onTransientException(Exception ex) {
            logger.log("onTransientException >> " + ex.getLocalizedMessage());
        }

        @Override
        public void onRecoverableException(Exception ex) {
            logger.log("onRecoverableException >> " + ex.getLocalizedMessage());
        }
    }) {

        @Override
        public void onInputBufferAvailableSafe(MediaCodec mediaCodec, int index) {
            logger.log("onInputBufferAvailable >> " + index + " >> ID: " + Thread.currentThread().getId());

            // add throws IllegalStateException if 1000 indices are already waiting.
            freeInputBuffers.add(index);
        }

        @Override
        public void onOutputBufferAvailableSafe(MediaCodec mediaCodec, int index, MediaCodec.BufferInfo info) {
            logger.log("onOutputBufferAvailable >> " + index + " >> " + info.presentationTimeUs + " >> " + info.size + " >> ID: " + Thread.currentThread().getId());
            try {
                // render=true sends the decoded frame to the surface the codec was configured
                // with.
                mediaCodec.releaseOutputBuffer(index, true);
            } catch (Exception e) {
                logger.log("onOutputBufferAvailable exception >> " + e.getMessage());
            }
        }

        @Override
        public void onOutputFormatChangedSafe(MediaCodec mediaCodec, MediaFormat mediaFormat) {
            logger.log("onOutputFormatChanged >> " + mediaFormat.toString());
        }
    };

    /**
     * Declared after callback, but only used when a callback fires, by which time field
     * initialization is done.
     */
    private BlockingQueue<Integer> freeInputBuffers = new ArrayBlockingQueue<>(1000);

    /**
     * volatile because start and stop write it on other threads while the worker reads it.
     */
    private volatile boolean willRender = false;

    AsyncVideoRenderer(MediaCodec mediaCodec) {
        frameQueue = new ArrayBlockingQueue<>(1000, true);
        this.mediaCodec = mediaCodec;
        // Callbacks are delivered on the main thread through this handler.
        handler = new Handler(Looper.getMainLooper());

    }

    void feedEncodedData(byte[] encodedFrame) {

        try {
            frameQueue.put(encodedFrame);
            logger.log("feedEncodedData >> " + encodedFrame.length);
        } catch (InterruptedException e) {
            // An interrupted put drops the frame.
            e.printStackTrace();
        }
    }

    public void start() {
        try {
            willRender = true;

            InputBufferRunnable inputBufferRunnable = new InputBufferRunnable();
            inputBufferThread = new Thread(inputBufferRunnable);
            inputBufferThread.start();
        } catch (Exception e) {
            logger.error(e);
        }


    }

    public void stop() {
        willRender = false;

        // The interrupt wakes the worker from either take, so it exits even when both queues are
        // empty.
        inputBufferThread.interrupt();
    }

    private class InputBufferRunnable implements Runnable {

        InputBufferRunnable() {
            // Runs on the thread calling start, so the callback is in place before the decoder
            // calls configure.
            mediaCodec.setCallback(callback, handler);
        }

        @Override
        public void run() {

            byte[] inputData;
            ByteBuffer inputBuffer;

            // Pairs each queued frame with a free codec input buffer until stopped.
            while (willRender) {
                try {
                    logger.log("frameQueue waiting for take");
                    // A frame is taken before an index, so with no frames queued the free indices
                    // accumulate.
                    inputData = frameQueue.take();
                    logger.log("frameQueue take done >> " + inputData.length);
                    Integer index = freeInputBuffers.take();

                    inputBuffer = mediaCodec.getInputBuffer(index);
                    if (inputBuffer != null) {
                        inputBuffer.clear();
                        // A frame too big for the buffer is dropped, and its index is returned for
                        // the next frame.
                        if (inputData.length > inputBuffer.remaining()) {
                            logger.error("frame larger than input buffer >> " + inputData.length);
                            freeInputBuffers.add(index);
                            continue;
                        }
                        inputBuffer.put(inputData);
                        try {
                            // Every frame is queued with presentation time 0 and no flags.
                            long timeStamp = 0;
                            mediaCodec.queueInputBuffer(index,
                                    0,
                                    inputData.length,
                                    timeStamp,
                                    0);
                        } catch (Exception e) {
                            logger.log("InputBufferRunnable exception >> " + e.getMessage());
                        }
                    } else {
                        logger.error("inputData NULL!");
                    }
                } catch (InterruptedException interruptedException) {
                    // Frames still queued are left in frameQueue when the worker ends.
                    break;
                }
            }

            logger.log("InputBufferRunnable Done!!!!");
        }
    }
}
