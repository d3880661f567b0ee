/*
 * Drives the access-control details screen through both ways of setting its header picture. It
 * first grants the camera permission and registers an activity answering IMAGE_CAPTURE, opens
 * Front Door from the devices tab and picks take-picture in the bottom sheet. It then returns a
 * 16x16 bitmap as the "data" extra, which must become the header image itself. Next it registers a
 * chooser activity, writes a 3000x2000 PNG to the cache folder and returns it through the gallery
 * option. Finally it waits for the header to switch to a bitmap no wider than the header view.
 */
package com.calredor.sampleapp.accesscontrol.details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.TextView;

import com.calredor.sampleapp.AppStarter;
import com.calredor.sampleapp.R;
import com.calredor.sampleapp.camera.Devices;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Native graphics gives bitmaps real pixel data, which the PNG written and read back in the
 * gallery step relies on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraPictureTest {
    @Test
    public void aPictureTakenWithTheCameraAppShowsInTheHeader() throws Exception {
        // The phone has a camera app and the user has let this app use the camera.
        Application application = RuntimeEnvironment.getApplication();
        shadowOf(application).grantPermissions(Manifest.permission.CAMERA);
        ComponentName cameraApp = new ComponentName("com.example.camera", "com.example.camera.Capture");
        shadowOf(application.getPackageManager()).addActivityIfNotPresent(cameraApp);
        IntentFilter capturing = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        // Implicit activity intents only resolve against filters that carry CATEGORY_DEFAULT, so
        // without it the capture intent would find no activity.
        capturing.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(application.getPackageManager()).addIntentFilterForActivity(cameraApp, capturing);

        Activity dashboard = Devices.openDevicesTab(3);
        Devices.row(Devices.list(dashboard), R.id.aclPeerLabel, "Front Door").performClick();
        AclDetailsActivity details = AppStarter.runUntilShown(AclDetailsActivity.class);
        // Waits on the access label's text because the details fill in after the activity is
        // shown.
        AppStarter.runUntil(() -> "Front Door".contentEquals(((TextView) details.findViewById(R.id.aclAccessLabel)).getText()),
                Duration.ofSeconds(10));

        details.findViewById(R.id.aclProfileOpenCamera).performClick();
        // sheetView returns only shown views, so this covers the time the sheet's dialog takes to
        // appear.
        AppStarter.runUntil(() -> AppStarter.sheetView(details, R.id.takePicture) != null, Duration.ofSeconds(5));
        AppStarter.sheetView(details, R.id.takePicture).performClick();

        // Holds the intent the app started for a result, so receiveResult below can send the
        // answer back to the same request.
        ShadowActivity.IntentForResult capture = shadowOf(details).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        Bitmap photo = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        // For IMAGE_CAPTURE, the camera app returns its bitmap in the "data" extra.
        shadowOf(details).receiveResult(capture.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        ImageView header = details.findViewById(R.id.aclProfileImage);
        // assertSame requires the very bitmap object returned, not a scaled copy.
        assertSame(photo, ((BitmapDrawable) header.getDrawable()).getBitmap());

        // A large photo picked from the gallery shows in the header at the header's size, not at its own.
        shadowOf(application).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ComponentName chooserApp = new ComponentName("android", "com.android.internal.app.ChooserActivity");
        shadowOf(application.getPackageManager()).addActivityIfNotPresent(chooserApp);
        IntentFilter choosing = new IntentFilter(Intent.ACTION_CHOOSER);
        choosing.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(application.getPackageManager()).addIntentFilterForActivity(chooserApp, choosing);
        File picked = new File(application.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            // Far larger than the header, so the width check at the end passes only if the app
            // scales the picture down.
            Bitmap.createBitmap(3000, 2000, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        details.findViewById(R.id.aclProfileOpenCamera).performClick();
        AppStarter.runUntil(() -> AppStarter.sheetView(details, R.id.uploadGallery) != null, Duration.ofSeconds(5));
        AppStarter.sheetView(details, R.id.uploadGallery).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(details).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, pick.intent.getAction());
        shadowOf(details).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // The gallery picture loads after receiveResult returns, so this waits for a bitmap other
        // than the camera one.
        AppStarter.runUntil(() -> header.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) header.getDrawable()).getBitmap() != photo, Duration.ofSeconds(10));
        assertTrue(((BitmapDrawable) header.getDrawable()).getBitmap().getWidth() <= header.getWidth());
    }
}
