package app.config.remote2;

import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class XmlValueMap {

    public final HashMap<String, String> entries = new HashMap<>();

    /**
     * Builds a map from the text of the root element's child elements.
     *
     * @param xml XML text.
     * @return The map, or null if the input is empty or cannot be parsed.
     */
    public static XmlValueMap fromXml(String xml) {
        if (TextUtils.isEmpty(xml)) {
            return null;
        }
        XmlValueMap map = new XmlValueMap();
        boolean ok = map.parseXml(xml);
        if (!ok) {
            return null;
        }
        return map;
    }

    public final boolean parseXml(String payload) {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        try {
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        } catch (ParserConfigurationException ignored) {
            // Feature not supported by this parser implementation
        }
        Document doc;
        try {
            DocumentBuilder builder = factory.newDocumentBuilder();
            InputStream stream = new ByteArrayInputStream(payload.getBytes());
            doc = builder.parse(stream);
            Element root = doc.getDocumentElement();
            if (root != null) {
                NodeList list = root.getChildNodes();
                for (int i = 0; i < list.getLength(); i++) {
                    Node node = list.item(i);
                    if (node == null || node.getNodeType() != Node.ELEMENT_NODE)
                        continue;
                    Element e = (Element) node;
                    if (e.getFirstChild() != null) {
                        String name = e.getNodeName();
                        String val = e.getFirstChild().getNodeValue();
                        entries.put(name, val);
                    }
                }
            }
        } catch (ParserConfigurationException | SAXException | IOException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Looks up a value by element name.
     *
     * @param key Element name.
     * @param def Value returned when the key is absent.
     * @return The stored value, or {@code def}.
     */
    public String getValueOrDefault(String key, String def) {
        if (entries.containsKey(key)) {
            return entries.get(key);
        }
        return def;
    }
}
