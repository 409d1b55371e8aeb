/*
 * Empty Application subclass with no added behavior.
 */
package com.fenvidex.basesdk.component;

import android.app.Application;

public class MainApplication extends Application {
}
