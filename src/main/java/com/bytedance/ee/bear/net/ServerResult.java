package com.bytedance.ee.bear.net;

import java.io.Serializable;

/**
 * The envelope of a server answer: code (0 is success), message and the data as JSON.
 */
public class ServerResult implements Serializable {
    private int code;
    private String msg;
    private String data;

    public int getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code == null ? 0 : code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
