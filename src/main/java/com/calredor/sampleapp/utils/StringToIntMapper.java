/*
 * Assigns an int to each string key the first time it is seen and remembers it in a static HashMap
 * guarded by the class lock.
 */
package com.calredor.sampleapp.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Gives each string key its own int, for notification ids and PendingIntent request codes. A key
 * keeps its int for the life of the process; a new key gets the next free one.
 */
public class StringToIntMapper {

    private static final Map<String, Integer> keyToInt = new HashMap<>();
    private static int nextInt = 1;

    private StringToIntMapper() {
    }

    /**
     * Ints start at 1 and rise by one per new key: "a" gets 1, "b" gets 2, and "a" again gets 1.
     * The lock keeps two new keys from sharing an int.
     */
    public static synchronized Integer get(String key) {
        Integer value = keyToInt.get(key);
        if (value == null) {
            value = nextInt++;
            keyToInt.put(key, value);
        }
        return value;
    }

    /**
     * A copy, so callers may go on calling get while they walk it.
     */
    public static synchronized List<String> getKeys() {
        // Keys come back in HashMap order, not in the order they were first seen.
        return new ArrayList<>(keyToInt.keySet());
    }
}
