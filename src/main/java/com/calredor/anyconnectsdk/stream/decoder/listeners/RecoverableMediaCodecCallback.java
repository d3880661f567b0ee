/*
 * Wraps the asynchronous MediaCodec callback so that subclass handlers run inside try blocks.
 * Exceptions they throw, and errors the codec reports through onError, all pass to one private
 * router. The four callbacks are final, so subclasses implement the Safe variants instead. The
 * router forwards only MediaCodec.CodecException, and only on Lollipop or newer. It picks the
 * listener method from the exception's transient and recoverable flags, and any other caught
 * exception is dropped without notice.
 */
package com.calredor.anyconnectsdk.stream.decoder.listeners;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Build;

public abstract class RecoverableMediaCodecCallback extends MediaCodec.Callback {
    private final MediaCodecExceptionListener exceptionListener;

    protected RecoverableMediaCodecCallback(final MediaCodecExceptionListener exceptionListener) {
        this.exceptionListener = exceptionListener;
    }

    @Override
    public final void onInputBufferAvailable(MediaCodec codec, int index) {
        try {
            onInputBufferAvailableSafe(codec, index);
        } catch (Exception e) {
            handleException(e);
        }
    }

    @Override
    public final void onOutputBufferAvailable(MediaCodec codec, int index, MediaCodec.BufferInfo info) {
        try {
            onOutputBufferAvailableSafe(codec, index, info);
        } catch (Exception e) {
            handleException(e);
        }
    }

    @Override
    public final void onError(MediaCodec codec, MediaCodec.CodecException e) {
        handleException(e);
    }

    @Override
    public final void onOutputFormatChanged(MediaCodec codec, MediaFormat format) {
        try {
            onOutputFormatChangedSafe(codec, format);
        } catch (Exception e) {
            handleException(e);
        }
    }

    /**
     * Like method onInputBufferAvailable but it will not get fatal error
     * occurred inside as exception
     */
    public abstract void onInputBufferAvailableSafe(MediaCodec codec, int index);

    /**
     * Like method onOutputBufferAvailable but it will not get fatal error
     * occurred inside as exception
     */
    public abstract void onOutputBufferAvailableSafe(MediaCodec codec, int index, MediaCodec.BufferInfo info);

    /**
     * Like method onOutputFormatChange but it will not get fatal error
     * occurred inside as exception
     */
    public abstract void onOutputFormatChangedSafe(MediaCodec codec, MediaFormat format);

    /**
     * Transient is tested first, so an exception flagged both transient and recoverable goes to
     * onTransientException. One flagged as neither goes to onException.
     */
    private void handleException(Exception e) {
        // CodecException and its flag methods only exist from API 21, so on older devices nothing
        // reaches the listener.
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            if (e instanceof MediaCodec.CodecException) {
                MediaCodec.CodecException codecEx = (MediaCodec.CodecException) e;

                if (codecEx.isTransient()) {
                    exceptionListener.onTransientException(e);
                } else if (codecEx.isRecoverable()) {
                    exceptionListener.onRecoverableException(e);
                } else {
                    exceptionListener.onException(e);
                }
            }
        }
    }
}
