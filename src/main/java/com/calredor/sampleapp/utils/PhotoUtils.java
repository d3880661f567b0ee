/*
 * Loads a GIF from the app's assets into an ImageView through Glide.
 */
package com.calredor.sampleapp.utils;

import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Image loading helpers.
 */
public class PhotoUtils {

    private static final String ASSET_URI_PREFIX = "file:///android_asset/";

    private PhotoUtils() {
    }

    /**
     * Plays an animated GIF from the app's assets in the given view.
     */
    public static void showGifFromAsset(String assetName, ImageView imageView) {
        // The asset name is appended to ASSET_URI_PREFIX, so a name inside a subfolder must
        // include that folder. asGif decodes the file as an animated GIF, and Glide ties the load
        // to the view's context.
        Glide.with(imageView.getContext())
                .asGif()
                .load(Uri.parse(ASSET_URI_PREFIX + assetName))
                .into(imageView);
    }
}
