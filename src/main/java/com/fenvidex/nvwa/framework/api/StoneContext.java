/*
 * Defines a Stone's page operations: showing and hiding loading, pushing pages or starting sands
 * by manifest or by route string, reading the active Sand, and popping one.
 */
package com.fenvidex.nvwa.framework.api;

import com.fenvidex.nvwa.framework.core.sand.SandManifest;
import com.fenvidex.nvwa.framework.core.sand.factory.Sand;

/**
 * stone下面的api
 */
public interface StoneContext {
    void showLoading();
    void hideLoading();
    void pushPage(SandManifest manifest, boolean isAnim);
    void pushPage(String route, boolean isAnim);
    void startSand(SandManifest manifest, boolean isAnim);
    void startSand(String route, boolean isAnim);
    Sand getActiveSand();
    void popSand();
}
