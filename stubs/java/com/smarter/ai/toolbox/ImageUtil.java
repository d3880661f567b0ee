// Replacement for the toolbox library's image helper (not served by any registry): draws a vector drawable into a Bitmap.
package com.smarter.ai.toolbox;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

public class ImageUtil {
    public static Bitmap getBitmapFromVectorDrawable(Resources resources, int drawableId) {
        Drawable drawable = resources.getDrawable(drawableId, null);
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }
}
