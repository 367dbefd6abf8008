/*
 * An outgoing socket request. sn is the number the reply's Response carries back, and SocketClient
 * uses it to find the waiting callback; method and payload name the call and its arguments.
 */
package com.jalnezo.module.net.socket.entry;

import java.util.HashMap;

public class RequestPacket {

    public int sn;

    public String id;

    public String method;

    public HashMap<String, Object> payload;

    public void setSn(int sn) {
        this.sn = sn;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setPayload(HashMap<String, Object> payload) {
        this.payload = payload;
    }
}
