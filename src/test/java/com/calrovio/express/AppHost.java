package com.calrovio.express;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/**
 * Plays the device's part for the app inside Robolectric: starts the screen that the manifest
 * resolves each started intent to, answers permission requests and runs the main looper.
 */
public class AppHost {
    public final Application app = RuntimeEnvironment.getApplication();
    /** Every screen started, in order. */
    public final List<Activity> started = new ArrayList<>();
    /** Intents that no screen of the app takes, such as the dialer's. */
    public final List<Intent> leaving = new ArrayList<>();
    private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();
    private final boolean grant;
    private Activity finished;

    public AppHost(boolean grant) {
        this.grant = grant;
    }

    /** Starts the launcher screen and lets the splash's delay pass. */
    public Activity launch() throws InterruptedException {
        start(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName()));
        // Polls for up to 3 s of wall time (3_000_000_000 ns) until something other than the first
        // screen is on top. The splash's wait passes in real time, 20 ms at a time.
        for (long end = System.nanoTime() + 3_000_000_000L; System.nanoTime() < end && top() == started.get(0); ) {
            step();
            Thread.sleep(20);
        }
        return top();
    }

    public void start(Intent intent) {
        ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
        if (info == null) {
            leaving.add(intent);
            return;
        }
        // A singleTask screen already open is reused as on a device: the screens above it finish
        // and it gets the intent through onNewIntent.
        for (int i = 0; i < screens.size(); i++) {
            Activity screen = screens.get(i).get();
            if (info.activityInfo.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK && screen.getClass().getName().equals(info.activityInfo.name)) {
                // These are dropped from screens later, by step(), once they report isFinishing.
                screens.subList(i + 1, screens.size()).forEach(above -> above.get().finish());
                screens.get(i).newIntent(intent);
                return;
            }
        }
        try {
            // Each start gets its own controller, and setup() carries it through to resumed.
            ActivityController<? extends Activity> screen = Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class), intent);
            screens.add(screen);
            started.add(screen.get());
            screen.setup();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs what the main looper holds and follows started screens, answering permission requests. */
    public void step() {
        shadowOf(Looper.getMainLooper()).idle();
        // Repeats until no started intents remain, because a screen started while idling can start
        // more.
        for (List<Intent> intents = startedIntents(); !intents.isEmpty(); intents = startedIntents()) {
            for (Intent intent : intents) {
                // Permission requests arrive as started intents. They are answered on the top
                // screen, which asked them.
                if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
                    answerPermissions(top());
                } else {
                    start(intent);
                }
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
        // Iterates over a copy because finished controllers are removed inside the loop.
        for (ActivityController<? extends Activity> screen : new ArrayList<>(screens)) {
            if (screen.get().isFinishing()) {
                // Remembered so top() still returns a screen once every screen has finished.
                finished = screen.get();
                screens.remove(screen);
            }
        }
    }

    /** The intents started since the last call, oldest first. */
    private List<Intent> startedIntents() {
        List<Intent> intents = new ArrayList<>();
        for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; ) {
            // Inserting at the front reverses the order in which intents are taken out, which
            // gives oldest first.
            intents.add(0, intent);
        }
        return intents;
    }

    private void answerPermissions(Activity screen) {
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        if (grant) {
            // Also granted on the shadow application, so later permission checks agree with the
            // results passed back.
            shadowOf(app).grantPermissions(request.requestedPermissions);
        }
        int[] results = new int[request.requestedPermissions.length];
        // Every requested permission gets the same answer.
        Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    /** The top screen, or the last one finished once all are. */
    public Activity top() {
        return screens.isEmpty() ? finished : screens.get(screens.size() - 1).get();
    }
}
