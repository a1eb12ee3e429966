package ad.sdk.util.thread;

/** The size of the screen area ads are laid out in, in pixels. */
public class AdConfig {
    private final int width;
    private final int height;

    public AdConfig(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getAreaWidth() {
        return width;
    }

    public int getAreaHeight() {
        return height;
    }
}
