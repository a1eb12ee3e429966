/*
 * Tests AdRequest as a screen element built from XML. Each test turns an XML string into a parser
 * positioned on its start tag and hands it to parse() with the tag name. A ScreenContext rooted in
 * a temporary folder supplies bg.png, a 4 by 2 picture decoded from Base64. The first test reads
 * back the parsed size, the forceLoad flag and the position, then draws onto a canvas. The second
 * test builds a Paint element and feeds it small path moves.
 */
package theme.engine.core.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.Base64;
import android.util.Xml;

import java.io.File;
import java.io.FileOutputStream;
import java.io.StringReader;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xmlpull.v1.XmlPullParser;

import theme.engine.core.screen.ScreenContext;

@RunWith(RobolectricTestRunner.class)
public class AdRequestTest {
    /** A red 4 by 2 PNG. */
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAQAAAACCAYAAAB/qH1jAAAAEklEQVR4nGP4z8DwHxkzoAsAAA8hD/EEN8afAAAAAElFTkSuQmCC";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** An Image element without a size takes its picture's size, sits at its x and y, and draws the picture. */
    @Test
    public void imageElementParsesItsAttributesAndDrawsItsPicture() throws Exception {
        // The x value is written as the expression 10+10, and the translationX check below expects
        // 20, so parse evaluates it.
        XmlPullParser parser = element("<Image src=\"bg.png\" x=\"10+10\" y=\"30\" forceLoad=\"1\"/>");
        AdRequest image = new AdRequest(screenWithPicture());

        assertTrue(image.parse(parser, "Image"));
        // No width or height is given, so the 4 by 2 size must come from the decoded picture.
        assertEquals(4, image.viewRect.width());
        assertEquals(2, image.viewRect.height());
        assertEquals(1, image.forceLoad);
        assertEquals(20f, image.getTranslationX(), 0f);
        Bitmap screenBitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(screenBitmap);
        image.draw(canvas);
        // Robolectric's shadow bitmap records each draw as text. The picture lands at (0,0) on the
        // canvas because the element's x is applied as a translation, not passed to draw.
        assertTrue(shadowOf(screenBitmap).getDescription().endsWith("bg.png at (0,0) with height=2 and width=4"));
    }

    /** A slow drag, a few pixels per move, still extends the painted path once its moves add up. */
    @Test
    public void aSlowDragExtendsThePaintedPath() throws Exception {
        AdRequest scratch = new AdRequest(screenWithPicture());
        // A Paint element of weight 2 is parsed from the same bg.png.
        assertTrue(scratch.parse(element("<Paint src=\"bg.png\" weight=\"2\"/>"), "Paint"));
        scratch.onPathStart(0, 0);
        // Four moves of 2 pixels each, to x = 2, 4, 6 and 8, so the drag covers 8 pixels in steps
        // smaller than the 3 pixels the check below allows.
        for (int x = 2; x <= 8; x += 2) {
            scratch.onPathMove(x, 0);
        }
        RectF bounds = new RectF();
        // Passing true asks for exact bounds of the path rather than bounds that include control
        // points.
        scratch.path.computeBounds(bounds, true);
        // A width above 3 means the small moves were added to the path. Had each move been
        // dropped, the path would hold only its start point.
        assertTrue(bounds.toString(), bounds.width() > 3f);
    }

    private ScreenContext screenWithPicture() throws Exception {
        // Writes the picture into the rule's folder, which JUnit deletes after each test.
        try (FileOutputStream out = new FileOutputStream(new File(folder.getRoot(), "bg.png"))) {
            out.write(Base64.decode(PNG, Base64.DEFAULT));
        }
        return new ScreenContext(RuntimeEnvironment.getApplication(), folder.getRoot() + "/", 1f);
    }

    private static XmlPullParser element(String xml) throws Exception {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new StringReader(xml));
        // nextTag skips to the element's start tag, so parse sees its attributes.
        parser.nextTag();
        return parser;
    }
}
