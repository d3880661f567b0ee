// Replacement for the toolbox library's resource supplier (not served by any registry): reads the application's resources.
package com.smarter.ai.toolbox;

import android.content.Context;
import android.content.res.Resources;

public class Supplier {
    private static Context context;

    public static void initizlize(Context appContext) {
        context = appContext.getApplicationContext() != null ? appContext.getApplicationContext() : appContext;
    }

    public static Resources getResources() {
        return context.getResources();
    }

    public static String getString(int resId) {
        return context.getString(resId);
    }

    public static int getColor(int resId, Resources.Theme theme) {
        return context.getResources().getColor(resId, theme);
    }
}
