/*
 * Application subclass that adds nothing beyond MicroApplication's behavior.
 */
package com.fenvidex.basesdk;

import com.fenvidex.basesdk.component.MicroApplication;

public class BaseSdkApplication extends MicroApplication {

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
