package com.calredor.sampleapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import org.robolectric.RuntimeEnvironment;

import com.calredor.standin.StandInServer;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Starts the app the way the launcher does: resolves the manifest's MAIN/LAUNCHER activity, launches it under the
 * real Application, then idles the main looper and follows every activity the app starts by itself.
 */
public final class AppStarter {
    private AppStarter() {
    }

    public static Intent launcherIntent() throws IOException {
        StandInServer.start();
        Application application = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(application.getPackageName());
        ResolveInfo info = application.getPackageManager().resolveActivity(main, 0);
        if (info == null) {
            throw new IllegalStateException("No MAIN/LAUNCHER activity in the manifest");
        }
        return main.setClassName(application, info.activityInfo.name);
    }

    private static Activity current;

    /** Launches the launcher activity and lets the app go on for the given time; returns the activity on screen. */
    public static Activity start(Duration runFor) throws Exception {
        current = launch(launcherIntent());
        long end = System.nanoTime() + runFor.toNanos();
        runUntil(() -> System.nanoTime() > end, runFor.plusSeconds(30));
        return current;
    }

    /**
     * Idles the main looper in 100 ms steps while the app's background threads run, following each activity the
     * app starts, until the condition holds; returns the activity on screen.
     */
    public static Activity runUntil(BooleanSupplier condition, Duration timeout) throws Exception {
        long end = System.nanoTime() + timeout.toNanos();
        while (!condition.getAsBoolean()) {
            if (System.nanoTime() > end) {
                throw new AssertionError("Still waiting after " + timeout + " on " + describe(current));
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                current = launch(next);
            }
        }
        return current;
    }

    /** Signs in as the stand-in's phone 2001 with its stored credentials and goes on to the dashboard. */
    public static Activity startSignedIn() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences(RuntimeEnvironment.getApplication().getPackageName(), 0)
                .edit().putString("endPointIdUser", "2001").putString("secretUser", "5f1c2e7a9b3d4c60a8e2f1b7c9d0e3a4").commit();
        start(Duration.ZERO);
        return runUntil(() -> current.getClass().getSimpleName().equals("DashboardActivity"), Duration.ofSeconds(20));
    }

    private static final Map<String, ServiceController<? extends Service>> services = new HashMap<>();

    /**
     * Runs the services the app asked to start since the last call, as the system does: each is created once, then
     * every start is delivered to it; one the app stopped is destroyed first. Returns how many services run.
     */
    public static int startServices() {
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService()) != null) {
            ServiceController<? extends Service> stopped = services.remove(next.getComponent().getClassName());
            if (stopped != null) {
                stopped.destroy();
            }
        }
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            String name = next.getComponent().getClassName();
            ServiceController<? extends Service> service = services.get(name);
            if (service == null) {
                try {
                    service = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), next).create();
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
                services.put(name, service);
            }
            service.withIntent(next).startCommand(0, 1);
        }
        return services.size();
    }

    /** The row of a camera list (the devices tab, the picker) that names the given camera, or null. */
    public static View cameraRow(Activity activity, String name) {
        RecyclerView list = activity.findViewById(R.id.cameraList);
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            TextView label = list.getChildAt(i).findViewById(R.id.aclPeerLabel);
            if (label != null && name.contentEquals(label.getText())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** On the dashboard, opens the devices tab and taps the stream icon of the named camera's row. */
    public static void playFromDevices(Activity dashboard, String name) throws Exception {
        ((TabLayout) dashboard.findViewById(R.id.tabLayout)).getTabAt(1).view.performClick();
        runUntil(() -> cameraRow(dashboard, name) != null, Duration.ofSeconds(20));
        cameraRow(dashboard, name).findViewById(R.id.ivCamera).performClick();
    }

    /** Goes on until an activity of the given type is on screen. */
    public static <T extends Activity> T runUntilShown(Class<T> type) throws Exception {
        return type.cast(runUntil(() -> type.isInstance(current), Duration.ofSeconds(20)));
    }

    /** A view with that id shown in one of the activity's dialog fragments (the app's bottom sheets), or null. */
    public static View sheetView(Activity activity, int id) {
        for (androidx.fragment.app.Fragment fragment
                : ((androidx.fragment.app.FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (fragment instanceof androidx.fragment.app.DialogFragment
                    && ((androidx.fragment.app.DialogFragment) fragment).getDialog() != null) {
                View view = ((androidx.fragment.app.DialogFragment) fragment).getDialog().findViewById(id);
                if (view != null && view.isShown()) {
                    return view;
                }
            }
        }
        return null;
    }

    private static final java.util.List<ActivityController<? extends Activity>> launched = new java.util.ArrayList<>();

    /**
     * Builds the started activity; with FLAG_ACTIVITY_CLEAR_TOP and a live activity of that class, finishes those
     * above it and hands it the intent instead, as the system does.
     */
    private static Activity launch(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        launched.removeIf(started -> started.get().isFinishing() || started.get().isDestroyed());
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
            for (int i = 0; i < launched.size(); i++) {
                if (type.isInstance(launched.get(i).get())) {
                    while (launched.size() > i + 1) {
                        launched.remove(launched.size() - 1).pause().stop().destroy();
                    }
                    launched.get(i).newIntent(intent);
                    shadowOf(Looper.getMainLooper()).idle();
                    return launched.get(i).get();
                }
            }
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        launched.add(controller);
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /** The activity's view tree, one view a line: class, id name and text. */
    public static String describe(Activity activity) {
        StringBuilder out = new StringBuilder("activity: ").append(activity.getClass().getName()).append('\n');
        describe(activity.getWindow().getDecorView(), 0, out);
        return out.toString();
    }

    private static void describe(View view, int depth, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        out.append("  ".repeat(depth)).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                out.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (Resources.NotFoundException ignored) {
                out.append(" #").append(view.getId());
            }
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(" \"").append(((TextView) view).getText()).append('"');
        }
        out.append('\n');
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                describe(group.getChildAt(i), depth + 1, out);
            }
        }
    }

    /** Writes the view tree and a PNG of the decor view under the given folder. */
    public static void record(Activity activity, File folder) throws IOException {
        folder.mkdirs();
        Files.write(new File(folder, "screen.txt").toPath(), describe(activity).getBytes(StandardCharsets.UTF_8));
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream png = new FileOutputStream(new File(folder, "screen.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
    }
}
