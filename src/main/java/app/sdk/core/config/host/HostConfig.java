package app.sdk.core.config.host;

import java.util.HashMap;
import java.util.Map;

import app.crypto.StringDecoder;

/** The asset folders of the app's parts, by the part's name. */
public final class HostConfig {
    private static final HostConfig INSTANCE = new HostConfig();

    private final Map<String, String> hosts = new HashMap<>();

    private HostConfig() {
        // the pay channels' configs (the name is the one PaymentCallbacks.loadPayConfig asks for)
        hosts.put(StringDecoder.decryptString(new byte[]{}, 67), "pay");
    }

    public static HostConfig getInstance() {
        return INSTANCE;
    }

    /** The folder of the named part, or the name itself when no folder is set for it. */
    public String getHost(String name) {
        String host = hosts.get(name);
        return host == null ? name : host;
    }
}
