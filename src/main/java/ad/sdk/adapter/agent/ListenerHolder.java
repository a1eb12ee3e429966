package ad.sdk.adapter.agent;

import ad.data.AdInitParams;

/**
 * A platform's start agent: {@link #enabled} once the platform's SDK has started; until then
 * the platform base defers its loads and hands it the start values.
 */
public abstract class ListenerHolder {

    /** Told when the start that {@link #register} begins is over. */
    public interface Listener {
    }

    public boolean enabled;

    public abstract void register(AdInitParams initParams, Listener listener);
}
