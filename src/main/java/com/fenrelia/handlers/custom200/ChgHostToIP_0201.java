/*
 * Resolves a host name to an IP address on a platform thread: tick returns "true" as soon as the
 * work is scheduled, and the result arrives later through callback as "host,address", or as
 * error() if the lookup fails.
 */
package com.fenrelia.handlers.custom200;

import com.fenrelia.KYPlatform;
import com.fenrelia.handlers.H0000;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class ChgHostToIP_0201 extends H0000 {

    @Override
    protected String tick(final String host) {
        // A null or empty host returns "false" and schedules nothing.
        if (!notNullOrEmpty(host))
            return "false";

        KYPlatform.getInstance().runOnThread(new Runnable() {
            @Override
            public void run() {
                try {
                    InetAddress inetAddress = InetAddress.getByName(host);
                    callback(host + "," + inetAddress.getHostAddress());
                } catch (UnknownHostException e) {
                    e.printStackTrace();
                    callback(error());
                }
            }
        });
        return "true";
    }
}
