/*
 * Room type converters that store a CameraStateType as its constant name and read it back with
 * valueOf, which throws on an unknown name.
 */
package com.calredor.sampleapp.appDatabase.typeconverters;

import androidx.room.TypeConverter;

import com.calredor.sampleapp.camera.data.CameraStateType;

public class CameraStateConverter {
        @TypeConverter
        public static CameraStateType toState(String type) {
                return CameraStateType.valueOf(type);
        }

        @TypeConverter
        public static String toString(CameraStateType type) {
                return type.name();
        }
}
