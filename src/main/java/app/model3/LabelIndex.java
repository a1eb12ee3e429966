package app.model3;

/** A login state change: its message and its kind (0 logged in, 1 failed or cancelled, 2 not required). */
public class LabelIndex {
    public final String label;
    public final int index;

    public LabelIndex(String label, int index) {
        this.label = label;
        this.index = index;
    }
}
