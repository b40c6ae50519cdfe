package com.fenrelia.handlers;

import com.fenrelia.KYPlatform;

public class Support_10000 extends H0000 {

    @Override
    protected String tick(String serviceId) {
        if (!"".equals(serviceId)) {
            int serviceId0 = Integer.parseInt(serviceId);
            if (sdk() != null) {
                final Boolean result = sdk().isSupport(serviceId0);
                if (null != result) {
                    return result? success() : error();
                }
            } else if (serviceId0 >= 2000 && serviceId0 <= 2100) {
                return error();
            }
            if (KYPlatform.getInstance().isSupport(serviceId0))
                return success();
        }
        return error();
    }
}
