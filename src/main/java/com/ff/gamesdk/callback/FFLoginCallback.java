/*
 * Same shape as FFCallback: integer code, message and string map.
 */
package com.ff.gamesdk.callback;

import java.util.Map;

public interface FFLoginCallback {

    void callback(int code, String msg, Map<String, String> data);

}
