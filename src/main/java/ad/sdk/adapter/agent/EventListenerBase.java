package ad.sdk.adapter.agent;

import ad.data.AdConfig2;
import ad.sdk.adapter.data.AdListener;

/** A platform's banner agent: loads a banner, places it in the host, takes it away. */
public abstract class EventListenerBase extends BaseStub {

    public abstract void load(AdConfig2 adConfig);

    public abstract void onBind(AdConfig2 adConfig, AdListener adListener);

    public abstract void onAttach(AdConfig2 adConfig);
}
