/*
 * One manifest entry: app container info plus a list of stone version entries. StoneManager builds
 * a list of these with fastjson, which fills the fields through these setters.
 */
package com.fenvidex.nvwa.framework.core.nvwa;

import java.util.List;

public class NvwaManifest {
    /**
     * 容器信息
     */
    private AppVersionInfo app;
    /**
     * 节点列表
     */
    private List<StoneVersionInfo> stones;

    public List<StoneVersionInfo> getStones() {
        return stones;
    }

    public void setStones(List<StoneVersionInfo> stones) {
        this.stones = stones;
    }

    public AppVersionInfo getApp() {
        return app;
    }

    public void setApp(AppVersionInfo app) {
        this.app = app;
    }
}
