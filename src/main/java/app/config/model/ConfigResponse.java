package app.config.model;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

public class ConfigResponse {
    public String name;
    public JSONObject json;
    public int code;

    public List<ConfigEntry> entries;


    public String getName() {
        return name;
    }

    public void setJson(JSONObject json) {
        this.json = json;
    }

    public JSONObject getJson() {
        return json;
    }

    public List<ConfigEntry> getEntries() {
        return entries;
    }

    public void setEntries(List<ConfigEntry> entries) {
        this.entries = entries;
    }

    public void ignoreCode(int code) {

    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCode() {
        return code;
    }


    public static class ConfigEntry {
        public ConcurrentHashMap<String, ConfigEntry> subItems;

        public ConcurrentHashMap<String, ConfigEntry> children;
        public int rank;
        public String title;
        public int size;
        public int index;
        public HashMap<String, String> attributes;
        public String path;
        public ConcurrentHashMap<String, ConfigEntry> extras;
        public String icon;
        public int status;
        public int depth;
        public ConcurrentHashMap<String, ConfigEntry> nodes;
        public int flags;
        public String label;
        public int type;
        public int version;
        public String alias;
        public String summary;
        public int count;

        public int getFlags() {
            return flags;
        }

        public int getStatus() {
            return status;
        }

        public void setNodes(ConcurrentHashMap<String, ConfigEntry> nodes) {
            this.nodes = nodes;
        }

        public void addChild(String key, ConfigEntry entry) {
            children.put(key, entry);
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public ConcurrentHashMap<String, ConfigEntry> getNodes() {
            return nodes;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public void setAttributes(HashMap<String, String> attributes) {
            this.attributes = attributes;
        }

        public String getSummary() {
            return summary;
        }

        public int getType() {
            return type;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public String getPath() {
            return path;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void ignoreLabel(String errorText) {

        }

        public void setAlias(String alias) {
            this.alias = alias;
        }

        public void setFlags(int flags) {
            this.flags = flags;
        }

        public int getVersion() {
            return version;
        }

        public int getDepth() {
            return depth;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setSubItems(ConcurrentHashMap<String, ConfigEntry> subItems) {
            this.subItems = subItems;
        }

        public void setRank(int rank) {
            this.rank = rank;
        }

        public void addSubItem(String key, ConfigEntry entry) {
            subItems.put(key, entry);
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setChildren(ConcurrentHashMap<String, ConfigEntry> children) {
            this.children = children;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void removeChild(String key) {
            if (children != null) {
                children.remove(key);
            }
        }

        public void setExtras(ConcurrentHashMap<String, ConfigEntry> extras) {
            this.extras = extras;
        }

        public void setSummary(String summary) {
            this.summary = summary;
        }

        public String getAlias() {
            return alias;
        }

        public ConcurrentHashMap<String, ConfigEntry> getChildren() {
            return children;
        }

        public void setSize(int size) {
            this.size = size;
        }

        public ConcurrentHashMap<String, ConfigEntry> getExtras() {
            return extras;
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public ConcurrentHashMap<String, ConfigEntry> getSubItems() {
            return subItems;
        }

        public String getTitle() {
            return title;
        }

        public void setVersion(int version) {
            this.version = version;
        }

        public int getIndex() {
            return index;
        }

        public int getCount() {
            return count;
        }

        public HashMap<String, String> getAttributes() {
            return attributes;
        }

        public String getIcon() {
            return icon;
        }

        public void ignoreItems(CopyOnWriteArrayList<ConfigEntry> errorList) {

        }

        public int getSize() {
            return size;
        }

        public int getRank() {
            return rank;
        }

        public void setDepth(int depth) {
            this.depth = depth;
        }

        public void removeSubItem(String key) {
            if (subItems != null) {
                subItems.remove(key);
            }
        }
    }
}
