/*
 * An empty Sand subclass registered under the path SandFactory uses for weex.
 */
package com.fenvidex.nvwa.framework.core.sand.factory;

import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/nvwa/sand/weex")
public class WeexSand extends Sand {
}
