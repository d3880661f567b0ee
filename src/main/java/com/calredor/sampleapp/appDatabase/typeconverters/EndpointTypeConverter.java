/*
 * Room type converters that save an EndpointType by its constant name; reading a name that matches
 * no constant makes valueOf throw IllegalArgumentException.
 */
package com.calredor.sampleapp.appDatabase.typeconverters;

import androidx.room.TypeConverter;

import com.calredor.access.EndpointType;

public class EndpointTypeConverter {
        @TypeConverter
        public static EndpointType toType(String type) {
                return EndpointType.valueOf(type);
        }

        @TypeConverter
        public static String toString(EndpointType type) {
                return type.name();
        }
}
