package ad.sdk.adapter.agent;

import ad.data.AdConfig2;

/** A platform's agent for native, message, template, custom and express ads. */
public abstract class LifecycleHandler extends BaseStub {

    public abstract void loadNative(AdConfig2 adConfig);

    public abstract void loadMessage(AdConfig2 adConfig);

    public abstract void loadTemplate(AdConfig2 adConfig);

    public abstract void loadCustom(AdConfig2 adConfig);

    public abstract void loadExpress(AdConfig2 adConfig);
}
