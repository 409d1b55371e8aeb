/*
 * Registers an ARouter route for a Stone subclass whose creation adds nothing beyond the base
 * onCreate.
 */
package com.fenvidex.compat.stone;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.fenvidex.nvwa.framework.core.stone.Stone;

@Route(path = "/compat/crystal")
public class Crystal extends Stone {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
}
