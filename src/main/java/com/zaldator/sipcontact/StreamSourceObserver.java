/*
 * Counts, per link ID, the distinct SSRC values seen in received frames and posts that count to
 * every attached listener on the Android main thread. onReceiveFrame grows the link's set and
 * dispatches its size, while onReceiveFrameOfUpdateCamera dispatches a camera number minus one
 * without touching any set. reset clears every link and removeSource clears one, so the next frame
 * for that link counts from one again. All state is static and shared by every caller.
 */
package com.zaldator.sipcontact;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.concurrent.ConcurrentHashMap;

public class StreamSourceObserver {

    private static final String TAG = "SingleCamMultiSource";

    private static ArrayList<StreamSourceReceiveListener> listeners = new ArrayList<StreamSourceReceiveListener>();
    /**
     * Maps a link ID to the SSRCs seen on it; a link's set only grows until reset or removeSource
     * drops it.
     */
    private static ConcurrentHashMap<Long,HashSet<Integer>> endPointToSSRCMap = new ConcurrentHashMap<Long,HashSet<Integer>>();

    public static void attachListener(StreamSourceReceiveListener listener) {
        listeners.add(listener);
    }

    public static void detachListener(StreamSourceReceiveListener listener) {
        listeners.remove(listener);
    }

    public static void reset(){
        endPointToSSRCMap.clear();
    }

    public static void removeSource(Long linkID){
        try{
            endPointToSSRCMap.remove(linkID);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static void onReceiveFrame(long linkID, int ssrc, boolean changeSource){
        HashSet<Integer> ssrcToCheck = endPointToSSRCMap.get(linkID);
        if(ssrcToCheck == null ) ssrcToCheck = new HashSet<Integer>();
        // A repeated SSRC skips the put because the set fetched above is already in the map.
        // Example: SSRCs 5, 5, 9 on link 1 dispatch counts 1, 1, 2.
        if( ! ssrcToCheck.contains(ssrc)) {
            ssrcToCheck.add(ssrc);
            endPointToSSRCMap.put(linkID, ssrcToCheck);
        }
        dispatchUpdateToListener(linkID, ssrcToCheck.size());
    }
    
    public static void onReceiveFrameOfUpdateCamera(long linkID, int updatedCamera, boolean changeSource){
    	// Example: updatedCamera 3 dispatches 2 to the listeners.
    	dispatchUpdateToListener(linkID, updatedCamera -1 );
    }

    private static void dispatchUpdateToListener(final long linkID, final int sourceNo){
        Log.i(TAG,"dispatchUpdateToListener >> "+sourceNo);
        for (final StreamSourceReceiveListener streamSourceReceiveListener : listeners) {
            // Each listener gets its own post, so onReceiveSource runs later on the main thread,
            // not on the thread that reported the frame.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    streamSourceReceiveListener.onReceiveSource(linkID,sourceNo);
                }
            });
            
        }
    }

}
