package app.config.remote2;

import java.util.HashMap;

/**
 * Built from the attributes of one parsed XML element.
 */
public class XmlElement {

    /**
     * @param properties Attribute names mapped to their values.
     */
    public XmlElement(HashMap<String, String> properties) {
    }
}
