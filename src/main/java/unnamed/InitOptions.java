/*
 * Settings filled once in MainApplication and handed to each module's initialisation.
 */
package unnamed;

import com.zenlanor.base.IHumeSdkBridge;

public class InitOptions {

    public String deviceId;

    public IHumeSdkBridge humeSdkBridge;
}
