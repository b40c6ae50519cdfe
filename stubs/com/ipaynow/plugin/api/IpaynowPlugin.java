// Stand-in for the pay plug-in's entry point: pay() never opens a payment; it reports at once
// to the registered receiver that the payment was cancelled (respCode "02"), so nothing is paid.
package com.ipaynow.plugin.api;

import android.content.Context;

import com.ipaynow.plugin.manager.route.dto.ResponseParams;
import com.ipaynow.plugin.manager.route.impl.ReceivePayResult;

public class IpaynowPlugin {
    private static final IpaynowPlugin INSTANCE = new IpaynowPlugin();

    private ReceivePayResult receiver;

    public static IpaynowPlugin getInstance() {
        return INSTANCE;
    }

    public IpaynowPlugin init(Context context) {
        return this;
    }

    public IpaynowPlugin setCallResultReceiver(ReceivePayResult receiver) {
        this.receiver = receiver;
        return this;
    }

    public void pay(String orderInfo) {
        ResponseParams params = new ResponseParams();
        params.respCode = "02";
        params.respMsg = "not paid: pay plug-in stand-in";
        params.errorCode = "";
        if (receiver != null) {
            receiver.onIpaynowTransResult(params);
        }
    }
}
