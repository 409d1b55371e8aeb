/*
 * Stand-in for the XUpdate library (com.xuexiang.xupdate), which no registry here serves.
 * Only what this app calls; see README.md.
 */
package com.xuexiang.xupdate.listener;

import com.xuexiang.xupdate.entity.UpdateError;

public interface OnUpdateFailureListener {
    void onFailure(UpdateError error);
}
