/*
 * Process-wide singleton that hands out one StreamHandle per endpoint id, creating it on the first
 * request and reusing it afterwards.
 */
package com.calredor.anyconnectsdk.streamv2.core;

import java.util.concurrent.ConcurrentHashMap;

public class StreamAdapter {

    private static StreamAdapter streamAdapter;

    public static StreamAdapter get() {
        if (streamAdapter == null) {
            synchronized (StreamAdapter.class) {
                if (streamAdapter == null) {
                    streamAdapter = new StreamAdapter();
                }
            }
        }
        return streamAdapter;
    }

    private ConcurrentHashMap<String, StreamHandle> handles = new ConcurrentHashMap<>();

    /**
     * No code here removes a handle, so each handle and the failure subscription it makes on
     * creation stay for the life of the process.
     */
    public StreamHandle getStreamHandle(String endpointId) {
        StreamHandle handle = handles.get(endpointId);
        if (handle == null) {
            handle = new StreamHandle(endpointId);
            handles.put(endpointId, handle);
        }
        return handle;
    }
}
