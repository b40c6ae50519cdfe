/*
 * Single-method callback contract: integer code, message text, string-to-string data map.
 */
package com.ff.gamesdk.callback;

import java.util.Map;

public interface FFCallback {

    void callback(int code, String msg, Map<String, String> data);

}
