// Replacement for the toolbox library's preference store (not served by any registry): the app's default SharedPreferences
// file, named after the package, which the app also reads directly (UserDataManager) and through this class ("secretUser").
// quickPut and clearAll apply in the background, forcePut and forceClearAll write at once.
package com.smarter.ai.toolbox;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceDataManager {
    private static SharedPreferences preferences;

    public static void register(Context context) {
        preferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    public static String quickGet(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public static void quickPut(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public static void forcePut(String key, String value) {
        preferences.edit().putString(key, value).commit();
    }

    public static void clearAll() {
        preferences.edit().clear().apply();
    }

    public static void forceClearAll() {
        preferences.edit().clear().commit();
    }
}
