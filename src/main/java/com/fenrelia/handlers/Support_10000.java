/*
 * Answers whether a feature id is supported: a non-empty id is parsed as an int, the SDK's answer
 * wins when it gives one, and otherwise the platform's isSupport decides.
 */
package com.fenrelia.handlers;

import com.fenrelia.KYPlatform;

public class Support_10000 extends H0000 {

    @Override
    protected String tick(String serviceId) {
        if (!"".equals(serviceId)) {
            int id = Integer.parseInt(serviceId);
            if (sdk() != null) {
                final Boolean result = sdk().isSupport(id);
                if (null != result) {
                    return result? success() : error();
                }
            } else if (id >= 2000 && id <= 2100) {
                return error();
            }
            if (KYPlatform.getInstance().isSupport(id))
                return success();
        }
        return error();
    }
}
