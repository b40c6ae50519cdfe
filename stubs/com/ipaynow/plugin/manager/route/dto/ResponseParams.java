// Stand-in for the pay plug-in's result record: the code ("00" paid, "01" failed, "02" cancelled,
// "03" unknown), the message and the error code.
package com.ipaynow.plugin.manager.route.dto;

public class ResponseParams {
    public String respCode;
    public String respMsg;
    public String errorCode;
}
