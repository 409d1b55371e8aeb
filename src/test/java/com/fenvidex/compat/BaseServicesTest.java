/*
 * Exercises the shared base services under Robolectric through the AppHost helpers: the thread
 * scheduler's IO, urgent, idle and scheduled lanes, the manifest sync, the Stone stack, JSON
 * handover into activity fields, the JSON, image, resource and device-info helpers, and the
 * Stone's clear-cache button. Private fields are read and reset by reflection through field(), so
 * the singleton scheduler is rebuilt around every test and the Stone stack can be inspected
 * directly. Idle work runs only when the main looper goes idle after handling a message, which
 * idlePass() forces. Tests that expect deferred work first check that nothing has happened, then
 * call it.
 */
package com.fenvidex.compat;

import static com.fenvidex.basesdk.scheduler.ThreadType.*;
import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.graphics.*;
import android.net.Uri;
import android.os.*;
import android.util.Base64;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fenvidex.basesdk.scheduler.ThreadScheduler;
import com.fenvidex.basesdk.scheduler.ThreadType;
import com.fenvidex.basesdk.utils.*;
import com.fenvidex.compat.activity.UpdateActivity;
import com.fenvidex.nvwa.framework.core.nvwa.*;
import com.fenvidex.nvwa.framework.core.stone.Stone;
import com.fenvidex.nvwa.framework.core.stone.StoneManifest;

import org.junit.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboCursor;

import java.awt.image.BufferedImage;
import java.io.*;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.*;
import java.util.concurrent.*;

import javax.imageio.ImageIO;

import okhttp3.*;
import okhttp3.mockwebserver.*;

public class BaseServicesTest extends AppHost {

    /** Robolectric drops the main looper's idle handlers after each test, so each gets a new scheduler. */
    @Before
    @After
    public void dropScheduler() throws Exception {
        // The singleton may not have been built yet, for example before a test that never touched
        // the scheduler, so there are executors to stop only when an instance exists.
        ThreadScheduler scheduler = (ThreadScheduler) field(ThreadScheduler.class, "sInstance").get(null);
        if (scheduler != null) {
            // shutdownNow also interrupts running tasks, so work queued by one test cannot keep
            // running into the next; both the IO pool and the scheduled executor are stopped.
            scheduler.acquire(IO).shutdownNow();
            ((ExecutorService) field(ThreadScheduler.class, "mScheduledExecutorService").get(scheduler)).shutdownNow();
        }
        // Clearing the static instance forces the next use to build a new scheduler rather than
        // reuse one whose idle handler was dropped.
        field(ThreadScheduler.class, "sInstance").set(null, null);
    }

    @Test
    public void syncManifestRequestsListWhenIdle() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("[]"));
        CompletableFuture<String> answer = new CompletableFuture<>();
        Callback callback = new Callback() {
            public void onFailure(Call call, IOException e) {
                answer.completeExceptionally(e);
            }

            public void onResponse(Call call, Response response) throws IOException {
                answer.complete(response.body().string());
            }
        };
        // Editing Robolectric's mutable package info changes the meta-data that the app sees on
        // its next lookup, with no restart.
        ApplicationInfo info = shadowOf(app().getPackageManager())
                .getInternalMutablePackageInfo(app().getPackageName()).applicationInfo;
        // With no meta-data, the first call has no manifest path; the request count of 1 checked
        // below shows that it sends nothing.
        info.metaData = null;
        StoneManager.getInstance().syncManifest(app(), callback);
        info.metaData = new Bundle();
        info.metaData.putString("NVWA_MANIFEST_PATH", server.url("/stones.json").toString());
        StoneManager.getInstance().syncManifest(app(), callback);
        // Neither call has reached the server yet: the request to the configured path waits for
        // the main looper to go idle.
        assertNull(server.takeRequest(1, SECONDS));

        idlePass();
        assertEquals("[]", answer.get(5, SECONDS));
        // Exactly one request arrives, from the second call, once the idle pass has let it run.
        assertEquals("/stones.json", server.takeRequest().getPath());
        assertEquals(1, server.getRequestCount());
        server.shutdown();
    }

    @Test
    public void schedulerRunsIoAndUrgentWork() throws Exception {
        CompletableFuture<String> io = new CompletableFuture<>();
        // IO work runs on a pool thread whose name looks like [io-3].
        ThreadScheduler.run(IO, () -> io.complete(Thread.currentThread().getName()));
        assertTrue(io.get(5, SECONDS).matches("\\[io-\\d+]"));
        ThreadScheduler scheduler = ThreadScheduler.getInstance();
        assertTrue(scheduler.acquire(IO).submit(() -> Thread.currentThread().getName())
                .get(5, SECONDS).matches("\\[io-\\d+]"));
        // Only IO hands out an executor; these other lanes return null from acquire.
        for (ThreadType type : new ThreadType[] {URGENT, IDLE, SCHEDULED}) {
            assertNull(scheduler.acquire(type));
        }

        Thread[] urgent = new Thread[1];
        // Urgent work is posted to the main looper. It has not run before the looper is idled, and
        // it then runs on the main thread; the one-element array lets the lambda record that
        // thread.
        ThreadScheduler.run(URGENT, () -> urgent[0] = Thread.currentThread());
        assertNull(urgent[0]);
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(Looper.getMainLooper().getThread(), urgent[0]);
    }

    @Test
    public void idleWorkRunsOnePerIdlePass() {
        List<String> ran = new ArrayList<>();
        // Two idle tasks are queued in the order a, b. Each idle pass runs just one, oldest first:
        // a after the first pass, b after the second.
        ThreadScheduler.run(IDLE, () -> ran.add("a"));
        ThreadScheduler.run(IDLE, () -> ran.add("b"));
        assertEquals("[]", ran.toString());
        idlePass();
        assertEquals("[a]", ran.toString());
        idlePass();
        assertEquals("[a, b]", ran.toString());
    }

    @Test
    public void scheduledWorkRepeatsWithItsInterval() throws Exception {
        CountDownLatch runs = new CountDownLatch(2);
        long start = System.nanoTime();
        // The latch of 2 waits for the task to run twice; with an interval of 1, the two runs span
        // at least 0.9 s of wall time, measured from before scheduling.
        ThreadScheduler.getInstance().runOnScheduled(1, runs::countDown);
        assertTrue(runs.await(5, SECONDS));
        assertTrue(System.nanoTime() - start >= 900_000_000L);
    }

    @Test
    public void stoneStackFollowsStones() throws Exception {
        // Reads the manager's private stack of live Stones: each new Stone goes on top, and a
        // destroyed one leaves the stack, so the older Stone is on top again.
        Stack<?> stack = (Stack<?>) field(StoneManager.class, "mActiveStoneStack").get(StoneManager.getInstance());
        ActivityController<Stone> first = stone();
        ActivityController<Stone> second = stone();
        assertSame(second.get(), stack.peek());
        second.destroy();
        assertSame(first.get(), stack.peek());
        first.destroy();
        assertFalse(stack.contains(first.get()));
    }

    @Test
    public void jsonServiceCarriesObjectsIntoAutowiredFields() throws Exception {
        Stone stone = stone().get();
        // The manifest that stone() hands in as an extra lands in the Stone's private field with
        // its nested window and home-page values intact.
        StoneManifest manifest = (StoneManifest) field(Stone.class, "stoneManifest").get(stone);
        assertEquals("#123456", manifest.getWindowConfig().getStatusColor());
        assertEquals("/nvwa/sand/native", manifest.getHomeSand().getRoute());
        AppVersionInfo info = JSON.parseObject("{versionName:'9.9',downloadUrl:'https://updates.example/9.9.apk'}", AppVersionInfo.class);
        UpdateActivity update = AppHost.<UpdateActivity>open("/compat/update", "updateModel", info).get();
        // The two objects are compared as JSON text, so a copy with equal values passes whether or
        // not the field holds the same object.
        assertEquals(JSON.toJSONString(info), JSON.toJSONString(field(UpdateActivity.class, "updateModel").get(update)));
    }

    @Test
    public void jsonUtilsReadPresentMissingAndNullKeys() {
        JSONObject params = JSON.parseObject("{picNum:3,sourceType:null}");
        // A present key returns its value (3, not the default 1); a missing key returns the
        // default.
        assertEquals(Integer.valueOf(3), NutJsonUtils.getInt(params, "picNum", 1));
        assertEquals(Boolean.TRUE, NutJsonUtils.getBoolean(params, "missing", true));
        // A key that is present with a JSON null yields null, not the default "album"; the same
        // holds for getLong below.
        assertNull(NutJsonUtils.getString(params, "sourceType", "album"));
        JSONObject grain = JSON.parseObject("{\"grain\":17,\"big\":12345678901,\"none\":null}");
        assertEquals(Long.valueOf(17), NutJsonUtils.getLong(grain, "grain", 0L));
        // 12345678901 is above Integer.MAX_VALUE (2147483647), so this shows that the value is
        // read as a long without being cut to an int.
        assertEquals(Long.valueOf(12345678901L), NutJsonUtils.getLong(grain, "big", 0L));
        assertEquals(Long.valueOf(5), NutJsonUtils.getLong(grain, "missing", 5L));
        assertNull(NutJsonUtils.getLong(grain, "none", 0L));
    }

    @Test
    public void cameraPictureEncodesToBase64() throws Exception {
        // getCameraUri creates an empty file in the external Pictures folder and returns a
        // provider content URI to it. Removing the file name leaves the authority and the
        // pictures/ path.
        Uri uri = PickFileUtil.getCameraUri(app());
        assertEquals("content://com.fenvidex.compat.com.fenvidex.basesdk.fileProvider/pictures/",
                uri.toString().replace(uri.getLastPathSegment(), ""));
        File file = new File(app().getExternalFilesDir(Environment.DIRECTORY_PICTURES), uri.getLastPathSegment());
        assertTrue(file.exists());

        ImageIO.write(new BufferedImage(1800, 900, BufferedImage.TYPE_INT_RGB), "png", file);
        // file2Base64 encodes the file's bytes unchanged, so decoding gives back the exact 1800 x
        // 900 PNG.
        assertArrayEquals(Files.readAllBytes(file.toPath()), Base64.decode(NutImageUtils.file2Base64(file), 0));
        // uri2Base64 instead returns a smaller picture: 1800 x 900 becomes 450 x 225, a quarter of
        // each side, with the aspect ratio kept.
        byte[] png = Base64.decode(NutImageUtils.uri2Base64(app(), uri), 0);
        Bitmap bitmap = BitmapFactory.decodeByteArray(png, 0, png.length);
        assertEquals(450, bitmap.getWidth());
        assertEquals(225, bitmap.getHeight());
    }

    @Test
    public void realPathFollowsUriScheme() {
        // Registers two content URIs, one whose cursor has a _data column and one whose only
        // column is _id; both hold the same path.
        for (String column : new String[] {"_data", "_id"}) {
            RoboCursor cursor = new RoboCursor();
            cursor.setColumnNames(Arrays.asList(column));
            cursor.setResults(new Object[][] {{"/sdcard/c.jpg"}});
            shadowOf(app().getContentResolver()).setCursor(Uri.parse("content://pictures/" + column), cursor);
        }
        // A null URI gives null and a file URI gives its path. A content URI gives the _data
        // value, or null when the cursor has no such column. Any other scheme gives null.
        assertNull(NutImageUtils.getRealPathFromURI(app(), null));
        assertEquals("/a/b.jpg", realPath("file:///a/b.jpg"));
        assertEquals("/sdcard/c.jpg", realPath("content://pictures/_data"));
        assertNull(realPath("content://pictures/_id"));
        assertNull(realPath("https://updates.example/c.jpg"));
    }

    @Test
    public void rawResourceIsReadAndCached() throws Exception {
        String text = ResourceUtils.readRawResource(app(), R.raw.h5_bridge);
        // The expected text is read through a relative path, so the test must run with the module
        // folder as its working directory.
        assertEquals(new String(Files.readAllBytes(Paths.get("src/main/res/raw/h5_bridge.js"))), text);
        // assertSame shows that the second read returns the cached string itself; resource id 0
        // gives null.
        assertSame(text, ResourceUtils.readRawResource(app(), R.raw.h5_bridge));
        assertNull(ResourceUtils.readRawResource(app(), 0));
    }

    @Test
    public void clearCacheButtonDeletesStoneCache() throws Exception {
        Stone stone = stone().get();
        run(500);
        File cache = new File(stone.getStoneCacheDir());
        // A nested folder and file are created, so the click has to remove the cache folder with
        // its contents, not just an empty directory.
        assertTrue(new File(cache, "a/b").mkdirs() && new File(cache, "a/b/c.js").createNewFile());
        ViewGroup buttons = stone.getStoneContext().getActiveSand().getView().findViewById(R.id.native_linear);
        // The last child in the native page's button row is the one whose click deletes the cache
        // folder.
        buttons.getChildAt(buttons.getChildCount() - 1).performClick();
        assertFalse(cache.exists());
    }

    @Test
    public void testDeviceInfoNeedsContext() {
        // With a context, every entry is filled in; with null, the result is a two-element array
        // of nulls rather than an exception.
        assertFalse(Arrays.asList(CompatApplication.getTestDeviceInfo(app())).contains(null));
        assertArrayEquals(new String[2], CompatApplication.getTestDeviceInfo(null));
    }

    private static String realPath(String uri) {
        return NutImageUtils.getRealPathFromURI(app(), Uri.parse(uri));
    }

    /** A Stone whose manifest has a status colour and the native home page. */
    private static ActivityController<Stone> stone() {
        // open() starts the route with the parsed manifest under the extra key stoneManifest,
        // which jsonServiceCarriesObjectsIntoAutowiredFields reads back from the Stone.
        return open("/nvwa/stone", "stoneManifest", JSON.parseObject("{windowConfig:{statusColor:'#123456'},"
                + "homeSand:{renderType:'native',route:'/nvwa/sand/native'}}", StoneManifest.class));
    }

    /** Robolectric runs the idle handlers when the main looper goes idle after a message. */
    private static void idlePass() {
        // The empty message gives the looper something to handle, so idle() ends with the looper
        // going idle and the idle handlers running once.
        new Handler(Looper.getMainLooper()).post(() -> { });
        shadowOf(Looper.getMainLooper()).idle();
    }
}
