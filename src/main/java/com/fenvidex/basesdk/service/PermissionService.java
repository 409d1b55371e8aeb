/*
 * ARouter provider contract reporting whether storage read, phone state and contacts permissions
 * are granted.
 */
package com.fenvidex.basesdk.service;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface PermissionService extends IProvider {
    boolean getExternalStorage();

    boolean getReadPhone();

    boolean getReadContacts();
}
