/*
 * Parses a JSON configuration object into public fields: two ints, optional header and footer
 * Bounds, an optional EntryList of named sections, and a list of Item slots that is also indexed
 * by key. All the work happens in the RemoteConfig constructor, which hands sub-objects and arrays
 * to the nested classes' constructors, and the getters only return what it stored. Any exception
 * during parsing is printed and swallowed, so fields set before the failure keep their values and
 * the rest stay at Java defaults.
 */
package app.config.remote4;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ad.sdk.util.thread.AppLog2;
import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

import org.json.JSONArray;
import org.json.JSONObject;

public class RemoteConfig {

    public String tag;
    public int version;
    public int pageCount;
    public Bounds header;
    public Bounds footer;
    public EntryList sections;
    public List<Item> items;
    public HashMap<String, Item> itemsByKey;

    /**
     * A null argument logs a trace and returns at once, leaving items, itemsByKey, header, footer
     * and sections null and version and pageCount at 0, so callers must null-check before
     * iterating.
     */
    public RemoteConfig(JSONObject o) {
        tag = RemoteConfig.class.getSimpleName();
        if (o == null) {
            AppLog2.logDebugTrace(tag, StringDecoder.decryptString(new byte[]{}, 231));
            return;
        }
        try {
            // optInt returns 0 when the key is missing or its value is not convertible to an int,
            // so a zero version cannot be told apart from an absent one.
            version = o.optInt(StringDecryptor.decryptString(new byte[]{0x6b, 0x50, 0x79, 0x56,0x39,0x70,0x33,0x43,0x72,0x38,0x36,0x32,0x0a}, 243));
            pageCount = o.optInt(StringDecoder.decryptString(new byte[]{}, 179));
            // These values are read but not kept
            o.optInt(StringDecryptor.decryptString(new byte[]{}, 168));
            o.optInt(StringDecryptor.decryptString(new byte[]{}, 83));
            JSONObject oTop = o.optJSONObject(StringDecryptor.decryptString(new byte[]{}, 169));
            // header is built only when this lookup yields a JSONObject; otherwise it stays null.
            if (oTop != null)
                this.header = new Bounds(o.optJSONObject(StringDecryptor.decryptString(new byte[]{}, 107)));
            JSONObject oBottom = o.optJSONObject(StringDecryptor.decryptString(new byte[]{}, 139));
            if (oBottom != null)
                this.footer = new Bounds(o.optJSONObject(StringDecryptor.decryptString(new byte[]{}, 41)));
            JSONArray oInfo = o.optJSONArray(StringDecoder.decryptString(new byte[]{}, 50));
            // sections stays null when no array is found, rather than becoming an empty EntryList.
            if (oInfo != null)
                this.sections = new EntryList(o.optJSONArray(StringDecryptor.decryptString(new byte[]{}, 71)));

            JSONArray aSlots = o.optJSONArray(StringDecryptor.decryptString(new byte[]{}, 10));

            // The collections are created only after the scalar and Bounds steps, so an exception
            // thrown earlier, for example from a Bounds constructor, leaves both of them null.
            items = new ArrayList<>();
            itemsByKey = new HashMap<>();
            // An absent or empty slot array still yields empty, non-null collections.
            if (aSlots != null && aSlots.length() > 0)
                for (int i = 0; i < aSlots.length(); i++) {
                    // getJSONObject throws if an element is not an object, which ends the loop
                    // through the outer catch and keeps only the slots added before it.
                    JSONObject slotJson = aSlots.getJSONObject(i);
                    Item slot = new Item(slotJson);
                    // A repeated key overwrites in the map while the list keeps every slot in
                    // array order: keys a, b, a give three list entries but two map entries, with
                    // a pointing at the third slot.
                    itemsByKey.put(Item.getKey(slot), slot);
                    items.add(slot);
                }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    public EntryList getSections() {
        return sections;
    }

    public int getPageCount(){
        return pageCount;
    }
    public Bounds getHeader(){ return header;  }
    public Bounds getFooter(){  return footer; }
    public int getVersion(){ return version;  }


    public class Item {
        public String key;
        public int level;
        public int minLevel;
        public int maxLevel;
        public int step;
        public int stepCount;
        public int rank;
        public int weight;
        public int offset;
        public int limit;
        public int cap;
        public int flags;
        public int mode;

        /**
         * level, flags and mode default to 0 when absent, and every other int field defaults to
         * -1, so -1 marks a value that was not given for those fields.
         */
        public Item(JSONObject o) {
            key = o.optString(StringDecryptor.decryptString(new byte[]{}, 16));
            level = o.optInt(StringDecoder.decryptString(new byte[]{}, 211));
            minLevel = o.optInt(StringDecryptor.decryptString(new byte[]{}, 96),-1);
            maxLevel = o.optInt(StringDecryptor.decryptString(new byte[]{}, 131),-1);
            step = o.optInt(StringDecoder.decryptString(new byte[]{}, 223),-1);
            stepCount = o.optInt(StringDecoder.decryptString(new byte[]{}, 238),-1);
            rank = o.optInt(StringDecryptor.decryptString(new byte[]{}, 139),-1);
            weight = o.optInt(StringDecryptor.decryptString(new byte[]{}, 111),-1);
            offset = o.optInt(StringDecoder.decryptString(new byte[]{}, 160),-1);
            limit = o.optInt(StringDecryptor.decryptString(new byte[]{}, 151),-1);
            cap = o.optInt(StringDecryptor.decryptString(new byte[]{}, 236),-1);
            flags = o.optInt(StringDecoder.decryptString(new byte[]{}, 110));
            mode = o.optInt(StringDecoder.decryptString(new byte[]{}, 147));
        }

        /**
         * Supplies the map key when RemoteConfig indexes its slots.
         */
        public static String getKey(Item s){
            return s.key;
        }
    }


    public class NamedEntry {
        public String name;
        public Item detail;
        public NamedEntry(JSONObject o) {
            name = o.optString(StringDecryptor.decryptString(new byte[]{}, 64));
            // The name and all Item fields are read from the same JSON object, so one entry object
            // carries both.
            detail= new Item(o);

        }
    }

    public class EntryList {
        public List<NamedEntry> entries ;
        public HashMap<String, NamedEntry> entriesByName ;

        public EntryList(JSONArray arr) {
            entries = new ArrayList<>();
            entriesByName = new HashMap<>();
            // A null array or a non-object element raises an exception that is caught here,
            // keeping the entries added before it instead of failing the whole config.
            try {
                for (int i = 0; i < arr.length(); i++) {
                    JSONObject item = arr.getJSONObject(i);
                    NamedEntry entry = new NamedEntry(item);
                    entries.add(entry);
                    // A repeated name maps to the later entry, while entries keeps both.
                    entriesByName.put(entry.name, entry);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    public class Bounds {
        public int start;
        public int high;
        public int low;
        public int end;
        public int warn;
        public int minor;
        public int major;

        /**
         * start, minor and major default to 0 when absent, and high, low, end and warn default to
         * -1. A null json throws, and that exception reaches RemoteConfig's catch, ending its
         * parsing before the slots are read.
         */
        public Bounds(JSONObject json) {
            start = json.optInt(StringDecryptor.decryptString(new byte[]{}, 164));
            high = json.optInt(StringDecoder.decryptString(new byte[]{}, 208),-1);
            low = json.optInt(StringDecoder.decryptString(new byte[]{}, 251),-1);
            end = json.optInt(StringDecryptor.decryptString(new byte[]{}, 105),-1);
            warn = json.optInt(StringDecoder.decryptString(new byte[]{}, 85),-1);
            minor = json.optInt(StringDecryptor.decryptString(new byte[]{}, 23));
            major = json.optInt(StringDecoder.decryptString(new byte[]{}, 240));
        }
    }

}
