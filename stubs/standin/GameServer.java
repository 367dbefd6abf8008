// Stand-in for the game server (not rebuilt here): answers each request packet with a Response of
// the same sn, code 0 and the packet's id, method and payload as its data.
package standin;

import com.fasterxml.jackson.databind.ObjectMapper;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetSocketAddress;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

public class GameServer extends WebSocketServer {

    public final CountDownLatch started = new CountDownLatch(1);

    private final ObjectMapper mapper = new ObjectMapper();

    // Port 0 takes a free one; getPort() tells which once started.
    public GameServer(int port) {
        super(new InetSocketAddress("localhost", port));
    }

    @Override
    public void onMessage(WebSocket conn, String text) {
        try {
            Map<String, Object> packet = mapper.readValue(text, LinkedHashMap.class);
            Map<String, Object> response = new LinkedHashMap<>();
            response.put("sn", packet.remove("sn"));
            response.put("code", 0);
            response.put("data", packet);
            conn.send(mapper.writeValueAsString(response));
        } catch (Exception e) {
            conn.close(1003, "not a request packet");
        }
    }

    @Override
    public void onStart() {
        started.countDown();
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
    }
}
