/*
 * Tests the Stone activity and its page fragments (Sand). The tests open a Stone through the start
 * service, then push, replace and pop pages. They check how a page type is chosen from a
 * manifest's render type and route, and how the back key, the back text and the closeSand plugin
 * are handled. They also cover how status and action bar settings from the Stone and page
 * manifests are applied and merged. Each test opens a Stone from a manifest and drives it through
 * StoneContext or the page's views. It then reads the result from the window's status bar colour,
 * the action bar views and the fragment manager.
 */
package com.fenvidex.compat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONObject;
import com.fenvidex.basesdk.base.WindowConfig;
import com.fenvidex.compat.stone.Crystal;
import com.fenvidex.nvwa.R;
import com.fenvidex.nvwa.framework.api.StoneContext;
import com.fenvidex.nvwa.framework.core.sand.SandManifest;
import com.fenvidex.nvwa.framework.core.sand.factory.NativeSand;
import com.fenvidex.nvwa.framework.core.sand.factory.Sand;
import com.fenvidex.nvwa.framework.core.sand.factory.SandFactory;
import com.fenvidex.nvwa.framework.core.sand.factory.WeexSand;
import com.fenvidex.nvwa.framework.core.sand.factory.websand.WebSand;
import com.fenvidex.nvwa.framework.core.stone.Stone;
import com.fenvidex.nvwa.framework.core.stone.StoneManifest;
import com.fenvidex.nvwa.framework.plugin.PluginCallback;
import com.fenvidex.nvwa.framework.plugin.PluginDispatcher;
import com.fenvidex.nvwa.service.StartAppCallback;
import com.fenvidex.nvwa.service.StartStoneService;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StoneTest extends AppHost {

    /**
     * A native page on the native route; sandFactoryPicksPageByRenderType shows this pair gives a
     * NativeSand, while the same render type with a null route gives a plain Sand.
     */
    private static SandManifest nativePage() {
        return page("native", "/nvwa/sand/native");
    }

    /**
     * The window's status bar colour is where tests read the outcome of status colour and
     * hide-status-bar settings; a hidden status bar reads as Color.TRANSPARENT.
     */
    private static int statusColor(Stone stone) {
        return stone.getWindow().getStatusBarColor();
    }

    /**
     * The frame holding the action bar; tests check its visibility for hideActionBar and for the
     * custom actionbar style.
     */
    private static View actionbarArea(Sand sand) {
        return sand.getView().findViewById(R.id.fl_fragment_actionbar);
    }

    /**
     * Calls run(500) before returning, as the tests do after each page change, so callers can
     * check the new page or window state at once.
     */
    private static void click(Sand sand, int id) {
        sand.getView().findViewById(id).performClick();
        run(500);
    }

    /**
     * Only fragments that are Sand count, so any other fragment held by the fragment manager does
     * not change the page counts the tests assert.
     */
    private static List<Fragment> sands(Stone stone) {
        List<Fragment> sands = new ArrayList<>();
        for (Fragment fragment : stone.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof Sand) {
                sands.add(fragment);
            }
        }
        return sands;
    }

    @Test
    public void startStoneServiceOpensStoneWithHomePage() throws Exception {
        // The service is looked up by its ARouter path and cast, so a change of that path or of
        // the class registered under it makes this test fail here.
        StartStoneService service = (StartStoneService) ARouter.getInstance().build("/nvwa/service/startApp").navigation();
        StoneManifest manifest = new StoneManifest();
        manifest.setHomeSand(nativePage());
        // A one-element array lets the anonymous callback record success; the assertion right
        // after the call expects onSuccess to have run before startSelfOfflineStone returns.
        final boolean[] success = new boolean[1];
        service.startSelfOfflineStone(app(), manifest, "/compat/crystal", new StartAppCallback() {
            @Override
            public void onSuccess() {
                success[0] = true;
            }

            @Override
            public void onFail(int code, String msg) {
            }
        });
        assertTrue(success[0]);
        // The activity the service started is read from the application's shadow; it must be
        // Crystal, the class reached through the route passed above.
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertEquals(Crystal.class.getName(), intent.getComponent().getClassName());
        Stone stone = AppHost.<Stone>start(intent).get();
        run(500);
        assertTrue(stone.getStoneContext().getActiveSand() instanceof NativeSand);
    }

    @Test
    public void pageStackPushStartPopAndLoading() {
        Stone stone = openStone(nativePage());
        StoneContext context = stone.getStoneContext();
        Sand home = context.getActiveSand();
        // Pushing a manifest keeps the home page and makes a different, added instance active.
        context.pushPage(nativePage(), true);
        run(500);
        Sand second = context.getActiveSand();
        assertNotSame(home, second);
        assertTrue(second.isAdded());
        // A route string alone is enough here: the web route gives a WebSand.
        context.pushPage("/nvwa/sand/web", false);
        run(500);
        assertTrue(context.getActiveSand() instanceof WebSand);

        // startSand replaces the whole stack: afterwards the fragment manager holds only the
        // active page.
        context.startSand(nativePage(), false);
        run(500);
        assertEquals(Collections.singletonList(context.getActiveSand()), sands(stone));

        // The loading view is found by position, as the second child of the content root, so
        // changing the order of the Stone's root layout breaks this lookup.
        ViewGroup root = (ViewGroup) ((ViewGroup) stone.findViewById(android.R.id.content)).getChildAt(0);
        View loading = root.getChildAt(1);
        context.showLoading();
        assertEquals(View.VISIBLE, loading.getVisibility());
        context.hideLoading();
        assertEquals(View.GONE, loading.getVisibility());

        // Popping the last page leaves no active page and finishes the Stone.
        context.popSand();
        run(500);
        assertNull(context.getActiveSand());
        assertTrue(stone.isFinishing());
    }

    @Test
    public void sandFactoryPicksPageByRenderType() {
        // Traced by case: native with the native route gives NativeSand; native or self with no
        // route gives the base Sand class itself; weex gives WeexSand; no render type with an
        // https route gives WebSand.
        assertTrue(SandFactory.createSand(nativePage()) instanceof NativeSand);
        assertEquals(Sand.class, SandFactory.createSand(page("native", null)).getClass());
        assertEquals(Sand.class, SandFactory.createSand(page("self", null)).getClass());
        assertTrue(SandFactory.createSand(page("weex", null)) instanceof WeexSand);
        assertTrue(SandFactory.createSand(page(null, "https://page.example/")) instanceof WebSand);

        // A pushed native page with no route is a plain Sand, and it keeps the window config of
        // its manifest as given.
        Stone stone = openStone(nativePage());
        SandManifest styled = page("native", null);
        styled.setWindowConfig(config("#445566", null));
        stone.getStoneContext().pushPage(styled, false);
        run(500);
        assertEquals(Sand.class, stone.getStoneContext().getActiveSand().getClass());
        assertEquals("#445566", stone.getStoneContext().getActiveSand().getSandManifest().getWindowConfig().getStatusColor());
    }

    /**
     * Either colour may be null; windowConfigCombineBundleAndManifestParse shows that combine
     * fills a null page value from the Stone's config.
     */
    private static WindowConfig config(String statusColor, String actionbarColor) {
        WindowConfig config = new WindowConfig();
        config.setStatusColor(statusColor);
        config.setActionbarColor(actionbarColor);
        return config;
    }

    /**
     * Sends key down and then key up, the pair a real back press produces, and then runs so that
     * any page pop has completed.
     */
    private static void pressBack(Stone stone) {
        stone.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        stone.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        run(500);
    }

    @Test
    public void backKeyAndBackTextPopPagesThenFinish() {
        // Each of the three pages has its own status setting, so each pop can be identified by the
        // colour it restores; the hidden page reads as transparent.
        SandManifest homePage = nativePage(), red = nativePage(), hidden = nativePage();
        homePage.setWindowConfig(config("#2E4057", null));
        red.setWindowConfig(config("#C62828", null));
        hidden.setWindowConfig(config(null, null));
        hidden.getWindowConfig().setHideStatusBar(true);
        Stone stone = openStone(homePage);
        StoneContext context = stone.getStoneContext();
        Sand home = context.getActiveSand();
        context.pushPage(red, false);
        context.pushPage(hidden, false);
        run(500);
        assertEquals(Color.TRANSPARENT, statusColor(stone));
        pressBack(stone);
        assertEquals(2, sands(stone).size());
        assertEquals(Color.parseColor("#C62828"), statusColor(stone));
        ViewGroup actionBar = context.getActiveSand().getView().findViewById(R.id.nvwa_action_bar);
        // The action bar's first child is clicked as its back text; it pops one page like the back
        // key and restores the home page's colour.
        actionBar.getChildAt(0).performClick();
        run(500);
        assertSame(home, context.getActiveSand());
        assertTrue(home.isVisible());
        assertEquals(Color.parseColor("#2E4057"), statusColor(stone));

        // The hidden page is pushed again and closed through the closeSand plugin instead of a
        // key; the Stone stays open until back is pressed on the only page left.
        context.pushPage(hidden, false);
        run(500);
        PluginDispatcher.getInstance().callPlugin(context.getActiveSand(), "closeSand", new JSONObject(), new PluginCallback() {
            public void onSuccess(JSONObject result) { }
            public void onFail(JSONObject result) { }
        });
        run(500);
        assertSame(home, context.getActiveSand());
        assertEquals(Color.parseColor("#2E4057"), statusColor(stone));
        assertFalse(stone.isFinishing());
        pressBack(stone);
        assertTrue(stone.isFinishing());
    }

    @Test
    public void webPageGoesBackInHistoryFirst() {
        // Two entries are pushed into the WebView shadow's history. The first back press therefore
        // calls goBack once and keeps the Stone open, and the second press finishes it.
        Stone stone = openStone(page(null, "https://page.example/"));
        WebView webView = ((WebSand) stone.getStoneContext().getActiveSand()).getWebView();
        shadowOf(webView).pushEntryToHistory("https://page.example/");
        shadowOf(webView).pushEntryToHistory("https://page.example/next");
        pressBack(stone);
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertFalse(stone.isFinishing());
        pressBack(stone);
        assertTrue(stone.isFinishing());
    }

    /**
     * Casts the action bar background to ColorDrawable, so this helper only works while the bar's
     * background is a plain colour.
     */
    private static int actionbarColor(Sand sand) {
        return ((ColorDrawable) sand.getView().findViewById(R.id.nvwa_action_bar).getBackground()).getColor();
    }

    @Test
    public void windowConfigOfStoneAndPage() {
        // The status colour comes from the Stone manifest and the action bar colour from the page
        // manifest; both are applied when the Stone opens.
        StoneManifest manifest = new StoneManifest();
        manifest.setWindowConfig(config("#112233", null));
        SandManifest home = nativePage();
        home.setWindowConfig(config(null, "#445566"));
        manifest.setHomeSand(home);
        Stone stone = openStone(manifest);
        Sand sand = stone.getStoneContext().getActiveSand();
        assertEquals(Color.parseColor("#112233"), statusColor(stone));
        assertEquals(Color.parseColor("#445566"), actionbarColor(sand));

        // Showing the status bar again restores the Stone's colour #112233, not a default.
        sand.hideStatusBar(true);
        assertEquals(Color.TRANSPARENT, statusColor(stone));
        sand.hideStatusBar(false);
        assertEquals(Color.parseColor("#112233"), statusColor(stone));
        sand.setActionbarTitle("T");
        assertEquals("T", title(sand));

        // A later config with only an action bar colour changes that colour and keeps the status
        // colour. Its custom style hides the action bar area.
        WindowConfig later = config(null, "#778899");
        later.setActionbarStyle("custom");
        sand.applyWindowConfig(later);
        run(100);
        assertEquals(Color.parseColor("#778899"), actionbarColor(sand));
        assertEquals(Color.parseColor("#112233"), statusColor(stone));
        assertEquals(View.GONE, actionbarArea(sand).getVisibility());

        // A page whose config hides both bars shows neither once it is pushed.
        SandManifest hidden = nativePage();
        hidden.setWindowConfig(config(null, null));
        hidden.getWindowConfig().setHideActionBar(true);
        hidden.getWindowConfig().setHideStatusBar(true);
        stone.getStoneContext().pushPage(hidden, false);
        run(500);
        assertEquals(View.GONE, actionbarArea(stone.getStoneContext().getActiveSand()).getVisibility());
        assertEquals(Color.TRANSPARENT, statusColor(stone));
    }

    @Test
    public void nativePageButtons() {
        cameraApp();
        Stone stone = openStone(nativePage());
        StoneContext context = stone.getStoneContext();
        Sand sand = context.getActiveSand();
        // Each toggle button is clicked twice: the first click hides a bar and the second shows it
        // again. #00C0A6 is the status colour this page returns to.
        click(sand, R.id.invisible_button);
        assertEquals(View.GONE, actionbarArea(sand).getVisibility());
        click(sand, R.id.invisible_button);
        assertEquals(View.VISIBLE, actionbarArea(sand).getVisibility());
        click(sand, R.id.status_invisible_button);
        assertEquals(Color.TRANSPARENT, statusColor(stone));
        click(sand, R.id.status_invisible_button);
        assertEquals(Color.parseColor("#00C0A6"), statusColor(stone));
        click(sand, R.id.change_title_button);
        assertEquals("\u6d4b\u8bd5", title(sand));

        click(sand, R.id.picture_button);
        assertEquals(Intent.ACTION_PICK, shadowOf(stone).getNextStartedActivity().getAction());
        ViewGroup buttons = sand.getView().findViewById(R.id.native_linear);
        // The camera button is found as the second-last child of the button row, not by id, so
        // reordering that row breaks this test.
        buttons.getChildAt(buttons.getChildCount() - 2).performClick();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(stone).getNextStartedActivity().getAction());

        // The navigation buttons push pages: first a new native page instance, then a web page
        // whose WebView loads the route from its own manifest.
        click(sand, R.id.navigation_native_button);
        assertTrue(context.getActiveSand() instanceof NativeSand);
        assertNotSame(sand, context.getActiveSand());
        click(context.getActiveSand(), R.id.navigation_web_button);
        WebSand web = (WebSand) context.getActiveSand();
        assertEquals(web.getSandManifest().getRoute(), shadowOf(web.getWebView()).getLastLoadedUrl());
    }

    @Test
    public void windowConfigCombineBundleAndManifestParse() {
        // combine fills only the unset parts of the receiver and returns it. The page keeps its
        // status colour and hidden status bar. It takes the action bar colour and custom style
        // from the Stone's config, but the Stone's hideActionBar true does not carry over.
        WindowConfig page = config("#111111", null);
        page.setHideStatusBar(true);
        WindowConfig stone = config("#222222", "#333333");
        stone.setHideActionBar(true);
        stone.setActionbarStyle("custom");
        assertSame(page, page.combine(stone));
        assertEquals("#111111", page.getStatusColor());
        assertEquals("#333333", page.getActionbarColor());
        assertEquals("custom", page.getActionbarStyle());
        assertTrue(page.isHideStatusBar());
        assertFalse(page.isHideActionBar());

        // A config survives a round trip through its Bundle; an empty Bundle parses to a config
        // with no colour, not to null.
        assertEquals("#111111", WindowConfig.parse(page.getBundle()).getStatusColor());
        assertNull(WindowConfig.parse(new Bundle()).getStatusColor());

        // SandManifest.parse reads manifest JSON stored under the key bundle and gives null when
        // that key is absent.
        Bundle bundle = new Bundle();
        bundle.putString("bundle", "{\"route\":\"/nvwa/sand/native\",\"renderType\":\"native\"}");
        assertEquals("/nvwa/sand/native", SandManifest.parse(bundle).getRoute());
        assertNull(SandManifest.parse(new Bundle()));
    }
}
