/*
 * Each connection keeps its own map from sn to the waiting callback. An entry is removed when its
 * reply arrives, so each reply is delivered at most once.
 */
package unnamed;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.jalnezo.module.net.socket.entry.Response;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

import java.net.URI;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The game server link: each reply is read as a Response and handed to the PendingResponse
 * waiting on its sn.
 */
public class SocketClient extends WebSocketClient {

    // The module's mapper, shared rather than built again for each connection.
    public final ObjectMapper mapper = NetModule.mapper;

    /**
     * A concurrent map because callers add entries while the socket's read thread removes them.
     */
    public final Map<Integer, PendingResponse> callbacks = new ConcurrentHashMap<>();

    public SocketClient(URI serverUri) {
        super(serverUri);
    }

    @Override
    public void onOpen(ServerHandshake handshake) {
        Logger.log("socket", "open: " + getURI());
    }

    @Override
    public void onMessage(String text) {
        Response response;
        try {
            // A reply that fails to decode is logged and dropped, and its waiting callback stays
            // in the map.
            response = mapper.readValue(text, Response.class);
        } catch (Exception e) {
            Logger.log("socket", "response decode error: " + e.getMessage());
            return;
        }
        // remove is used rather than get, so a repeated sn after delivery finds nothing. A reply
        // with an unknown sn is ignored.
        PendingResponse callback = callbacks.remove(response.sn);
        if (callback != null) {
            callback.onResponse(response);
        }
    }

    @Override
    public void onClose(int code, String reason, boolean remote) {
        // Closing only logs; callbacks still in the map stay there and are not answered by this
        // client.
        Logger.log("socket", "closed: " + code + " " + reason);
    }

    @Override
    public void onError(Exception ex) {
        Logger.log("socket", "error: " + ex);
    }
}
