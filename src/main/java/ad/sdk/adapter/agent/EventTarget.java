package ad.sdk.adapter.agent;

import ad.data.AdConfig2;
import ad.sdk.adapter.data.AdListener;

/**
 * A platform's splash agent. {@link #holder} is the platform's start agent, set before the
 * splash's notice is shown.
 */
public abstract class EventTarget extends BaseStub {

    public ListenerHolder holder;

    public abstract void showDialog(String title, String content, String confirm, String cancel);

    public abstract void load(AdConfig2 adConfig);

    public abstract void bindView(AdConfig2 adConfig, AdListener adListener);

    public abstract void refresh();
}
