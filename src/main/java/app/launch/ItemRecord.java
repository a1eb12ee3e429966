/*
 * Builds one item either from a key-to-value map or from explicit values, keeping typed fields and
 * the map side by side. Both constructors fill the typed fields and the map, then call buildLabel,
 * which derives a label from mode, priority and kind and writes it back into the map. toString
 * serializes that map as JSON, so the map rather than the typed fields is what gets emitted.
 */
package app.launch;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import ad.data.AdConfig2;
import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

public class ItemRecord {
    public String itemKey;
    public int typeCode;
    public String title;
    public String subtitle;
    public String url;
    public String kind;
    public int mode;
    /**
     * The map constructor replaces this fresh map with the caller's own map object, so entries
     * later written here also appear in the caller's map.
     */
    public Map<String, Object> fields = new HashMap<String, Object>();
    public int weight;
    public int priority;
    public String label;
    public String note;
    /**
     * Both constructors overwrite this default, so the value 1 only shows before construction
     * finishes.
     */
    public int visible = 1;
    
    /**
     * Every lookup is cast straight to String or int, so each key must be present with a value of
     * the matching type. A missing int entry fails on unboxing null, and a value of the wrong type
     * throws ClassCastException.
     */
    public ItemRecord(Map<String, Object> objs) {
        this.fields = objs;
        this.itemKey = (String)this.fields.get(StringDecryptor.decryptString(new byte[]{}, 67));
        this.typeCode = (int)this.fields.get(StringDecoder.decryptString(new byte[]{}, 216));
        this.title = (String)this.fields.get(StringDecryptor.decryptString(new byte[]{}, 213));
        this.subtitle = (String)this.fields.get(StringDecryptor.decryptString(new byte[]{}, 185));
        this.url = (String)this.fields.get(StringDecoder.decryptString(new byte[]{}, 156));
        this.kind = (String)this.fields.get(StringDecryptor.decryptString(new byte[]{}, 59));
        this.mode = (int)this.fields.get(StringDecryptor.decryptString(new byte[]{}, 177));
        this.weight = (int)this.fields.get(StringDecryptor.decryptString(new byte[]{}, 66));
        this.priority = (int)this.fields.get(StringDecoder.decryptString(new byte[]{}, 236));
        this.note = (String)this.fields.get(StringDecoder.decryptString(new byte[]{}, 244));
        this.visible = (int)this.fields.get(StringDecoder.decryptString(new byte[]{}, 124));
        // Must run after mode, priority and kind are assigned, since buildLabel reads all three.
        buildLabel();
    }

    public String getNote() {
        return note;
    }

    public int getMode() {
        return mode;
    }

    public int getTypeCode() {
        return typeCode;
    }

    // In mode 0 the label is picked by priority, then wrapped by a prefix and suffix chosen by kind
    public void buildLabel() {
        // Only mode 0 derives a label. For any other mode, label keeps its current value, which is
        // null during construction unless setLabel ran earlier.
        if (mode == 0) {
            // Picks one of two base strings depending on whether priority equals the shared
            // special priority constant.
            if (priority == AdConfig2.SPECIAL_PRIORITY) {
                label = StringDecryptor.decryptString(new byte[]{}, 89);
            }
            else {
                label = StringDecryptor.decryptString(new byte[]{}, 120);
            }

            // kind must be non-null in mode 0, because equals is called on it. Branches are tried
            // in order and only the first match wraps the base in its prefix and suffix. If kind
            // matches none of them, label stays as the bare base chosen above.
            if (kind.equals(StringDecoder.decryptString(new byte[]{}, 124))) {
                label = StringDecryptor.decryptString(new byte[]{}, 49) + label + StringDecryptor.decryptString(new byte[]{}, 138);
            }
            else if(kind.equals(StringDecoder.decryptString(new byte[]{}, 9))) {
                label = StringDecoder.decryptString(new byte[]{}, 115) + label + StringDecoder.decryptString(new byte[]{}, 102);
            }
            else if(kind.equals(StringDecoder.decryptString(new byte[]{}, 16))) {
                label = StringDecryptor.decryptString(new byte[]{}, 240) + label + StringDecoder.decryptString(new byte[]{}, 100);
            }
            else if(kind.equals(StringDecoder.decryptString(new byte[]{}, 129))) {
                label = StringDecryptor.decryptString(new byte[]{}, 63) + label + StringDecryptor.decryptString(new byte[]{}, 16);
            }
            else if(kind.equals(StringDecoder.decryptString(new byte[]{}, 150))) {
                label = StringDecryptor.decryptString(new byte[]{}, 228) + label + StringDecryptor.decryptString(new byte[]{}, 211);
            }
            else if(kind.equals(StringDecoder.decryptString(new byte[]{}, 98))) {
                label = StringDecoder.decryptString(new byte[]{}, 198) + label + StringDecryptor.decryptString(new byte[]{}, 238);
            }
            else if(kind.equals(StringDecoder.decryptString(new byte[]{}, 113))) {
                label = StringDecryptor.decryptString(new byte[]{}, 54) + label + StringDecryptor.decryptString(new byte[]{}, 88);
            }
            else if(kind.equals(StringDecryptor.decryptString(new byte[]{}, 154))) {
                label = StringDecryptor.decryptString(new byte[]{}, 147) + label + StringDecoder.decryptString(new byte[]{}, 193);
            }
            else if(kind.equals(StringDecoder.decryptString(new byte[]{}, 225))) {
                label = StringDecoder.decryptString(new byte[]{}, 6) + label + StringDecryptor.decryptString(new byte[]{}, 8);
            }
            else if(kind.equals(StringDecoder.decryptString(new byte[]{}, 234))) {
                label = StringDecryptor.decryptString(new byte[]{}, 37) + label + StringDecryptor.decryptString(new byte[]{}, 211);
            }
            else if(kind.equals(StringDecoder.decryptString(new byte[]{}, 17))) {
                label = StringDecoder.decryptString(new byte[]{}, 211) + label + StringDecoder.decryptString(new byte[]{}, 41);
            }
        }
        // Runs for every mode, so the map always receives the current label, even a null one when
        // mode is not 0.
        fields.put(StringDecoder.decryptString(new byte[]{}, 239), label);
    }

    public String getItemKey() {
        return itemKey;
    }

    public int getWeight() {
        return weight;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    /**
     * Changes only the field, not the map, so toString does not reflect it. A later buildLabel
     * call in mode 0 overwrites it.
     */
    public void setLabel(String label) {
        this.label = label;
    }

    public String getUrl() {
        return url;
    }

    public int getVisible() { return visible; }

    public String getKind() {
        return kind;
    }

    /**
     * Unlike the map constructor, this one fills the map from the given values and does not need
     * any pre-existing entries.
     */
    public ItemRecord(String itemKey, int typeCode, String title, String subtitle, String url, String kind, int mode, int weight, int priority, String note, boolean hidden) {
        this.itemKey = itemKey;
        this.typeCode = typeCode;
        this.title = title;
        this.subtitle = subtitle;
        this.url = url;
        this.kind = kind;
        this.mode = mode;
        this.weight = weight;
        this.priority = priority;
        this.note = note;
        // Inverts the flag. For example, hidden true stores 0 and hidden false stores 1.
        this.visible = !hidden ? 1 : 0;

        // The map is populated before buildLabel, so the label entry is added last.
        fields.put(StringDecoder.decryptString(new byte[]{}, 242), this.itemKey);
        fields.put(StringDecoder.decryptString(new byte[]{}, 132), this.typeCode);
        fields.put(StringDecoder.decryptString(new byte[]{}, 95), this.title);
        fields.put(StringDecryptor.decryptString(new byte[]{}, 14), this.subtitle);
        fields.put(StringDecoder.decryptString(new byte[]{}, 229), url);
        fields.put(StringDecoder.decryptString(new byte[]{}, 118), this.kind);
        fields.put(StringDecryptor.decryptString(new byte[]{}, 134), this.mode);
        fields.put(StringDecryptor.decryptString(new byte[]{}, 131), this.weight);
        fields.put(StringDecryptor.decryptString(new byte[]{}, 163), this.priority);
        fields.put(StringDecoder.decryptString(new byte[]{}, 126), this.note);
        fields.put(StringDecoder.decryptString(new byte[]{}, 151), this.visible);
        buildLabel();
    }

    @Override
    public String toString() {
        // Emits every map entry, including any extra entries the caller's map already held when
        // the map constructor was used.
        return new JSONObject(this.fields).toString();
    }
}
