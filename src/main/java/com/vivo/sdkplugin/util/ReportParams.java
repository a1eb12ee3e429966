/*
 * Holds string fields that describe a reported item and moves them into and out of a String map.
 * fillMap writes each non-empty field under its own key and joins the tags into one string.
 * fromMap reads non-empty values back into an existing instance through the setters and splits the
 * tags. resolveCategory and resolveTitle look up the entry named by parentId in SessionCache and
 * prefer its value.
 */
package com.vivo.sdkplugin.util;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Map;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

public class ReportParams {

    public String adId;
    public String url;
    public String type;
    public String parentId;
    public String title;
    public String category;
    public String source;
    public String channel;
    public ArrayList<String> tags;
    public String pkgName;
    public String pageName;
    public String position;
    public String sessionId;

    public void setSource(String source) {
        this.source = source;
    }

    public String getTitle() {
        return title;
    }


    public void setTitle(String title) {
        this.title = title;
    }

    public String getAdId() {
        return adId;
    }


    public String getUrl() {
        return url;
    }


    public void setUrl(String url) {
        this.url = url;
    }


    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }


    /**
     * Empty input is ignored, so unlike the other setters this one never clears an existing type.
     */
    public void setType(String type) {
        if (TextUtils.isEmpty(type)) {
            return;
        }
        this.type = type;
    }

    public String getParentId() {
        return parentId;
    }


    public void setCategory(String category) {
        this.category = category;
    }

    public void setTags(ArrayList<String> tags) {
        this.tags = tags;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public void setPosition(String p) {
        position = p;
    }

    // Resolved through the parent entry in the session cache when a parent id is set.
    public String resolveCategory() {
        // Recurses up the parent chain until an entry has no parentId or its parent is not cached,
        // then returns that entry's category even if it is null. If A's parent B is cached and B's
        // parent is not, A returns B's category.
        if (!TextUtils.isEmpty(parentId)) {
            // The parent is looked up in the SessionCache singleton on every call, so the result
            // follows the cache's current contents.
            ReportParams vp = SessionCache.getInstance().getEntry(parentId);
            if (vp != null) {
                return vp.resolveCategory();
            }
        }
        return category;
    }

    public String resolveTitle() {
        // Looks only one level up and uses the parent's own title, not its resolved title. An
        // empty parent title falls back to this title.
        if (!TextUtils.isEmpty(parentId)) {
            ReportParams vp = SessionCache.getInstance().getEntry(parentId);
            if (vp != null) {
                String pt = vp.getTitle();
                if (!TextUtils.isEmpty(pt)) {
                    return pt;
                }
            }
        }
        return title;
    }

    /**
     * Writes only non-empty fields. Each write overwrites any value already under the same key and
     * leaves other entries alone, and the map must be non-null whenever any field is set.
     */
    public void fillMap(Map<String, String> map) {

        if (!TextUtils.isEmpty(adId)) {
            map.put(StringDecryptor.decryptString(new byte[]{}, 34), adId);
        }

        if (!TextUtils.isEmpty(parentId)) {
            map.put(StringDecoder.decode(new byte[]{},219), parentId);
        }

        if (!TextUtils.isEmpty(sessionId)) {
            map.put(StringDecryptor.decryptString(new byte[]{}, 191), sessionId);
        }

        if (!TextUtils.isEmpty(position)) {
            map.put(StringDecoder.decode(new byte[]{},116), position);
        }

        if (!TextUtils.isEmpty(title)) {
            map.put(StringDecryptor.decryptString(new byte[]{}, 204), title);
        }

        if (!TextUtils.isEmpty(type)) {
            map.put(StringDecoder.decode(new byte[]{},50), type);
        }

        if (!TextUtils.isEmpty(category)) {
            map.put(StringDecoder.decode(new byte[]{},248), category);
        }

        if (!TextUtils.isEmpty(source)) {
            map.put(StringDecryptor.decryptString(new byte[]{}, 128), source);
        }

        if (!TextUtils.isEmpty(pkgName)) {
            map.put(StringDecryptor.decryptString(new byte[]{}, 15), pkgName);
        }

        if (!TextUtils.isEmpty(pageName)) {
            map.put(StringDecoder.decode(new byte[]{},233), pageName);
        }

        if (!TextUtils.isEmpty(channel)) {
            map.put(StringDecoder.decode(new byte[]{},102), channel);
        }

        // joinTags gives null when there are no tags and an empty string when every tag is empty;
        // both cases are skipped.
        String ts = joinTags(tags);

        if (!TextUtils.isEmpty(ts)) {
            map.put(StringDecoder.decode(new byte[]{},26), ts);
        }

        if (!TextUtils.isEmpty(url)) {
            map.put(StringDecoder.decode(new byte[]{},2), url);
        }
    }

    /**
     * A null or empty map returns at once. Empty values are skipped, so they never clear fields
     * already set on tr.
     */
    public static void fromMap(Map<String, String> map, ReportParams tr) {
        if (map == null || map.size() <= 0) {
            return;
        }
        String an = map.get(StringDecryptor.decryptString(new byte[]{}, 87));
        if (!TextUtils.isEmpty(an)) tr.setAdId(an);

        String pi = map.get(StringDecoder.decode(new byte[]{},209));
        if (!TextUtils.isEmpty(pi)) tr.setParentId(pi);

        String sessionId = map.get(StringDecryptor.decryptString(new byte[]{}, 197));
        if (!TextUtils.isEmpty(sessionId)) tr.setSessionId(sessionId);

        String p = map.get(StringDecryptor.decryptString(new byte[]{}, 246));
        if (!TextUtils.isEmpty(p)) tr.setPosition(p);

        String t = map.get(StringDecoder.decode(new byte[]{},49));
        if (!TextUtils.isEmpty(t)) tr.setTitle(t);

        String tp = map.get(StringDecryptor.decryptString(new byte[]{}, 219));
        if (!TextUtils.isEmpty(tp)) tr.setType(tp);

        String tc = map.get(StringDecoder.decode(new byte[]{},79));
        if (!TextUtils.isEmpty(tc)) tr.setCategory(tc);

        String sc = map.get(StringDecoder.decode(new byte[]{},209));
        if (!TextUtils.isEmpty(sc)) tr.setSource(sc);

        String pk = map.get(StringDecoder.decode(new byte[]{},55));
        if (!TextUtils.isEmpty(pk)) tr.setPkgName(pk);

        String pn = map.get(StringDecryptor.decryptString(new byte[]{}, 171));
        if (!TextUtils.isEmpty(pn)) tr.setPageName(pn);

        String ch = map.get(StringDecryptor.decryptString(new byte[]{}, 255));
        if (!TextUtils.isEmpty(ch)) tr.setChannel(ch);

        String tgs = map.get(StringDecoder.decode(new byte[]{},239));
        // Tags are replaced only when splitting yields at least one non-empty piece.
        if (!TextUtils.isEmpty(tgs)) {
            ArrayList<String> tgList = splitTags(tgs);
            if (tgList != null && tgList.size() > 0) {
                tr.setTags(tgList);
            }
        }
        String tu = map.get(StringDecryptor.decryptString(new byte[]{}, 178));
        if (!TextUtils.isEmpty(tu)) tr.setUrl(tu);
    }


    /**
     * Appends the separator after every non-empty tag, including the last, so [a, "", b] gives a,
     * separator, b, separator. Returns null for a null or empty list.
     */
    private static String joinTags(ArrayList<String> tags) {
        if(tags!=null && tags.size()>0) {
            StringBuilder sb = new StringBuilder();
            for (String e : tags) {
                if(TextUtils.isEmpty(e)) {
                    continue;
                }
                sb.append(e).append(StringDecryptor.decryptString(new byte[]{}, 216));
            }
            return sb.toString();
        }
        return null;
    }

    /**
     * String.split treats the separator as a regular expression, and empty pieces are dropped.
     * Returns null only for empty input.
     */
    private static ArrayList<String> splitTags(String input) {
        if(TextUtils.isEmpty(input)) {
            return null;
        }
        ArrayList<String> r = new ArrayList<>();
        String[] ss = input.split(StringDecryptor.decryptString(new byte[]{}, 142));
        if(ss!=null && ss.length>0) {
            for(String s:ss) {
                if (TextUtils.isEmpty(s)) {
                    continue;
                }
                r.add(s);
            }
        }
        return r;
    }
}
