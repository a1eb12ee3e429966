/* Stand-in for the VirtualView template engine's cache of attributes bound to data expressions. */
package com.vivo.advv.vaf.virtualview.core;

import java.util.ArrayList;
import java.util.List;

public class ViewCache {
    public static class Item {
        public final ViewBase view;
        public final int key;
        public final String expression;
        public final int type;

        Item(ViewBase view, int key, String expression, int type) {
            this.view = view;
            this.key = key;
            this.expression = expression;
            this.type = type;
        }
    }

    private final List<Item> items = new ArrayList<>();

    /** type: 0 int, 1 float, 2 string. */
    public void put(ViewBase view, int key, String expression, int type) {
        items.add(new Item(view, key, expression, type));
    }

    public List<Item> getItems() {
        return items;
    }
}
