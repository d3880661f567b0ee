/*
 * Declares a consumer of encoded video frames, with resume and stop hooks and a key.
 */
package com.zaldator.sipcontact;

public interface FrameAvailableListener {

	public void onResume();
	public void onStop();
	public void onReceivedEncodedData(byte[] encodedData, int size, boolean dss,int width, int height,
                                          int targetWidth, long displayTimestamp);
	public String getListenerKey();
}
