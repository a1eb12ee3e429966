/*
 * Loads a JSON configuration and turns it into lists of categories (each holding features),
 * modules and rules. The JSON comes either from a file in the app assets or from the text of an
 * XML element in a file in the app's files directory. load tries the asset copy first and keeps it
 * only if its enabled flag is set; otherwise it falls back to the files-directory copy, and then
 * back to the asset result. parse2 keeps a parsed instance only when parseConfig finds all three
 * arrays present and non-empty, and records the raw text on it. Because message is static, the
 * most recent parse that sets it changes what getMessage returns on every instance.
 */
package app.config.remote2;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import ad.sdk.util.thread.JsonHelper;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class RemoteConfig {
    public static class CategoryList extends ArrayList<Category> {
    }

    /**
     * Shared by all instances and overwritten by parseConfig only when the message entry holds a
     * non-empty string; otherwise it keeps its previous value, starting as "".
     */
    public static String message = "";
    /**
     * Set only by parse2 after a successful parse, so it stays null on instances built with the
     * constructor directly.
     */
    public String rawJson;
    public final CategoryList categories = new CategoryList();
    public final ModuleList modules = new ModuleList();
    public final RuleList rules = new RuleList();
    /**
     * Stays false unless the root object has the flag entry and its value is exactly 1; a 0 or 2
     * leaves it false.
     */
    public boolean enabled = false;

    public RemoteConfig() {
        StringDecoder.decode(new byte[]{}, 0xE8);
    }

    /**
     * Lists the asset root and opens the file only when its name appears there, so a missing asset
     * gives null rather than an exception; any IOException is printed and also gives null.
     */
    public static String readFromAssets(@NonNull Context context) {
        String fileName = StringDecoder.decode(new byte[]{}, 0x91);
        try {
            boolean fileExists = false;
            String[] assetFiles = context.getAssets().list("");
            if (assetFiles != null) {
                for (String file : assetFiles) {
                    if (file.equals(fileName)) {
                        fileExists = true;
                        break;
                    }
                }
            }

            if (fileExists) {
                InputStream is = context.getAssets().open(fileName);
                // The buffer is sized from available() and filled by one read call, and the bytes
                // are then decoded as UTF-8.
                int size = is.available();
                byte[] buffer = new byte[size];
                is.read(buffer);
                is.close();
                return new String(buffer, StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Parses the file into a DOM tree and returns the text of the first matching element found
     * anywhere below the root. Any exception, such as a missing file or malformed XML, is
     * swallowed and gives null.
     */
    public static String readFromFilesXml(@NonNull Context context) {
        String filePath = context.getFilesDir().getAbsolutePath() + File.separator +
                StringDecryptor.decryptString(new byte[]{}, 0x9D);
        File file = new File(filePath);
        DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();

        try {
            FileInputStream fis = new FileInputStream(file);
            DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
            Document doc = dBuilder.parse(fis);
            Element root = doc.getDocumentElement();
            NodeList nodeList = root.getElementsByTagName(StringDecryptor.decryptString(new byte[]{}, 0xA6));
            // item(0) returns null when no element has the tag, and the null check below turns
            // that into a null result.
            Element element = (Element) nodeList.item(0);
            if (element != null) {
                return element.getTextContent();
            }
        } catch (Exception e) {
        }
        return null;
    }

    // Prefers an enabled config from assets, then the one stored in the files directory.
    public static RemoteConfig load(@NonNull Context context) {
        // Neither step throws on missing input: readFromAssets returns null and parse2 treats null
        // or empty text as no config.
        String assetContent = readFromAssets(context);
        RemoteConfig assetConfig = parse2(assetContent);
        if (assetConfig != null && assetConfig.enabled)
            return assetConfig;
        String xmlContent = readFromFilesXml(context);
        RemoteConfig filesConfig = parse2(xmlContent);
        // The files-directory config is returned even when its enabled flag is false. When it
        // fails to parse, the asset result is returned, which may be a disabled config or null.
        // For example, if the asset parses with enabled 0 and the XML file is absent, the disabled
        // asset config is returned.
        if (filesConfig != null)
            return filesConfig;
        return assetConfig;
    }

    /**
     * Returns null for null or empty text and whenever parseConfig reports failure, so callers get
     * either a fully populated instance or nothing.
     */
    public static RemoteConfig parse2(String content) {
        if (TextUtils.isEmpty(content))
            return null;

        RemoteConfig remoteConfig = new RemoteConfig();
        boolean success = remoteConfig.parseConfig(content);

        if (success) {
            remoteConfig.rawJson = content;
            return remoteConfig;
        }

        return null;
    }

    public CategoryList getCategories() {
        return categories;
    }

    /**
     * Each section is optional, but a missing array leaves its flag false and makes the result
     * false. A JSONException stops the remaining keys and is printed. If the three arrays were
     * already read, a later failure in the enabled or message part still returns true.
     */
    public final boolean parseConfig(String json) {
        boolean categoriesParsed = false;
        boolean modulesParsed = false;
        boolean rulesParsed = false;
        try {
            JSONObject rootObject = new JSONObject(json);

            if (rootObject.has(StringDecryptor.decryptString(new byte[]{}, 0x60))) {
                JSONArray categoriesArray = rootObject.getJSONArray(StringDecoder.decode(new byte[]{}, 0x7A));
                categoriesParsed = parseCategories(categoriesArray);
            }

            if (rootObject.has(StringDecryptor.decryptString(new byte[]{}, 0x63))) {
                JSONArray modulesArray = rootObject.getJSONArray(StringDecoder.decode(new byte[]{}, 0x44));
                modulesParsed = parseModules(modulesArray);
            }

            if (rootObject.has(StringDecryptor.decryptString(new byte[]{}, 0x1A))) {
                JSONArray rulesArray = rootObject.getJSONArray(StringDecryptor.decryptString(new byte[]{}, 0x76));
                rulesParsed = parseRules(rulesArray);
            }

            if (rootObject.has(StringDecryptor.decryptString(new byte[]{}, 0x77))) {
                enabled = rootObject.getInt(StringDecryptor.decryptString(new byte[]{}, 0x2F)) == 1;
            }

            if (rootObject.has(StringDecryptor.decryptString(new byte[]{}, 0x1E))) {
                rootObject.getString(StringDecoder.decode(new byte[]{}, 0x86));
            }

            if (rootObject.has(StringDecryptor.decryptString(new byte[]{}, 0x58))) {
                rootObject.getString(StringDecryptor.decryptString(new byte[]{}, 0x2C));
            }

            if (rootObject.has(StringDecoder.decode(new byte[]{}, 0xED))) {
                rootObject.getString(StringDecryptor.decryptString(new byte[]{}, 0x29));
            }

            if (rootObject.has(StringDecoder.decode(new byte[]{}, 0x82))) {
                // The entry holds JSON encoded as a string, so it is parsed a second time.
                // optString then yields "" when the inner field is missing. Text that is not valid
                // JSON throws, which is caught below and leaves message unchanged.
                String messageStr = rootObject.getString(StringDecoder.decode(new byte[]{}, 0x12));
                if (!TextUtils.isEmpty(messageStr)) {
                    message = new JSONObject(messageStr).optString(StringDecryptor.decryptString(new byte[]{}, 0x55));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return categoriesParsed && modulesParsed && rulesParsed;
    }

    /**
     * Clears the list first, so a reparse replaces entries instead of appending. Entries that are
     * not objects, or whose fromJson returns false, are skipped. The result only reflects a
     * non-empty input array: two entries without a features key leave the list empty yet return
     * true.
     */
    public final boolean parseCategories(JSONArray categoriesArray) {
        categories.clear();

        for (int i = 0; i < categoriesArray.length(); i++) {
            try {
                Category category = new Category();
                if (category.fromJson(categoriesArray.getJSONObject(i))) {
                    categories.add(category);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return categoriesArray.length() > 0;
    }

    public String getRawJson() {
        return rawJson;
    }

    /**
     * Category names are compared after lowercasing both sides. The first matching category
     * decides the result, even when it lacks the feature, so later categories with the same name
     * are never searched.
     */
    public Feature findFeature(String categoryName, String featureName) {
        if (categories.size() > 0 && !TextUtils.isEmpty(categoryName) && !TextUtils.isEmpty(featureName)) {
            for (int i = 0; i < categories.size(); i++) {
                if (categories.get(i) != null && Category.getName(categories.get(i)).toLowerCase().equals(categoryName.toLowerCase())) {
                    return categories.get(i).findFeature(featureName);
                }
            }
        }

        return null;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Same pattern as parseCategories: clear, skip entries that fail, and report success whenever
     * the input array is non-empty.
     */
    public final boolean parseRules(JSONArray rulesArray) {
        rules.clear();

        for (int i = 0; i < rulesArray.length(); i++) {
            try {
                Rule rule = new Rule();
                if (rule.fromJson(rulesArray.getJSONObject(i))) {
                    rules.add(rule);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return rulesArray.length() > 0;
    }

    /**
     * Same pattern as parseCategories, applied to modules.
     */
    public final boolean parseModules(JSONArray modulesArray) {
        modules.clear();

        for (int i = 0; i < modulesArray.length(); i++) {
            try {
                Module module = new Module();
                if (module.fromJson(modulesArray.getJSONObject(i))) {
                    modules.add(module);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return modulesArray.length() > 0;
    }

    public static class Category {
        public String name;
        public final ArrayList<Feature> features = new ArrayList<>();

        public static String getName(Category category) {
            return category.name;
        }

        /**
         * Does not clear features, so a second call appends to the list. Each feature is tagged
         * with this category's name, which means name must already be set, as fromJson does before
         * calling this.
         */
        public void parseFeatures(JSONArray featuresArray) {

            for (int i = 0; i < featuresArray.length(); i++) {
                try {
                    Feature feature = new Feature();
                    Feature.setGroup(feature, name);

                    if (feature.fromJson(featuresArray.getJSONObject(i))) {
                        features.add(feature);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Returns true only when the features entry exists; categories without it are dropped by
         * parseCategories. An error while reading that array is printed, and the category is still
         * kept, possibly with no features.
         */
        public boolean fromJson(JSONObject jsonObject) {
            name = JsonHelper.optString(jsonObject, StringDecryptor.decryptString(new byte[]{}, 0x85), "");
            JsonHelper.optString(jsonObject, StringDecryptor.decryptString(new byte[]{}, 0x84), "");
            JsonHelper.optString(jsonObject, StringDecryptor.decryptString(new byte[]{}, 0x8D), "");

            if (jsonObject.has(StringDecryptor.decryptString(new byte[]{}, 0x5D))) {
                try {
                    parseFeatures(jsonObject.getJSONArray(StringDecryptor.decryptString(new byte[]{}, 0xF3)));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return true;
            }
            return false;
        }

        public ArrayList<Feature> getFeatures() {
            return features;
        }

        /**
         * Matches names ignoring case and returns the first hit, or null when there is none or the
         * list is empty.
         */
        public Feature findFeature(String featureName) {
            if (features.size() > 0) {
                for (int i = 0; i < features.size(); i++) {
                    Feature feature = features.get(i);
                    if (Feature.getName(feature).equalsIgnoreCase(featureName))
                        return feature;
                }
            }

            return null;
        }
    }

    public static class Feature {
        public String name;
        public int weight;
        public String group;
        public String value;
        public String hint;
        public String label;

        /**
         * Assigns the group and returns the value just assigned.
         */
        public static String setGroup(Feature feature, String name) {
            return feature.group = name;
        }

        public static String getName(Feature feature) {
            return feature.name;
        }

        public String getGroup() {
            return group;
        }

        public int getWeight() {
            return weight;
        }

        /**
         * Missing string entries default to "" and missing integers to -1, so every field is
         * non-null after this. It always returns true, so every object entry in a category's array
         * becomes a feature.
         */
        public boolean fromJson(JSONObject jsonObject) {
            name = JsonHelper.optString(jsonObject, StringDecryptor.decryptString(new byte[]{}, 0x9E), "");
            label = JsonHelper.optString(jsonObject, StringDecryptor.decryptString(new byte[]{}, 0xD2), "");
            JsonHelper.optString(jsonObject, StringDecoder.decode(new byte[]{}, 0x6D), "");
            value = JsonHelper.optString(jsonObject, StringDecoder.decode(new byte[]{}, 0xAC), "");
            JsonHelper.optInt(jsonObject, StringDecoder.decode(new byte[]{}, 0x51), -1);
            weight = JsonHelper.optInt(jsonObject, StringDecryptor.decryptString(new byte[]{}, 0x5E), -1);
            hint = JsonHelper.optString(jsonObject, StringDecryptor.decryptString(new byte[]{}, 0x8C), "");
            return true;
        }

        public String getLabel() {
            return label;
        }

        public String getValue() {
            return value;
        }

        public String getHint() {
            return hint;
        }

        public String getName() {
            return name;
        }
    }

    public class ModuleList extends ArrayList<Module> {
    }

    /**
     * params is a flat string map built from the fixed fields, the rejoined tags and every meta
     * entry, while extras holds only the meta entries.
     */
    public static class Module {
        public String name;
        public int priority;
        public String path;
        public String key;
        public final HashMap<String, String> params = new HashMap<>();
        public HashMap<String, String> extras = null;
        public String[] tags = null;

        public boolean fromJson(JSONObject jsonObject) {
            name = JsonHelper.optString(jsonObject, StringDecoder.decode(new byte[]{}, 0x7B), "");
            key = JsonHelper.optString(jsonObject, StringDecoder.decode(new byte[]{}, 0xD1), "");
            path = JsonHelper.optString(jsonObject, StringDecoder.decode(new byte[]{}, 0x97), "");
            // Defaults to 100 when the entry is missing. It is stored in params as a decimal
            // string, for example "100".
            priority = JsonHelper.optInt(jsonObject, StringDecryptor.decryptString(new byte[]{}, 0x12), 100);

            String joined_tags = JsonHelper.optString(jsonObject, StringDecoder.decode(new byte[]{}, 0x23), "");
            if (!TextUtils.isEmpty(joined_tags)) {
                // String.split takes a regular expression, and trailing empty pieces are removed
                // from the result.
                tags = joined_tags.split(StringDecryptor.decryptString(new byte[]{}, 0x61));
            }

            params.put(StringDecoder.decode(new byte[]{}, 0x1B), name);
            params.put(StringDecoder.decode(new byte[]{}, 0x5E), key);
            params.put(StringDecoder.decode(new byte[]{}, 0x0), path);
            params.put(StringDecoder.decode(new byte[]{}, 0x50), "" + priority);

            if (tags != null) {
                String tags_value = "";
                int tags_len = tags.length;

                // Join the tags with a separator, then drop the trailing one.
                for (int i = 0; i < tags_len; i++) {
                    tags_value += tags[i];
                    tags_value += StringDecryptor.decryptString(new byte[]{}, 0x4B);
                }

                // split can return an empty array when the text is made only of separator matches.
                // This guard keeps substring from being given a negative end index in that case.
                if (tags_len > 0)
                    tags_value = tags_value.substring(0, tags_value.length() - 1);
                params.put(StringDecryptor.decryptString(new byte[]{}, 0xD8), tags_value);
            }

            // extras is created only when the meta entry exists and otherwise stays null. Each
            // meta pair is written to both maps, so a meta name equal to one of the fixed keys
            // overwrites that value in params. If a failure happens partway, the pairs copied so
            // far are kept.
            if (jsonObject.has(StringDecryptor.decryptString(new byte[]{}, 0xB9))) {
                try {
                    extras = new HashMap<>();

                    JSONObject jsonMeta = jsonObject.getJSONObject(StringDecoder.decode(new byte[]{}, 0xAA));
                    JSONArray jsonMetaNames = jsonMeta.names();

                    if (jsonMetaNames != null) {
                        for (int i = 0; i < jsonMetaNames.length(); i++) {
                            extras.put(jsonMetaNames.getString(i), jsonMeta.getString(jsonMetaNames.getString(i)));
                            params.put(jsonMetaNames.getString(i), jsonMeta.getString(jsonMetaNames.getString(i)));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            return true;
        }
    }

    public static class RuleList extends ArrayList<Rule> {
    }

    public static class Rule {
        public final ArrayList<Integer> indices = new ArrayList<>();
        public final ArrayList<String> keywords = new ArrayList<>();

        /**
         * The keywords array is required, but its absence only prints the exception. The method
         * still returns true with empty lists, so parseRules keeps such a rule. Indices are
         * optional, and a non-integer index stops the loop while keeping the indices read before
         * it.
         */
        public boolean fromJson(JSONObject jsonObject) {
            JsonHelper.optString(jsonObject, StringDecoder.decode(new byte[]{}, 0xC2), "");

            try {
                JSONArray keywordsArray = jsonObject.getJSONArray(StringDecoder.decode(new byte[]{-17, -122, -30, -111}, 0x9C));
                for (int i = 0; i < keywordsArray.length(); i++) {
                    keywords.add(keywordsArray.getString(i));
                }

                if (jsonObject.has(StringDecryptor.decryptString(new byte[]{}, 0xFF))) {
                    JSONArray indicesArray = jsonObject.getJSONArray(StringDecryptor.decryptString(new byte[]{}, 0xD2));
                    for (int i = 0; i < indicesArray.length(); i++) {
                        indices.add(indicesArray.getInt(i));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return true;
        }
    }
}
