/*
 * Abstract reward-video agent: subclasses load a request's video, then handle its play and close.
 */
package ad.sdk.adapter.agent;

import ad.data.AdConfig2;

/** A platform's reward-video agent. */
public abstract class ClickHandler extends BaseStub {

    public abstract void load(AdConfig2 adConfig);

    public abstract void onPlayVideo(AdConfig2 adConfig);

    public abstract void onCloseVideo(AdConfig2 adConfig);
}
