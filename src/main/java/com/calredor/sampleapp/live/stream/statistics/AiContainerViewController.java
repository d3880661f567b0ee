/*
 * Copies the AI container name and version from an endpoint property response into
 * StreamStatistics and decides whether each row is shown. It reads the TRAITS_AI_MODELS property,
 * parses it with AiContainerDataParser, and picks out the two keys it knows.
 */
package com.calredor.sampleapp.live.stream.statistics;

import android.view.View;

import com.calredor.anyconnectsdk.onboard.data.EndpointPropertyResponse;
import com.calredor.sampleapp.R;
import com.smarter.ai.toolbox.Supplier;

import java.util.HashMap;
import java.util.Map;

public class AiContainerViewController {

    public static void setData(EndpointPropertyResponse endpointPropertyResponse, StreamStatistics streamStatistics) {
        if (endpointPropertyResponse.getEndpointProperties() != null) {
            String rawAiContainerInfo = endpointPropertyResponse.getEndpointProperties().get(AiContainerDataParser.TRAITS_AI_MODELS);
            HashMap<String, String> objectHashMap = AiContainerDataParser.parse(rawAiContainerInfo);
            for (Map.Entry<String, String> entry : objectHashMap.entrySet()) {
                // Keys match ignoring case, and every other key is skipped. A key that is absent
                // leaves its field and visibility untouched, which after clear() means "-" and
                // GONE.
                if (entry.getKey().equalsIgnoreCase(AiContainerDataParser.CONTAINER_NAME)) {
                    streamStatistics.setAiContainerName(AiContainerDataParser.getDisplayableAiContainerData(entry.getValue()));
                    // Visibility is judged on the raw value, not the display text, so an empty
                    // value yields VISIBLE beside the placeholder text.
                    streamStatistics.setAiContainerNameVisibility(AiContainerViewController.getVisibility(entry.getValue()));
                } else if (entry.getKey().equalsIgnoreCase(AiContainerDataParser.CONTAINER_VERSION)) {
                    streamStatistics.setAiContainerVersion(AiContainerDataParser.getDisplayableAiContainerData(entry.getValue()));
                    streamStatistics.setAiContainerVersionVisibility(AiContainerViewController.getVisibility(entry.getValue()));
                }
            }
        } else {
            // With no property map at all, both rows are hidden.
            streamStatistics.setAiContainerNameVisibility(View.GONE);
            streamStatistics.setAiContainerVersionVisibility(View.GONE);
        }
    }

    /**
     * Returns GONE only when the value equals the placeholder string ignoring case. A null
     * argument would throw, but parse never stores null values.
     */
    private static int getVisibility(String aiContainerInfo) {
        if (aiContainerInfo.equalsIgnoreCase(Supplier.getString(R.string.unknown_ai_container_info))) {
            return View.GONE;
        }
        return View.VISIBLE;
    }
}
