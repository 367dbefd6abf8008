/*
 * Bridges a WebView page to native code through two JavaScript-callable methods. invoke parses a
 * JSON payload, runs the handler registered under its type in MessageBus.handlers, and returns the
 * handler's reply as JSON straight to the page. request is asynchronous: it checks and forwards a
 * command over the socket client, keyed by its sequence number. Its answers arrive through a
 * NET_RESPONDED message or through the PendingResponse that wraps one.
 */
package com.jalnezo.webview;

import android.webkit.JavascriptInterface;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.jalnezo.api.entry.Message;
import com.jalnezo.module.EventID;
import com.jalnezo.module.net.socket.entry.RequestPacket;
import com.jalnezo.module.net.socket.entry.Response;

import java.util.HashMap;
import java.util.Objects;

import org.java_websocket.enums.ReadyState;

import unnamed.ApiHandler;
import unnamed.MessageBus;
import unnamed.NetModule;
import unnamed.PendingResponse;
import unnamed.Logger;
import unnamed.SocketClient;

public class Api {

    /**
     * Used only to parse invoke payloads; replies and request bodies use the mappers of
     * MessageBus, NetModule and the socket client.
     */
    private final static ObjectMapper mapper = new ObjectMapper();

    // 暴露到H5，作为请求的数据
    @JavascriptInterface
    public String invoke(String type, String payloadJson) {
        // 接收到的报文
        HashMap<String, Object> payload;
        try {
            payload = mapper.readValue(payloadJson, new TypeReference<HashMap<String, Object>>() {
            });
        } catch (Exception e) {
            // Malformed JSON returns null to the page without logging anything.
            return null;
        }

        ApiHandler handler = MessageBus.handlers.get(type);
        if (handler == null) {
            // An unknown type also returns null, so the page cannot tell it apart from a parse
            // failure except through the log.
            Logger.log("api", "not set handler: " + type);
            return null;
        }

        // 回复给H5
        Object reply = handler.handle(payload);
        try {
            return MessageBus.mapper.writeValueAsString(reply);
        } catch (JsonProcessingException e) {
            Logger.log("api", "client response encode error: " + e.getMessage());
            return null;
        }
    }

    // 暴露到H5，作为请求的数据
    @JavascriptInterface
    public void request(int sn, String cmd, String method, String bodyJson) {
        Message<Response> message = new Message<>();
        message.setType(EventID.NET_RESPONDED);

        HashMap<String, Object> map;
        try {
            // A body that is not a JSON object is posted at once with code 400 and the parse error
            // text.
            map = NetModule.mapper.readValue(bodyJson, new TypeReference<HashMap<String, Object>>() {
            });
        } catch (Exception e) {
            String errorMsg = "parse payload error: " + e.getMessage();
            Response response = new Response();
            response.setSn(sn);
            response.setCode(400);
            response.setData(errorMsg);
            message.setData(response);
            MessageBus.post(message);
            return;
        }

        PendingResponse callback = new PendingResponse(message);
        SocketClient client = NetModule.socket.client;
        // Throws if the socket client has not been created, before any response is built.
        Objects.requireNonNull(client);
        Response response = new Response();
        response.setSn(sn);
        // 只接受此区间内的请求序号
        if (sn >= 800000000 && sn <= 1600000000) {
            if (client.getReadyState() != ReadyState.OPEN) {
                response.setCode(-1);
                // The data carries the ready-state name, such as CONNECTING or CLOSED.
                response.setData(client.getReadyState().toString());
                callback.onResponse(response);
            } else {
                RequestPacket packet = new RequestPacket();
                packet.setSn(sn);
                packet.setId(cmd);
                packet.setMethod(method);
                packet.setPayload(map);
                String packetJson;
                try {
                    packetJson = client.mapper.writeValueAsString(packet);
                } catch (Exception e) {
                    response.setCode(-1);
                    response.setData("parse request error");
                    callback.onResponse(response);
                    return;
                }
                // 等待服务端按序号回复
                client.callbacks.put(sn, callback);
                // The callback is stored before sending so that a reply arriving at once can find
                // it by its sequence number.
                client.send(packetJson);
            }
        } else {
            // For example, sn 42 falls outside the range and is answered with code -1 and "not
            // valid request sn: 42".
            String errorMsg = "not valid request sn: " + sn;
            response.setCode(-1);
            response.setData(errorMsg);
            callback.onResponse(response);
        }
    }
}
