package com.jalnezo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URI;

import standin.GameServer;
import unnamed.NetModule;
import unnamed.SocketClient;

@RunWith(RobolectricTestRunner.class)
public class ApiTest {

    @Test
    public void invokeRepliesAsJsonOrNull() throws Exception {
        Bridge.start();
        assertEquals("-1", Bridge.invoke("downloadStatus", "{\"url\":\"http://localhost/none.apk\"}"));
        assertNull(Bridge.invoke("noSuchType", "{}"));
        assertNull(Bridge.invoke("downloadStatus", "not json"));
    }

    @Test
    public void requestComesBackWithItsSn() throws Exception {
        Bridge.start();
        GameServer server = new GameServer(0);
        server.start();
        try {
            server.started.await();
            assertEquals("true", Bridge.invoke("connect", "{\"url\":\"ws://localhost:" + server.getPort() + "\"}"));
            Bridge.api().request(800000001, "room", "join", "{\"seat\":3}");
            JsonNode response = Bridge.awaitMessage("800000001").get("data");
            assertEquals(0, response.get("code").asInt());
            assertEquals("{\"id\":\"room\",\"method\":\"join\",\"payload\":{\"seat\":3}}", response.get("data").toString());

            assertError(800000002, "{bad", 400, "parse payload error");
            assertError(1600000001, "{}", -1, "not valid request sn: 1600000001");
            NetModule.socket.client = new SocketClient(URI.create("ws://localhost:" + server.getPort()));
            assertError(800000003, "{}", -1, "NOT_YET_CONNECTED");
        } finally {
            server.stop();
        }
    }

    private static void assertError(int sn, String body, int code, String data) throws Exception {
        Bridge.api().request(sn, "room", "join", body);
        JsonNode response = Bridge.awaitMessage(String.valueOf(sn)).get("data");
        assertEquals(sn, response.get("sn").asInt());
        assertEquals(code, response.get("code").asInt());
        assertTrue(response.get("data").asText(), response.get("data").asText().startsWith(data));
    }
}
