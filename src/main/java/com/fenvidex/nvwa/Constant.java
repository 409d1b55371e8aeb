/*
 * Two string key constants shared for app and page identifiers.
 */
package com.fenvidex.nvwa;

public class Constant {
    //应用ID
    public static final String APP_ID = "appId";
    //页面ID
    public static final String PAGE_INSTANCE_ID = "pageId";
}
