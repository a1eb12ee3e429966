/*
 * Walks an XML payload event by event. Child text inside one section goes into a fresh values map,
 * text from one element is split into the running names list, and one attribute of another element
 * is added to ids. Attribute maps are wrapped in XmlElement objects and collected into a local
 * list that is dropped when parsing ends. The names and ids lists are never cleared, so each new
 * payload adds to them.
 */
package app.config.remote2;

import android.util.Xml;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

/**
 * Pull-parses an XML payload into a value map, a list of split text tokens
 * and a list of attribute values.
 */
public class XmlConfigParser {

    public final ArrayList<String> names = new ArrayList<>();
    public final ArrayList<String> ids = new ArrayList<>();
    public HashMap<String, String> values;
    public String lastXml;

    /**
     * Parses the given XML payload unless it equals the last parsed one.
     *
     * @param payload XML text.
     */
    public void parse(String payload) {
        // lastXml is set even when parsing fails, so a payload that failed once is also skipped
        // when it is passed again.
        if (lastXml != null && lastXml.equals(payload)) {
            // Same payload as last time; nothing to do.
            return;
        }
        // Cleared first, so values stays null unless this payload contains the start tag of the
        // values section.
        values = null;
        XmlPullParser xmlPullParser = Xml.newPullParser();
        ByteArrayInputStream inputStream = new ByteArrayInputStream(payload.getBytes());
        try {
            xmlPullParser.setInput(inputStream, StringDecoder.decodeString(new byte[]{}, 66));
            int eventType = xmlPullParser.getEventType();
            boolean isValues = false;
            // Any of five start tags replaces tmpElements with a new list. tmpElement holds the
            // most recent attribute-built element, and a matching end tag appends it, even when it
            // is still null.
            ArrayList<XmlElement> tmpElements = null;
            XmlElement tmpElement = null;
            while (eventType != XmlPullParser.END_DOCUMENT) {
                String tagName;
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        tagName = xmlPullParser.getName();
                        if (StringDecryptor.decryptString(new byte[]{}, 35).equals(tagName)) {
                            tmpElements = new ArrayList<>();
                        } else if (StringDecoder.decodeString(new byte[]{}, 74).equals(tagName)) {
                            tmpElements = new ArrayList<>();
                        } else if (StringDecoder.decodeString(new byte[]{}, 188).equals(tagName)) {
                            tmpElements = new ArrayList<>();
                        } else if (StringDecoder.decodeString(new byte[]{}, 165).equals(tagName)) {
                            tmpElements = new ArrayList<>();
                        } else if (StringDecoder.decodeString(new byte[]{}, 73).equals(tagName)) {
                            tmpElements = new ArrayList<>();
                        } else if (StringDecoder.decodeString(new byte[]{}, 21).equals(tagName)) {
                            // Copies every attribute name and value of this element into its own
                            // map.
                            HashMap<String, String> data = new HashMap<>();
                            int attributeCount = xmlPullParser.getAttributeCount();
                            for (int i = 0; i < attributeCount; i++) {
                                data.put(xmlPullParser.getAttributeName(i), xmlPullParser.getAttributeValue(i));
                            }
                            tmpElement = new XmlElement(data);
                        } else if (StringDecryptor.decryptString(new byte[]{}, 12).equals(tagName)) {
                            values = new HashMap<>();
                            isValues = true;
                        } else if (isValues) {
                            // nextText leaves the parser on this element's END_TAG. The next()
                            // call at the bottom of the loop then skips past it, so that end tag
                            // is never handled below.
                            String txt = xmlPullParser.nextText();
                            values.put(tagName, txt);
                        } else if (StringDecryptor.decryptString(new byte[]{}, 112).equals(tagName)) {
                            String txt = xmlPullParser.nextText();
                            if (txt.length() > 0) {
                                // split reads the delimiter as a regular expression and drops
                                // trailing empty tokens. Text made only of delimiters yields an
                                // empty array, which the length check then skips.
                                String[] tokens = txt.split(StringDecoder.decodeString(new byte[]{}, 183));
                                if (tokens.length > 0) {
                                    Collections.addAll(names, tokens);
                                }
                            }
                        } else if (StringDecoder.decodeString(new byte[]{}, 117).equals(tagName)) {
                            // The attribute is looked up with no namespace, and an element without
                            // it adds nothing.
                            String attr = xmlPullParser.getAttributeValue(null, StringDecoder.decodeString(new byte[]{}, 251));
                            if (attr != null) {
                                ids.add(attr);
                            }
                        }
                        break;

                    case XmlPullParser.END_TAG:
                        tagName = xmlPullParser.getName();
                        if (StringDecoder.decodeString(new byte[]{}, 124).equals(tagName)) {
                            if (tmpElements != null) {
                                tmpElements.add(tmpElement);
                            }
                        } else if (StringDecoder.decodeString(new byte[]{}, 126).equals(tagName)) {
                            // Ends the values section, so unmatched start tags are ignored again
                            // after this point.
                            isValues = false;
                        }
                        break;
                }
                eventType = xmlPullParser.next();
            }
        } catch (XmlPullParserException | IOException e) {
            // A parse error stops the loop, and values and both lists keep whatever was gathered
            // before it.
            e.printStackTrace();
        }
        lastXml = payload;
    }
}
