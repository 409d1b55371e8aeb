/*
 * Shared static constants: a log tag string and the integer SELECT_PIC.
 */
package com.fenvidex.basesdk;

public class Constant {
    public static final String TAG = "baseSDK";

    public static final int SELECT_PIC = 880;

}
