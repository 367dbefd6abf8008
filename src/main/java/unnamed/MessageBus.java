/*
 * Serialises each message with one shared Jackson mapper and calls the page function through
 * evaluateJavascript.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.jalnezo.MainActivity;
import com.jalnezo.api.entry.Message;

import java.util.HashMap;

/**
 * The handlers that Api.invoke looks up by type, and the way back to the page: each posted
 * message reaches the page's onNativeMessage as a JSON object, on the main thread.
 */
public class MessageBus {

    public static final String JS_FUNCTION = "onNativeMessage";

    public static final HashMap<String, ApiHandler> handlers = new HashMap<>();

    public static final ObjectMapper mapper = new ObjectMapper();

    /**
     * Bound to the main looper because WebView calls must run on the UI thread, while post may be
     * called from any thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void post(Message<?> message) {
        String json;
        try {
            // Encoding happens on the caller's thread. A failure is logged and the message
            // dropped, so the page never sees it.
            json = mapper.writeValueAsString(message);
        } catch (Exception e) {
            Logger.log("bus", "message encode error: " + e.getMessage());
            return;
        }
        // The JSON is placed directly as the call's argument, for example
        // onNativeMessage({"type":"NET_RESPONDED","data":{...}}). The result callback is null
        // because nothing is read back.
        mainHandler.post(() -> MainActivity.instance.webView.evaluateJavascript(JS_FUNCTION + "(" + json + ")", null));
    }
}
