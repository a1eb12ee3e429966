package ad.sdk.adapter.agent;

import ad.data.AdConfig2;

/** A platform's interstitial agent, for its two kinds of interstitial. */
public abstract class SessionHandler extends BaseStub {

    public abstract void load(AdConfig2 adConfig);

    public abstract void loadSecondary(AdConfig2 adConfig);

    public abstract void onPrepare(AdConfig2 adConfig);

    public abstract void onShow(AdConfig2 adConfig);

    public abstract void onClose(AdConfig2 adConfig);

    public abstract void onDismiss(AdConfig2 adConfig);
}
