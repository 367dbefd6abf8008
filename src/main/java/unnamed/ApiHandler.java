/*
 * One page-callable operation, stored by type name in MessageBus.handlers.
 */
package unnamed;

import java.util.HashMap;

public interface ApiHandler {
    // The reply goes back to the page as JSON.
    Object handle(HashMap<String, Object> payload);
}
