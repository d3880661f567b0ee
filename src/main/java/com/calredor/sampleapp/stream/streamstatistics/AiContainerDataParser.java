/*
 * Parses AI container text, one key=value pair per line, into a map, and swaps in a localized
 * placeholder when a value to be displayed is empty. CRLF and LFCR line endings are normalized to
 * LF before splitting, so mixed endings split the same way.
 */
package com.calredor.sampleapp.stream.streamstatistics;

import android.text.TextUtils;

import com.calredor.sampleapp.R;
import com.smarter.ai.toolbox.Supplier;

import java.util.HashMap;

public class AiContainerDataParser {

    static final String CONTAINER_NAME = "containerName";
    static final String TRAITS_AI_MODELS = "TRAITS_AI_MODELS";
    static final String CONTAINER_VERSION = "containerVersion";

    public static HashMap<String, String> parse(String aiContainerData) {
        HashMap<String, String> containerDataChunks = new HashMap<>();
        // A null input gives an empty map rather than null, so callers can iterate without
        // checking.
        if (aiContainerData == null)
            return containerDataChunks;

        String dataWithLineBreak = aiContainerData.replaceAll("\r\n", "\n");
        String dataWithLineBreaks = dataWithLineBreak.replaceAll("\n\r", "\n");

        String[] dataChunks = dataWithLineBreaks.split("\n");


        for (String dataChunk : dataChunks) {
            // A line with no '=' keeps the key with an empty value, and a line with two or more
            // '=' is dropped. Examples: 'a=b' maps a to b; 'a=' also maps a to an empty value,
            // because split drops trailing empty tokens; 'a=b=c' is skipped.
            String[] keyValueTokens = dataChunk.split("=");
            if (keyValueTokens.length == 2) {
                containerDataChunks.put(keyValueTokens[0], keyValueTokens[1]);
            } else if (keyValueTokens.length == 1) {
                containerDataChunks.put(keyValueTokens[0], "");
            }
        }
        return containerDataChunks;
    }

    static String getDisplayableAiContainerData(String data) {
        // Null or empty data shows the unknown-info string instead.
        return TextUtils.isEmpty(data)? Supplier.getString(R.string.unknown_ai_container_info): data;
    }
}
