/*
 * Turns a block of key=value lines into a map, and swaps in a placeholder resource string wherever
 * a value meant for display is empty.
 */
package com.calredor.sampleapp.live.stream.statistics;

import android.text.TextUtils;

import com.calredor.sampleapp.R;
import com.smarter.ai.toolbox.Supplier;

import java.util.HashMap;

public class AiContainerDataParser {

    static final String TRAITS_AI_MODELS = "TRAITS_AI_MODELS";
    static final String CONTAINER_NAME = "containerName";
    static final String CONTAINER_VERSION = "containerVersion";

    public static HashMap<String, String> parse(String rawAiContainerInfo) {
        HashMap<String, String> objectHashMap = new HashMap<>();
        if (rawAiContainerInfo == null) {
            return objectHashMap;
        }
        // Windows-style and reversed line endings become a single LF, so the split below leaves no
        // '\r' on keys or values; a lone '\r' is left as is.
        rawAiContainerInfo = rawAiContainerInfo.replaceAll("\r\n", "\n");
        rawAiContainerInfo = rawAiContainerInfo.replaceAll("\n\r", "\n");
        String[] tokens = rawAiContainerInfo.split("\n");
        for (String token : tokens) {
            String[] sepTokens = token.split("=");
            // "containerName=foo" gives two parts and is stored; "a=b=c" gives three parts and is
            // dropped.
            if (sepTokens.length == 2) {
                objectHashMap.put(sepTokens[0], sepTokens[1]);
            } else if (sepTokens.length == 1) {
                objectHashMap.put(sepTokens[0], "");
            }
        }
        return objectHashMap;
    }

    static String getDisplayableAiContainerData(String info) {
        // Null and "" both show the placeholder text.
        if (TextUtils.isEmpty(info)) {
            return Supplier.getString(R.string.unknown_ai_container_info);
        }
        return info;
    }
}
