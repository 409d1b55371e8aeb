/*
 * Lazily creates one OkHttpClient with default settings on the first getInstance call and keeps it
 * in a static field that later calls return.
 */
package com.fenvidex.basesdk.network;

import okhttp3.OkHttpClient;

public class HttpClient {

    private static OkHttpClient mOkHttpClient;

    public static OkHttpClient getInstance() {
        if (mOkHttpClient == null) {
            mOkHttpClient = createHttpClient();
        }
        return mOkHttpClient;
    }

    private static OkHttpClient createHttpClient() {
        return new OkHttpClient();
    }

}
