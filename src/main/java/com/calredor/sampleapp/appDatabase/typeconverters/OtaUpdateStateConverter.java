/*
 * Room type converters that save an OtaUpdateState by its constant name, so renaming a constant
 * breaks rows already stored, because valueOf then throws on the old name.
 */
package com.calredor.sampleapp.appDatabase.typeconverters;

import androidx.room.TypeConverter;

import com.calredor.sampleapp.accesscontrol.details.data.OtaUpdateState;

public class OtaUpdateStateConverter {
        @TypeConverter
        public static OtaUpdateState toOtaUpdateState(String state) {
                return OtaUpdateState.valueOf(state);
        }

        @TypeConverter
        public static String toString(OtaUpdateState state) {
                return state.name();
        }
}
