/* Stand-in for the XML scene engine's element group: the image widgets of one group, the destination an xfermode widget composites onto. */
package theme.engine.core.widget;

import java.util.ArrayList;
import java.util.List;

public class ElementGroup {
    private final List<AdRequest> imageViews = new ArrayList<>();

    public List<AdRequest> getImageViews() {
        return imageViews;
    }
}
