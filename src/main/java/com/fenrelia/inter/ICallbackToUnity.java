/*
 * Contract for sending a tag, a tip and a data string back to the Unity side.
 */
package com.fenrelia.inter;

/**
 * 向unity反馈信息
 */
public
interface ICallbackToUnity {
    void callback(String tag, String tip, String data);
}
