package com.fenrelia.handlers.sys0100;

import com.fenrelia.KYPlatform;
import com.fenrelia.handlers.H0000;

/**
 * 弹出提示
 * @param value {msg:消息}
 * 返回
 * @param value ''
 */
public
class ShowTip_0100 extends H0000 {

    @Override
    protected String tick(String val) {
        // The raw value is shown unparsed, even though the doc describes a JSON object.
        KYPlatform.hub().showTips(val);
        // Returns an empty string here rather than null, unlike the other dialog handlers.
        return "";
    }
}
