/*
 * Parses a JSON configuration object into public fields: two integer settings, two optional Range
 * objects, an optional RuleSet of ConfigEntry records, and a list plus a title-keyed map of Item
 * records. All parsing happens in the AppConfig constructor, which builds each nested object from
 * its own JSON sub-object or array; the inner classes are non-static, so they exist only through
 * an AppConfig instance. Missing keys take optInt defaults, and parse errors are printed rather
 * than thrown, which can leave a partly filled object.
 */
package app.config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ad.sdk.util.thread.AppLog2;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppConfig {

    public String tag;
    public int timeoutMs;
    public int maxCount;
    public Range primaryRule;
    public Range secondaryRule;
    public RuleSet ruleSet;
    public List<Item> items;
    public HashMap<String, Item> itemsByName;
    
    public class RuleSet {
        
        /**
         * The list keeps every entry in JSON order, but the map keys on ConfigEntry.key, so a
         * repeated key leaves only the last entry in the map.
         */
        public List<ConfigEntry> rules = new ArrayList<>();
        public HashMap<String, ConfigEntry> rulesByName = new HashMap<>();
        
        public RuleSet(JSONArray json) {
            // An exception at element i ends the loop but keeps entries 0 to i-1; for example, a
            // non-object at index 2 of a 4-element array leaves two rules.
            try {
                for (int i = 0; i < json.length(); i++) {
                    JSONObject jsObj = json.getJSONObject(i);
                    ConfigEntry ent = new ConfigEntry(jsObj);
                    rules.add(ent);
                    rulesByName.put(ent.key, ent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    
    public class ConfigEntry {

        public String key;
        public int low;
        public int high;
        public int startDay;
        public int endDay;
        public int rank;
        public int count;
        public int fallback;
        public int limit;
        
        /**
         * Absent keys read as 0 through optInt, except fallback, which defaults to -1 so a missing
         * value can be told apart from an explicit 0.
         */
        public ConfigEntry(JSONObject json) {
            this.key = json.optString(StringDecryptor.decryptString(new byte[]{}, 9));
            this.low = json.optInt(StringDecryptor.decryptString(new byte[]{}, 83));
            this.high = json.optInt(StringDecryptor.decryptString(new byte[]{}, 247));
            this.startDay = json.optInt(StringDecoder.decodeString(new byte[]{}, 200));
            this.endDay = json.optInt(StringDecoder.decodeString(new byte[]{}, 253));
            this.rank = json.optInt(StringDecryptor.decryptString(new byte[]{}, 194));
            this.count = json.optInt(StringDecoder.decodeString(new byte[]{}, 208));
            this.limit = json.optInt(StringDecoder.decodeString(new byte[]{}, 188));
            this.fallback = json.optInt(StringDecoder.decodeString(new byte[]{}, 59), -1);
        }
    }

    public class Item {

        public String title;
        public int value;
        public int weight;
        public int minAge;
        public int fallbackValue;
        
        /**
         * value and fallbackValue default to -1 when absent, while weight and minAge default to 0.
         */
        public Item(JSONObject jsonObject) {
            this.title = jsonObject.optString(StringDecoder.decodeString(new byte[]{}, 70));
            this.value = jsonObject.optInt(StringDecoder.decodeString(new byte[]{}, 132), -1);
            this.weight = jsonObject.optInt(StringDecryptor.decryptString(new byte[]{}, 22));
            this.minAge = jsonObject.optInt(StringDecryptor.decryptString(new byte[]{}, 119));
            this.fallbackValue = jsonObject.optInt(StringDecryptor.decryptString(new byte[]{}, 214), -1);
        }

        public static String getTitle(Item param) {
            return param.title;
        }
    }
    
    public class Range {

        public int start;
        public int end;
        public int step;
        public int repeat;
        
        /**
         * Each field reads as 0 when its key is absent.
         */
        public Range(JSONObject json) {
            this.start = json.optInt(StringDecryptor.decryptString(new byte[]{}, 249));
            this.end = json.optInt(StringDecryptor.decryptString(new byte[]{}, 121));
            json.optInt(StringDecoder.decodeString(new byte[]{}, 0));
            this.step = json.optInt(StringDecryptor.decryptString(new byte[]{}, 63));
            this.repeat = json.optInt(StringDecryptor.decryptString(new byte[]{}, 56));
            json.optInt(StringDecryptor.decryptString(new byte[]{}, 255));
        }
    }

    public AppConfig(JSONObject root) {
        tag = AppConfig.class.getSimpleName();
        // With a null root, the object keeps Java defaults: zero integers, and null rules, items
        // and itemsByName.
        if (root == null) {
            AppLog2.logDebugTrace(tag, StringDecoder.decodeString(new byte[]{}, 244));
            return;
        }
        try {
            byte[] encoded = new byte[]{83, 67, 66, 80, 79, 71, 99, 75, 97, 120, 77, 61, 10};
            this.timeoutMs = root.optInt(StringDecryptor.decryptString(encoded, 59));
            this.maxCount = root.optInt(StringDecryptor.decryptString(new byte[]{}, 42));
            // A rule stays null when its sub-object is absent, so callers of getPrimaryRule and
            // getSecondaryRule must handle null.
            if (root.optJSONObject(StringDecryptor.decryptString(new byte[]{}, 242)) != null) {
                this.primaryRule = new Range(root.optJSONObject(StringDecoder.decodeString(new byte[]{}, 220)));
            }
            if (root.optJSONObject(StringDecoder.decodeString(new byte[]{}, 32)) != null) {
                this.secondaryRule = new Range(root.optJSONObject(StringDecoder.decodeString(new byte[]{}, 79)));
            } else {
                AppLog2.logDebugTrace(this.tag, StringDecryptor.decryptString(new byte[]{}, 51));
            }

            if (root.optJSONArray(StringDecoder.decodeString(new byte[]{}, 48)) != null) {
                this.ruleSet = new RuleSet(root.optJSONArray(StringDecryptor.decryptString(new byte[]{}, 83)));
            }

            // The item collections are created only if everything above parsed without an
            // exception, so an earlier error leaves items and itemsByName null.
            JSONArray array = root.optJSONArray(StringDecoder.decodeString(new byte[]{}, 176));
            this.items = new ArrayList<>();
            this.itemsByName = new HashMap<>();
            // An absent or empty array returns with both collections empty rather than null.
            if (array == null || array.length() <= 0) {
                return;
            }

            for (int i = 0; i < array.length(); ++i) {
                JSONObject jsonObject = array.getJSONObject(i);
                Item item = new Item(jsonObject);
                // Titles key the map, so two items with the same title both stay in the list but
                // only the later one stays in the map; an exception partway through keeps the
                // items added so far.
                this.itemsByName.put(Item.getTitle(item), item);
                this.items.add(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public RuleSet getRuleSet() {
        return ruleSet;
    }

    public int getTimeoutMs() {
        return timeoutMs;
    }


    public int getMaxCount() {
        return maxCount;
    }

    public Range getSecondaryRule() {
        return secondaryRule;
    }
    
    public Range getPrimaryRule() {
        return primaryRule;
    }
}
