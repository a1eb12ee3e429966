/*
 * Concrete AppContext that adds nothing; its int argument is ignored by the base.
 */
package app.appinfo;

public class AppLifecycleManager extends AppContext {
    public AppLifecycleManager(int unused) {
        super(unused);
    }
}
