/*
 * Reads an asset XML once into both its raw text and a list of items, then answers lookups by
 * name, id or both by scanning that list in file order. Each load replaces what the previous one
 * held, and a parse failure keeps the text but no items.
 */
package app.pay.order;

import android.content.Context;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * A pay channel's fee list: an asset XML of items, each {@code <item name="..." id="..." price="..."/>}
 * (price in cents). A missing or unreadable file leaves the list empty.
 */
public class XmlConfigLoader {
    private String content = "";
    private final List<Item> items = new ArrayList<>();

    public static class Item {
        public final String name;
        public final int id;
        public final int price;

        public Item(String name, int id, int price) {
            this.name = name;
            this.id = id;
            this.price = price;
        }
    }

    public void load(Context context, String fileName) {
        items.clear();
        content = "";
        // If the asset cannot be opened, content stays empty and items stay cleared.
        try (InputStream in = context.getAssets().open(fileName)) {
            // The bytes are read once and used both for the kept text and for the parser.
            byte[] bytes = in.readAllBytes();
            content = new String(bytes, StandardCharsets.UTF_8);
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setExpandEntityReferences(false);
            // Every item element anywhere below the root counts, not only its direct children.
            NodeList nodes = factory.newDocumentBuilder().parse(new ByteArrayInputStream(bytes))
                    .getDocumentElement().getElementsByTagName("item");
            for (int i = 0; i < nodes.getLength(); i++) {
                Element e = (Element) nodes.item(i);
                // A missing attribute reads as the empty string, so a missing id or price becomes
                // 0 through parseInt; price="9.9" also gives 0.
                items.add(new Item(e.getAttribute("name"), parseInt(e.getAttribute("id")), parseInt(e.getAttribute("price"))));
            }
        } catch (IOException | javax.xml.parsers.ParserConfigurationException | org.xml.sax.SAXException e) {
            // The text read before the failure stays in content, while any items added so far are
            // dropped.
            items.clear();
        }
    }

    private static int parseInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public String getContent() {
        return content;
    }

    public int getItemCount() {
        return items.size();
    }

    /** The items of the name, or null when there is none. */
    public List<Item> findItemsByName(String name) {
        List<Item> found = new ArrayList<>();
        for (Item item : items) {
            if (item.name.equals(name)) {
                found.add(item);
            }
        }
        return found.isEmpty() ? null : found;
    }

    /** The item of the id, or null. */
    public Item findItemById(int id) {
        for (Item item : items) {
            // With duplicate ids the first item in file order wins.
            if (item.id == id) {
                return item;
            }
        }
        return null;
    }

    /** The item of the name and id, or null. */
    public Item findItem(String name, int id) {
        for (Item item : items) {
            if (item.name.equals(name) && item.id == id) {
                return item;
            }
        }
        return null;
    }
}
