package com.fenvidex.compat;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.alibaba.android.arouter.launcher.ARouter;
import com.fenvidex.basesdk.network.HttpClient;
import com.fenvidex.nvwa.R;
import com.fenvidex.nvwa.framework.core.sand.SandManifest;
import com.fenvidex.nvwa.framework.core.sand.factory.Sand;
import com.fenvidex.nvwa.framework.core.stone.Stone;
import com.fenvidex.nvwa.framework.core.stone.StoneManifest;
import com.fenvidex.nvwa.service.StartAppCallback;
import com.fenvidex.nvwa.service.StartStoneService;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowResolveInfo;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.mockwebserver.MockWebServer;
import per.goweii.actionbarex.common.ActionBarCommon;

/**
 * Shared test setup: does the host's part (Android's, here Robolectric's) for the app, and resets
 * ARouter's static state after each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHost {

    /**
     * ARouter and HttpClient keep static state across tests in one process. Clearing both keeps
     * one test's routes and server out of the next.
     */
    @After
    public void reset() throws Exception {
        ARouter.getInstance().destroy();
        setHttpClient(null);
        // Each test has new app folders; a process started anew would not keep their old roots.
        ((Map<?, ?>) field(FileProvider.class, "sCache").get(null)).clear();
    }

    public static Field field(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        // Needed for the private static fields this class reads and writes.
        field.setAccessible(true);
        return field;
    }

    /** Points the app's one OkHttpClient at the server; each request keeps its path. */
    public static void routeTo(MockWebServer server) throws Exception {
        // Only scheme, host and port change, so the path and query reach the server as the app
        // built them. https requests go out as plain http.
        final HttpUrl base = server.url("/");
        setHttpClient(new OkHttpClient.Builder().addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                HttpUrl url = request.url().newBuilder()
                        .scheme("http").host(base.host()).port(base.port()).build();
                return chain.proceed(request.newBuilder().url(url).build());
            }
        }).build());
    }

    private static void setHttpClient(OkHttpClient client) throws Exception {
        // Static field, so the receiver is null.
        field(HttpClient.class, "mOkHttpClient").set(null, client);
    }

    public static SandManifest page(String renderType, String route) {
        SandManifest manifest = new SandManifest();
        manifest.setRenderType(renderType);
        manifest.setRoute(route);
        return manifest;
    }

    public static String title(Sand sand) {
        // Needs the page's view; getView is null before onCreateView has run.
        return ((ActionBarCommon) sand.getView().findViewById(R.id.nvwa_action_bar)).getTitleTextView().getText().toString();
    }

    /** Installs a camera app, which answers ACTION_IMAGE_CAPTURE. */
    public static void cameraApp() {
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE),
                ShadowResolveInfo.newResolveInfo("Camera", "com.example.camera"));
    }

    /** Navigates to the route with the object put under key, and starts the activity it opens. */
    public static <T extends Activity> ActivityController<T> open(String path, String key, Object value) {
        // withObject turns the value into a string through the SerializationService provider. With
        // no context given, the start goes through the application, whose shadow records it.
        ARouter.getInstance().build(path).withObject(key, value).navigation();
        return start(shadowOf(app()).getNextStartedActivity());
    }

    /** Opens a Stone with this home page through the app's StartStoneService, as the splash does. */
    public static Stone openStone(SandManifest homeSand) {
        StoneManifest manifest = new StoneManifest();
        manifest.setHomeSand(homeSand);
        return openStone(manifest);
    }

    public static Stone openStone(StoneManifest manifest) {
        // navigation() returns Object, hence the cast. The path is the group table's mixed-case
        // key.
        StartStoneService service = (StartStoneService) ARouter.getInstance().build("/nvwa/service/startApp").navigation();
        // Both callbacks are ignored; the test reads the started activity instead.
        service.startOfflineStone(app(), manifest, new StartAppCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFail(int code, String msg) {
            }
        });
        // Half a second of looper time lets the home page's posted work and fragment commit run.
        Stone stone = AppHost.<Stone>start(shadowOf(app()).getNextStartedActivity()).get();
        run(500);
        return stone;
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
            // An intent without a component throws NullPointerException here, not the
            // AssertionError below.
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
        // Uses a wall-clock deadline, since the network threads run in real time beside the
        // looper's idled clock.
        long end = System.currentTimeMillis() + timeoutMillis;
        while (System.currentTimeMillis() < end) {
            ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
            // Grants once per request: afterwards granted() is true, and the same request is
            // passed over.
            if (allow && request != null && !granted(request.requestedPermissions)) {
                shadowOf(app()).grantPermissions(request.requestedPermissions);
                // Pause then resume is what closing the dialog does to the activity beneath it.
                controller.pause().resume();
            }
            run(100);
            Intent next = shadowOf(app()).getNextStartedActivity();
            // The permission dialog starts as an activity too; it is passed over, not returned.
            if (next != null && !PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction())) {
                return next;
            }
            // A real sleep gives the network threads time between looper runs.
            Thread.sleep(20);
        }
        return null;
    }

    /**
     * True for an empty array.
     */
    private static boolean granted(String[] permissions) {
        for (String permission : permissions) {
            if (app().checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
