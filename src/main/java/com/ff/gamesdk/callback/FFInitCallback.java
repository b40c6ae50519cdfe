/*
 * Callback interface with two parameterless notifications, onFailed and onSuccess.
 */
package com.ff.gamesdk.callback;

public interface FFInitCallback {

    void onFailed();

    void onSuccess();

}
