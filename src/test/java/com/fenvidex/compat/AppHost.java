package com.fenvidex.compat;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

/**
 * Shared test setup: does the host's part (Android's, here Robolectric's) for the app, and resets
 * ARouter's static state after each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHost {

    @After
    public void resetRouter() {
        ARouter.getInstance().destroy();
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the manifest's MAIN/LAUNCHER activity, as a tap on the app's icon does. */
    public static ActivityController<? extends Activity> launch() {
        return start(app().getPackageManager().getLaunchIntentForPackage(app().getPackageName()));
    }

    /** Creates, starts and resumes the activity that the intent names. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> ActivityController<T> start(Intent intent) {
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper's clock for the given time. */
    public static void run(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Runs the clock and waits for the app's network threads until it starts another activity,
     * which is returned (null after the timeout). When allow is set, each permission the activity
     * asks for is allowed as a user would, and the activity resumes after the dialog.
     */
    public static Intent runUntilStarted(ActivityController<?> controller, boolean allow, long timeoutMillis)
            throws InterruptedException {
        ShadowActivity shadow = shadowOf(controller.get());
        long end = System.currentTimeMillis() + timeoutMillis;
        while (System.currentTimeMillis() < end) {
            ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
            if (allow && request != null && !granted(request.requestedPermissions)) {
                shadowOf(app()).grantPermissions(request.requestedPermissions);
                controller.pause().resume();
            }
            run(100);
            Intent next = shadowOf(app()).getNextStartedActivity();
            if (next != null && !PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction())) {
                return next;
            }
            Thread.sleep(20);
        }
        return null;
    }

    private static boolean granted(String[] permissions) {
        for (String permission : permissions) {
            if (app().checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
