/*
 * Keeps a cache of vision events for each device and pages through them until a cut-off time is
 * reached. refreshEvents asks Access for a page of 40 events, using any saved continuation token.
 * The results come back through onReceiveEvents, which decodes them, adds them to the cache and
 * hands the whole cached list to that device's listener. If the cut-off has not yet been reached,
 * it then requests the next page. All four maps are keyed by the same id, so the id given to
 * refreshEvents must match the endpointId that the callback reports.
 */
package com.calredor.anyconnectsdk.vision.api;

import android.util.Base64;
import android.util.Log;

import com.calredor.access.Access;
import com.calredor.access.DeviceEventsResponse;
import com.calredor.access.Events;
import com.calredor.anyconnectsdk.CalreDorApi;
import com.calredor.anyconnectsdk.vision.api.model.Event;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

public class VisionDataSearchApi implements Access.EventsListener {

    /**
     * Event times are treated as seconds, so they are multiplied by 1000 before being formatted
     * for the debug log.
     */
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd+HH:mm:ss.SSS", Locale.ENGLISH);

    private static VisionDataSearchApi api;

    private ConcurrentHashMap<String, VisionDataSearchListener> listeners = new ConcurrentHashMap<>();

    /**
     * Events built up per id in the order the pages arrived; a first page replaces the list and
     * later pages add to it.
     */
    private ConcurrentHashMap<String, List<Event>> repo = new ConcurrentHashMap<>();

    /**
     * Continuation token per id from the last page; when there is no entry, the next request
     * starts at the first page and the cache is rebuilt.
     */
    private ConcurrentHashMap<String, String> tokens = new ConcurrentHashMap<>();

    /**
     * Cut-off per id, stored in seconds; while an entry exists, new cut-off arguments to
     * refreshEvents are ignored.
     */
    private ConcurrentHashMap<String, Long> cutOffTimes = new ConcurrentHashMap<>();

    private Gson gson = new Gson();

    /**
     * Captures the generic ArrayList<Event> type so Gson builds Event objects rather than plain
     * maps.
     */
    Type typeForGson = new TypeToken<ArrayList<Event>>(){}.getType();

    /**
     * Registering here means the single instance receives every events callback from Access from
     * the moment get() first creates it.
     */
    private VisionDataSearchApi() {
        CalreDorApi.get().getAccess().RegisterEventsListener(this);
    }

    /**
     * Creates the instance lazily under a class lock, checking twice so that later calls skip the
     * lock.
     */
    public static VisionDataSearchApi get() {
        if(api == null) {
            synchronized (VisionDataSearchApi.class) {
                if (api == null) {
                    api = new VisionDataSearchApi();
                }
            }
        }
        return api;
    }

    /**
     * Keeps one listener per id; registering again for the same id replaces the earlier listener.
     */
    public void registerListener(String trackUID, VisionDataSearchListener listener) {
        listeners.put(trackUID, listener);
    }

    /**
     * cutOffTime is in milliseconds and is divided by 1000 only the first time, so 5000 becomes a
     * stored cut-off of 5. If a cut-off is already stored for the id, that value is used and the
     * argument is ignored.
     */
    public void refreshEvents(String trackUID, long cutOffTime) {

        String token = tokens.get(trackUID);
        // Without a saved token the request starts at the first page.
        if (token == null) {
            token = "";
        }

        Long cutOffMillis = cutOffTimes.get(trackUID);

        if (cutOffMillis == null) {
            cutOffMillis = cutOffTime / 1000;
        }

        cutOffTimes.put(trackUID, cutOffMillis);

        List<Event> visionData = repo.get(trackUID);

        // A fetch runs only when nothing is cached yet, or when the last cached event is still
        // newer than the cut-off. Each page asks for at most 40 events.
        if (visionData == null || visionData.size() == 0 || visionData.get(visionData.size() - 1).getEndpointReportedTime() > cutOffMillis) {
            CalreDorApi.get().getAccess().getEvents(trackUID, 40, token);
        }
    }

    @Override
    public void onReceiveEvents(int statusCode, String endpointId, DeviceEventsResponse eventsInfo) {
        // A non-zero status or a null response is dropped without touching the cache, the listener
        // or the paging state.
        if (statusCode == 0 && eventsInfo != null) {

            List<Event> eventsParsed = parseEvents(eventsInfo);

            List<Event> list = repo.get(endpointId);
            // A missing token marks this as a first page, so the old cache is thrown away instead
            // of being added to.
            if (list == null || tokens.get(endpointId) == null) {
                list = new ArrayList<>();
            }

            list.addAll(eventsParsed);

            repo.put(endpointId, list);

            VisionDataSearchListener listener = listeners.get(endpointId);

            // The listener receives the same list object that stays in the cache, holding every
            // page so far.
            if (listener != null) {
                listener.onReceiveVisionData(list);
            }

            if (eventsParsed.size() > 0) {
                Long cutOffMillis = cutOffTimes.get(endpointId);
                if (cutOffMillis != null) {
                    // This relies on each page ending with its oldest event. Example with a stored
                    // cut-off of 5: a page ending at 8 saves the token and fetches again, and a
                    // following page ending at 4 stops paging by removing the cut-off.
                    long oldestDate =  eventsParsed.get(eventsParsed.size() - 1).getEndpointReportedTime();
                    Log.d("xyz", "events >> oldestDate = " + DATE_FORMAT.format(oldestDate * 1000));
                    // If the oldest event has reached the cut-off, the cut-off is cleared.
                    // Otherwise the next page is requested with the saved token. The stored
                    // seconds are turned back into milliseconds, because refreshEvents divides by
                    // 1000 again.
                    if (oldestDate <= cutOffMillis) {
                        cutOffTimes.remove(endpointId);
                    } else {
                        if (eventsInfo.getContinuationToken() != null) {
                            tokens.put(endpointId, eventsInfo.getContinuationToken());
                            refreshEvents(endpointId, cutOffMillis * 1000);
                        } else {
                            // Paging stops here, but the cut-off stays stored, so later
                            // refreshEvents calls keep using it.
                            tokens.remove(endpointId);
                        }
                    }
                }
            } else {
                // An empty page ends paging by clearing the cut-off; the token is left unchanged.
                cutOffTimes.remove(endpointId);
            }
        }
    }

    /**
     * Each Events entry carries Base64 text of a JSON array of events; the arrays are decoded and
     * joined in the order of the response.
     */
    private List<Event> parseEvents(DeviceEventsResponse deviceEventsResponse) {
        List<Event> eventsData = new ArrayList<>();
        for (Events event : deviceEventsResponse.getData()) {
            byte[] decoded = Base64.decode(event.getEventDetails(), Base64.DEFAULT);
            String json = new String(decoded, StandardCharsets.UTF_8);
            List<Event> dataList = gson.fromJson(json, typeForGson);
            eventsData.addAll(dataList);
        }
        return eventsData;
    }

}
