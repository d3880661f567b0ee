/*
 * Room type converters between ReportClass and its constant name; valueOf in toRole throws
 * IllegalArgumentException for a stored name with no matching constant.
 */
package com.calredor.sampleapp.appDatabase.typeconverters;

import androidx.room.TypeConverter;

import com.calredor.sampleapp.appDatabase.entities.ReportClass;

public class ReportClassConverter {
        @TypeConverter
        public static ReportClass toRole(String state) {
                return ReportClass.valueOf(state);
        }

        @TypeConverter
        public static String toString(ReportClass state) {
                return state.name();
        }
}
