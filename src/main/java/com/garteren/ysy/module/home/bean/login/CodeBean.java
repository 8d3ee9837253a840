/*
 * Wraps the SMS code reply in the usual code, msg and data shape. When code is 200,
 * ChongzhiPsdOneFragment keeps data.type as its check type.
 */
package com.garteren.ysy.module.home.bean.login;

/**
 * Reply to an SMS code request: data.type is the check type to send back with the code, and
 * data.msgTxt the code itself.
 */
public class CodeBean {
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Sent back as check_type when the code is verified.
         */
        private String type;
        private String msgTxt;

        public String getType() {
            return type;
        }

        public String getMsgTxt() {
            return msgTxt;
        }
    }
}
