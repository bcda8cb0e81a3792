/*
 * Checked exception carrying a server reply's code, message, data and raw json; code and msg are
 * also put into its message text.
 */
package com.bytedance.ee.bear.net;

public class ServerResultException extends Exception {

    private int code;
    private String msg;
    private String data;
    private String json;

    /**
     * Package-private, so only classes in this package can create it.
     */
    ServerResultException(int code, String msg, String data, String json) {
        super("Server result isn't successful. code = " + code + ", msg = " + msg);

        this.code = code;
        this.msg = msg;
        this.data = data;
        this.json = json;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getData() {
        return data;
    }

    public String getJson() {
        return json;
    }
}
