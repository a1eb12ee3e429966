package app.module.config;

import java.util.HashMap;
import java.util.Map;

/** The answer of a social platform to a call: its code, its label (message) and its values. */
public class ConfigStore {

    private final int code;
    private final String label;
    private final HashMap<String, String> values = new HashMap<>();

    public ConfigStore(int code, String label, Map<String, String> values) {
        this.code = code;
        this.label = label;
        if (values != null) {
            this.values.putAll(values);
        }
    }

    public int getCode() {
        return code;
    }

    public String getLabel() {
        return label;
    }

    /** Puts the code, the label and the values into the map. */
    public void copyTo(HashMap<String, String> map) {
        map.putAll(values);
        map.put("code", String.valueOf(code));
        map.put("msg", label == null ? "" : label);
    }
}
