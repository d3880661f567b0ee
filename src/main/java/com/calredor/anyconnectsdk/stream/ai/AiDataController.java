/*
 * Parses JSON AI results and hands each entry to registered AiDataListeners through Gui.get().run.
 * publishAiData sends entries only to listeners whose view key equals the one built from the
 * stream id and the version minus one. When the payload parses to nothing, it asks every listener
 * to clear instead. Listeners sit in a static ArrayList shared by all callers, changed through
 * subscribe, unsubscribe and unsubscribeAll.
 */
package com.calredor.anyconnectsdk.stream.ai;

import com.calredor.anyconnectsdk.stream.util.ViewKeyGenerator;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.smarter.ai.toolbox.Gui;
import com.smarter.ai.toolbox.TaggedLogger;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class AiDataController {

    private static final TaggedLogger logger = new TaggedLogger("AiDataController");

    private static final List<AiDataListener> aiDataListeners = new ArrayList<>();

    private static final Gson GSON = new Gson();

    /**
     * The anonymous TypeToken subclass keeps the List<AiData> element type, so Gson builds AiData
     * objects rather than generic maps.
     */
    private static final Type typeToken = new TypeToken<List<AiData>>() {
    }.getType();

    public static void subscribe(AiDataListener listener) {
        logger.log("subscribe >> called");
        aiDataListeners.add(listener);
    }

    public static void unsubscribe(AiDataListener listener) {
        logger.log("unsubscribe >> called");
        aiDataListeners.remove(listener);
    }

    public static void publishAiData(String streamId, int version, long timeStamp, String data) {
        logger.log("publishAiData >> called. data = " + data);
        if (data != null) {

            // A payload tagged version 3 is matched against the key for its stream id and 2.
            final String viewKey = ViewKeyGenerator.getViewKey(streamId, version - 1);

            final List<AiData> aiDataList = GSON.fromJson(data, typeToken);
            for (int i = 0; i < aiDataListeners.size(); i++) {
                final AiDataListener aiDataListener = aiDataListeners.get(i);


                // An empty or null list clears every listener, whatever its view key, and logs the
                // error once per listener.
                if (aiDataList != null && aiDataList.size() > 0) {

                    logger.log("viewKey = " + viewKey + " vs listener.viewKey " + aiDataListener.getViewKey());
                    if (viewKey.equals(aiDataListener.getViewKey())) {
                        for (AiData aiData : aiDataList) {
                            // Each entry becomes its own posted task, in list order.
                            Gui.get().run(() -> aiDataListener.onReceiveAiData(aiData));
                        }
                    } else {
                        logger.log("view keys are not matching");
                    }
                } else {
                    Gui.get().run(aiDataListener::clear);
                    logger.error("data null after parsing");
                }
            }
        } else {
            logger.error("received null data");
        }
    }

    public static void publishClear() {
        for (int i = 0; i < aiDataListeners.size(); i++) {
            AiDataListener aiDataListener = aiDataListeners.get(i);
            if (aiDataListener != null) {
                Gui.get().run(aiDataListener::clear);
            }
        }
    }

    public static void unsubscribeAll() {
        aiDataListeners.clear();
    }
}
