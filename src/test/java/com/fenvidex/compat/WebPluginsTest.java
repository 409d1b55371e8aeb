/*
 * Tests the web page: loading and script injection through the WebView shadows, custom schemes,
 * full-screen video and the JavaScript bridge registered as plugins. Pages reach plugins through
 * call(), which invokes the bridge on a separate thread. answer() then reads the reply the app
 * sent back as a javascript: URL. Replies are matched by a method id built from the shared
 * counter, so only a reply to the latest call is returned. Analytics results are read from the log
 * that Umeng writes.
 */
package com.fenvidex.compat;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.*;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fenvidex.nvwa.R;
import com.fenvidex.nvwa.framework.core.sand.factory.Sand;
import com.fenvidex.nvwa.framework.core.sand.factory.websand.*;
import com.fenvidex.nvwa.framework.core.stone.Stone;
import com.fenvidex.nvwa.framework.plugin.*;
import com.umeng.commonsdk.UMConfigure;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class WebPluginsTest extends AppHost {

    static final String PAGE = "https://page.example/a";
    /**
     * Counter shared by all tests in the class; each call takes the next id, and answer accepts
     * only the id of the latest call.
     */
    private static int calls;

    static WebSand webPage() {
        return (WebSand) openStone(page(null, PAGE)).getStoneContext().getActiveSand();
    }

    /** The page calls the bridge from another thread, as WebView's JavaBridge does; returns the answer. */
    static JSONObject call(WebSand page, String target, String params) throws InterruptedException {
        WebView web = page.getWebView();
        // Pre-increment: with calls at 0 the first call gets id m1, the same value answer rebuilds
        // as "m" + calls.
        String id = "m" + ++calls;
        Thread bridge = new Thread(() -> ((JsBridge) shadowOf(web).getJavascriptInterface("plugins")).call(target, params, id));
        bridge.start();
        // Joining first means run(100) starts only after the bridge call has returned on its own
        // thread.
        bridge.join();
        run(100);
        return answer(web);
    }

    /** What the app last sent the page, if it answers the latest call. */
    static JSONObject answer(WebView web) {
        // Traced: a last URL of javascript:window.NvwaJsBridge._invokeJS({...}) loses the prefix
        // and the final parenthesis, leaving the JSON message; any other URL, such as the page
        // address, gives null.
        String invoke = "javascript:window.NvwaJsBridge._invokeJS(", url = shadowOf(web).getLastLoadedUrl();
        JSONObject msg = url.startsWith(invoke) ? JSON.parseObject(url.substring(invoke.length(), url.length() - 1)) : null;
        // A message for an older call, methodId m1 when calls is 2, also gives null, so a call
        // that sent no reply is not mistaken for the one before it.
        return msg != null && msg.getString("methodId").equals("m" + calls) ? msg : null;
    }

    static boolean logged(String tag, String text) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(log -> log.msg.contains(text));
    }

    /** Umeng logs what it records from its own thread (a sign-in starts a session and so flushes events). */
    static boolean umengLogged(String text) throws InterruptedException {
        // Polls up to 100 rounds, each running the looper and sleeping 100 ms, so it waits about
        // ten seconds at most before the final check.
        for (int i = 0; i < 100 && !logged("MobclickAgent", text); i++) {
            run(100);
            Thread.sleep(100);
        }
        return logged("MobclickAgent", text);
    }

    static View view(Sand sand, int id) {
        return sand.getView().findViewById(id);
    }

    @Test
    public void webPageLoadsInjectsBridgeAndShowsTitle() {
        WebSand page = webPage();
        WebView web = page.getWebView();
        WebChromeClient chrome = shadowOf(web).getWebChromeClient();
        // Progress 80 leaves the page address as the last load, and 81 makes the app load the
        // bridge script, so injection starts above 80.
        chrome.onProgressChanged(web, 80);
        assertEquals(PAGE, shadowOf(web).getLastLoadedUrl());
        chrome.onProgressChanged(web, 81);
        String injected = shadowOf(web).getLastLoadedUrl();
        assertTrue(injected.startsWith("javascript:(function(){") && injected.contains("window.NvwaJsBridge = {"));
        ((JsBridge) shadowOf(web).getJavascriptInterface("plugins")).loadFinish();
        assertTrue(logged("NvwaSDK", "loadFinish"));

        // Page start shows the page's loading view and page finish hides it; a received title
        // becomes the action bar title.
        shadowOf(web).getWebViewClient().onPageStarted(web, PAGE, null);
        assertTrue(view(page, R.id.loading).isShown());
        shadowOf(web).getWebViewClient().onPageFinished(web, PAGE);
        assertFalse(view(page, R.id.loading).isShown());
        chrome.onReceivedTitle(web, "Page A");
        assertEquals("Page A", title(page));
    }

    @Test
    public void customSchemeLeavesAndVideoGoesFullScreen() {
        WebSand page = webPage();
        Stone stone = page.getStone();
        WebView web = page.getWebView();
        WebViewClient client = shadowOf(web).getWebViewClient();
        // A tel: URL is taken by the app, which starts an ACTION_VIEW activity for it; an https
        // URL is left to the WebView and starts nothing.
        assertTrue(client.shouldOverrideUrlLoading(web, "tel:10086"));
        assertTrue(new Intent(Intent.ACTION_VIEW, Uri.parse("tel:10086")).filterEquals(shadowOf(stone).getNextStartedActivity()));
        assertFalse(client.shouldOverrideUrlLoading(web, "https://page.example/b"));
        assertNull(shadowOf(stone).getNextStartedActivity());

        boolean[] left = {false};
        View video = new View(stone);
        // A custom view shows the video, hides the action bar area and sets the status colour to
        // 0. Back then leaves full screen through the callback instead of popping the page. It
        // also restores the bar and the colour 0xFF00C0A6.
        shadowOf(web).getWebChromeClient().onShowCustomView(video, () -> left[0] = true);
        run(100);
        assertTrue(video.isShown());
        assertFalse(view(page, R.id.fl_fragment_actionbar).isShown());
        assertEquals(0, stone.getWindow().getStatusBarColor());

        stone.onBackPressed();
        run(100);
        assertTrue(left[0]);
        assertFalse(view(page, R.id.fl_video).isShown());
        assertTrue(view(page, R.id.fl_fragment_actionbar).isShown());
        assertEquals(0xFF00C0A6, stone.getWindow().getStatusBarColor());
        assertSame(page, stone.getStoneContext().getActiveSand());
    }

    @Test
    public void bridgeAnswersSuccessAndFailureAlsoForUnknownPlugins() throws Exception {
        WebSand page = webPage();
        // A successful clearHistory answers with empty params and clears the WebView history.
        // pushSand without a route fails, and so does an unknown plugin name.
        JSONObject answer = call(page, "clearHistory", "{}");
        assertTrue(answer.getBoolean("success"));
        assertEquals(new JSONObject(), answer.getJSONObject("params"));
        assertTrue(shadowOf(page.getWebView()).wasClearHistoryCalled());
        assertFalse(call(page, "pushSand", "{}").getBoolean("success"));

        assertFalse(call(page, "noSuchPlugin", "{}").getBoolean("success"));
        assertTrue(logged("NvwaSDK", "callPlugin"));
    }

    @Test
    public void clearHistoryFailsOnNativePage() {
        Boolean[] success = {null};
        // clearHistory needs a web page: on a native page it fails, and onFail has run before
        // callPlugin returns.
        PluginDispatcher.getInstance().callPlugin(openStone(page("native", "/nvwa/sand/native")).getStoneContext().getActiveSand(), "clearHistory",
                new JSONObject(), new PluginCallback() {
                    public void onSuccess(JSONObject result) { success[0] = true; }
                    public void onFail(JSONObject result) { success[0] = false; }
                });
        assertFalse(success[0]);
    }

    @Test
    public void pagePluginsPushCloseAndGoBack() throws Exception {
        WebSand first = webPage();
        Stone stone = first.getStone();
        // pushSand with a route opens a new WebSand that loads it and hides the first page.
        assertTrue(call(first, "pushSand", "{\"route\":\"https://page.example/b\"}").getBoolean("success"));
        WebSand second = (WebSand) stone.getStoneContext().getActiveSand();
        WebScriptLoader loader = WebScriptLoader.createInstance(second);
        assertEquals("https://page.example/b", shadowOf(second.getWebView()).getLastLoadedUrl());
        assertTrue(second.isVisible() && !first.isVisible());

        assertTrue(call(second, "closeSand", "{}").getBoolean("success"));
        assertTrue(first.isVisible());
        // Once the page is closed, createInstance no longer returns the loader made for it.
        assertNotSame(loader, WebScriptLoader.createInstance(second));
        // backPress on the only page left finishes the Stone.
        call(first, "backPress", "{}");
        assertTrue(stone.isFinishing());
    }

    @Test
    public void windowConfigSetsTheBars() throws Exception {
        WebSand page = webPage();
        call(page, "windowConfig", "{\"hideActionBar\":true,\"hideStatusBar\":true}");
        assertFalse(view(page, R.id.fl_fragment_actionbar).isShown());
        assertEquals(0, page.getStone().getWindow().getStatusBarColor());
        // A later call with only statusColor shows the action bar again, so a hide flag left out
        // of the call counts as false.
        call(page, "windowConfig", "{\"statusColor\":\"#654321\"}");
        assertTrue(view(page, R.id.fl_fragment_actionbar).isShown());
        assertEquals(0xFF654321, page.getStone().getWindow().getStatusBarColor());
    }

    @Test
    public void analysisSignsInAndOutAndSendsEvents() throws Exception {
        // Umeng logging is switched on so the events it records reach the log that umengLogged
        // polls.
        UMConfigure.setLogEnabled(true);
        WebSand page = webPage();
        assertTrue(call(page, "analysis", "{}").getBoolean("success"));
        // The event call's answer is not checked; its effect is read from Umeng's log, where the
        // event id and the signed-in user id must both appear.
        call(page, "analysis", "{\"type\":\"event\",\"event\":\"opened\",\"value\":{\"from\":\"test\"}}");
        assertTrue(call(page, "analysis", "{\"type\":\"login\",\"provider\":\"phone\",\"userId\":\"u1\"}").getBoolean("success"));
        assertTrue(call(page, "analysis", "{\"type\":\"logout\"}").getBoolean("success"));
        assertTrue(umengLogged("\"id\":\"opened\""));
        assertTrue(umengLogged("\"puid\":\"u1\""));
    }
}
