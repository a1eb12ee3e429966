package ad.splash;

/** Loads a splash ad's record; each kind of ad has its own. */
public abstract class AdLoader {
    public abstract void release();
}
