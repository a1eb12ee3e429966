package ad.sdk.adapter.agent;

/**
 * Base of a platform's per-ad-type agent: the platform base ({@code OrderState}) hands a
 * timed-out request's position to the agent of its type, which drops its call for it.
 */
public abstract class BaseStub {

    public abstract void disabledCall(String position);
}
