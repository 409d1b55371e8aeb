/*
 * A mutable data holder of three public string fields, with no behavior.
 */
package com.fenvidex.nvwa.framework;

public class LoadParams {
    /**
     * 服务器地址
     */
    public String url;
    /**
     * AppService页面内容字符串
     */
    public String appScript;
    /**
     * 启动Extra参数
     */
    public String jsonInitData;
}
