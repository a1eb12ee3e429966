/* Stand-in for the VirtualView template engine's string table: each attribute name gets an id. */
package com.vivo.advv.vaf.virtualview.loader;

import java.util.HashMap;
import java.util.Map;

public class StringLoader {
    private final Map<String, Integer> ids = new HashMap<>();

    public int getStringId(String name, boolean create) {
        Integer id = ids.get(name);
        if (id == null) {
            id = ids.size() + 1;
            ids.put(name, id);
        }
        return id;
    }
}
