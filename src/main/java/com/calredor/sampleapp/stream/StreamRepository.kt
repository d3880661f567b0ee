/*
 * Keeps one shared registry of StreamInfo objects keyed by endpoint id, reached through
 * getInstance. getInstance builds the repository on its first call and returns the same one after
 * that. attachStreamInfo creates a StreamInfo, registers it with StreamListenerHook and stores it,
 * and the query methods answer from the map's current keys and size.
 */
package com.calredor.sampleapp.stream

import android.util.Log
import com.calredor.anyconnectsdk.stream.StreamInfo
import com.calredor.anyconnectsdk.stream.StreamListenerHook
import java.util.concurrent.ConcurrentHashMap

class StreamRepository {

    private val streamInfoMap = ConcurrentHashMap<String, StreamInfo>()

    companion object {
        private var instance: StreamRepository? = null

        @JvmStatic
        fun getInstance() : StreamRepository = instance ?: StreamRepository().also {
            instance = it
        }
    }

    /**
     * Attaches the ids in order; a repeated id replaces the earlier StreamInfo in the map.
     */
    fun addStreamInfoListener(endpointIds: List<String>) = endpointIds.forEach {
        attachStreamInfo(it)
    }

    fun attachStreamInfo(endpointId: String) {
        val streamInfo = StreamInfo(endpointId)
        StreamListenerHook.attachStreamInfoListener(endpointId, streamInfo)
        streamInfoMap[endpointId] = streamInfo
        Log.v("StreamRepository", "addStreamInfoListener >> $endpointId")

    }
    /**
     * Drops the map entry only; the StreamListenerHook registration made in attachStreamInfo is
     * left as it is.
     */
    fun removeStreamInfoListener(endpointId: String) {
        streamInfoMap.remove(endpointId)
    }

    fun getStreamInfo(endpointId: String): StreamInfo? = streamInfoMap[endpointId]


    /**
     * Copies the keys, so later attaches or removals don't change the returned list.
     */
    fun getStreamingCameras(): List<String> = ArrayList(streamInfoMap.keys)

    /**
     * True from two entries up; a single stream gives false here but true from
     * isThereAnyStreaming.
     */
    fun isCurrentStreamingMultiple() = streamInfoMap.size > 1

    fun isThereAnyStreaming() = streamInfoMap.size > 0

    fun isParticularCameraStreaming(endpointId: String) = streamInfoMap.containsKey(endpointId)

    fun removeAllInfoListener() = streamInfoMap.clear()


}
