/*
 * Checks three runtime permissions against the Context given to init, and is reachable through
 * ARouter at the route path. Each check returns true only when the permission is already granted.
 * Otherwise it starts a system request on that Context, cast to Activity, and returns false at
 * once without waiting for the user's answer.
 */
package com.fenvidex.basesdk.serviceImp;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.fenvidex.basesdk.service.PermissionService;

@Route(path = "/base/service/permission")
public class NutPermissionServiceImpl implements PermissionService {

    /**
     * Set only by init and null until then. It must be an Activity, since a missing permission
     * casts it to start a request.
     */
    private Context mContext;

    /**
     * Distinct request codes let the activity's permission-result callback tell which request is
     * answering.
     */
    private static final int PERMISSIONS_EXTERNAL_STORAGE = 801;
    private static final int PERMISSIONS_PHONE_STATE = 802;
    private static final int PERMISSIONS_CONTACTS = 803;


    @Override
    public boolean getExternalStorage() {
        // Check if we have read permission
        int permission = ActivityCompat.checkSelfPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            // Runtime requests are issued from API 16 up; below that the check just returns false.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                // We don't have permission so prompt the user
                ActivityCompat.requestPermissions(
                        (Activity)mContext,
                        new String[]{
                                Manifest.permission.READ_EXTERNAL_STORAGE
                        },
                        PERMISSIONS_EXTERNAL_STORAGE
                );
            }
            // False means "not granted yet", even right after a request; call again after the user
            // answers to get true.
            return false;
        }
        return true;
    }

    /**
     * ARouter calls init when it first builds the provider, before any check can use mContext.
     */
    @Override
    public void init(Context context) {
        mContext = context;

    }


    /**
     * Same flow as getExternalStorage, for READ_PHONE_STATE with request code 802.
     */
    @Override
    public boolean getReadPhone() {
        // Check if we have read permission
        int permission = ActivityCompat.checkSelfPermission(mContext, Manifest.permission.READ_PHONE_STATE);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                // We don't have permission so prompt the user
                ActivityCompat.requestPermissions(
                        (Activity)mContext,
                        new String[]{
                                Manifest.permission.READ_PHONE_STATE
                        },
                        PERMISSIONS_PHONE_STATE
                );
            }
            return false;
        }
        return true;
    }

    /**
     * Same flow for READ_CONTACTS, with request code 803.
     */
    @Override
    public boolean getReadContacts() {
        // Check if we have read permission
        int permission = ActivityCompat.checkSelfPermission(mContext, Manifest.permission.READ_CONTACTS);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {

                // We don't have permission so prompt the user
                ActivityCompat.requestPermissions(
                        (Activity)mContext,
                        new String[]{
                                Manifest.permission.READ_CONTACTS
                        },
                        PERMISSIONS_CONTACTS
                );
            }
            return false;
        }
        return true;
    }
}
