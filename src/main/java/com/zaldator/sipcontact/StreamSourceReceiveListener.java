/*
 * Receives a link ID and source number that StreamSourceObserver posts on the main thread.
 */
package com.zaldator.sipcontact;

public interface StreamSourceReceiveListener {
    public void onReceiveSource(long linkID, int sourceCount);
}
