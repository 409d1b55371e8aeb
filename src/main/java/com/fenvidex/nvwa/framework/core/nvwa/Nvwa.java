/*
 * A MicroApplication subclass whose onCreate adds nothing to the base initialization.
 */
package com.fenvidex.nvwa.framework.core.nvwa;

import com.fenvidex.basesdk.component.MicroApplication;

public class Nvwa extends MicroApplication {


    /**
     * 服务初始化
     */
    @Override
    public void onCreate() {
        super.onCreate();

    }




}
