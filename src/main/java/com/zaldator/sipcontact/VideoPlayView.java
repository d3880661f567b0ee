/*
 * Draws NV21 video frames onto a SurfaceView. JDrawVideoRender wraps the frame as a YuvImage,
 * compresses it to JPEG at quality 100, decodes that into a Bitmap and scales it across the locked
 * canvas. JOpenVideoRender resets the stored size so the next draw rebuilds the YuvImage;
 * JCloseVideoRender and the surface callbacks only log.
 */
package com.zaldator.sipcontact;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ImageFormat;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.ByteArrayOutputStream;

public class VideoPlayView implements SurfaceHolder.Callback {
	/**
	 * -1 means no frame has been drawn since construction or JOpenVideoRender, which forces a new
	 * YuvImage on the next draw.
	 */
	private int				m_iVideoWidth = -1;
	private int				m_iVideoHeight = -1;

	private final String	tag = "EyeballMessengerSDK";
	private final String	sClassName = getClass().getName();
	private SurfaceHolder	m_holder;
	private final Paint	m_paint = new Paint();
	private YuvImage		m_yuvImage;
	/**
	 * Constant true, so every draw takes the YuvImage-to-JPEG path.
	 */
	private final boolean	m_bUseJPEG = true;

    public VideoPlayView(SurfaceView surfaceView) {
		Log.d(tag, sClassName + "::VideoPlayView");

		m_paint.setDither(true);
		m_holder = surfaceView.getHolder();
		m_holder.addCallback(this);
    }

	public boolean JOpenVideoRender() {
		Log.d(tag, sClassName + "::JOpenVideoRender");

		m_iVideoWidth = m_iVideoHeight = -1;
		return true;
	}

	public boolean JCloseVideoRender() {
		Log.d(tag, sClassName + "::JCloseVideoRender");

		return true;
	}

	public boolean JDrawVideoRender(byte[] baImgBuff, int iImgBuffSize, int iVideoWidth, int iVideoHeight) {

		// The YuvImage is rebuilt only when the frame size differs from the last one; frames of
		// 640x480, 640x480 and then 320x240 build it twice.
		if (m_bUseJPEG && (m_iVideoWidth != iVideoWidth || m_iVideoHeight != iVideoHeight)) {

			m_iVideoWidth = iVideoWidth;
			m_iVideoHeight = iVideoHeight;

			m_yuvImage = new YuvImage(baImgBuff,
									ImageFormat.NV21,
									m_iVideoWidth,
									m_iVideoHeight,
									null);
		}

		Bitmap bmp = null;

		if (m_bUseJPEG) {

			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// The rect spans the whole frame, so nothing is cropped before encoding.
			m_yuvImage.compressToJpeg(new Rect(0, 0, m_iVideoWidth, m_iVideoHeight), 100, baos);

			bmp = BitmapFactory.decodeByteArray(baos.toByteArray(), 0, baos.toByteArray().length);

		} else {

			bmp = BitmapFactory.decodeByteArray(baImgBuff, 0, iImgBuffSize);
		}

		// A failed decode returns false before the surface is touched.
		if (bmp == null) {

			Log.w(tag, sClassName + "::JDrawVideoRender Invalid Bitmap");
			return false;
		}

		// lockCanvas gives null when no surface is ready; the frame is then dropped, yet the
		// method still returns true.
		Canvas c = m_holder.lockCanvas();
		if (c != null) {

			try {

				// A null source rect with the clip bounds as destination scales the whole bitmap
				// to fill the surface, stretching it if the aspect ratios differ.
				c.drawBitmap(bmp, null, c.getClipBounds(), m_paint);
				m_holder.unlockCanvasAndPost(c);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return true;
	}

    public void surfaceCreated(SurfaceHolder holder) {
		Log.d(tag, sClassName + "::surfaceCreated");
    }

	public void surfaceDestroyed(SurfaceHolder holder) {
		Log.d(tag, sClassName + "::surfaceDestroyed");
	}

	public void surfaceChanged(SurfaceHolder holder,
            int format, int width, int height) {
		Log.d(tag, sClassName + "::surfaceChanged " + width + " x " + height);
	}
}
