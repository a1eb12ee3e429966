/*
 * Adds no behaviour to AppContext; the base constructor ignores the int given.
 */
package app.appinfo;

public class HexBytes extends AppContext {
    public HexBytes(int unused) {
        super(unused);
    }
}
