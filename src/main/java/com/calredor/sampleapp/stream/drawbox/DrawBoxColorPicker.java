/*
 * Assigns each detection tag a pair of colors, with the box color first and the text color second.
 * Tags are matched case-insensitively. Predefined tags get fixed pairs, while any other tag takes
 * the next entry of a five-color cycle and keeps it until reset. All of this state sits in static
 * maps shared by every caller.
 */
package com.calredor.sampleapp.stream.drawbox;

import android.graphics.Color;
import android.util.Pair;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DrawBoxColorPicker {
    private static final String TAG = "DrawBoxColorPicker";

    /**
     * These are parallel lists read at the same index, so both must keep the same length.
     */
    private static List<Integer> drawBoxColors = Arrays.asList(-11750341, -5626800, -810994, -4124941, -15829517);
    private static List<Integer> drawTextColors = Arrays.asList(Color.BLACK, Color.WHITE, Color.BLACK, Color.WHITE, Color.WHITE);

    private static Pair<Integer, Integer> defaultColorPair =
            new Pair<>(-15829517, Color.WHITE);

    private static LinkedHashMap<String, Pair<Integer, Integer>> boundingBoxColorMap = new LinkedHashMap<>();
    private static HashMap<String, Pair<Integer, Integer>> predefinedColorMap = new HashMap<String, Pair<Integer, Integer>>() {{
        put("person", new Pair<>(-15829517, Color.WHITE));
        put("car", new Pair<>(-4124941, Color.WHITE));
    }};

    static {
        reset();
    }

    /**
     * A null tag returns the default pair without touching the map.
     */
    public static Pair<Integer, Integer> getDrawBoxColor(String tag) {
        if (tag == null) {
            return defaultColorPair;
        }
        Pair<Integer, Integer> color = getAllocatedColor(tag);

        if (color != null)
            return color;
        else
            return defaultColorPair;
    }


    public static void reset() {
        boundingBoxColorMap.clear();
    }

    private static Pair<Integer, Integer> getAllocatedColor(String tag) {
        if (tag == null)
            return null;
        String tagName = tag.toLowerCase();
        // Predefined tags are also written into boundingBoxColorMap, so they count toward the
        // index given to later new tags.
        if (predefinedColorMap.get(tagName) != null) {
            boundingBoxColorMap.put(tagName, predefinedColorMap.get(tagName));
            return boundingBoxColorMap.get(tagName);
        } else if (boundingBoxColorMap.get(tagName) != null) {
            return boundingBoxColorMap.get(tagName);
        } else {
            // if tag is not present in predefinedColorMap or previously assigned list allocate a new color from
            // map assign it in boundingBoxColorMap and return it.
            int index = 0;
            for (Map.Entry<String, Pair<Integer, Integer>> boundingBoxColorIndex : boundingBoxColorMap.entrySet()) {
                index++;
            }
            // The loop counts the map's entries, so index is the map size modulo five. With seven
            // tags already assigned, the next new tag gets index 2: box color -810994 with black
            // text.
            index = (index % drawBoxColors.size());
            Pair<Integer, Integer> pair = new Pair<>(drawBoxColors.get(index), drawTextColors.get(index));
            boundingBoxColorMap.put(tagName, pair);
            return pair;
        }

    }
}
