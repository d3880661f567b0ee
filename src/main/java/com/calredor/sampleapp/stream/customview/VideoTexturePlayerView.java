/*
 * Shows video from an ExoPlayer on a TextureView and fits the video into the view with a transform
 * matrix. The matrix, the current and allowed zoom, and the pan limits live in a shared
 * AttributesHolder. The surface callbacks, the resolution callback and double tap write the view
 * size into that holder and call adjustAspectRatio, which rebuilds the fitted size, scale bounds,
 * offsets, pan limits and matrix. ZoomAndPanListener then changes the same matrix through pinch
 * and drag, clamps it to those limits, and applies it with setTransform after each touch event.
 * setPlayer and setAttributesHolder must be called before the surface becomes available, or the
 * layout steps return early.
 */
package com.calredor.sampleapp.stream.customview;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.opengl.GLES20;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.calredor.sampleapp.live.uiManager.OrientationInfo;
import com.calredor.sampleapp.live.util.AttributesHolder;
import com.calredor.sampleapp.stream.sdkbridge.VideoResolutionChangeNotifyListener;
import com.zaldator.sipcontact.SipJniWrapper;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.smarter.ai.toolbox.TaggedLogger;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

public class VideoTexturePlayerView extends TextureView implements TextureView.SurfaceTextureListener, VideoResolutionChangeNotifyListener {

    private static final boolean VERBOSE = false;
    private static final float HIDE = 0f;
    private static final float SHOWN = 1f;
    /**
     * Gesture modes for the touch state machine: DRAG after the first finger goes down, ZOOM while
     * a second finger or a scale gesture is active, and DRAG_RESUME when lifting one of two
     * fingers still leaves a finger down.
     */
    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int ZOOM = 2;
    private static final int DRAG_RESUME = 3;
    private SimpleExoPlayer player;
    private int mode = NONE;
    private Surface surface;
    private AttributesHolder attributesHolder;
    /**
     * Static, so every instance shares one value, and each constructor overwrites it from the
     * orientation at that moment.
     */
    public static TextureViewMode textureViewMode;
    private RecyclerView recyclerView;
    private GestureDetector gestureDetector;
    private ScaleGestureDetector scaleDetector;
    private TaggedLogger logger = new TaggedLogger("VideoTexturePlayer");
    public OnGestureTouchListener onGestureTouchListener;

    private boolean isLongPressed = false;

    /**
     * Static, so a view constructed after onSetRenderFlag(false) starts out hidden too.
     */
    private static float alphaValue = SHOWN;

    /**
     * Callbacks fired from GestureListener: onLongTouchUpdate on a long press and
     * onSingleTapUpdate on a confirmed single tap.
     */
    public interface OnGestureTouchListener {

        void onLongTouchUpdate();

        void onSingleTapUpdate();
    }

    /**
     * NORMAL is chosen in portrait and FULLSCREEN_SINGLE in landscape at construction. The shown
     * code only reads FULLSCREEN_MULTIPLE and never assigns it.
     */
    public enum TextureViewMode {
        NORMAL,
        FULLSCREEN_SINGLE,
        FULLSCREEN_MULTIPLE
    }

    public VideoTexturePlayerView(Context context,
                                  AttributeSet attrs) {
        super(context, attrs);
        logger.log("Alpha: " + alphaValue);
        // A View's alpha already defaults to 1, so it only needs setting when the shared value
        // says hidden.
        if (alphaValue == HIDE) {
            setAlpha(alphaValue);
        }
        setSurfaceTextureListener(this);
        // The listener's constructor also creates the scale and gesture detectors and stores them
        // in this view's fields.
        ZoomAndPanListener zoomAndPanListener = new ZoomAndPanListener();
        setOnTouchListener(zoomAndPanListener);
        textureViewMode = OrientationInfo.isInLandscapeMode() ? TextureViewMode.FULLSCREEN_SINGLE : TextureViewMode.NORMAL;
        logger.log("Surface texture initialized.");
    }

    /**
     * Until this is set, onSurfaceTextureAvailable returns early, and adjustAspectRatio and
     * applyAspectRatio do nothing.
     */
    public void setPlayer(SimpleExoPlayer player) {
        this.player = player;
    }

    public void setAttributesHolder(AttributesHolder attributesHolder) {
        // The argument is dereferenced here, so passing null throws a NullPointerException.
        logger.log("StreamViewHolder >> Setting AttributesHolder >> " + attributesHolder.hashCode());
        this.attributesHolder = attributesHolder;
    }

    public void setRecycler(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // Without a player the holder is not updated at all, so its view size and surface texture
        // keep their old values.
        if (player == null) {
            return;
        }
        logger.log("Surface Available: " + width + " x " + height);
        if (attributesHolder != null) {
            attributesHolder.viewWidth = width;
            attributesHolder.viewHeight = height;
            attributesHolder.surfaceTexture = surface;
            // Wraps the new texture in a Surface that onSurfaceTextureDestroyed releases.
            this.surface = new Surface(attributesHolder.surfaceTexture);
            logger.log("Surface set done.");
            adjustAspectRatio(attributesHolder.bToFullScreen);
        } else {
            logger.error("onSurfaceTextureAvailable() attributesHolder is null");
        }

    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        logger.log("Surface texture size changed: " + width + " x " + height);
        if (attributesHolder != null) {
            attributesHolder.viewWidth = width;
            attributesHolder.viewHeight = height;
            adjustAspectRatio(attributesHolder.bToFullScreen);
        } else {
            logger.error("onSurfaceTextureSizeChanged() attributesHolder is null");
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        logger.log("Surface texture destroyed.");
        if (this.surface != null) {
            this.surface.release();
        }
        // Returning false tells TextureView not to release the SurfaceTexture itself, so releasing
        // it is left to the caller.
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        // Only acts on frames whose timestamp is 0. It resets the zoom and picks the fill
        // (MULTIPLE) or fit (SINGLE) layout, while NORMAL mode leaves the layout unchanged.
        if (surface.getTimestamp() == 0) {
            if (attributesHolder != null) {
                if (textureViewMode == TextureViewMode.FULLSCREEN_MULTIPLE) {
                    attributesHolder.currScaleFactor = 1.0f;
                    // The scale is reset before the matrix is rebuilt, because applyAspectRatio
                    // multiplies by currScaleFactor. The flag is then stored so the next double
                    // tap toggles from this layout.
                    adjustAspectRatio(true);
                    attributesHolder.bToFullScreen = true;
                } else if (textureViewMode == TextureViewMode.FULLSCREEN_SINGLE) {
                    attributesHolder.currScaleFactor = 1.0f;
                    adjustAspectRatio(false);
                    attributesHolder.bToFullScreen = false;
                }
            } else {
                logger.error("onSurfaceTextureDestroyed() attributesHolder is null");
            }
        }
    }

    /**
     * Reapplies the holder's stored matrix. It throws if no holder has been set.
     */
    public void refreshView() {
        setTransform(attributesHolder.transform);
        invalidate();
    }

    public void JTakeSnapshot() {
        // The bitmap is sized to the decoded video, not the view, and getBitmap scales the view
        // content into it. Nothing happens until the format reports a positive width.
        if (player != null && player.getVideoFormat() != null && player.getVideoFormat().width > 0) {
            Bitmap bitmap = Bitmap.createBitmap(player.getVideoFormat().width, player.getVideoFormat().height, Bitmap.Config.ARGB_8888);
            getBitmap(bitmap);
            SipJniWrapper.SipCommOnGetBitmap(bitmap);
        }

    }

    /**
     * aspectRatio is height over width. For 1280x720 video that is 720/1280 = 0.5625.
     */
    public void adjustAspectRatio(boolean toFullScreen) {
        if (player == null || player.getVideoFormat() == null) {
            return;
        }
        float videoHeight = player.getVideoFormat().height;
        float videoWidth = player.getVideoFormat().width;
        float aspectRatio = videoHeight / videoWidth;
        applyAspectRatio(aspectRatio, toFullScreen);
    }

    /**
     * Fill (toFullScreen) matches the video height to the view height and lets the width overflow.
     * Fit matches the width and letterboxes. Take a 1080x1920 view and a ratio of 0.5625. Fit
     * gives 1080x607, min scale 1 and max 1920/607*3 ≈ 9.49. Fill gives 3413x1920 and min scale
     * 1080/3413 ≈ 0.316, so zooming out can return to the fitted width.
     */
    private void applyAspectRatio(float aspectRatio, boolean toFullScreen) {
        if (player == null) {
            return;
        }
        if (attributesHolder == null) {
            logger.error("applyAspectRatio() attributesHolder is null");
            return;
        }

        float width = getWidth();
        float height = getHeight();
        float newWidth, newHeight;
        if (toFullScreen) {
            newHeight = height;
            newWidth = (int) (height / aspectRatio);
            attributesHolder.minScaleFactor = 1.0f * (width / newWidth);
            attributesHolder.maxScaleFactor = 3.0f;
        } else {
            newWidth = width;
            newHeight = (int) (width * aspectRatio);
            attributesHolder.maxScaleFactor = (height / newHeight) * 3.0f;
            attributesHolder.minScaleFactor = 1.0f;
        }
        attributesHolder.videoWidth = newWidth;
        attributesHolder.videoHeight = newHeight;
        // Offsets are negative on an overflowing axis. For fill in the example, (1080-3413)/2 =
        // -1166.5.
        attributesHolder.offsetX = (width - newWidth) / 2;
        attributesHolder.offsetY = (height - newHeight) / 2;
        // TextureView stretches the frame to the whole view, so scaling by newSize/viewSize
        // restores the video's proportions before the current zoom is applied.
        float scaleX = newWidth / width * attributesHolder.currScaleFactor;
        float scaleY = newHeight / height * attributesHolder.currScaleFactor;
        attributesHolder.transform.setScale(scaleX, scaleY);
        float translateX;
        float translateY;
        // Centers the zoomed video. In fit mode at zoom 2: (1080-2160)/2 = -540 horizontally.
        translateX = (width - newWidth * attributesHolder.currScaleFactor) / 2;
        translateY = (height - newHeight * attributesHolder.currScaleFactor) / 2;
        attributesHolder.transform.postTranslate(translateX, translateY);
        // When the holder's view size equals getWidth/getHeight, this reduces to the zoomed video
        // width minus the view width. Translation along x is then kept within [-right, 0]. At fit
        // zoom 2 that is 2160-1080 = 1080, so -540 sits in the middle. It is negative when the
        // video is narrower than the view.
        attributesHolder.right = (attributesHolder.viewWidth * attributesHolder.currScaleFactor) - attributesHolder.viewWidth - (2 * attributesHolder.offsetX * attributesHolder.currScaleFactor);
        attributesHolder.bottom = (attributesHolder.viewHeight * attributesHolder.currScaleFactor) - attributesHolder.viewHeight - (2 * attributesHolder.offsetY * attributesHolder.currScaleFactor);
    }

    private void fitVideoToScreen() {
        if (attributesHolder == null) {
            logger.error("fitVideoToScreen() attributesHolder is null");
            return;
        }
        if (player == null) {
            return;
        }
        if (player.getVideoFormat().width < 0 || player.getVideoFormat().height < 0) {

            return;
        }
        // Here the ratio is width over height, the inverse of adjustAspectRatio's.
        double aspectRatio = (double) player.getVideoFormat().width / player.getVideoFormat().height;

        // Fits the video height to the view height and centers it horizontally. The matrix is
        // local, so the holder's transform, zoom and pan limits are unchanged, and the next touch
        // event reapplies holder.transform.
        final float newHeight = attributesHolder.viewHeight;
        final float newWidth = (float) (attributesHolder.viewHeight / aspectRatio);
        logger.log("Video dimension in landscape:" + newWidth + " x " + newHeight);

        float offsetX = (attributesHolder.viewWidth - newWidth) / 2;
        float oOffsetY = (attributesHolder.viewHeight - newHeight) / 2;

        Matrix transform = new Matrix();
        transform.setScale(
                newWidth / attributesHolder.viewWidth,
                newHeight / attributesHolder.viewHeight
        );
        transform.postTranslate(
                offsetX,
                oOffsetY
        );
        setTransform(transform);
    }

    private void clearSurface() {
        if (attributesHolder == null || attributesHolder.surfaceTexture == null) {
            return;
        }

        // Setup EGL
        EGL10 egl = (EGL10) EGLContext.getEGL();
        // Builds a throwaway EGL display, context and window surface on the holder's texture,
        // asking for 8-bit RGBA and an OpenGL ES 2 renderable config.
        EGLDisplay display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
        egl.eglInitialize(display, null);
        int[] configSpec = {EGL10.EGL_RED_SIZE, 8, EGL10.EGL_GREEN_SIZE, 8, EGL10.EGL_BLUE_SIZE, 8, EGL10.EGL_ALPHA_SIZE, 8,
                EGL10.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT, EGL10.EGL_NONE, 0, EGL10.EGL_NONE};
        EGLConfig[] configs = new EGLConfig[1];
        int[] numConfig = new int[1];
        egl.eglChooseConfig(display, configSpec, configs, 1, numConfig);
        EGLConfig config = configs[0];
        EGLContext context = egl.eglCreateContext(display, config, EGL10.EGL_NO_CONTEXT, new int[]{EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL10.EGL_NONE});
        EGLSurface surface = egl.eglCreateWindowSurface(display, config, attributesHolder.surfaceTexture, new int[]{EGL10.EGL_NONE});
        // The context must be current on this surface before the GL clear calls, or they would not
        // reach the texture.
        egl.eglMakeCurrent(display, surface, surface, context);

        // Clear the surface to black
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        // The swap posts the black frame to the texture's consumer.
        egl.eglSwapBuffers(display, surface);

        // Clean up
        egl.eglDestroySurface(display, surface);
        egl.eglMakeCurrent(display, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
        egl.eglDestroyContext(display, context);
        egl.eglTerminate(display);
        logger.log("Surface texture cleared.");
    }

    @Override
    public void onReceivedVideoResolution(long epId, int sourceId, int width, int height) {
        if (attributesHolder == null) {
            logger.error("onReceivedVideoResolution() attributesHolder is null");
            return;
        }
        logger.log("onReceivedVideoResolution >>  endpointId >> " + epId + ", sourceId >> " + sourceId + ", width >> " + width + ", height >> " + height);
        logger.log("gotVideoDimension for >> " + hashCode());
        // In portrait the current fit or fill choice is kept. In landscape only NORMAL mode is
        // forced to fill, and bToFullScreen is not updated there.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            adjustAspectRatio(attributesHolder.bToFullScreen);
        } else {
            if (textureViewMode == TextureViewMode.NORMAL) {
                adjustAspectRatio(true);
            }
        }
    }

    @Override
    public void onSetRenderFlag(boolean visible) {
        alphaValue = visible ? SHOWN : HIDE;
        setAlpha(alphaValue);
    }

    public void setOnGestureTouchListener(OnGestureTouchListener onGestureTouchListener) {
        this.onGestureTouchListener = onGestureTouchListener;
    }

    /**
     * Drives pan and zoom on holder.transform through the mode field. Pointer down and up events
     * switch modes, moves translate within the pan limits, and ScaleListener scales the matrix.
     */
    private class ZoomAndPanListener implements OnTouchListener {

        public ZoomAndPanListener() {
            scaleDetector = new ScaleGestureDetector(getContext(), new ScaleListener());
            gestureDetector = new GestureDetector(getContext(), new GestureListener());
        }


        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (attributesHolder == null) {
                logger.error("ZoomAndPanListener onTouch() attributesHolder is null");
                return true;
            }
            // The detectors run first, so a scale step and its mode change land before the
            // translation is read below. trX and trY therefore reflect this event's scaling.
            scaleDetector.onTouchEvent(event);
            gestureDetector.onTouchEvent(event);
            attributesHolder.transform.getValues(attributesHolder.matrixValues);
            float trX = attributesHolder.matrixValues[Matrix.MTRANS_X];
            float trY = attributesHolder.matrixValues[Matrix.MTRANS_Y];
            PointF curr = new PointF(event.getX(), event.getY());
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    if (recyclerView != null) {
                        // Lets the RecyclerView lay out again at the start of each gesture.
                        recyclerView.suppressLayout(false);
                        logger.log("SWIPE_LOG >> ACTION_DOWN >>  isLongPressed >> " + isLongPressed + " suppressed >> " + recyclerView.isLayoutSuppressed());
                    }
                    attributesHolder.lastPointer.set(event.getX(), event.getY());
                    mode = DRAG;
                    break;

                case MotionEvent.ACTION_MOVE:
                    // Panning happens only while zooming, or while dragging above the minimum
                    // scale. At the minimum scale a one-finger move leaves the matrix unchanged.
                    if (mode == ZOOM || ((mode == DRAG || mode == DRAG_RESUME) && attributesHolder.currScaleFactor > attributesHolder.minScaleFactor)) {
                        float dx = curr.x - attributesHolder.lastPointer.x;
                        float dy = curr.y - attributesHolder.lastPointer.y;
                        if (mode == DRAG_RESUME) {
                            logger.log("ScaleLog >> DRAG_RESUME >> " + attributesHolder.transform.toShortString() + " \n " + attributesHolder.lastPointer.toString());
                        } else if (mode == DRAG) {
                            logger.log("ScaleLog >> DRAG >> " + attributesHolder.transform.toShortString() + " \n " + attributesHolder.lastPointer.toString());
                        } else {
                            logger.log("ScaleLog >> ZOOM >> " + attributesHolder.transform.toShortString() + " \n " + attributesHolder.lastPointer.toString());
                        }
                        if (recyclerView != null) {
                            logger.log("SWIPE_LOG >> ACTION_MOVE >> deltaX >> " + dx + " deltaY >> " + dy + " " + recyclerView.isLayoutSuppressed());
                            // A long press keeps the list free to scroll. Otherwise a move with
                            // nonzero change on both axes suppresses its layout during the pan,
                            // and a purely horizontal or vertical move leaves it as it is.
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
                        // Sizes are rounded before being compared with the view. At fit zoom 1,
                        // width 1080 equals the view width, so the height test (607 < 1920) picks
                        // horizontal-only panning, and right = 0 then blocks any x motion.
                        float fitTransformedVideoWidth = (float) Math.round(attributesHolder.videoWidth * attributesHolder.currScaleFactor);
                        float fitTransformedVideoHeight = (float) Math.round(attributesHolder.videoHeight * attributesHolder.currScaleFactor);
                        // Keep the translated video inside the pan bounds
                        if (fitTransformedVideoWidth < attributesHolder.viewWidth) {
                            dx = 0;
                            if (trY + dy > 0) {
                                dy = -trY;
                            } else if (trY + dy < -attributesHolder.bottom) {
                                dy = -(trY + attributesHolder.bottom);
                            }
                        } else if (fitTransformedVideoHeight < attributesHolder.viewHeight) {
                            dy = 0;
                            if (trX + dx > 0) {
                                dx = -trX;
                            } else if (trX + dx < -attributesHolder.right) {
                                dx = -(trX + attributesHolder.right);
                            }
                        } else {
                            if (trX + dx > 0) {
                                dx = -trX;
                            } else if (trX + dx < -attributesHolder.right) {
                                dx = -(trX + attributesHolder.right);
                            }
                            if (trY + dy > 0) {
                                dy = -trY;
                            } else if (trY + dy < -attributesHolder.bottom) {
                                dy = -(trY + attributesHolder.bottom);
                            }
                        }
                        // Translations accumulate on the shared matrix. The anchor only advances
                        // when a move was applied.
                        attributesHolder.transform.postTranslate(dx, dy);
                        attributesHolder.lastPointer.set(curr.x, curr.y);
                    }
                    break;

                // A second finger starts zoom mode.
                case MotionEvent.ACTION_POINTER_DOWN:
                    logger.log("SWIPE_LOG >> ACTION_POINTER_DOWN setting suppress true");
                    if (recyclerView != null) {
                        if (!recyclerView.isLayoutSuppressed()) {
                            recyclerView.suppressLayout(true);
                        }
                    }
                    // Re-anchors to pointer 0 so the next move's delta starts from here.
                    attributesHolder.lastPointer.set(event.getX(), event.getY());
                    mode = ZOOM;
                    logger.log("ScaleLog >> ACTION_POINTER_DOWN >> " + attributesHolder.transform.toShortString() + "\n" + attributesHolder.lastPointer.toString());
                    break;

                // Falls through so the mode is recomputed the same way as for a lifted secondary
                // pointer.
                case MotionEvent.ACTION_UP:
                    if (recyclerView != null) {
                        isLongPressed = false;
                        recyclerView.suppressLayout(false);
                    }
                    logger.log("SWIPE_LOG >> ACTION_UP >> setting suppress false");
                    // fall through
                case MotionEvent.ACTION_POINTER_UP:
                    // The count still includes the lifting pointer. The last finger up (1) gives
                    // NONE, leaving two fingers (2) leaves one down and gives DRAG_RESUME, and
                    // leaving three (3) gives ZOOM.
                    if (event.getPointerCount() == 1) {
                        mode = NONE;
                    } else if (event.getPointerCount() == 2) {
                        mode = DRAG_RESUME;
                    } else if (event.getPointerCount() == 3) {
                        mode = ZOOM;
                    }
                    logger.log("SWIPE_LOG >> ACTION_POINTER_UP");
                    break;

                case MotionEvent.ACTION_CANCEL:
                    // Clears the long-press flag and frees the list, but mode is left as it was.
                    logger.log("SWIPE_LOG >> ACTION_CANCEL >> setting suppress false");
                    isLongPressed = false;
                    if (recyclerView != null) {
                        recyclerView.suppressLayout(false);
                    }
                    break;
            }
            // Applied after every event, even when nothing changed, so the view always shows the
            // holder's matrix.
            setTransform(attributesHolder.transform);
            invalidate();
            return true; // indicate event was handled
        }

        private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
            private float scale = 0f;

            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                // Marks zoom mode from the detector, so moves during the pinch may translate.
                mode = ZOOM;
                scale = detector.getScaleFactor();
                return true;
            }

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                if (attributesHolder == null) {
                    logger.error("ScaleListener onScale() attributesHolder is null");
                    return true;
                }
                // The requested factor is clamped to [min, max] and converted back to the step
                // actually allowed. For example, zoom 2.8 times 1.2 = 3.36, clamped to max 3,
                // gives a step of 3/2.8 ≈ 1.071.
                float mScaleFactor = detector.getScaleFactor();
                float origScale = attributesHolder.currScaleFactor;
                attributesHolder.currScaleFactor *= mScaleFactor;
                attributesHolder.currScaleFactor = Math.min(Math.max(attributesHolder.minScaleFactor, attributesHolder.currScaleFactor), attributesHolder.maxScaleFactor);
                mScaleFactor = attributesHolder.currScaleFactor / origScale;
                // The pan limits are recomputed with the same formula as applyAspectRatio, because
                // they depend on the new zoom.
                attributesHolder.right = (attributesHolder.viewWidth * attributesHolder.currScaleFactor) - attributesHolder.viewWidth - (2 * attributesHolder.offsetX * attributesHolder.currScaleFactor);
                attributesHolder.bottom = (attributesHolder.viewHeight * attributesHolder.currScaleFactor) - attributesHolder.viewHeight - (2 * attributesHolder.offsetY * attributesHolder.currScaleFactor);
                // While either zoomed side still fits inside the view, scaling pivots on the view
                // center so that side stays centered. Once both overflow, it pivots on the
                // fingers' focus point.
                if (((attributesHolder.videoWidth * attributesHolder.currScaleFactor) <= attributesHolder.viewWidth) ||
                        ((attributesHolder.videoHeight * attributesHolder.currScaleFactor) <= attributesHolder.viewHeight)) {
                    attributesHolder.transform.postScale(mScaleFactor, mScaleFactor,
                            attributesHolder.viewWidth / 2.0f, attributesHolder.viewHeight / 2.0f);
                    // Only shrinking can pull an edge into the view. The overflowing axis is
                    // pushed back into [-limit, 0].
                    if (mScaleFactor < 1) {
                        attributesHolder.transform.getValues(attributesHolder.matrixValues);
                        float trX = attributesHolder.matrixValues[Matrix.MTRANS_X];
                        float trY = attributesHolder.matrixValues[Matrix.MTRANS_Y];
                        // If the width fits, only y can overflow and gets clamped. Otherwise x is
                        // clamped.
                        if (Math.round(attributesHolder.videoWidth * attributesHolder.currScaleFactor) < attributesHolder.viewWidth) {
                            if (trY < -attributesHolder.bottom) {
                                attributesHolder.transform.postTranslate(0, -(trY + attributesHolder.bottom));
                            } else if (trY > 0) {
                                attributesHolder.transform.postTranslate(0, -trY);
                            }
                        } else {
                            if (trX < -attributesHolder.right) {
                                attributesHolder.transform.postTranslate(-(trX + attributesHolder.right), 0);
                            } else if (trX > 0) {
                                attributesHolder.transform.postTranslate(-trX, 0);
                            }
                        }
                    }
                } else {
                    attributesHolder.transform.postScale(mScaleFactor, mScaleFactor,
                            detector.getFocusX(),
                            detector.getFocusY());
                    // Both axes overflow here, so each is clamped on its own. trX and trY are read
                    // once, which works because the two translations do not affect each other.
                    attributesHolder.transform.getValues(attributesHolder.matrixValues);
                    if (mScaleFactor < 1) {
                        float trX = attributesHolder.matrixValues[Matrix.MTRANS_X];
                        float trY = attributesHolder.matrixValues[Matrix.MTRANS_Y];
                        if (trX < -attributesHolder.right) {
                            attributesHolder.transform.postTranslate(-(trX + attributesHolder.right), 0);
                        } else if (trX > 0) {
                            attributesHolder.transform.postTranslate(-trX, 0);
                        }
                        if (trY < -attributesHolder.bottom) {
                            attributesHolder.transform.postTranslate(0, -(trY + attributesHolder.bottom));
                        } else if (trY > 0) {
                            attributesHolder.transform.postTranslate(0, -trY);
                        }
                    }
                }
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                if (attributesHolder != null) {
                    logger.log("ScaleLog >> onScaleEnd >> " + attributesHolder.transform.toShortString() + "\n" + attributesHolder.lastPointer.toString());
                    attributesHolder.lastPointer.set(detector.getFocusX(), detector.getFocusY());
                }
                super.onScaleEnd(detector);
            }
        }

        public class GestureListener extends GestureDetector.SimpleOnGestureListener {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (attributesHolder == null) {
                    logger.error("GestureListener onDoubleTap() attributesHolder is null");
                    return false;
                }

                if (recyclerView != null) {
                    recyclerView.suppressLayout(false);
                }
                logger.log("onDoubleTap >> " + attributesHolder.bToFullScreen);
                attributesHolder.currScaleFactor = 1.0f;
                adjustAspectRatio(!attributesHolder.bToFullScreen);
                attributesHolder.bToFullScreen = !attributesHolder.bToFullScreen;
                return false;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                logger.log("onSingleTapConfirmed detected in GestureListener");
                if (onGestureTouchListener != null) {
                    onGestureTouchListener.onSingleTapUpdate();
                }
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                logger.log("onLongPress detected in GestureListener");
                if (recyclerView != null) {
                    isLongPressed = true;
                    recyclerView.suppressLayout(false);
                }
                if (onGestureTouchListener != null) {
                    onGestureTouchListener.onLongTouchUpdate();
                }
            }
        }
    }
}
