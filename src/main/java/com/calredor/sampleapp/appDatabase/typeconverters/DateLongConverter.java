/*
 * Room type converters that store a Date as its epoch milliseconds and rebuild an equal Date from
 * that long.
 */
package com.calredor.sampleapp.appDatabase.typeconverters;

import androidx.room.TypeConverter;

import java.util.Date;

public class DateLongConverter{
        @TypeConverter
        public static long toLong(Date date) {
                return date.getTime();
        }

        @TypeConverter
        public static Date toDate(long time) {
                return new Date(time);
        }
}
