package unnamed;

/**
 * A mutable slot for the current socket, replaced on each connect request.
 */
public class SocketHolder {

    // Set by the connect handler.
    public SocketClient client;
}
