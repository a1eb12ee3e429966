package ad.splash;

/** Reports a shown splash ad's exposure and clicks; each kind of ad has its own. */
public abstract class AdTracker {
    public abstract void release();
}
