/*
 * Hosts native OpenGL ES 2 video rendering in a GLSurfaceView; native code draws, resizes, scales
 * and pauses, and Java only drives the render thread. The inner renderer records GL size limits
 * when the surface is created and passes a stored or surface size to the native resize. On each
 * frame it applies a pending scale, renders, and if asked reads back a cropped snapshot bitmap for
 * SipJniWrapper. A static reference to the resumed view lets JRequestRender trigger redraws. The
 * other J-prefixed methods set fields that the render thread reads on its next frame.
 */
package com.zaldator.sipcontact;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.util.Log;

import java.nio.IntBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GLVideoPlayView extends GLSurfaceView 
{
	private final boolean m_bUseOpenGLv2 = true;

	private final String tag = getClass().getSimpleName();

	/**
	 * Set in onResume and cleared in onPause, so JRequestRender and JSetScaleFactor reach no view
	 * while none is resumed. With several views, only the last one resumed is reachable.
	 */
	private static GLVideoPlayView This;

	private int mTextureLimit;
	private int mViewPortWidthLimit;
	private int mViewPortHeightLimit;

	private static native void OpenGLRender();

	private static native void OpenGLPause(boolean bPause);

	private static native void OpenGLResize( int nWidth, int nHeight);

	private static native void OpenGLScale(float scaleFactor);

	/**
	 * -1 means JResize has not set a size; onSurfaceChanged then uses the surface size.
	 */
	private int m_nWidth = -1;

	private int m_nHeight = -1;

	private boolean toBeScaled = false;

	private float mScaleFactor = 1.0f;

	private GLRenderer m_glrender;

	public GLVideoPlayView(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		Log.d(tag, "::GLVideoPlayView OpenGLv2");
		try
		{
			setEGLContextClientVersion(2);
			setRenderer(m_glrender = new GLRenderer());
			// Frames are drawn only after requestRender, so new video appears only through
			// JRequestRender or JSetScaleFactor.
			setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	class GLRenderer implements Renderer 
	{
		private int snapshotWidth;

		private int snapshotHeight;

		private boolean toTakeSnapshot = false;

		@Override
		public void onSurfaceCreated(GL10 gl, EGLConfig config) 
		{
			// The texture query fills slot 0, and the viewport query fills slots 0 and 1.
			// JGetVideoDimLimit returns 0 until this runs.
			IntBuffer buffer = IntBuffer.allocate(5);
			gl.glGetIntegerv(GL10.GL_MAX_TEXTURE_SIZE, buffer);
			mTextureLimit = buffer.get(0);
			buffer.clear();
			gl.glGetIntegerv(GL10.GL_MAX_VIEWPORT_DIMS, buffer);
			mViewPortWidthLimit = buffer.get(0);
			mViewPortHeightLimit = buffer.get(1);
		}

		@Override
		public void onSurfaceChanged(GL10 gl, int width, int height) 
		{
			Log.d(tag, "::onSurfaceChanged " + width + " x " + height);
			try
			{
				// Once set, the stored size wins. If the first change is 1080 x 1920, a later 1920
				// x 1080 change still resizes to 1080 x 1920 unless JResize was called.
				if (m_nWidth == -1)
					m_nWidth = width;
				if (m_nHeight == -1)
					m_nHeight = height;
				OpenGLResize(m_nWidth, m_nHeight);
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}

		@Override
		public synchronized void onDrawFrame(GL10 gl) 
		{
			try
			{

				// Runs on the render thread, which holds the GL context the native calls draw
				// with.
				if (toBeScaled) 
				{
					OpenGLScale(mScaleFactor);
					toBeScaled = false;
				}

				OpenGLRender();

				if (toTakeSnapshot) 
				{
					Log.d(tag, "Taking snapshot in onDrawFrame" + snapshotWidth
							+ " x " + snapshotHeight);

					// Keeps the centred region the scale factor leaves. For example, a 640 x 480
					// request at factor 0.5 reads 320 x 240 pixels starting at (160, 120).
					int cropWidth = (int) (snapshotWidth * mScaleFactor);
					int cropHeight = (int) (snapshotHeight * mScaleFactor);

					int cropX = (int) (snapshotWidth * (1 - mScaleFactor) / 2);
					int cropY = (int) (snapshotHeight * (1 - mScaleFactor) / 2);

					IntBuffer mapPixelsBuff = IntBuffer.allocate(cropWidth
							* cropHeight);

					IntBuffer flippedPixelsBuff = IntBuffer.allocate(cropWidth
							* cropHeight);

					gl.glReadPixels(cropX, cropY, cropWidth, cropHeight,
							GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, mapPixelsBuff);

					// GL rows start at the bottom; flip them vertically for the bitmap
					for (int row = 0; row < cropHeight; row++)
						for (int col = 0; col < cropWidth; col++)
							flippedPixelsBuff.put((cropHeight - row - 1)
									* cropWidth + col, mapPixelsBuff.get(row
									* cropWidth + col));

					Bitmap bmp = Bitmap.createBitmap(cropWidth, cropHeight,
							Bitmap.Config.ARGB_8888);
					bmp.copyPixelsFromBuffer(flippedPixelsBuff);

					// Cleared only after a successful read, so an exception above leaves the
					// request set, and it is retried on the next frame.
					toTakeSnapshot = false;

					// The bitmap is delivered on the render thread.
					SipJniWrapper.SipCommOnGetBitmap(bmp);
				}

			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onResume() 
	{
		super.onResume();
		Log.d(tag, "::onStreamResume");
		This = this;
		try
		{
			OpenGLPause(false);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void onPause() 
	{
		super.onPause();
		Log.d(tag, "::onStreamPause");
		try
		{
			OpenGLPause(true);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		This = null;
	}

	public void JResize(int width, int height) 
	{
		m_nWidth = width;
		m_nHeight = height;
	}

	public void JTakeSnapshot(int width, int height) 
	{
		try
		{
			m_glrender.toTakeSnapshot = true;
			m_glrender.snapshotWidth = width;
			m_glrender.snapshotHeight = height;
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Each call starts a new thread that asks the currently resumed view to redraw; with no
	 * resumed view the request is dropped.
	 */
	public static void JRequestRender() 
	{
		new Thread(new Runnable() 
		{
			@Override
			public void run() 
			{
				try
				{
					if (This != null)
						This.requestRender();
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * Stores the factor for the next frame, then requests a redraw of the resumed view, which need
	 * not be this instance.
	 */
	public void JSetScaleFactor(float scaleFactor) 
	{
		mScaleFactor = scaleFactor;
		toBeScaled = true;
		GLVideoPlayView view = This;
		if (view != null)
			view.requestRender();
	}

	/**
	 * Returns the smallest of the three limits; for example, a texture limit of 4096 and a
	 * viewport of 8192 x 8192 give 4096.
	 */
	public int JGetVideoDimLimit() 
	{
		return Math.min(mTextureLimit, Math.min(mViewPortWidthLimit,
				mViewPortHeightLimit));
	}

}
