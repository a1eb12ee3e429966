/* Stand-in for the XML scene engine's touch dispatcher (theme.engine.core.screen.TouchDispatcher): only the listener type its widgets implement to take touch paths. */
package theme.engine.core.screen;

public class TouchDispatcher {

    /** A widget that takes a touch path: start, moves, end or cancel, in screen coordinates. */
    public interface PathListener {
        boolean acceptTouch(float x, float y);

        void onPathStart(float x, float y);

        void onPathMove(float x, float y);

        void onPathEnd(float x, float y);

        void onPathCancel(float x, float y);
    }
}
