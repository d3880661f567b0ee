/*
 * Copies a string list into a new array in list order; an empty list gives an empty array.
 */
package com.calredor.sampleapp.utils;

import java.util.List;

/**
 * Turns id lists into the arrays the stream commands take.
 */
public class ListToArray {

    private ListToArray() {
    }

    public static String[] get(List<String> list) {
        return list.toArray(new String[0]);
    }
}
