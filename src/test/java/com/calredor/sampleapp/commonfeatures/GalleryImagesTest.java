package com.calredor.sampleapp.commonfeatures;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.GridView;

import com.calredor.sampleapp.AppStarter;
import com.calredor.sampleapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class GalleryImagesTest {
    /** The phone's media store as the test seeds it: two pictures, the later one added last. */
    public static class Pictures extends ContentProvider {
        /**
         * These are static because Robolectric builds the provider instance itself; the test sets
         * both files before the provider is created and queried.
         */
        static File older, newer;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            // Rows are returned only for a sort order exactly equal to DATE_ADDED; any other query
            // gets an empty cursor and the grid would never reach two items.
            if (MediaStore.MediaColumns.DATE_ADDED.equals(sortOrder)) {
                // MatrixCursor.addRow needs one value per projection column, so the caller's
                // projection must have three columns in this order. The rows are listed oldest
                // first.
                cursor.addRow(new Object[] {older.getPath(), "Camera", 1_700_000_000L});
                cursor.addRow(new Object[] {newer.getPath(), "Camera", 1_700_000_600L});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Writes a real 8×8 PNG to a temp file, so the returned path points at a readable image.
     */
    private static File picture(String name) throws Exception {
        File file = File.createTempFile(name, ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test
    public void opensByIntentAndReturnsTheTappedPictureNewestFirst() throws Exception {
        Pictures.older = picture("older");
        Pictures.newer = picture("newer");
        // Queries for the MediaStore authority are answered by Pictures instead of the platform's
        // provider.
        Robolectric.buildContentProvider(Pictures.class).create(MediaStore.AUTHORITY);
        Activity dashboard = AppStarter.startSignedIn();

        dashboard.startActivityForResult(new Intent(dashboard, GalleryImagesActivity.class)
                .putExtra("requestFrom", "REQUEST_FROM_ACL_DETAILS"), 1);
        GalleryImagesActivity gallery = AppStarter.runUntilShown(GalleryImagesActivity.class);
        GridView grid = gallery.findViewById(R.id.galleryGridView);
        AppStarter.runUntil(() -> grid.getChildCount() == 2, Duration.ofSeconds(5));

        // Item 0 is the newer picture although the provider returns it second, so the gallery's
        // newest-first order is what this checks.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        assertTrue(gallery.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(gallery).getResultCode());
        assertEquals("file://" + Pictures.newer.getPath(), shadowOf(gallery).getResultIntent().getStringExtra("selectedImage"));
    }
}
