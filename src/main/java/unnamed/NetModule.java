/*
 * Process-wide holders for the socket layer: one Jackson mapper and the current socket.
 */
package unnamed;

import com.fasterxml.jackson.databind.ObjectMapper;

public class NetModule {

    public static final ObjectMapper mapper = new ObjectMapper();

    public static final SocketHolder socket = new SocketHolder();
}
