/*
 * The loggers that MainActivity hands to LogSdk, in analytics-list order.
 */
package unnamed;

import com.zenlanor.base.ILog;

import java.util.ArrayList;
import java.util.List;

public class LogConfig {

    public final List<ILog> logs = new ArrayList<>();
}
