/*
 * A socket reply decoded by Jackson; sn pairs it with its request, and code and data carry the
 * result.
 */
package com.jalnezo.module.net.socket.entry;

public class Response {

    public int sn;

    public int code;

    public Object data;

    public void setSn(int sn) {
        this.sn = sn;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
