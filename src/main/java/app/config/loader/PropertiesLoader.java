/*
 * Parses an INI-style text file into named sections of key/value pairs held in static maps.
 * loadFile resets the section map and feeds each line to parseLine. A header line opens a new
 * Properties section that becomes current. A key line is stored into the current section. getValue
 * then looks values up by key and section, so loadFile must have run first, since the map is null
 * until then.
 */
package app.config.loader;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Properties;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

public class PropertiesLoader {

    public static HashMap<String, Properties> sections;
    public static Properties currentSection;

    /**
     * Returns null when either the section or the key is absent, so callers cannot tell the two
     * cases apart.
     */
    public static String getValue(String key, String sectionName) {
        if (!sections.containsKey(sectionName)) {
            return null;
        }
        if (!sections.get(sectionName).containsKey(key)) {
            return null;
        }
        String value = String.valueOf(sections.get(sectionName).get(key));
        return value;
    }

    public static void parseLine(String value) {
        value = value.trim();
        if (value.matches(StringDecryptor.decryptString(new byte[]{},163))) {
            // A repeated section name replaces the earlier section in the map, so only the last
            // one with that name is kept.
            String sectionName = value.replaceFirst(StringDecoder.decodeString(new byte[]{},88), StringDecryptor.decryptString(new byte[]{},214));
            currentSection = new Properties();
            sections.put(sectionName, currentSection);
        } else if (value.matches(StringDecryptor.decryptString(new byte[]{},161))) {
            // Key lines that appear before any header are skipped because no section is open yet.
            if (currentSection != null) {
                // The split is at the first '=', so "a = b=c" stores key "a" with value "b=c"; a
                // later duplicate key overwrites the earlier value.
                int loc = value.indexOf('=');
                String key = value.substring(0, loc).trim();
                String data = value.substring(loc + 1).trim();
                currentSection.put(key, data);
            }
        }
    }

    public static void loadFile(File f) throws IOException {
        sections = new HashMap<String, Properties>();
        FileInputStream fis = new FileInputStream(f);
        // No charset is given, so the file is read with the platform default encoding.
        InputStreamReader isr = new InputStreamReader(fis);
        BufferedReader br = new BufferedReader(isr);
        String line;
        while ((line = br.readLine()) != null) {
            parseLine(line);
        }
        fis.close();
    }
}
