/*
 * Room type converters that store a PeerRole as its constant name; a stored name must match a
 * constant exactly, case included, or valueOf throws.
 */
package com.calredor.sampleapp.appDatabase.typeconverters;

import androidx.room.TypeConverter;

import com.calredor.access.PeerRole;

public class RoleConverter {
        @TypeConverter
        public static PeerRole toRole(String state) {
                return PeerRole.valueOf(state);
        }

        @TypeConverter
        public static String toString(PeerRole state) {
                return state.name();
        }
}
