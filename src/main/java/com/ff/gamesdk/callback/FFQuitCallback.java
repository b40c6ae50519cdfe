/*
 * Callback interface with a single parameterless onQuit notification method.
 */
package com.ff.gamesdk.callback;

public interface FFQuitCallback {

    void onQuit();

}
