package ad.splash;

/** Draws a bound splash ad; each kind of ad has its own. */
public abstract class AdRenderer {
    public abstract void render();

    public abstract void release();
}
