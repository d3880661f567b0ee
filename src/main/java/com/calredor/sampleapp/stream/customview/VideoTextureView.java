/*
 * Shows decoded video in a TextureView and uses a Matrix so the picture keeps its aspect ratio,
 * fitted either to the view's width or to its height, with pinch-zoom, panning and a double-tap
 * toggle between the two fits. The surface callbacks wrap the SurfaceTexture in a Surface for the
 * decoder. The transform is recomputed when the view size changes, when a frame with timestamp 0
 * arrives and when a video resolution is reported. Scale factors, offsets, scroll limits and the
 * matrix itself live in a shared AttributesHolder, and most paths log and return while it is
 * unset. Touch events feed both gesture detectors, translation is then clamped to the scroll
 * limits, and the resulting matrix is pushed to the overlay DrawView as well as to the view.
 */
package com.calredor.sampleapp.stream.customview;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.calredor.anyconnectsdk.stream.decoder.MediaCodecDecoder;
import com.calredor.sampleapp.live.uiManager.OrientationInfo;
import com.calredor.sampleapp.live.util.AttributesHolder;
import com.calredor.sampleapp.stream.drawbox.DrawView;
import com.calredor.sampleapp.stream.sdkbridge.VideoResolutionChangeNotifyListener;
import com.zaldator.sipcontact.SipJniWrapper;
import com.smarter.ai.toolbox.TaggedLogger;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

public class VideoTextureView extends TextureView implements TextureView.SurfaceTextureListener, VideoResolutionChangeNotifyListener {
    private static final boolean VERBOSE = false;
    /**
     * Static, so it is shared by every instance: the last render flag from onSetRenderFlag decides
     * whether views constructed later start hidden.
     */
    private static float alphaValue = 1.0f;
    private static final float HIDE = 0.0f;
    private static final float SHOWN = 1.0f;
    /**
     * Touch states held in mode: DRAG is a single-finger pan, ZOOM is a pinch, and DRAG_RESUME is
     * a pan that continues after the second finger lifts.
     */
    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int ZOOM = 2;
    private static final int DRAG_RESUME = 3;

    public enum TextureViewMode {
        NORMAL,
        FULLSCREEN_SINGLE,
        FULLSCREEN_MULTIPLE
    }

    /**
     * Static and shared across instances. Each constructor overwrites it from the current
     * orientation, and onSurfaceTextureUpdated and onReceivedVideoResolution read it to choose a
     * fit.
     */
    public static TextureViewMode textureViewMode;

    /**
     * Set by ACTION_DOWN, pointer up/down and onScaleBegin. ACTION_MOVE reads it to decide whether
     * a drag may pan the video.
     */
    private int mode = NONE;

    private Surface surface;
    private RecyclerView recyclerView;
    /**
     * Set by a long press and cleared on ACTION_UP and ACTION_CANCEL. While it is true, moves keep
     * the RecyclerView's layout unsuppressed so the list can still scroll.
     */
    private boolean isLongPressed = false;

    private AttributesHolder attributesHolder;
    private MediaCodecDecoder mediaCodecDecoder;
    private TaggedLogger logger;

    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;
    private OnGestureTouchListener onGestureTouchListener;

    private DrawView drawView;

    /**
     * Lets the host react to a long press or a confirmed single tap detected on the video.
     */
    public interface OnGestureTouchListener {
        void onLongTouchUpdate();
        void onSingleTapUpdate();
    }


    /**
     * Needs attrs, so it is the constructor used when the view is inflated from XML.
     */
    public VideoTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);

        logger = new TaggedLogger("VideoTextureView");
        logger.log("Alpha: " + alphaValue);
        // Alpha is set only when hiding, because a new view already has full alpha and SHOWN needs
        // no call.
        if (alphaValue == HIDE)
            this.setAlpha(alphaValue);

        setSurfaceTextureListener(this);
        // The ZoomAndPanListener constructor also creates the scale and gesture detectors that
        // onTouch depends on.
        setOnTouchListener(new ZoomAndPanListener());

        // Landscape starts in FULLSCREEN_SINGLE and portrait starts in NORMAL. Because the field
        // is static, this also changes the mode for every other instance.
        textureViewMode = OrientationInfo.isInLandscapeMode() ? TextureViewMode.FULLSCREEN_SINGLE : TextureViewMode.NORMAL;

        logger.log("Surface texture initialized.");
    }

    public void setMediaCodecDecoder(MediaCodecDecoder mediaCodecDecoder) {
        logger.log("StreamViewHolder >> Setting media codec >> " + mediaCodecDecoder.getListenerKey() + " >> " + mediaCodecDecoder.hashCode());
        this.mediaCodecDecoder = mediaCodecDecoder;
        // When the decoder fires this surface callback, the texture is cleared to black. Without a
        // holder there is no SurfaceTexture to draw into, so the call is skipped.
        this.mediaCodecDecoder.registerSurfaceListener(() -> {
            if (attributesHolder != null)
                clearSurface();
            else
                logger.error("setMediaCodecDecoder() attributesHolder is null");
        });
    }

    public void setAttributesHolder(AttributesHolder attributesHolder) {
        logger.log("StreamViewHolder >> Setting AttributesHolder >> "+ attributesHolder.hashCode());
        this.attributesHolder = attributesHolder;
    }

    public void setRecycler(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // With no decoder set yet, the texture is ignored. setMediaCodecDecoder does not attach a
        // Surface itself, so the decoder needs to be set before the texture becomes available.
        if (mediaCodecDecoder == null) return;

        logger.log("Surface Available: " + width + " x " + height );

        if(attributesHolder != null) {
            // The holder keeps the view size and texture so that touch clamping and clearSurface
            // can use them later without querying the view.
            attributesHolder.viewWidth = width;
            attributesHolder.viewHeight = height;
            attributesHolder.surfaceTexture = surface;
            // The decoder renders its output frames into this Surface, which wraps the view's
            // SurfaceTexture.
            this.surface = new Surface(attributesHolder.surfaceTexture);
            mediaCodecDecoder.setSurface(this.surface);
            logger.log("Surface set done." );
            // If the decoder has no video size yet, adjustAspectRatio returns early, and
            // onReceivedVideoResolution applies the fit once the size arrives.
            adjustAspectRatio(attributesHolder.bToFullScreen);
        }
        else
            logger.error("onSurfaceTextureAvailable() attributesHolder is null");
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        logger.log("Surface texture size changed: " + width + " x " + height );
        if(attributesHolder != null) {
            attributesHolder.viewWidth = width;
            attributesHolder.viewHeight = height;
            // Keeps the current fit (width or height) but recomputes scale, offsets and limits for
            // the new view size.
            adjustAspectRatio(attributesHolder.bToFullScreen);
        }
        else
            logger.error("onSurfaceTextureSizeChanged() attributesHolder is null");
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        logger.log("Surface texture destroyed.");

        // The decoder is told first so it stops rendering before the Surface it draws into is
        // released.
        if (mediaCodecDecoder != null)
            mediaCodecDecoder.onSurfaceDestroyed();

        if (this.surface != null) {
            this.surface.release();
        }
        // Returning false tells the TextureView not to release the SurfaceTexture itself, so it
        // stays with the holder.
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        // Acts only on frames whose timestamp is 0. In both fullscreen modes, zoom is reset to 1:
        // MULTIPLE fits the height and SINGLE fits the width, while NORMAL keeps its transform.
        // The flag is stored after the call because applyAspectRatio takes the fit as a parameter
        // and does not read the flag.
        if(surface.getTimestamp() == 0) {
            if(attributesHolder != null) {
                if(textureViewMode == TextureViewMode.FULLSCREEN_MULTIPLE) {
                    attributesHolder.currScaleFactor = 1.0f;
                    adjustAspectRatio(true);
                    attributesHolder.bToFullScreen = true;
                }
                else if(textureViewMode == TextureViewMode.FULLSCREEN_SINGLE) {
                    attributesHolder.currScaleFactor = 1.0f;
                    adjustAspectRatio(false);
                    attributesHolder.bToFullScreen = false;
                }
            }
            else
                logger.error("onSurfaceTextureDestroyed() attributesHolder is null");
        }
    }

    // Take snapshot here
    public void JTakeSnapshot() {
        // A width of 0 means the decoder has not reported a size yet, so no snapshot is taken.
        if (mediaCodecDecoder != null && mediaCodecDecoder.getVideoWidth() > 0) {
            // The bitmap is sized to the video resolution rather than the view. getBitmap scales
            // the view's current content into it, and the result is handed to the native wrapper.
            Bitmap bm = Bitmap.createBitmap(mediaCodecDecoder.getVideoWidth(), mediaCodecDecoder.getVideoHeight(), Bitmap.Config.ARGB_8888);
            this.getBitmap(bm);
            SipJniWrapper.SipCommOnGetBitmap(bm);
        }
    }

    //  Calculate video scaling/moving values and update transform
    private void adjustAspectRatio(boolean bFitHeight) {
        if (mediaCodecDecoder == null) {
            logger.log("adjustAspectRatio >> mediaCodecDecoder is null for hashCode() >> " + hashCode());
            return;
        }

        if (!isAvailable()) {
            // We haven't gotten the SurfaceTexture yet
            logger.log("adjustAspectRatio >> surface is not available for hashCode() >> " + hashCode());
            return;
        }

        // Negative sizes and sizes with either dimension at zero both stop here, so the division
        // below never divides by zero.
        if (mediaCodecDecoder.getVideoWidth() >= 0 && mediaCodecDecoder.getVideoHeight() >= 0) {
            if (mediaCodecDecoder.getVideoWidth() == 0 || mediaCodecDecoder.getVideoHeight() == 0) {
                logger.log("adjustAspectRatio >> dimension is not found for hashCode() >> " + hashCode());
                return;
            }

            // The ratio is height over width. For example, a 1920x1080 stream gives 0.5625.
            float aspectRatio = (float) (mediaCodecDecoder.getVideoHeight()) / (float) mediaCodecDecoder.getVideoWidth();
            applyAspectRatio(aspectRatio, bFitHeight);
        }
        else
            logger.log("adjustAspectRatio >> dimension is not found for hashCode() >> " + hashCode());
    }

    /**
     * Works out the size of the fitted video box, stores the zoom limits and the pan limits in the
     * holder, and builds the matrix. The TextureView stretches each frame to fill the view, so
     * scaling by videoSize/viewSize shrinks the frame back to the fitted box.
     */
    private void applyAspectRatio(float aspectRatio, boolean bFitHeight) {
        if (mediaCodecDecoder == null) return;

        if(attributesHolder == null) {
            logger.error("applyAspectRatio() attributesHolder is null");
            return;
        }

        // TextureView width/height
        float viewWidth = this.getWidth();
        float viewHeight = this.getHeight();

        float videoWidth;
        float videoHeight;

        // Fitting the height in a 1080x1920 portrait view with ratio 0.5625 gives a width of
        // (int)(1920/0.5625)=3413. The minimum zoom is then 1080/3413≈0.316, which lets the user
        // pinch out until the width fits.
        if (bFitHeight) {
            videoWidth = (int)(viewHeight / aspectRatio);
            videoHeight = viewHeight;
            attributesHolder.minScaleFactor = (viewWidth / videoWidth) * 1.0f;
            attributesHolder.maxScaleFactor = 3.0f;
        } else {
            // Fitting the width in the same view gives a height of (int)(1080*0.5625)=607. The
            // minimum zoom is 1 and the maximum is 1920/607*3≈9.49.
            videoWidth = viewWidth;
            videoHeight = (int)(viewWidth * aspectRatio);
            attributesHolder.maxScaleFactor = (viewHeight / videoHeight) * 3.0f;
            attributesHolder.minScaleFactor = 1.0f;
        }

        attributesHolder.videoWidth = videoWidth;
        attributesHolder.videoHeight = videoHeight;
        // These are the margins around the fitted box at zoom 1. In the width-fit example,
        // offsetY=(1920-607)/2=656.5 and offsetX=0.
        attributesHolder.offsetX = (viewWidth - attributesHolder.videoWidth) / 2.0f;
        attributesHolder.offsetY = (viewHeight - attributesHolder.videoHeight) / 2.0f;

//      Scale calculation
        float sx = (videoWidth / viewWidth) * attributesHolder.currScaleFactor;
        float sy = (videoHeight / viewHeight) * attributesHolder.currScaleFactor;

        attributesHolder.transform.setScale(sx, sy);

//      Translation calculation
        float tx = (viewWidth - (videoWidth * attributesHolder.currScaleFactor)) / 2.0f;
        float ty = (viewHeight - (videoHeight * attributesHolder.currScaleFactor)) / 2.0f;

        attributesHolder.transform.postTranslate(tx, ty);

//      Calculation to get scrolling limits
        attributesHolder.right = (attributesHolder.viewWidth * attributesHolder.currScaleFactor) - attributesHolder.viewWidth - (2.0f * attributesHolder.offsetX * attributesHolder.currScaleFactor);
        attributesHolder.bottom = (attributesHolder.viewHeight * attributesHolder.currScaleFactor) - attributesHolder.viewHeight - (2.0f * attributesHolder.offsetY * attributesHolder.currScaleFactor);

        logger.log("applyAspectRatio >> mediaCodecDecoder >> "+ mediaCodecDecoder.getListenerKey());
        logger.log("applyAspectRatio >> bFitHeight: " + bFitHeight);
        logger.log("applyAspectRatio >> videoWidth: " + attributesHolder.videoWidth + " videoHeight: " + attributesHolder.videoHeight);
        logger.log("applyAspectRatio >> viewWidth: " + viewWidth + " viewHeight: " + viewHeight);
        logger.log("applyAspectRatio >> mediaCodecDecoder.getVideoWidth(): " + mediaCodecDecoder.getVideoWidth() + " mediaCodecDecoder.getVideoHeight(): " + mediaCodecDecoder.getVideoHeight());
        logger.log("============== applyAspectRatio dump end ===========");

        // Applies the same Matrix object the holder keeps, which the touch code then modifies in
        // place with post-operations.
        setTransform(attributesHolder.transform);

        // The overlay receives the raw video size, the offsets and scales just computed, and the
        // matrix TransformMatrixProvider derives from the holder, so its drawings line up with the
        // video.
        if(drawView != null) {
            drawView.setOriginalVideoParams(mediaCodecDecoder.getVideoWidth(), mediaCodecDecoder.getVideoHeight());
            drawView.updateVideoDimensionsData(tx, ty, sx, sy, videoWidth, videoHeight);
            drawView.updateTransformMatrix(TransformMatrixProvider.getTransformMatrix(attributesHolder));
        }
    }

    private void fitVideoToScreen() {
        if(attributesHolder == null) {
            logger.error("fitVideoToScreen() attributesHolder is null");
            return;
        }

        if (mediaCodecDecoder == null)
            return;

        if (mediaCodecDecoder.getVideoWidth() >= 0 && mediaCodecDecoder.getVideoHeight() >= 0) {
            double videoProportion = (double) mediaCodecDecoder.getVideoWidth() / (double) mediaCodecDecoder.getVideoHeight();

            float imageWidth = attributesHolder.viewHeight;
            float imageHeight = (float)(attributesHolder.viewHeight / videoProportion);

            logger.log("Video dimension in landscape:" + imageHeight + " x " + imageWidth);

            float offsetX = (attributesHolder.viewWidth - imageHeight) / 2.0f;
            float offsetY = (attributesHolder.viewHeight - imageWidth) / 2.0f;

            Matrix transformMatrix = new Matrix();

            float sx = imageHeight/attributesHolder.viewWidth;
            float sy = imageWidth/attributesHolder.viewHeight;

            transformMatrix.setScale(sx, sy);
            transformMatrix.postTranslate(offsetX, offsetY);

            drawView.setOriginalVideoParams(mediaCodecDecoder.getVideoWidth(), mediaCodecDecoder.getVideoHeight());
            drawView.updateVideoDimensionsData(offsetX, offsetY, sx, sy, imageHeight, imageWidth);
            drawView.updateTransformMatrix(transformMatrix);
            setTransform(transformMatrix);
        }
    }

    /**
     * Creates a temporary EGL context and a window surface on the SurfaceTexture, clears the
     * surface to opaque black and swaps so the black frame is shown. It then tears everything down
     * in reverse order: surface, unbind, context, display.
     */
    private void clearSurface() {
        if (attributesHolder != null && attributesHolder.surfaceTexture != null) {
            EGL10 egl = (EGL10) EGLContext.getEGL();
            EGLDisplay display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
            egl.eglInitialize(display, null);
    
            int[] configSpec = {
                    EGL10.EGL_RED_SIZE, 8, EGL10.EGL_GREEN_SIZE, 8,
                    EGL10.EGL_BLUE_SIZE, 8, EGL10.EGL_ALPHA_SIZE, 8,
                    12352, 4,
                    EGL10.EGL_NONE, 0, EGL10.EGL_NONE
            };
    
            EGLConfig[] configs = new EGLConfig[1];
            int[] numConfig = new int[1];
            // Only the first matching config is requested, and configs[0] is used as is.
            egl.eglChooseConfig(display, configSpec, configs, 1, numConfig);
            EGLConfig config = configs[0];
    
            EGLContext context = egl.eglCreateContext(display, config, EGL10.EGL_NO_CONTEXT,
                    new int[]{12440, 2, EGL10.EGL_NONE});
            EGLSurface eglSurface = egl.eglCreateWindowSurface(display, config, attributesHolder.surfaceTexture, new int[]{EGL10.EGL_NONE});
    
            // The GLES20 calls below act on whatever context is current on this thread, so the
            // context must be bound first.
            egl.eglMakeCurrent(display, eglSurface, eglSurface, context);
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            egl.eglSwapBuffers(display, eglSurface);
            egl.eglDestroySurface(display, eglSurface);
            // The context is unbound before it is destroyed so that destroying it does not leave a
            // dangling current context.
            egl.eglMakeCurrent(display, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
            egl.eglDestroyContext(display, context);
            egl.eglTerminate(display);
            logger.log("Surface texture cleared.");
        }
    }

    @Override
    public void onReceivedVideoResolution(long endpointId, int source_id, int videoResolutionX, int videoResolutionY) {
        if(attributesHolder == null) {
            logger.error("onReceivedVideoResolution() attributesHolder is null");
            return;
        }

        logger.log("onReceivedVideoResolution >>  endpointId >> " + endpointId + ", sourceId >> " + source_id + ", width >> " + videoResolutionX + ", height >> " + videoResolutionY);
        logger.log("gotVideoDimension for >> " + hashCode());
        // The reported resolution values are only logged; the fit uses the decoder's own size.
        // Portrait reapplies the current fit, landscape refits to the height only in NORMAL mode,
        // and fullscreen landscape is left to onSurfaceTextureUpdated.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
            adjustAspectRatio(attributesHolder.bToFullScreen);
        else if (textureViewMode == TextureViewMode.NORMAL)
            adjustAspectRatio(true);
    }

    @Override
    public void onSetRenderFlag(boolean showTextureView) {
        // The static field is updated too, so views constructed later follow the same flag.
        alphaValue = (showTextureView) ? SHOWN: HIDE;
        this.setAlpha(alphaValue);
    }

    public void setOnGestureTouchListener(OnGestureTouchListener listener) {
        this.onGestureTouchListener = listener;
    }

    private class ZoomAndPanListener implements OnTouchListener {
        /**
         * Assigns the outer detector fields. Because the view's constructor creates this listener,
         * both detectors exist before the first touch.
         */
        public ZoomAndPanListener() {
            scaleDetector = new ScaleGestureDetector(getContext(), new ScaleListener());
            gestureDetector = new GestureDetector(getContext(), new GestureListener());
        }

        private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
            private float scale = 0.0f;

            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                mode = ZOOM;
                scale = detector.getScaleFactor();
                return true;
            }

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                if(attributesHolder == null) {
                    logger.error("ScaleListener onScale() attributesHolder is null");
                    return true;
                }

                float scale = detector.getScaleFactor();
                float origScale = attributesHolder.currScaleFactor;

                attributesHolder.currScaleFactor *= scale;
                attributesHolder.currScaleFactor = Math.min(Math.max(attributesHolder.minScaleFactor, attributesHolder.currScaleFactor), attributesHolder.maxScaleFactor);

                float tempScale = attributesHolder.currScaleFactor/origScale;

                // The pan limits are recomputed for the new zoom before any clamping below uses
                // them.
                attributesHolder.right = (attributesHolder.viewWidth * attributesHolder.currScaleFactor) - attributesHolder.viewWidth - (2.0f * attributesHolder.offsetX * attributesHolder.currScaleFactor);
                attributesHolder.bottom = (attributesHolder.viewHeight * attributesHolder.currScaleFactor) - attributesHolder.viewHeight - (2.0f * attributesHolder.offsetY * attributesHolder.currScaleFactor);

                // If the scaled video does not fill at least one dimension of the view, it is
                // scaled about the view's center, which keeps it centered along the axis it does
                // not fill.
                if ((attributesHolder.videoWidth * attributesHolder.currScaleFactor) <= attributesHolder.viewWidth || (attributesHolder.videoHeight * attributesHolder.currScaleFactor) <= attributesHolder.viewHeight) {
                    attributesHolder.transform.postScale(tempScale, tempScale, attributesHolder.viewWidth/2.0f, attributesHolder.viewHeight/2.0f);

                    // Clamping is needed only when shrinking, because zooming out can pull an edge
                    // inward and leave a gap.
                    if (tempScale < 1.0f) {
                        float[] m = attributesHolder.matrixValues;
                        attributesHolder.transform.getValues(m);

                        float x = m[Matrix.MTRANS_X];
                        float y = m[Matrix.MTRANS_Y];

                        int videoCurrentWidth = Math.round(attributesHolder.videoWidth * attributesHolder.currScaleFactor);

                        // When the video is narrower than the view, only the vertical offset is
                        // kept in [-bottom, 0]; otherwise only the horizontal offset is kept in
                        // [-right, 0].
                        if(videoCurrentWidth < attributesHolder.viewWidth) {
                            if (y < -attributesHolder.bottom)
                                attributesHolder.transform.postTranslate(0, -(y + attributesHolder.bottom));
                            else if (y > 0)
                                attributesHolder.transform.postTranslate(0, -y);
                        }
                        else {
                            if (x < -attributesHolder.right)
                                attributesHolder.transform.postTranslate(-(x + attributesHolder.right), 0);
                            else if (x > 0)
                                attributesHolder.transform.postTranslate(-x, 0);
                        }
                    }
                }
                else {
                    // When the video overflows both dimensions, it is scaled about the pinch focus
                    // so the point under the fingers stays in place. When shrinking, both axes are
                    // then pulled back inside their limits.
                    attributesHolder.transform.postScale(tempScale, tempScale, detector.getFocusX(), detector.getFocusY());
                    float[] m = attributesHolder.matrixValues;
                    attributesHolder.transform.getValues(m);

                    if (tempScale < 1.0f) {
                        float x = m[Matrix.MTRANS_X];
                        float y = m[Matrix.MTRANS_Y];

                        if (x < -attributesHolder.right)
                            attributesHolder.transform.postTranslate(-(x + attributesHolder.right), 0);
                        else if (x > 0)
                            attributesHolder.transform.postTranslate(-x, 0);

                        if (y < -attributesHolder.bottom)
                            attributesHolder.transform.postTranslate(0, -(y + attributesHolder.bottom));
                        else if (y > 0)
                            attributesHolder.transform.postTranslate(0, -y);
                    }
                }
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                if(attributesHolder != null) {
                    logger.log("ScaleLog >> onScaleEnd >> " + attributesHolder.transform.toShortString() + "\n" + attributesHolder.lastPointer.toString());
                    // The last focus point becomes the drag anchor, so the next move measures its
                    // delta from where the pinch ended and the image does not jump.
                    attributesHolder.lastPointer.set(detector.getFocusX(), detector.getFocusY());
                }

                super.onScaleEnd(detector);
            }
        }

        public class GestureListener extends GestureDetector.SimpleOnGestureListener {
            @Override
            public void onLongPress(MotionEvent e) {
                logger.log("onLongPress detected in GestureListener");

                // A long press releases the list so it can scroll, and isLongPressed keeps it
                // released during the moves that follow.
                if (recyclerView != null) {
                    isLongPressed = true;
                    recyclerView.suppressLayout(false);
                }

                if(onGestureTouchListener != null)
                    onGestureTouchListener.onLongTouchUpdate();
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                logger.log("onSingleTapConfirmed detected in GestureListener");

                if(onGestureTouchListener != null)
                    onGestureTouchListener.onSingleTapUpdate();

                // Returns false, so the tap is not reported as consumed.
                return false;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if(attributesHolder == null) {
                    logger.error("GestureListener onDoubleTap() attributesHolder is null");
                    return false;
                }

                if (recyclerView != null)
                    recyclerView.suppressLayout(false);

                logger.log("onDoubleTap >> " + attributesHolder.bToFullScreen);
                // A double tap resets zoom to 1 and switches between the height fit and the width
                // fit. The fit is applied from the negated flag before the flag is stored: if the
                // flag is false, the height is fitted and the flag becomes true.
                attributesHolder.currScaleFactor = 1.0f;
                adjustAspectRatio(!attributesHolder.bToFullScreen);
                attributesHolder.bToFullScreen = !attributesHolder.bToFullScreen;

                return false;
            }
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if(attributesHolder == null) {
                logger.error("ZoomAndPanListener onTouch() attributesHolder is null");
                return true;
            }

            scaleDetector.onTouchEvent(event);
            gestureDetector.onTouchEvent(event);
            float[] m = attributesHolder.matrixValues;
            // The current translation is read from the shared matrix into the holder's reusable
            // array.
            attributesHolder.transform.getValues(m);

            float x = m[Matrix.MTRANS_X];
            float y = m[Matrix.MTRANS_Y];

            PointF curr = new PointF(event.getX(), event.getY());

            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    if (recyclerView != null) {
                        recyclerView.suppressLayout(false);

                        logger.log("SWIPE_LOG >> ACTION_DOWN >>  isLongPressed >> " + isLongPressed + " suppressed >> " + recyclerView.isLayoutSuppressed());
                    }
                    // The down point becomes the anchor for the first move delta.
                    attributesHolder.lastPointer.set(event.getX(), event.getY());
                    mode = DRAG;
                    break;

                case MotionEvent.ACTION_UP:
                    if (recyclerView != null)
                    {
                        isLongPressed = false;
                        recyclerView.suppressLayout(false);
                    }

                    logger.log("SWIPE_LOG >> ACTION_UP >> setting suppress false");
                    // Fall through
                case MotionEvent.ACTION_POINTER_UP:
                    // The pointer being lifted is still included in the count
                    if (event.getPointerCount() == 1)
                        mode = NONE;
                    else if(event.getPointerCount() == 2)
                        mode = DRAG_RESUME;
                    else if(event.getPointerCount() == 3)
                        mode = ZOOM;

                    logger.log("SWIPE_LOG >> ACTION_POINTER_UP");
                    break;

                case MotionEvent.ACTION_POINTER_DOWN:
                    logger.log("SWIPE_LOG >> ACTION_POINTER_DOWN setting suppress true");

                    // A second finger starts a pinch, so the list's layout is suppressed to keep
                    // it from scrolling during the zoom.
                    if (recyclerView != null && !recyclerView.isLayoutSuppressed())
                        recyclerView.suppressLayout(true);

                    // The anchor is reset so the first move after the pinch starts does not apply
                    // the gap between the two fingers as a pan.
                    attributesHolder.lastPointer.set(event.getX(), event.getY());
                    mode = ZOOM;

                    logger.log("ScaleLog >> ACTION_POINTER_DOWN >> " + attributesHolder.transform.toShortString() + "\n" + attributesHolder.lastPointer.toString());
                    break;

                case MotionEvent.ACTION_CANCEL:
                    logger.log("SWIPE_LOG >> ACTION_CANCEL >> setting suppress false");

                    isLongPressed = false;

                    if (recyclerView != null)
                        recyclerView.suppressLayout(false);
                    break;

                case MotionEvent.ACTION_MOVE:
                    // A pinch always pans. A one-finger drag pans only when zoomed past the
                    // minimum, so at the base fit the drag is left to the list.
                    if (mode == ZOOM || ((mode == DRAG | mode == DRAG_RESUME) && attributesHolder.currScaleFactor > attributesHolder.minScaleFactor)) {
                        float dx = curr.x - attributesHolder.lastPointer.x;
                        float dy = curr.y - attributesHolder.lastPointer.y;

                        float scaleWidth = Math.round(attributesHolder.videoWidth * attributesHolder.currScaleFactor);
                        float scaleHeight = Math.round(attributesHolder.videoHeight * attributesHolder.currScaleFactor);

                        if(mode == DRAG_RESUME)
                            logger.log("ScaleLog >> DRAG_RESUME >> " + attributesHolder.transform.toShortString() + " \n " + attributesHolder.lastPointer.toString());
                        else
                        if(mode == DRAG)
                            logger.log("ScaleLog >> DRAG >> " + attributesHolder.transform.toShortString() + " \n " + attributesHolder.lastPointer.toString());
                        else
                            logger.log("ScaleLog >> ZOOM >> " + attributesHolder.transform.toShortString() + " \n " + attributesHolder.lastPointer.toString());

                        if (recyclerView != null) {
                            logger.log("SWIPE_LOG >> ACTION_MOVE >> deltaX >> " + dx + " deltaY >> " + dy + " " + recyclerView.isLayoutSuppressed());

                            // During a long press the list stays scrollable. Otherwise, a move
                            // with both deltas nonzero suppresses the list's layout so the drag
                            // pans the video instead.
                            if (isLongPressed) {
                                logger.log("SWIPE_LOG >> ACTION_MOVE >> setting suppress false");
                                recyclerView.suppressLayout(false);
                            } else if (dx != 0 && dy != 0 && !recyclerView.isLayoutSuppressed()) {
                                logger.log("SWIPE_LOG >> ACTION_MOVE >> setting suppress true");
                                recyclerView.suppressLayout(true);
                            } else if (recyclerView.isLayoutSuppressed()) {
                                logger.log("SWIPE_LOG >> ACTION_MOVE >> isSuppressed >> true isLongPressed >> false");
                            }
                        }

                        // When the video is narrower than the view, horizontal movement is dropped
                        // and vertical movement is clamped so y stays in [-bottom, 0]. For
                        // example, y=-100, bottom=300 and dy=-250 give newY=-350, so dy becomes
                        // -200 and y stops at -300.
                        if (scaleWidth < attributesHolder.viewWidth) {
                            dx = 0;
                            float newY = y + dy;

                            if (newY > 0)
                                dy = -y;
                            else if (newY < -attributesHolder.bottom)
                                dy = -(y + attributesHolder.bottom);
                        } else if (scaleHeight < attributesHolder.viewHeight) {
                            dy = 0;
                            float newX = x + dx;

                            if (newX > 0)
                                dx = -x;
                            else if (newX < -attributesHolder.right)
                                dx = -(x + attributesHolder.right);
                        } else {
                            // When the video overflows both axes, each axis is clamped
                            // independently to its limit.
                            float newX = x + dx;

                            if (newX > 0)
                                dx = -x;
                            else if (newX < -attributesHolder.right)
                                dx = -(x + attributesHolder.right);

                            float newY = y + dy;

                            if (newY > 0)
                                dy = -y;
                            else if (newY < -attributesHolder.bottom)
                                dy = -(y + attributesHolder.bottom);
                        }

                        attributesHolder.transform.postTranslate(dx, dy);
                        // The anchor is moved only when a pan was applied, so skipped moves do not
                        // shift it.
                        attributesHolder.lastPointer.set(curr.x, curr.y);
                    }
                    break;
            }

            // This runs after every event, including ones that changed nothing, so drawView must
            // be set before the first touch arrives.
            drawView.updateTransformMatrix(TransformMatrixProvider.getTransformMatrix(attributesHolder));
            setTransform(attributesHolder.transform);
            invalidate();

            return true;
        }
    }

    /**
     * Pushes the holder's current transform to the overlay and the view without recomputing it. It
     * needs both drawView and attributesHolder to be set.
     */
    public void refreshView() {
        drawView.updateTransformMatrix(TransformMatrixProvider.getTransformMatrix(attributesHolder));
        setTransform(attributesHolder.transform);
        invalidate();
    }

    public void setDrawView(DrawView drawView) {
        this.drawView = drawView;
    }

    public DrawView getDrawView() {
        return drawView;
    }
}
