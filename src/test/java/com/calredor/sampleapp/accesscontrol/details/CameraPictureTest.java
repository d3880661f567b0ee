/*
 * Checks that taking a camera's profile picture goes through the phone's camera app and shows the
 * returned thumbnail. The package manager gets a capture activity under com.example.camera and the
 * CAMERA permission is granted up front. The test then opens Front Door's details and picks take
 * picture from the sheet. It answers the capture intent by hand with a 16 by 16 bitmap.
 */
package com.calredor.sampleapp.accesscontrol.details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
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
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CameraPictureTest {
    @Test
    public void aPictureTakenWithTheCameraAppShowsInTheHeader() throws Exception {
        // The phone has a camera app and the user has let this app use the camera.
        Application application = RuntimeEnvironment.getApplication();
        // Granted beforehand, so a permission check in the app passes without a prompt.
        shadowOf(application).grantPermissions(Manifest.permission.CAMERA);
        ComponentName cameraApp = new ComponentName("com.example.camera", "com.example.camera.Capture");
        shadowOf(application.getPackageManager()).addActivityIfNotPresent(cameraApp);
        IntentFilter capturing = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capturing.addCategory(Intent.CATEGORY_DEFAULT);
        // An implicit startActivity resolves only against filters that include CATEGORY_DEFAULT.
        // Without this filter no activity would answer the capture intent.
        shadowOf(application.getPackageManager()).addIntentFilterForActivity(cameraApp, capturing);

        Activity dashboard = Devices.openDevicesTab(3);
        Devices.row(Devices.list(dashboard), R.id.aclPeerLabel, "Front Door").performClick();
        AclDetailsActivity details = AppStarter.runUntilShown(AclDetailsActivity.class);
        AppStarter.runUntil(() -> "Front Door".contentEquals(((TextView) details.findViewById(R.id.aclAccessLabel)).getText()),
                Duration.ofSeconds(10));

        details.findViewById(R.id.aclProfileOpenCamera).performClick();
        AppStarter.runUntil(() -> AppStarter.sheetView(details, R.id.takePicture) != null, Duration.ofSeconds(5));
        AppStarter.sheetView(details, R.id.takePicture).performClick();

        // Robolectric does not run the capture activity. It records the startActivityForResult
        // call, which is read here.
        ShadowActivity.IntentForResult capture = shadowOf(details).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        Bitmap photo = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        // receiveResult feeds the result to onActivityResult for the started intent, as if the
        // camera app returned. The data extra carries the thumbnail, as a capture intent without
        // an output URI does.
        shadowOf(details).receiveResult(capture.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        // assertSame, not equals: the header must show the very bitmap returned, not a copy or a
        // rescaled one.
        assertSame(photo, ((BitmapDrawable) ((ImageView) details.findViewById(R.id.aclProfileImage)).getDrawable()).getBitmap());
    }
}
