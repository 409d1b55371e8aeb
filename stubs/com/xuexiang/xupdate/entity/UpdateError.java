/*
 * Stand-in for the XUpdate library (com.xuexiang.xupdate), which no registry here serves.
 * Only what this app calls; see README.md.
 */
package com.xuexiang.xupdate.entity;

/**
 * Why an update failed.
 */
public class UpdateError extends Exception {
    public UpdateError(Throwable cause) {
        super(cause);
    }
}
