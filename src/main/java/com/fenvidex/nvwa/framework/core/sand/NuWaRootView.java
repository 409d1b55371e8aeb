/*
 * A RelativeLayout subclass built from a Context alone, with an init method taking a script-root
 * flag.
 */
package com.fenvidex.nvwa.framework.core.sand;

import android.content.Context;
import android.widget.RelativeLayout;

public class NuWaRootView extends RelativeLayout {
    public NuWaRootView(Context context) {
        super(context);
    }
    public void init(Context context, boolean isScriptRoot){

    }
}
