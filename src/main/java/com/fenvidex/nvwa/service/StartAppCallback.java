/*
 * Reports the outcome of starting a stone: either plain success, or failure with a code and a
 * message.
 */
package com.fenvidex.nvwa.service;

public interface StartAppCallback {

    void onSuccess();

    void onFail(int errorCode,String errorMessage);
}
