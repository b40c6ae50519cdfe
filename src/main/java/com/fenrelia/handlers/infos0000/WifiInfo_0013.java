package com.fenrelia.handlers.infos0000;

import com.fenrelia.KYPlatform;
import com.fenrelia.handlers.H0000;

/**
 * WiFi信息
 * @param value ''
 * 返回
 * @param value ssid,rssi
 */
public
class WifiInfo_0013 extends H0000 {

    @Override
    protected String tick(String val) {
        // Returned unchanged as one comma-separated string in the form ssid,rssi.
        return KYPlatform.info().getWifiInfo();
    }
}
