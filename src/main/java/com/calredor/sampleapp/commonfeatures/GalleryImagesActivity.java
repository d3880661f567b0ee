/*
 * Shows the images in the device's shared media store in a grid and returns the tapped one's path
 * to the calling screen. Creating the adapter queries the media store and fills the activity's
 * image list, which both the grid and the click listener then read. A tap puts the path, prefixed
 * with a file scheme, into the result intent when the requestFrom extra names one of two known
 * callers, then finishes.
 */
package com.calredor.sampleapp.commonfeatures;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.calredor.sampleapp.R;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Collections;

public class GalleryImagesActivity extends AppCompatActivity {

    private final String TAG = "[ANDROID]" + this.getClass().getSimpleName();
    /**
     * Screen size in pixels, read in onCreate and used by the adapter to size each grid cell.
     */
    private DisplayMetrics displaymetrics;
    private ArrayList<String> images;//MediaStore.Images.ImageColumns.DATA


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery_images);
        Toolbar toolbar = findViewById(R.id.toolbarSelectPhoto);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

        getIntent().getStringExtra("connectedEndpointId");
        String requestFrom = getIntent().getStringExtra("requestFrom");

        GridView imagegrid = (GridView) findViewById(R.id.galleryGridView);
        // Constructing the adapter loads the image paths into images, so it must happen before any
        // click reads that list.
        imagegrid.setAdapter(new ImageAdapter(this));


        // Taps are ignored while the list is empty; otherwise the activity always finishes, and
        // with an unrecognised requestFrom no result is set, so the caller receives the default
        // cancelled result.
        imagegrid.setOnItemClickListener((parent, v, position, id) -> {
            if (images != null && !images.isEmpty()) {
                Log.d(TAG, "Image Clicked");

                if (requestFrom.equalsIgnoreCase("REQUEST_FROM_LOGIN")) {
                    Intent returnIntent = new Intent();
                    returnIntent.putExtra("selectedImage", "file://" + Uri.parse(images.get(position)));
                    setResult(RESULT_OK, returnIntent);
                } else if (requestFrom.equalsIgnoreCase("REQUEST_FROM_ACL_DETAILS")) {
                    Intent returnIntent = new Intent();
                    returnIntent.putExtra("selectedImage", "file://" + Uri.parse(images.get(position)));
                    setResult(RESULT_OK, returnIntent);
                }
                finish();
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    public void onBackPressed() {
        Log.d(TAG, "GalleryImagesActivity - onBackPressed");
        finish();
        super.onBackPressed();
    }

    /**
     * Inner class so it can fill and read the activity's images field.
     */
    private class ImageAdapter extends BaseAdapter {
        private Activity context;

        public ImageAdapter(Activity localContext) {
            context = localContext;
            images = getAllShownImagesPath(localContext);
        }

        public int getCount() {
            // images is not null here because the constructor assigns the list returned by the
            // query method, which always returns a list.
            return images.size();
        }

        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView picturesView;
            // New cells get a fixed size; recycled views keep their size and only get a new image.
            if (convertView == null) {
                picturesView = new ImageView(context);
                picturesView.setScaleType(ImageView.ScaleType.CENTER);
                // Integer division on pixel sizes: a 1080x1920 screen gives 360 + 120 = 480 wide
                // and 640 tall.
                int w = (displaymetrics.widthPixels / 3) + (displaymetrics.widthPixels / 9);
                int h = displaymetrics.heightPixels / 3;
                picturesView.setLayoutParams(new GridView.LayoutParams(w, h));
            } else {
                picturesView = (ImageView) convertView;
            }

            Glide.with(context).load(images.get(position)).into(picturesView);
            return picturesView;
        }

        /**
         * Returns paths newest first. On any exception it logs and returns what was read so far,
         * possibly nothing. The finally block closes the cursor whichever way the method exits.
         */
        private ArrayList<String> getAllShownImagesPath(Activity activity) {
            ArrayList<String> listOfAllImages = new ArrayList<String>();

            Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            Cursor cursor = null;
            //Order images by date added
            String orderBy = MediaStore.MediaColumns.DATE_ADDED;
            //Get all images
            String[] projection = { MediaStore.MediaColumns.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.MediaColumns.DATE_ADDED };

            try {
                if (uri != null) {
                    // The name and date columns are projected but only the path column is read;
                    // rows come sorted by date added, oldest first, before the reversal below.
                    cursor = activity.getContentResolver().query(uri, projection, null,
                            null, orderBy);
                    if (cursor != null) {
                        // Throws if the column is absent; the catch below turns that into a logged
                        // message and an empty list.
                        int dataColumn = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
                        while (cursor.moveToNext()) {
                            listOfAllImages.add(cursor.getString(dataColumn));
                        }

                        //Reverse order, so recent will appear first
                        Collections.reverse(listOfAllImages);
                    } else {
                        Log.d(TAG, "cursor null");
                    }
                } else {
                    Log.d(TAG, "uri null");
                }

            } catch (Exception e) {
                Log.d(TAG, "Exception >> " + e.getMessage());
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }

            return listOfAllImages;
        }
    }
}
