/*
 * Response callback taking a wildcard-typed map; FFAuthenticateDialog reads its code and msg keys.
 */
package com.ff.gamesdk.callback;

import java.util.Map;

public interface FF_RequestCallback {

    void callback(Map<?, ?> response);

}
