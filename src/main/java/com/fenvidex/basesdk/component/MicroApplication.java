/*
 * Empty Application subclass, extended by BaseSdkApplication.
 */
package com.fenvidex.basesdk.component;

import android.app.Application;

public class MicroApplication extends Application {
}
