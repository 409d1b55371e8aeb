/*
 * Runs the splash screen against a MockWebServer that plays the update host, and checks which
 * screen follows: the fetched or the shipped Stone when no update applies, or a download and
 * install of the offered APK. serve() builds the server from a manifest body and a stone body and
 * routes the app to it. manifest() and apk() give the served manifest and the expected download
 * path for a version, and stoneAfter() and assertInstall() check the two outcomes. The static
 * apkFailures counter is shared by the dispatcher and the tests, so a test sets it before serving
 * to make the first downloads fail.
 */
package com.fenvidex.compat;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.fenvidex.basesdk.utils.AndroidUtil;
import com.fenvidex.compat.activity.UpdateActivity;
import com.fenvidex.nvwa.framework.core.nvwa.AppVersionInfo;
import com.fenvidex.nvwa.framework.core.sand.factory.NativeSand;
import com.fenvidex.nvwa.framework.core.sand.factory.WeexSand;
import com.fenvidex.nvwa.framework.core.stone.Stone;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;

public class SplashTest extends AppHost {

    /**
     * Bytes served as the APK; each download is checked to equal them exactly.
     */
    private static final byte[] APK = {'A', 'P', 'K', 1, 2, 3};
    /**
     * The order in which the splash asks for permissions, one at a time.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CONTACTS};

    /**
     * Not reset between tests. The dispatcher counts it down past zero, so once its failures are
     * used up every download succeeds.
     */
    private static int apkFailures;
    private static final String WEEX_STONE = "{\"homeSand\":{\"renderType\":\"weex\"}}";

    /** The update host: the given manifest, the given stone manifest and an APK (after apkFailures 404s). */
    private static MockWebServer serve(final String manifest, final String stone) throws Exception {
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                if (path.endsWith(".apk")) {
                    // Post-decrement: with apkFailures = 1, the first request sees 1 > 0 and gets
                    // a 404, leaving 0; the next sees 0 and gets the APK, leaving -1.
                    return apkFailures-- > 0 ? new MockResponse().setResponseCode(404) : new MockResponse().setBody(new okio.Buffer().write(APK));
                }
                // null stands for a body that breaks off midway.
                String body = path.equals("/release/manifest.json") ? manifest : stone;
                // A null body sends a small JSON object and drops the connection partway through
                // it; an empty string is served as an empty body.
                MockResponse response = new MockResponse().setBody(body == null ? "{\"app\":{}}" : body);
                return body == null ? response.setSocketPolicy(SocketPolicy.DISCONNECT_DURING_RESPONSE_BODY) : response;
            }
        });
        routeTo(server);
        return server;
    }

    private static String manifest(String versionName, String forceVersion) {
        // The manifest lists a single stone resource, which the dispatcher answers with the stone
        // body.
        return "{\"app\":{\"versionName\":\"" + versionName + "\",\"forceUpdateVersionName\":\"" + forceVersion
                + "\",\"downloadUrl\":\"https://updates.example/release/compat-" + versionName + ".apk\"},"
                + "\"stones\":[{\"resource\":\"https://updates.example/release/stone.json\"}]}";
    }

    private static File apk(String versionName) {
        // Where the download is expected to land inside the cache folder for that version.
        return new File(app().getCacheDir(), "apkPackage/" + versionName + "/unknown_version/compat-" + versionName + ".apk");
    }

    private static void assertInstall(Intent intent, String provider) {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("application/vnd.android.package-archive", intent.getType());
        assertEquals("content", intent.getData().getScheme());
        // The authority is the app package plus the provider name, which differs between the
        // splash and the update screen.
        assertEquals("com.fenvidex.compat." + provider + ".fileProvider", intent.getData().getAuthority());
    }

    private static Stone stoneAfter(ActivityController<?> splash) throws Exception {
        // Waits up to 20 s for the splash to start its next activity, and requires the splash to
        // be finishing itself.
        Intent next = runUntilStarted(splash, true, 20000);
        assertTrue(splash.get().isFinishing());
        Stone stone = AppHost.<Stone>start(next).get();
        run(500);
        return stone;
    }

    private static int visibility(Activity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    @Test
    public void noUpdateWaitsForEachPermissionThenOpensFetchedStone() throws Exception {
        serve(manifest("1.0.0", "1.0.0"), WEEX_STONE);
        ActivityController<?> splash = launch();
        for (String permission : PERMISSIONS) {
            // For each permission in turn, nothing starts within 1.5 s and the splash's latest
            // request names this permission first. Granting it, then pausing and resuming, lets
            // the splash move on.
            assertNull(runUntilStarted(splash, false, 1500));
            assertEquals(permission, shadowOf(splash.get()).getLastRequestedPermission().requestedPermissions[0]);
            shadowOf(app()).grantPermissions(permission);
            splash.pause().resume();
        }
        // Offering version 1.0.0 triggers no update, so the Stone built from the served stone
        // manifest opens with a WeexSand home page.
        assertTrue(stoneAfter(splash).getStoneContext().getActiveSand() instanceof WeexSand);
    }

    @Test
    public void bodyThatIsNoManifestOrBreaksOffFallsBackToShippedDefaults() throws Exception {
        // Non-JSON text, an empty body and a body cut off midway each leave the splash with the
        // shipped Stone, whose home page is native.
        for (String body : new String[]{"not a manifest", "", null}) {
            serve(body, body);
            assertTrue(stoneAfter(launch()).getStoneContext().getActiveSand() instanceof NativeSand);
        }
    }

    @Test
    public void newerVersionDownloadsAndInstalls() throws Exception {
        shadowOf(app()).grantPermissions(PERMISSIONS);
        // Pairs of offered version and force-update version. Both a force version above the offer
        // and one below it end in a download and install.
        String[][] versions = {{"2.0.0", "9.0.0"}, {"3.0.0", "0.1.0"}};
        for (String[] version : versions) {
            serve(manifest(version[0], version[1]), WEEX_STONE);
            ActivityController<?> splash = launch();
            assertInstall(runUntilStarted(splash, true, 20000), "com.fenvidex.compat");
            assertArrayEquals(APK, Files.readAllBytes(apk(version[0]).toPath()));
            // After starting the installer, the splash stays: install view shown, download view
            // hidden, progress text set, not finishing, and nothing else started within 2.5 s.
            assertEquals(View.VISIBLE, visibility(splash.get(), R.id.install_view));
            assertEquals(View.GONE, visibility(splash.get(), R.id.downloading_view));
            assertFalse(((TextView) splash.get().findViewById(R.id.progress_text)).getText().toString().isEmpty());
            assertFalse(splash.get().isFinishing());
            assertNull(runUntilStarted(splash, true, 2500));
        }
    }

    @Test
    public void failedDownloadSaysSoAndRetriesOnTap() throws Exception {
        shadowOf(app()).grantPermissions(PERMISSIONS);
        apkFailures = 1;
        serve(manifest("2.0.0", "9.0.0"), WEEX_STONE);
        ActivityController<?> splash = launch();
        // The failed download starts nothing and writes no file, and the progress text reports the
        // failure. Tapping the download view retries, and the second request gets the APK.
        assertNull(runUntilStarted(splash, true, 3000));
        assertFalse(apk("2.0.0").exists());
        assertEquals("下载失败，点击重试", ((TextView) splash.get().findViewById(R.id.progress_text)).getText().toString());
        splash.get().findViewById(R.id.downloading_view).performClick();
        assertInstall(runUntilStarted(splash, true, 20000), "com.fenvidex.compat");
        assertArrayEquals(APK, Files.readAllBytes(apk("2.0.0").toPath()));
    }

    @Test
    public void downloadedApkShowsInstallAtOnceAndRedownloads() throws Exception {
        shadowOf(app()).grantPermissions(PERMISSIONS);
        MockWebServer server = serve(manifest("2.0.0", "1.0.0"), WEEX_STONE);
        apk("2.0.0").getParentFile().mkdirs();
        // A one-byte file already at the download path counts as downloaded: the install view
        // shows at once, and the manifest is the only request.
        Files.write(apk("2.0.0").toPath(), new byte[]{0});
        ActivityController<?> splash = launch();
        assertNull(runUntilStarted(splash, true, 3000));
        assertEquals(View.VISIBLE, visibility(splash.get(), R.id.install_view));
        assertEquals(1, server.getRequestCount());

        // Redownloading replaces the old file with the served APK.
        splash.get().findViewById(R.id.re_download_bt).performClick();
        assertInstall(runUntilStarted(splash, true, 20000), "com.fenvidex.compat");
        assertArrayEquals(APK, Files.readAllBytes(apk("2.0.0").toPath()));
    }

    @Test
    public void updateScreenDownloadsThenInstalls() throws Exception {
        // Empty manifest and stone bodies, since only the APK path is used here.
        serve("", "");
        AppVersionInfo info = new AppVersionInfo();
        info.setVersionName("4.0.0");
        info.setDownloadUrl("https://updates.example/release/compat-4.0.0.apk");
        // Round 0 downloads the APK. Round 1 opens a new update screen with the same info and
        // shows the install label at once, because the file from round 0 is still there.
        for (int round = 0; round < 2; round++) {
            ActivityController<UpdateActivity> update = open("/compat/update", "updateModel", info);
            TextView button = update.get().findViewById(R.id.download_or_install);
            if (round == 0) {
                assertEquals(app().getString(R.string.download), button.getText().toString());
                button.performClick();
                // Polls at most 100 times, sleeping 20 ms between looper runs so the download can
                // finish, until the button shows the install label.
                for (int i = 0; i < 100 && !button.getText().toString().equals("安装"); i++) {
                    run(100);
                    Thread.sleep(20);
                }
                assertFalse(((TextView) update.get().findViewById(R.id.progress_text)).getText().toString().isEmpty());
            }
            assertEquals("安装", button.getText().toString());
            button.performClick();
            // The update screen installs through the basesdk provider rather than the app's own.
            assertInstall(shadowOf(update.get()).getNextStartedActivity(), "com.fenvidex.basesdk");
        }
    }

    @Test
    public void compareVersion() {
        // Segments compare as numbers from the left: 1.2.3 < 1.3 at the second segment. Missing
        // segments count as 0, so 1.2 equals 1.2.0, and 1.10 > 1.9 because 10 > 9.
        assertTrue(AndroidUtil.compareVersion("1.2.3", "1.3") < 0);
        assertEquals(0, AndroidUtil.compareVersion("1.2", "1.2.0"));
        assertTrue(AndroidUtil.compareVersion("2.0", "1.9.9") > 0);
        assertTrue(AndroidUtil.compareVersion("1.10", "1.9") > 0);
    }
}
