/*
 * Turns camera preview frames into an H.264 stream and hands each encoded chunk to SipJniWrapper.
 * The camera is opened by JInitializeCamera and started by StartCamera, which queues three
 * reusable frame buffers. onPreviewFrame rotates each NV21 frame by outRotation, converts it for
 * the encoder and queues it into a MediaCodec that ConfigureCodec builds. A separate thread drains
 * the encoder until shouldRunEncoderReceiver is cleared. Most state is static and shared through
 * the last constructed view (This), so the static J* entry points act on that single instance;
 * JStartCapture expects JInitializeCamera to have opened the camera first.
 */
package com.zaldator.sipcontact;

import android.app.Activity;
import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecInfo.CodecCapabilities;
import android.media.MediaFormat;
import android.os.Build;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import java.nio.ByteBuffer;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class VideoRecordView extends SurfaceView implements SurfaceHolder.Callback, Camera.PreviewCallback
{
    /**
     * Read only when JInitializeCamera picks the preview target, so set it through ShowPreview
     * before opening the camera.
     */
    private boolean showPreview = false;

    private static final String tag = "VideoRecordView";
    public static Context m_cContext;
    /**
     * Last constructed view; the static entry points call instance methods through it, so only one
     * view works at a time.
     */
    private static VideoRecordView This = null;
    private SurfaceHolder m_holder = null;
    private static Camera m_camera = null;
    private boolean m_bCapturing = false;
    private static int m_iCameraId;
    private static int m_iBitRate = 320 * 1024;
    private static int m_iFrameRate = 30;
    /**
     * Capture (camera preview) size; the encoder gets these swapped when outRotation is 90 or 270.
     */
    private static int m_iWidth = 176;
    private static int m_iHeight = 144;
    private static int m_iPixelFormat = ImageFormat.NV21;
    private static int mFPS = 15;
    private static List<int[]> supportedFPS = null;
    private static int m_iIFrameInterval = 0;
    private static int previewRotation = 90;
    /**
     * Rotation applied to frames before encoding; JInitializeCamera sets it to 270, and it stays 0
     * until then.
     */
    private static int outRotation;
    /**
     * Encoder frame size, recomputed by ConfigureCodec from the capture size when outRotation is
     * 90 or 270.
     */
    private static int outWidth = 176;
    private static int outHeight = 144;

    private static Thread encoderDataReceiverThread;

    private static ByteBuffer[] inbuf = null;
    private static ByteBuffer[] outbuf = null;
    private static MediaCodec codec;
    /**
     * Volatile because the receiver thread polls it while other threads set and clear it.
     */
    private static volatile boolean shouldRunEncoderReceiver = false;

    private GestureDetector mGestureDetector;
    private OnGestureTouchListner onGestureTouchListner;
    public interface OnGestureTouchListner {
        void onLongTouchUpdate();

        void onSigleTapUpdate();
    }

    /**
     * Forwards every touch on this view to a GestureDetector and turns long presses and confirmed
     * single taps into listener calls.
     */
    private class GuestureTouchDetector implements View.OnTouchListener {

        public class GestureListener extends GestureDetector.SimpleOnGestureListener {

            @Override
            public void onLongPress(MotionEvent e) {
                Log.d(tag, "onLongPress detected in GestureListener");
                if(onGestureTouchListner != null)
                    onGestureTouchListner.onLongTouchUpdate();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                Log.d(tag, "onDoubleTap detected in GestureListener");
                return false;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                Log.d(tag, "onSingleTapConfirmed detected in GestureListener");
                if(onGestureTouchListner != null)
                    onGestureTouchListner.onSigleTapUpdate();
                return false;
            }
        }

        public GuestureTouchDetector() {
            // Assigns the outer view's detector field, so each new detector replaces the previous
            // one.
            mGestureDetector = new GestureDetector(m_cContext, new GestureListener());
        }

        @Override
        public boolean onTouch(final View v, final MotionEvent event) {
            mGestureDetector.onTouchEvent(event);
            // Consuming every event, ACTION_DOWN included, keeps the rest of the gesture coming to
            // this view, which long press and tap detection need.
            return true;
        }
    }

    /**
     * Preview target used when no on-screen preview is wanted, since the camera needs some surface
     * before it will deliver frames.
     */
    SurfaceTexture dummyTexture = new SurfaceTexture(10);

    public VideoRecordView(	Context p_cContext	,
                           AttributeSet p_cAttributeSet
    					) 
	{
		super	(p_cContext		, 
				 p_cAttributeSet	);
		Log.d(tag	, "::VideoRecordView"	);
		// Static fields mean a second instance replaces this one for every static call.
		This = this;
		m_cContext	= p_cContext;
        SipJniWrapper.setVideoRecordViewObject(this);
		InitHolder();
        // Puts this surface above other surface views in the window, while it stays below the
        // window itself.
        setZOrderMediaOverlay(true);
        // Gestures detection
        this.setOnTouchListener(new GuestureTouchDetector());
        onGestureTouchListner = null;
   }

    public void ShowPreview(boolean bShow){
        showPreview = bShow;
    }


    /**
     * Opens the camera, aims its preview at the holder or the dummy texture, and registers
     * buffered frame callbacks. Frames only start once StartCamera has added buffers and started
     * the preview. Returns false if opening or attaching fails.
     */
    public boolean JInitializeCamera () {
        // The encoder output is always rotated 270; the on-screen preview keeps the angle last set
        // through JChangeCameraParameters, 90 until then.
        SipJniWrapper.SipCommChangeCameraParameters(-1, -1, -1, 270);
        outRotation = 270;
	    Log.d(tag	, "::JInitializeCamera NumberOfCamera "+ Camera.getNumberOfCameras());
	    try {	
            // Id 0 opens the highest-indexed camera, and any other id opens the default camera
            // from Camera.open().
            if (m_iCameraId == 0)
                m_camera = Camera.open(Camera.getNumberOfCameras() - 1);
            else
                m_camera = Camera.open();
	        if (showPreview){
	            m_camera.setPreviewDisplay(m_holder);
            }
            else{
                m_camera.setPreviewTexture(dummyTexture);
            }
            m_camera.setPreviewCallbackWithBuffer(this);
            return (true); 
	    } 
	    catch( Exception e ) 
	    {
	    	e.printStackTrace();
	    }
	    return (false);						
	}

    /**
     * Records a new camera id and restarts a camera that is already open. Ids at or past the
     * device's camera count are rejected. The cached fps ranges are dropped because they belong to
     * the previous camera. The encoder is not reconfigured here.
     */
    public static boolean JSetCamera(int iCameraId) {
	    Log.d(tag	, "::JSetCamera CameraID " + iCameraId	);
        if(iCameraId >= Camera.getNumberOfCameras())
            return false;
        if(m_iCameraId == iCameraId)
            return true;
        m_iCameraId = iCameraId;
        supportedFPS = null;
        
        if(!IsCameraOpen())
        {
            // With the camera closed, the new id takes effect at the next JInitializeCamera.
            return true;
        }
        
        try{
            Log.w(tag	, "::JSetCamera Camera already open"	);
            This.StopCamera();
            return (This.JInitializeCamera() && This.StartCamera());
        }
		catch( Exception e ) 
		{
			e.printStackTrace();
		}
		return false;
	}

    /**
     * Brightness and contrast are not read. fps only changes mFPS, and only when it differs from
     * m_iFrameRate by more than 2; for example, 15 against 30 gives mFPS = 15000. angle sets the
     * preview rotation alone. A value outside 0, 90, 180 and 270 returns false, and an unchanged
     * angle returns true without restarting.
     */
    public static boolean JChangeCameraParameters(int fps, int brightness, int contrast, int angle) {
	    Log.d(tag	, "::JChangeCameraParameters "+ angle  );
	    Log.d(tag, "fps:" + fps + " angle:"+ angle);
        if(fps > 0 && Math.abs(fps - m_iFrameRate) > 2)
	    	mFPS = fps * 1000;
        if(angle != 0 && angle != 90 && angle != 180 && angle != 270)
            return false;
        if(angle == previewRotation)
            return true;
        previewRotation = angle;
        if(!IsCameraOpen())
        {
            return true;
        }
        Log.w(tag	, "::JChangeCameraParameters Camera already open"	);
        // Order matters: the camera stops first so no frames reach a codec while it is being
        // reconfigured, then the camera reopens and restarts.
        try{
            This.StopCamera();
            ConfigureCodec();
		    return (This.JInitializeCamera() && This.StartCamera());
        }
		catch( Exception e ) 
		{
			e.printStackTrace();
		}
	    return false;
	}
	
	 public static void JSetQualityFactor(int qFactor) {
		 Log.i(tag, "JSetQualityFactor:" + qFactor);
         // For example, 50 gives 500000 bits per second. ConfigureCodec replaces this value with
         // its own size-based rate.
         m_iBitRate= qFactor * 10000;
	 }

     /**
      * Asks a running encoder on API 19 or later to make the next output frame a sync frame.
      * Returns false on older APIs, when no codec exists, or if setParameters throws.
      */
     public static boolean JGenerateIntraFrame() {
         Log.i(tag, "JGenerateIntraFrame called.");
         try {
             if (Build.VERSION.SDK_INT >= 19 && codec != null) {
                 Bundle params = new Bundle();
                 params.putInt(MediaCodec.PARAMETER_KEY_REQUEST_SYNC_FRAME, 0);
                 codec.setParameters(params);
                 return true;
             }
         } catch (Exception e) {
             Log.e(tag, "JGenerateIntraFrame:" + e.getMessage());
         }
         return false;
     }

	 /**
	  * Only logs and reports success; starting the preview happens in StartCamera.
	  */
	 public boolean JStartPreview() {
	     Log.d(tag	, "::JStartPreview"	);
	     return (true);
	 }
	 
	 public boolean JStopPreview() {
	     Log.d(tag	, "::JStopPreview"	);
	     return (true);
	 }

    /**
     * Creates the H.264 encoder the first time. Later calls stop the receiver thread, wait for it
     * to end and stop the codec before configuring it again, so the old thread never reads from
     * the codec while it is stopped. Finishes by starting a new receiver thread. Any exception is
     * printed and leaves the codec as it is.
     */
    public static void ConfigureCodec()
    {
        Log.i(tag, "ConfigureCodec started..");
        try{
            if(codec == null) {
                codec = MediaCodec.createEncoderByType("video/avc");
            } else {
                shouldRunEncoderReceiver = false;
                if(encoderDataReceiverThread.isAlive())
                    encoderDataReceiverThread.join();
                codec.stop();
            }

            //Swap width and height if video is rotated by 90 or 270.
            if(outRotation == 90 || outRotation == 270)
            {
                outWidth = m_iHeight;
                outHeight = m_iWidth;
            }
            // Bit rate follows the encoder width: 640x480 capture at 270 gives 480 wide, which is
            // under 700, so 800 * 1024 = 819200.
            if(outWidth < 400)
                m_iBitRate = 400 * 1024;
            else if (outWidth < 700)
                m_iBitRate = 800 * 1024;
            else
                m_iBitRate = 1200 * 1024;
            MediaFormat f = MediaFormat.createVideoFormat("video/avc", outWidth, outHeight);
            f.setInteger(MediaFormat.KEY_BIT_RATE, m_iBitRate);
            if(Build.VERSION.SDK_INT < 21)
                f.setInteger(MediaFormat.KEY_BITRATE_MODE, MediaCodecInfo.EncoderCapabilities.BITRATE_MODE_CBR);
            f.setInteger(MediaFormat.KEY_PROFILE, MediaCodecInfo.CodecProfileLevel.AVCProfileHigh);
            f.setInteger(MediaFormat.KEY_LEVEL, MediaCodecInfo.CodecProfileLevel.AVCLevel3);
            f.setInteger(MediaFormat.KEY_FRAME_RATE, m_iFrameRate);
            f.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar);
            int req_buffer_size = 0;
            // NV21 is 12 bits per pixel, so a 480x640 frame needs 480 * 640 * 12 / 8 = 460800
            // bytes.
            req_buffer_size = outWidth*outHeight*ImageFormat.getBitsPerPixel
                    (m_iPixelFormat)/8; //In bytes
            if(Build.VERSION.SDK_INT >= 21)
                f.setInteger(MediaFormat.KEY_BITRATE_MODE, MediaCodecInfo
                        .EncoderCapabilities.BITRATE_MODE_VBR);

            f.setInteger("max-input-size", req_buffer_size);

            // Tells ConvertNV21ToYUV420 to produce semi-planar data to match the color format
            // above.
            setEncoderColorFormat(MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar);

            // Sync-frame interval in seconds: 10 on API 19 or later, where JGenerateIntraFrame can
            // also request sync frames, and 2 otherwise.
            int iFrameInterval = Build.VERSION.SDK_INT >= 19 ? 10 : 2;

            f.setInteger("i-frame-interval", iFrameInterval);
            codec.configure(f, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            codec.start();
            // onPreviewFrame and the receiver thread index these arrays; the receiver refreshes
            // outbuf when the codec reports that its output buffers changed.
            inbuf = codec.getInputBuffers();
            outbuf = codec.getOutputBuffers();
            Log.d(tag, "bitrate:"+m_iBitRate + " fps:"+ m_iFrameRate + " w:" + outWidth + " h:" + outHeight + " reqbuffersize:" + req_buffer_size
                    + " givenbuffersize:"
                    + inbuf[0].capacity());
            encoderDataReceiverThread = new Thread() {
                @Override
                public void run() {
                    encoderDataReceiverThread();
                }
            };
            // Set before start so the new thread's loop does not exit at once.
            shouldRunEncoderReceiver = true;
            encoderDataReceiverThread.start();
        }
        catch(Exception e){
            e.printStackTrace();
        }
    }

	/**
	 * setSize runs before ConfigureCodec and before frames arrive, because ConvertNV21ToYUV420
	 * relies on the sizes it stores. The codec is configured before the camera starts, so the
	 * first frame finds a running encoder. Returns false if StartCamera fails, for example when
	 * JInitializeCamera has not opened a camera.
	 */
	public boolean JStartCapture(int iWidth, int iHeight) {
		try {
			setSize(iWidth, iHeight);
		    Log.d(tag, "::JStartCapture " + iWidth + " x " + iHeight);
		    
		    m_iWidth	= iWidth;
		    m_iHeight	= iHeight;
		    ConfigureCodec();

		  	m_bCapturing= StartCamera ();
			return (m_bCapturing);
		} 
		catch (Exception e) 
		{
			Log.e(tag	, "Caught Exception. ->"	+ e.toString());
		}
        return (false);
	}

	 public boolean JStopCapture() {    
	     Log.d(tag	, "::JStopCapture");
	     m_bCapturing= false;
	     // The receiver thread ends at its next flag check; it is not joined here. The codec is
	     // stopped but kept, so the next ConfigureCodec reuses it.
	     shouldRunEncoderReceiver = false;
	     StopCamera();
	     if(codec != null)
	         codec.stop();
	     return true;
	 }

    public static boolean IsCameraOpen() 
    {
  		 // True only when both a view has been constructed and a camera is open.
  		 return (This == null || m_camera == null ) ? false : true;
    }
   
    private boolean InitHolder()
    {
    	Log.d(tag	, "::InitHolder");
    	try
    	{
			m_holder = getHolder();
			m_holder.addCallback(this);     				// Install a SurfaceHolder.Callback so we get notified when the underlying surface is created and destroyed.
	        // Push-buffer surfaces are required for camera preview before API 11.
	        if(Build.VERSION.SDK_INT<11)
	        	m_holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    	}
    	catch(Exception e)
    	{
    		e.printStackTrace();
    		return (false);
    	}
    	return (true);
    }

    /**
     * Applies the NV21 format, an fps range, the capture size and the preview rotation to the open
     * camera. Does nothing without a camera, and on an exception it logs and leaves the earlier
     * parameters in place.
     */
    private void SetCameraParameters()
    {
        Log.d(tag	, "::SetCameraParameters "+m_iWidth+" x "+m_iHeight + " " + previewRotation	);
        try
        {
            if(m_camera != null)
            {
                Camera.Parameters params              = m_camera.getParameters();
                params.setPreviewFormat(m_iPixelFormat);
                if(null == supportedFPS)
                    supportedFPS = params.getSupportedPreviewFpsRange();
                // The last listed range is used. The list is cached across openings, and JSetCamera
                // clears it when the camera changes.
                if(supportedFPS.size() > 0) {
                    // Use the last supported fps range
                    int i = supportedFPS.size()-1;
                    Log.d(tag
                            , "Setting Fps:min:" + supportedFPS.get(i)[Camera.Parameters.PREVIEW_FPS_MIN_INDEX] +  " max:" + supportedFPS.get(i)[Camera
                            .Parameters.PREVIEW_FPS_MAX_INDEX]);
                    params.setPreviewFpsRange(supportedFPS.get(i)[Camera.Parameters.PREVIEW_FPS_MIN_INDEX], supportedFPS.get(i)[Camera.Parameters.PREVIEW_FPS_MAX_INDEX]);
                }
                params.setPreviewSize(m_iWidth, m_iHeight);
                params.setRecordingHint(true);
                m_camera.setParameters(params);
                m_camera.setDisplayOrientation(previewRotation);
            }
        }
        catch(Exception e)
        {
            Log.d(tag, "Exception" + e.toString());
            e.printStackTrace();
        }
    }

	/**
	 * Applies the parameters, hands the camera three frame buffers and starts the preview. Returns
	 * false when no camera is open or a step throws.
	 */
	public boolean StartCamera () 
	{	
		Log.d(tag	, "::StartCamera"	);
		if(m_camera == null)
		{
		    Log.w(tag	, "::StartCamera Camera Null"	);
			return (false);
		}
		try
		{
            SetCameraParameters();

            // For 640x480 NV21 each buffer is 640 * 480 * 12 / 8 = 460800 bytes; onPreviewFrame
            // returns each buffer after use, so the three circulate.
            int buffer_size = m_iWidth*m_iHeight*ImageFormat
                    .getBitsPerPixel(m_iPixelFormat)/8;

            for (int i = 0; i < 3; ++i)
                m_camera.addCallbackBuffer ( new byte[buffer_size]);
			m_camera.startPreview();

            // Asks for a sync frame 200 ms after the preview starts.
            Timer timer   = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    JGenerateIntraFrame();
                }
            }, 200);

			return (true);
		}
		catch(Exception e )
		{
			e.printStackTrace();
		}
		return (false);
	}

    public void StopCamera()
    {
    	Log.d(tag	, "::StopCamera"	);
        try
        {
            if(m_camera != null)
            {
                // Detaching the callback before stopping keeps frames from arriving while the
                // camera is released.
                m_camera.setPreviewCallbackWithBuffer(null);
                m_camera.stopPreview(); 
                m_camera.release();
                // Clearing the field makes IsCameraOpen report false and lets StartCamera detect
                // the closed camera.
                m_camera= null;
                ((Activity)m_cContext).runOnUiThread(new Runnable() {  
					public void run() { 

                    }  
                });
            }
        } 
        catch( Exception e ) 
        {
            e.printStackTrace();
        }
    }

    public void surfaceCreated(SurfaceHolder holder) 
    {
    	Log.d(tag	, "::surfaceCreated"	);
    }

    public void surfaceDestroyed(SurfaceHolder holder) 
    {
    	Log.d(tag	, "::surfaceDestroyed"	);
    	// On API 14 and later the camera is released whenever the surface goes away;
    	// surfaceChanged reopens it.
    	if(Build.VERSION.SDK_INT > 13)
    		StopCamera();
    }

    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) 
    {
		Log.d(tag	, "::surfaceChanged "+ width	+ " x "	+ height	+ ", m_bCapturing = " + m_bCapturing);
		try
		{
	        // Only an active capture is resumed: the camera is reopened and restarted on API 14
	        // and later, then the preview is attached to the new surface.
	        if(m_bCapturing )
	        {
	        	if( Build.VERSION.SDK_INT > 13 )
	        	{
	        		JInitializeCamera();
					StartCamera();
				}		
				 if (showPreview)
                    m_camera.setPreviewDisplay(holder);
	        }	
			 
		}
		catch( Exception e ) 
		{
			e.printStackTrace();
		}
    }   

    private int mHeight;
    private int mWidth;
    private int mSize;
    private int mSliceHeight;
    private int mStride;
    private int mYPadding;

    /**
     * Sets the size of image to be captured
     * @param width: Image width
     * @param height: Image height
     */
    public void setSize( int  width, int height){
        Log.i(tag, "setSize called.");
        mHeight         = height;
        mWidth          = width;
        mSliceHeight    = mHeight;
        mStride         = mWidth;
        mSize           = mStride * mSliceHeight;
    }

    private static boolean mPlanar, mPanesReversed;
    /**
     * Chooses between interleaved (semi-planar) and separate (planar) chroma output for
     * ConvertNV21ToYUV420. Formats not listed return without changing the current choice.
     */
    public static void setEncoderColorFormat(int colorFormat) {
        Log.i(tag, "setEncoderColorFormat called.");
        switch (colorFormat) {
            case CodecCapabilities.COLOR_FormatYUV420SemiPlanar:
            case CodecCapabilities.COLOR_FormatYUV420PackedSemiPlanar:
            case CodecCapabilities.COLOR_TI_FormatYUV420PackedSemiPlanar:
                mPlanar = false;
                break;

            case CodecCapabilities.COLOR_FormatYUV420Planar:
            case CodecCapabilities.COLOR_FormatYUV420PackedPlanar:
                mPlanar = true;
                break;
            default:
                return;
        }
    }

    /**
     * Rotates an NV21 frame clockwise by 0, 90, 180 or 270 degrees into a new array the same
     * length as the input. Rotation 0 returns the input itself. Each pixel's luma goes to its
     * mapped position, and its chroma pair is copied to the pair that covers the new position, so
     * each 2x2 chroma block is written four times.
     */
    public static byte[] rotateNV21_working(byte[] input, int width, int height, int rotation) {
        if(rotation == 0) return input;
        if(rotation % 90 != 0 || rotation < 0 || rotation > 270) {
            throw new IllegalArgumentException("0 <= rotation < 360, rotation % 90 == 0");
        }

        final byte[]  output   = new byte[input.length];
        final int     frameSize = width * height;
        final boolean swap      = rotation % 180 != 0;
        // 90 and 180 mirror columns, while 180 and 270 mirror rows; together with the swap these
        // give the three rotations.
        final boolean xflip     = rotation % 270 != 0;
        final boolean yflip     = rotation >= 180;

        for (int j = 0; j < height; j++) {
            for (int i = 0; i < width; i++) {
                final int yIn = j * width + i;
                final int uIn = (j >> 1) * width + (i & ~1) + frameSize;
                final int vIn = uIn       + 1;

                final int wOut     = swap  ? height              : width;
                final int hOut     = swap  ? width               : height;
                final int iSwapped = swap  ? j                   : i;
                // Example at 270 for a 4x2 frame: output is 2x4, pixel (i=0, j=0) maps to column
                // 0, row 4 - 0 - 1 = 3, so yOut = 3 * 2 + 0 = 6.
                final int jSwapped = swap  ? i                   : j;
                final int iOut     = xflip ? wOut - iSwapped - 1 : iSwapped;
                final int jOut     = yflip ? hOut - jSwapped - 1 : jSwapped;

                final int yOut = jOut * wOut + iOut;
                // Output chroma rows are wOut bytes wide and each covers two output rows, which is
                // why jOut is halved and iOut rounded down to even.
                final int uOut = frameSize + (jOut >> 1) * wOut + (iOut & ~1);
                final int vOut = uOut + 1;

                output[yOut] = (byte)(0xff & input[yIn]);
                output[uOut] = (byte)(0xff & input[uIn]);
                output[vOut] = (byte)(0xff & input[vIn]);
            }
        }
        return output;
    }

    // 90/180/270 rotation
    public static byte[] rotateNV21(byte[] input, int width, int height, int rotation) {
        if(rotation == 0) return input;
        if(rotation % 90 != 0 || rotation < 0 || rotation > 270) {
            throw new IllegalArgumentException("0 <= rotation < 360, rotation % 90 == 0");
        }

        final byte[]  output   = new byte[input.length];
        final int     frameSize = width * height;
        final boolean swap      = rotation % 180 != 0;
        final boolean xflip     = rotation % 270 != 0;
        final boolean yflip     = rotation >= 180;

        for (int j = 0; j < height; j++) {
            for (int i = 0; i < width; i++) {
                final int yIn = j * width + i;
                final int uIn = frameSize + (j >> 1) * width + (i & ~1);
                final int vIn = uIn       + 1;

                final int wOut     = swap  ? height              : width;
                final int hOut     = swap  ? width               : height;
                final int iSwapped = swap  ? j                   : i;
                final int jSwapped = swap  ? i                   : j;
                final int iOut     = xflip ? wOut - iSwapped - 1 : iSwapped;
                final int jOut     = yflip ? hOut - jSwapped - 1 : jSwapped;

                final int yOut = jOut * wOut + iOut;
                final int uOut = frameSize + (jOut >> 1) * wOut + (iOut & ~1);
                final int vOut = uOut + 1;

                output[yOut] = (byte)(0xff & input[yIn]);
                output[uOut] = (byte)(0xff & input[uIn]);
                output[vOut] = (byte)(0xff & input[vIn]);
            }
        }
        return output;
    }


    private byte[] mBuffer;
    /**
     * Turns an NV21 frame into the layout picked by setEncoderColorFormat. It does this in place
     * when it can, and otherwise uses mBuffer. Frames whose stride or slice height differ from the
     * sizes set by setSize are returned unchanged.
     */
    public byte[] ConvertNV21ToYUV420(byte[] data) {
        // mBuffer is reused across frames and reallocated only when the expected frame size
        // changes.
        if (null == mBuffer || mBuffer.length != mSliceHeight * mStride * 3 / 2 + mYPadding) {
            mBuffer = new byte[mSliceHeight * mStride * 3 / 2 + mYPadding];
        }
        if (!mPlanar) {
            if (mSliceHeight == mHeight && mStride == mWidth) {
                // Swap uv
                if (!mPanesReversed) {
                    // Swaps each VU byte pair to UV, turning NV21 into NV12 in the caller's array;
                    // mBuffer[0] serves only as a temporary.
                    for (int i = mSize; i < mSize + mSize / 2; i += 2) {
                        mBuffer[0] = data[i + 1];
                        data[i + 1] = data[i];
                        data[i] = mBuffer[0];
                    }
                }
                if (mYPadding > 0) {
                    System.arraycopy(data, 0, mBuffer, 0, mSize);
                    System.arraycopy(data, mSize, mBuffer, mSize + mYPadding, mSize / 2);
                    return mBuffer;
                }
                return data;
            }
        } else {
            if (mSliceHeight == mHeight && mStride == mWidth) {
                // De-interleave uv
                if (mPanesReversed) {
                    // Splits the interleaved chroma into a U plane followed by a V plane in
                    // mBuffer; for NV21 the U byte is the second of each pair.
                    for (int i = 0; i < mSize / 4; i += 1) {
                        mBuffer[i] = data[mSize + i * 2];
                        mBuffer[mSize / 4 + i] = data[mSize + i * 2 + 1];
                    }
                } else {
                    for (int i = 0; i < mSize / 4; i += 1) {
                        mBuffer[i] = data[mSize + i * 2 + 1];
                        mBuffer[mSize / 4 + i] = data[mSize + i * 2];
                    }
                }
                if (mYPadding == 0) {
                    // Copies the two planes back over the chroma area of data, giving I420 in the
                    // caller's array.
                    System.arraycopy(mBuffer, 0, data, mSize, mSize / 2);
                } else {
                    System.arraycopy(data, 0, mBuffer, 0, mSize);
                    System.arraycopy(mBuffer, 0, mBuffer, mSize + mYPadding, mSize / 2);
                    return mBuffer;
                }
                return data;
            }
        }
        return data ;
    }


    /**
     * Rotates an NV21 frame by 270 degrees by reading luma columns from the rightmost one, top to
     * bottom, each becoming one output row imageHeight bytes wide. Chroma is read in column pairs
     * from the right and keeps its VU order. The result is also copied back over data.
     */
    public static byte[] NV21Rotate270(byte[] data, int imageWidth, int imageHeight) {
        byte[] yuv = new byte[imageWidth * imageHeight * 3 / 2];
        int n = 0;
        // rotate the Y luma
        int i, j;
        for (i = imageWidth - 1; i >= 0; i--) {
            for (j = 0; j < imageHeight; j++) {
                yuv[n++] = data[imageWidth * j + i];
            }
        }
        // rotate the U and V color components
        int imageSize = imageWidth * imageHeight;
        int uvHeight = imageHeight / 2;
        for (i = imageWidth - 1; i >= 0; i-=2) {
            for (j = 0; j < uvHeight; j++) {
                // i is the right column of a pair, so i - 1 is the V byte and i the U byte of an
                // NV21 pair when the width is even.
                yuv[n++] = data[imageSize + imageWidth * j + i - 1];
                yuv[n++] = data[imageSize + imageWidth * j + i];
            }
        }
        System.arraycopy(yuv, 0, data, 0, data.length);
        return yuv;
    }

    /**
     * Drains encoded output until shouldRunEncoderReceiver is cleared. ConfigureCodec and
     * JStopCapture clear the flag. ConfigureCodec sets it true before starting the thread.
     */
    static void encoderDataReceiverThread() {
        Log.i(tag, "encoderDataReceiverThread started..");
        while (shouldRunEncoderReceiver)
        {
            try {
                final int kTimeOutUs = 1;
                MediaCodec.BufferInfo outInfo = new MediaCodec.BufferInfo();
                int outputBufIndex = codec.dequeueOutputBuffer(outInfo,kTimeOutUs);
                // Drains every ready output buffer before polling again; a buffers-changed signal
                // refreshes outbuf and ends this inner loop, because its index is negative.
                do {
                    if (outputBufIndex >= 0) {
                        ByteBuffer outBuf = outbuf[outputBufIndex];
                        if(outInfo.size != 0) {
                            outBuf.position(outInfo.offset);
                            outBuf.limit(outInfo.offset + outInfo.size);
                            // Each chunk is copied out before the buffer goes back to the codec,
                            // since the codec reuses that memory.
                            byte[] outData = new byte[outInfo.size];
                            outBuf.get(outData);
                            // Passes the capture size, which is not the rotated encoder size.
                            SipJniWrapper.CopyEncodedVideoData(outData, 0, outData.length, m_iWidth, m_iHeight);
                        }
                        outBuf.clear();
                        codec.releaseOutputBuffer(outputBufIndex, false);
                        outputBufIndex = codec.dequeueOutputBuffer(outInfo, kTimeOutUs);
                    } else if (outputBufIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                        outbuf = codec.getOutputBuffers();
                    }
                } while (outputBufIndex >= 0);
            }
            catch (Exception e) {
                Log.w(tag, "Exception:" + e.getMessage());
            }
        }
        Log.i(tag, "encoderDataReceiverThread closed.");
    }

    /**
     * Runs for each frame buffer that StartCamera queued. The frame is rotated by outRotation and
     * converted, then queued to the encoder with a microsecond timestamp from System.nanoTime. If
     * no input buffer is free at once (timeout 0), the frame is dropped.
     */
    public void onPreviewFrame(byte [] p_cData, Camera    p_cCamera	) {
        if(p_cData == null)
        {
            Log.e(tag	, "onPreviewFrame null data received."	);
            return;
        }
        // Rotation uses the capture size; the product of width and height is the same after
        // rotation, so ConvertNV21ToYUV420's sizes from setSize still match.
        byte[] cData = ConvertNV21ToYUV420(rotateNV21_working(p_cData, m_iWidth, m_iHeight,
                outRotation));
        try {
                if(p_cCamera != null)
                {
                    if(cData == null)
                        Log.w(tag	, "::onPreviewFrame Data null"	);
                    else
                    {
                                    int inputBufIndex = codec.dequeueInputBuffer(0);
                                    if (inputBufIndex >= 00)
                                    {
                                        ByteBuffer buffer = inbuf[inputBufIndex];
                                        buffer.clear();
                                        buffer.put(cData);
                                        codec.queueInputBuffer(inputBufIndex, 0, cData.length,
                                                System.nanoTime() / 1000, 0);
                                    }
                    }
                }
                else
                    Log.w(tag	, "::onPreviewFrame Camera null"	);
        	}
        	catch(Exception e )
        	{
        		Log.w(tag	, "Exception: onReceivedFrame: "+ e.getMessage());
        	}
        finally
        {
            // Returns the buffer to the camera whether or not encoding succeeded; without it the
            // camera runs out of its three buffers and frames stop.
            p_cCamera.addCallbackBuffer(p_cData);
        }
    }

    /**
     * The listener may be null, in which case long presses and taps are only logged.
     */
    public void setOnGestureTouchListner(OnGestureTouchListner onGestureTouchListner)
    {
        this.onGestureTouchListner = onGestureTouchListner;
    }

}
