package com.calredor.sampleapp.vision;

import static com.calredor.sampleapp.vision.VisionScreens.texts;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import com.calredor.sampleapp.AppStarter;
import com.calredor.sampleapp.R;
import com.calredor.sampleapp.databinding.FragmentVisionBaseBinding;
import com.calredor.standin.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class VisionLabelTest {
    @Test
    public void editingAPersonsLabelSendsItAndTheTabShowsTheNewLabel() throws Exception {
        FragmentVisionBaseBinding tab = VisionScreens.eventsTab(AppStarter.startSignedIn());
        VisionTimeLineActivity timeline = VisionScreens.openPerson(tab, "Jamie", 5);
        Toolbar toolbar = timeline.findViewById(R.id.toolbarVisionTimeline);

        toolbar.getMenu().performIdentifierAction(R.id.visionEditLabel, 0);
        // The dialog is looked up right after the menu action with no wait, so the test needs that
        // action to have shown it before returning.
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((EditText) sheet.findViewById(R.id.inputVisionLabelEditText)).setText("Jamie Lee");
        sheet.findViewById(R.id.buttonOk).performClick();
        AppStarter.runUntil(() -> "Jamie Lee".contentEquals(toolbar.getTitle()), Duration.ofSeconds(30));
        // The POST is matched on its inferredUuid and label query values rather than its path, so
        // p-101 must be the id the served data gives this person.
        assertTrue(StandInServer.start().requests.stream().anyMatch(request -> request.method.equals("POST")
                && "p-101".equals(request.query.get("inferredUuid")) && "Jamie Lee".equals(request.query.get("label"))));

        timeline.onBackPressed();
        AppStarter.runUntil(() -> texts(tab.visionPeople, 0).contains("Jamie Lee"), Duration.ofSeconds(20));
    }
}
