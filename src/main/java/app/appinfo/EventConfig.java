/*
 * Plain AppContext subclass with no extra state; the int passed in goes unused.
 */
package app.appinfo;

public class EventConfig extends AppContext {
    public EventConfig(int unused) {
        super(unused);
    }
}
