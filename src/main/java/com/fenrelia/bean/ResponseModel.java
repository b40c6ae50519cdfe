/*
 * Carries one outcome from a helper to its listener; the fields have no setters, so values come
 * from the static factories. buildOk fixes msg to "success", while every error factory goes
 * through buildError, which leaves result null, so a listener should check isSucceed before
 * reading getResult.
 */
package com.fenrelia.bean;

/**
 * The result a helper hands to its listener: succeed with a result, or an error message with an
 * optional extra value.
 */
public class ResponseModel<T> {
    private boolean succeed;
    private String msg;
    private Object ext;
    private T result;

    public static <T> ResponseModel<T> buildOk(T result) {
        ResponseModel<T> model = new ResponseModel<>();
        model.succeed = true;
        model.msg = "success";
        model.result = result;
        return model;
    }

    public static <T> ResponseModel<T> buildError(String msg, Object ext) {
        ResponseModel<T> model = new ResponseModel<>();
        model.succeed = false;
        model.msg = msg;
        model.ext = ext;
        return model;
    }

    public static <T> ResponseModel<T> buildNullObjectError(String name) {
        return buildError(name + " is null", null);
    }

    public static <T> ResponseModel<T> buildNotFileError(String msg) {
        return buildError(msg, null);
    }

    /**
     * The exception itself goes into ext so a listener can inspect more than the message; a null
     * exception message yields "unzip failed: null".
     */
    public static <T> ResponseModel<T> buildUnZipError(Exception e) {
        return buildError("unzip failed: " + e.getMessage(), e);
    }

    public boolean isSucceed() {
        return succeed;
    }

    public String getMsg() {
        return msg;
    }

    public Object getExt() {
        return ext;
    }

    public T getResult() {
        return result;
    }
}
