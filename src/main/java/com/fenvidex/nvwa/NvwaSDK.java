/*
 * Holds the Application passed to init in a static field that getContext returns to any caller. It
 * is null before init, and after destroy.
 */
package com.fenvidex.nvwa;

import android.app.Application;
import android.content.Context;

public class NvwaSDK {
    public static final String NVWA_VERSION = "2.0";
    private static Context mContext;
    public static final String TAG = "NvwaSDK";

    public static void init(Application context){
        mContext = context;
    }

    public void destroy(){
        mContext = null;
    }

    public static Context getContext(){
        return mContext;
    }
}
