/*
 * Waits for one socket reply: it puts the Response into the held message's data and posts it to
 * the page, with whatever type its creator set.
 */
package unnamed;

import com.jalnezo.api.entry.Message;
import com.jalnezo.module.net.socket.entry.Response;

public class PendingResponse {

    private final Message<Response> message;

    public PendingResponse(Message<Response> message) {
        this.message = message;
    }

    public void onResponse(Response response) {
        message.setData(response);
        MessageBus.post(message);
    }
}
