/*
 * Loads a picture by URL through Glide as a bitmap and shows only the area around a face
 * rectangle, padded on each side. The ImageView is held weakly inside the Glide target, so a
 * pending load does not keep the view alive; if the view is gone when the bitmap arrives, only an
 * error is logged.
 */
package com.calredor.sampleapp.vision;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calredor.sampleapp.vision.data.FaceRectangle;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.lang.ref.WeakReference;

public class VisionImage {

    private static final String TAG = "VisionImage";

    public static void loadImage(String imageUrl, FaceRectangle faceRectangle, ImageView imageView) {
        // A recycled cell drops the picture it showed, so a missing image leaves it empty.
        imageView.setImageDrawable(null);
        final WeakReference<ImageView> imageViewWeakReference = new WeakReference<>(imageView);
        Glide.with(imageView.getContext())
                .asBitmap()
                .load(imageUrl)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        // Pads the face box by 32 px per side, clipped at 0 on the top and left
                        // and at the bitmap's size on the right and bottom. E.g. box left 10, top
                        // 50, 100 × 100 in a 300 × 300 bitmap: x1 0, y1 18, w = min(300, 164) =
                        // 164, h = min(282, 164) = 164.
                        int x1 = faceRectangle.getLeft();
                        int y1 = faceRectangle.getTop();
                        int w = faceRectangle.getWidth();
                        int h = faceRectangle.getHeight();
                        int padding = 32;
                        x1 = Math.max(0, x1 - padding);
                        y1 = Math.max(0, y1 - padding);
                        w = Math.min(resource.getWidth() - x1, w + (padding + padding));
                        h = Math.min(resource.getHeight() - y1, h + (padding + padding));
                        final ImageView imageView = imageViewWeakReference.get();
                        if (imageView != null) {
                            // Cuts the padded region out of the loaded bitmap; createBitmap throws
                            // if the region starts outside the bitmap.
                            imageView.setImageBitmap(Bitmap.createBitmap(resource, x1, y1, w, h));
                        } else {
                            Log.e(TAG, "onResourceReady() >> imageview is null");
                        }
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                        // Glide calls this when the target's request is cleared; the view's
                        // current image is left as it is.
                        Log.e(TAG, "onLoadCleared() >> invoked for url : " + imageUrl);
                    }
                });
    }

}
