/*
 * Checks the start path from the splash screen when the update check fails. The splash is run
 * until it starts another activity; that activity must be the Stone, the splash must be finishing
 * and the update failure toast shown. The Stone is then started from that intent, and it must show
 * a native page whose picture button is visible.
 */
package com.fenvidex.compat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.fenvidex.nvwa.framework.core.sand.factory.NativeSand;
import com.fenvidex.nvwa.framework.core.sand.factory.Sand;
import com.fenvidex.nvwa.framework.core.stone.Stone;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class StartTest extends AppHost {

    /** No network: the update host fails, the shipped manifests are used and the Stone opens. */
    @Test
    public void userStartReachesStoneWithNativePage() throws Exception {
        ActivityController<?> splash = launch();
        Intent next = runUntilStarted(splash, true, 20000);

        assertEquals(Stone.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.get().isFinishing());
        // The exact toast text is compared, so changing the app's failure message breaks this
        // test.
        assertEquals("更新失败，请联系管理员", ShadowToast.getTextOfLatestToast());
        Stone stone = AppHost.<Stone>start(next).get();
        run(500);
        Sand page = stone.getStoneContext().getActiveSand();
        assertTrue(page instanceof NativeSand);
        View button = page.getView().findViewById(com.fenvidex.nvwa.R.id.picture_button);
        assertTrue(button.isShown());
    }
}
