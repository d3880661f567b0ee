/*
 * Hands out one RecordingDataRepository per endpoint id from a process-wide map, so every caller
 * for an endpoint shares its cache.
 */
package com.calredor.sampleapp.live.recording;

import java.util.concurrent.ConcurrentHashMap;

public class RecordingDataRepositoryProvider {

    private static ConcurrentHashMap<String , RecordingDataRepository> repo;

    static {
        repo = new ConcurrentHashMap<>();
    }

    public static RecordingDataRepository findOrCreateRecordingDataRepository(String endpointId){
        RecordingDataRepository recordingDataRepository = repo.get(endpointId);
        if(recordingDataRepository == null){
            // Construction also registers the repository for that endpoint's vision data.
            recordingDataRepository = new RecordingDataRepository(endpointId);
            repo.put(endpointId , recordingDataRepository);
        }
        return recordingDataRepository;
    }
}
