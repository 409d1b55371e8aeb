package com.fenvidex.nvwa.framework.api;

/**
 * Back 回调处理
 */
public class BackPressCallback {
}
