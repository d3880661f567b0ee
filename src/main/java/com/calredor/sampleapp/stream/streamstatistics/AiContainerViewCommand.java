/*
 * Copies the AI container name and version from an endpoint property response into StreamStatInfo
 * for display. The TRAITS_AI_MODELS property is parsed into key/value pairs, and only the name and
 * version keys are used, matched without regard to case. Each value gets both display text and a
 * visibility setting.
 */
package com.calredor.sampleapp.stream.streamstatistics;

import android.view.View;

import com.calredor.anyconnectsdk.onboard.data.EndpointPropertyResponse;
import com.calredor.sampleapp.R;
import com.calredor.sampleapp.stream.data.StreamStatInfo;
import com.smarter.ai.toolbox.Supplier;

import java.util.HashMap;
import java.util.Map;

public class AiContainerViewCommand {

    public static void post(EndpointPropertyResponse endpointPropertyResponse,
                            StreamStatInfo streamStatInfo) {
        // With no endpoint properties nothing is written, so StreamStatInfo keeps whatever name
        // and version it already held.
        if (endpointPropertyResponse.getEndpointProperties() != null) {
            HashMap<String, String> containerDataChunks = AiContainerDataParser.parse(endpointPropertyResponse.getEndpointProperties().get(AiContainerDataParser.TRAITS_AI_MODELS));
            for (Map.Entry<String, String> dataChunk : containerDataChunks.entrySet()) {
                if (dataChunk.getKey().equalsIgnoreCase(AiContainerDataParser.CONTAINER_NAME)) {
                    streamStatInfo.setAiContainerName(AiContainerDataParser.getDisplayableAiContainerData(dataChunk.getValue()));
                    streamStatInfo.setAiContainerNameVisibility(getVisibility(dataChunk.getValue()));
                } else if (dataChunk.getKey().equalsIgnoreCase(AiContainerDataParser.CONTAINER_VERSION)) {
                    streamStatInfo.setAiContainerVersion(AiContainerDataParser.getDisplayableAiContainerData(dataChunk.getValue()));
                    streamStatInfo.setAiContainerVersionVisibility(getVisibility(dataChunk.getValue()));
                }
            }
        }
    }

    private static int getVisibility(String data) {
        // Visibility depends on the raw value, not on the displayed text: only a raw value equal
        // to the unknown-info string hides the field.
        if (data.equalsIgnoreCase(Supplier.getString(R.string.unknown_ai_container_info))) {
            return View.GONE;
        }
        return View.VISIBLE;
    }
}
