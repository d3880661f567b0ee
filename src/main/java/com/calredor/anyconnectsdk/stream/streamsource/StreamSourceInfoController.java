/*
 * Keeps a static, process-wide map from view keys to stream source names and delivers each name on
 * the GUI thread to listeners whose getViewKey matches. saveSourceInfo fills the map from an
 * input-name to source-name map. publishSourceInfo pushes every stored name to the matching
 * subscribers. subscribe triggers a publish, so a listener that arrives late still gets names
 * saved earlier.
 */
package com.calredor.anyconnectsdk.stream.streamsource;

import com.calredor.anyconnectsdk.stream.util.ViewKeyGenerator;
import com.smarter.ai.toolbox.ConcurrentHashSet;
import com.smarter.ai.toolbox.Gui;
import com.smarter.ai.toolbox.TaggedLogger;

import java.util.HashMap;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class StreamSourceInfoController {

    private static final TaggedLogger logger = new TaggedLogger("StreamSourceInfoController");
    private static Set<StreamSourceInfoListener> streamSourceInfoListeners = new ConcurrentHashSet<>();
    /**
     * Keys come from ViewKeyGenerator as endpointId=track with a zero-based track, and values are
     * source names.
     */
    private static ConcurrentHashMap<String, String> repo = new ConcurrentHashMap<>();


    public static void subscribe(StreamSourceInfoListener listener) {
        logger.log("InputSourceName >> subscribe");
        streamSourceInfoListeners.add(listener);
        // The publish covers every subscriber, so listeners that are already subscribed receive
        // their names again.
        publishSourceInfo();
    }

    public static void unsubscribe(StreamSourceInfoListener listener) {
        streamSourceInfoListeners.remove(listener);
    }

    public static void saveSourceInfo(String endpointId, HashMap<String, String> sourceNamesAndConnectionInd) {
        logger.log("InputSourceName >> publishSourceInfo called for endpointId = " + endpointId);

        // Input names are parsed as one-based stream numbers; for example, endpoint "e1" with
        // input "2" is stored under "e1=1".
        for (String inputName : sourceNamesAndConnectionInd.keySet()) {
            String sourceName = sourceNamesAndConnectionInd.get(inputName);
            // Null names are skipped because ConcurrentHashMap rejects null values.
            if (sourceName != null) {
                String viewKey = ViewKeyGenerator.getViewKey(endpointId, inputName);
                repo.put(viewKey, sourceName); // Save the sourceName
            }
        }
    }

    public static void publishSourceInfo() {
        for (String viewKey : repo.keySet()) {
            logger.log("InputSourceName >> publishSourceInfo called for viewKey = " + viewKey);
            String sourceName = repo.get(viewKey);
            if (sourceName != null) {
                for (StreamSourceInfoListener listener : streamSourceInfoListeners) {
                    if (viewKey.equals(listener.getViewKey())) {
                        //Received sourceName
                        Gui.get().run(() -> listener.onReceiveStreamSourceName(sourceName));
                    }
                }
            } else {
                logger.error("InputSourceName >> name map missing in repo for viewKey = " + viewKey);
            }
        }
    }

    /**
     * The track is zero-based, matching the key that saveSourceInfo builds from a one-based input
     * name; returns null if no name was saved.
     */
    public static String getSourceName(String endpointId, int track) {
        String viewKey = ViewKeyGenerator.getViewKey(endpointId, track);
        return repo.get(viewKey);
    }
}
