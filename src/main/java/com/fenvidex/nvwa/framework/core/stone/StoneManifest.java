/*
 * Describes what a Stone opens with: its version entry, its window styling and its first page. It
 * travels in Stone's intent as the stoneManifest extra and is parsed back by
 * Stone$$ARouter$$Autowired.
 */
package com.fenvidex.nvwa.framework.core.stone;

import com.fenvidex.basesdk.base.WindowConfig;
import com.fenvidex.nvwa.framework.core.nvwa.StoneVersionInfo;
import com.fenvidex.nvwa.framework.core.sand.SandManifest;

/**
 * A stone: its default window styling and its first page.
 */
public class StoneManifest {
    private StoneVersionInfo stoneVersionInfo;
    /**
     * May be null, in which case Stone.getWindowConfig uses an empty WindowConfig before combining
     * it with the defaults.
     */
    private WindowConfig windowConfig;
    /**
     * Stone.onCreate passes this to startSand as it is, as the only page on the stack.
     */
    private SandManifest homeSand;

    public StoneVersionInfo getStoneVersionInfo() {
        return stoneVersionInfo;
    }

    public void setStoneVersionInfo(StoneVersionInfo stoneVersionInfo) {
        this.stoneVersionInfo = stoneVersionInfo;
    }

    public WindowConfig getWindowConfig() {
        return windowConfig;
    }

    public void setWindowConfig(WindowConfig windowConfig) {
        this.windowConfig = windowConfig;
    }

    public SandManifest getHomeSand() {
        return homeSand;
    }

    public void setHomeSand(SandManifest homeSand) {
        this.homeSand = homeSand;
    }
}
