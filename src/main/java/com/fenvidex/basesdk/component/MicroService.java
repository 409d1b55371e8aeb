/*
 * Abstract ARouter provider base that keeps the Context passed to init and forwards create and
 * destroy calls to the abstract onCreate and onDestroy hooks.
 */
package com.fenvidex.basesdk.component;

import android.content.Context;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.template.IProvider;

public abstract class MicroService implements IProvider {
    private Context mContext;

    @Override
    public void init(Context context) {
        attachContext(context);
    }

    private void attachContext(Context context) {
        mContext = context;
    }

    /**
     * Returns null until init has been called.
     */
    public Context getContext() {
        return mContext;
    }

    public void create(Bundle savedInstanceState) {
        onCreate(savedInstanceState);
    }

    public void destroy() {
        onDestroy();
    }

    protected abstract void onCreate(Bundle savedInstanceState);

    protected abstract void onDestroy();
}
