/*
 * Runnable base type whose execute is called by the presenter during release.
 */
package ad.splash;

public abstract class AdTask implements Runnable {

    public void execute() {
        throw null;
    }
}
