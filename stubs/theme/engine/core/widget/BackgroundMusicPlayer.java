/*
 * Stand-in for the XML scene engine's base widget (theme.engine.core.widget.BackgroundMusicPlayer):
 * a View owned by a screen, placed by its x and y expressions (as its translation) and sized by its
 * w and h expressions (viewRect, from the origin), reading the common attributes of its element.
 */
package theme.engine.core.widget;

import android.graphics.Rect;
import android.util.Log;
import android.view.View;

import org.xmlpull.v1.XmlPullParser;

import theme.engine.core.binding.VariableBinder;
import theme.engine.core.screen.ScreenContext;

public abstract class BackgroundMusicPlayer extends View {
    public final ScreenContext owner;
    public String name;
    public VariableBinder xExp;
    public VariableBinder yExp;
    public VariableBinder widthExp;
    public VariableBinder heightExp;
    /** The widget's own area, from its origin. */
    public final Rect viewRect = new Rect();
    /** The group whose images an xfermode widget composites onto; null outside a group. */
    public ElementGroup eventConfig;

    public BackgroundMusicPlayer(ScreenContext owner) {
        super(owner.context);
        this.owner = owner;
    }

    /** Reads name, x, y, w and h; each expression hands its value on through setFloatAttribute. */
    public void readCommonAttributes(XmlPullParser parser) {
        name = parser.getAttributeValue(null, "name");
        xExp = new VariableBinder(owner, "x", parser.getAttributeValue(null, "x"), 0f, this, false);
        yExp = new VariableBinder(owner, "y", parser.getAttributeValue(null, "y"), 0f, this, false);
        widthExp = new VariableBinder(owner, "width", parser.getAttributeValue(null, "w"), 0f, this, false);
        heightExp = new VariableBinder(owner, "height", parser.getAttributeValue(null, "h"), 0f, this, false);
    }

    /**
     * Reads alpha (0 to 255) and visibility ("false" hides the widget); a value that does not
     * parse fails the element.
     */
    public boolean parseBase(XmlPullParser parser, String tag) {
        try {
            String alpha = parser.getAttributeValue(null, "alpha");
            if (alpha != null) {
                setAlpha(Integer.parseInt(alpha.trim()) / 255f);
            }
            if ("false".equals(parser.getAttributeValue(null, "visibility"))) {
                setVisibility(View.GONE);
            }
            return true;
        } catch (NumberFormatException e) {
            Log.w("ScreenElement", tag + ": " + e.getMessage());
            return false;
        }
    }

    public void setSize(int width, int height) {
        viewRect.set(0, 0, width, height);
    }

    public void setFloatAttribute(String name, float value) {
        switch (name) {
            case "x":
                setTranslationX(value);
                break;
            case "y":
                setTranslationY(value);
                break;
            case "width":
                viewRect.set(0, 0, (int) value, viewRect.height());
                break;
            case "height":
                viewRect.set(0, 0, viewRect.width(), (int) value);
                break;
            default:
                break;
        }
    }

    public abstract void onDetach();

    public abstract void onRelease();

    public abstract boolean isBusy();

    public abstract boolean hasXfermode();
}
