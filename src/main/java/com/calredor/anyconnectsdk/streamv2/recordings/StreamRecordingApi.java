/*
 * Fetches recordings for an endpoint and time range by paging through the recordings API, 20 items
 * per request, and hands the merged list to one listener. A request is identified by a key built
 * from endpoint id, start and end time; listenerMap holds its listener and repo the pages gathered
 * so far. Each non-empty page is appended, then the next page is requested starting just after the
 * last recording's end time. An empty page ends the run with the result callback and any error
 * ends it with the error callback; both clear the key's entries.
 */
package com.calredor.anyconnectsdk.streamv2.recordings;

import com.calredor.anyconnectsdk.rawapi.AppApi;
import com.calredor.anyconnectsdk.rawapi.Recording;
import com.smarter.ai.toolbox.TaggedLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StreamRecordingApi {

    private static final TaggedLogger logger = new TaggedLogger("StreamRecordingApi");

    /**
     * Lazily created single instance, built under the class lock in getApi.
     */
    private static StreamRecordingApi api;

    /**
     * Listener per running request key; a key being present marks that request as in progress.
     */
    private ConcurrentHashMap<String, RecordingDataListener> listenerMap = new ConcurrentHashMap<>();

    /**
     * Pages collected so far per request key, removed once the request finishes either way.
     */
    private ConcurrentHashMap<String, List<Recording>> repo = new ConcurrentHashMap<>();

    public static StreamRecordingApi getApi() {
        if (api == null) {
            synchronized (StreamRecordingApi.class) {
                if (api == null) {
                    api = new StreamRecordingApi();
                }
            }
        }
        return api;
    }

    public void getRecordingUrls(String token, String endpointId, long fromTime, long toTime, RecordingDataListener listener) {
        String key = getListenerKey(endpointId, fromTime, toTime);
        RecordingDataListener oldListener = listenerMap.get(key);
        // Only the first caller for a key starts fetching; a second call with the same endpoint
        // and range while the first runs is dropped, and its listener is never called.
        if (oldListener == null) {
            listenerMap.put(key, listener);
            callApi(token, endpointId, fromTime, toTime, key);
        } else {
            logger.error("Client already calling this api with same data. Ignoring duplicate call");
        }
    }

    private void callApi(String token, String endpointId, long fromTime, long toTime, String listenerKey) {
        logger.log("callApi >> endpointId = "+endpointId+", startTime = "+fromTime+", listenerKey = "+listenerKey);
        int limit = 20;
        // enqueue returns at once and the callback runs later, so requesting the next page from
        // inside onResponse starts a fresh call rather than nesting deeper on the caller's stack.
        AppApi.get().getRecordingApi().getRecordings(token, endpointId, fromTime, toTime, limit).enqueue(new Callback<List<Recording>>() {
            @Override
            public void onResponse(Call<List<Recording>> call, Response<List<Recording>> response) {
                if (response.code() == 200) {
                    List<Recording> data = response.body();
                    if (data != null) {
                        // An empty page means nothing more in range, so paging stops and
                        // everything saved under the key is reported, or an empty list if the very
                        // first page was empty.
                        if (data.size() == 0) {
                            giveResultCallback(endpointId, listenerKey);
                        } else {
                            saveResult(listenerKey, data);
                            // fetch the next page starting right after the last recording received
                            Recording last = data.get(data.size() - 1);
                            // Example: if the last recording ends at 5000, the next request covers
                            // 5001 to toTime, while the key keeps the original fromTime so all
                            // pages accumulate under it.
                            long nextStartTime = last.getEndTime() + 1;
                            callApi(token, endpointId, nextStartTime, toTime, listenerKey);
                        }
                    } else {
                        giveErrorCallback(endpointId, listenerKey, new Exception("Response body is null or not parsable"));
                    }
                } else {
                    handleUnsuccessfulResponse(endpointId, listenerKey, response.code());
                }
            }

            @Override
            public void onFailure(Call<List<Recording>> call, Throwable t) {
                giveErrorCallback(endpointId, listenerKey, new Exception(t));
            }
        });
    }

    /**
     * Appends to the list already stored for the key, creating it on the first page.
     */
    private void saveResult(String key, List<Recording> data) {
        List<Recording> oldData = repo.get(key);
        if (oldData == null) oldData = new ArrayList<>();
        oldData.addAll(data);
        repo.put(key, oldData);
    }

    /**
     * 401 and 404 get specific messages; every other non-200 code, including other 2xx codes, is
     * reported with its number.
     */
    private void handleUnsuccessfulResponse(String endpointId, String listenerKey, int responseCode) {
        logger.log("handleUnsuccessfulResponse >> endpointId = "+endpointId+", listenerKey = "+listenerKey+", responseCode = "+responseCode);
        if (responseCode == 401) {
            giveErrorCallback(endpointId, listenerKey, new Exception("Recoding fetch failed with 401-unauthorized error"));
        } else if (responseCode == 404) {
            giveErrorCallback(endpointId, listenerKey, new Exception("Recoding fetch failed with 404-not-found error"));
        } else {
            giveErrorCallback(endpointId, listenerKey, new Exception("Recoding fetch failed with code "+responseCode));
        }
    }

    private void giveResultCallback(String endpointId, String listenerKey) {
        logger.log("giveResultCallback >> endpointId = "+endpointId+", listenerKey = "+listenerKey);
        RecordingDataListener listener = listenerMap.get(listenerKey);
        if (listener != null) {
            List<Recording> result = repo.get(listenerKey);
            if (result == null) result = new ArrayList<>();
            // Entries are removed before the listener runs, so the same request can be started
            // again, even from inside the callback.
            listenerMap.remove(listenerKey);
            repo.remove(listenerKey);
            logger.log("result size = "+result.size());
            listener.onRecordingListUpdated(endpointId, result);
        } else {
            logger.error("Cannot give callback as listener not available");
        }
    }

    private void giveErrorCallback(String endpointId, String listenerKey, Exception e) {
        logger.error("giveErrorCallback >> endpointId = "+endpointId+", listenerKey = "+listenerKey);
        RecordingDataListener listener = listenerMap.get(listenerKey);
        if (listener != null) {
            listenerMap.remove(listenerKey);
            repo.remove(listenerKey);
            listener.onRecordingFetchFailed(endpointId, e);
        } else {
            logger.error("Cannot give callback as listener not available");
        }
    }

    /**
     * Plain concatenation with no separator, e.g. endpoint "cam1" with 100 and 200 gives
     * "cam1100200".
     */
    private String getListenerKey(String endpointId, long startTime, long endTime) {
        return endpointId+startTime+endTime;
    }
}
