/*
 * Defines what a page unit exposes: building its action bar and content views, reaching its host
 * Stone, controlling status and action bar visibility, title and colours, and handling key events.
 * Sand implements it, and Sand's onCreateView calls the two create methods.
 */
package com.fenvidex.nvwa.framework.api;

import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.fenvidex.nvwa.framework.core.stone.Stone;

/**
 * sand下面的api
 */
public interface SandContext {
    /**
     * 自定义标题
     */
    View onCreateActionbarView(LayoutInflater inflater, @Nullable ViewGroup container, boolean attachToRoot);

    /**
     * 内容
     */
    View onCreateContentView(LayoutInflater inflater, @Nullable ViewGroup container, boolean attachToRoot);
    /**
     * 对外API
     */
    Stone getStone();

    /**
     * 处理任务:
     * 隐藏标题栏/状态栏
     */
    void hideActionBar(boolean hide);
    /**
     * Colours are passed as strings; Sand parses the action bar colour with Color.parseColor, so
     * it must be a format that method accepts.
     */
    void hideStatusBar(boolean hide);
    void setActionbarTitle(String title);
    void setActionbarColor(String color);
    void setStatusBarColor(String color);

    /**
     * 监听事件
     * @param keyCode
     * @param event
     * @return
     */
    boolean onKeyDown(int keyCode, KeyEvent event);
}
