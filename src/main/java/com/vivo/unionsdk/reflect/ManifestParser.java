/*
 * Reads an XML stream with a pull parser and turns its start tags into a ManifestData. Each
 * recognised tag either creates a component, intent filter or meta-data item, or adds a plain
 * entry string, and its attributes decide which list it joins. Component tags set componentInfo
 * and filter tags set intentFilter, so later child tags attach to the most recent one. End tags
 * are never handled, so that link lasts until the next such tag. A parse failure is logged and the
 * partly filled result is returned, and the stream is closed in every case once parsing has begun.
 */
package com.vivo.unionsdk.reflect;

import android.content.Context;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.Xml;

import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.io.IOException;
import java.io.InputStream;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

import org.xmlpull.v1.XmlPullParser;

public class ManifestParser {

    /**
     * Returns null only when inputStream is null; otherwise it returns a ManifestData that may be
     * partial. This method closes the stream, so callers must not reuse it.
     */
    public static ManifestData parse(Context context, InputStream inputStream) {
        if (inputStream == null) {
            return null;
        }
        ManifestData manifestData = new ManifestData();
        try {
            XmlPullParser newPullParser = Xml.newPullParser();
            newPullParser.setInput(inputStream, StringDecryptor.decryptString(new byte[]{}, 111));
            int eventType = newPullParser.getEventType();
            // Both start as null, so a child tag that appears before any parent tag has nothing to
            // attach to.
            ComponentInfo componentInfo = null;
            IntentFilter intentFilter = null;
            while (eventType != XmlPullParser.END_DOCUMENT) {
                // Read for every event but compared only for start tags.
                String name = newPullParser.getName();
                // Only start tags are handled
                if (eventType == XmlPullParser.START_TAG) {
                    if (StringDecoder.decode(new byte[]{}, 43).equals(name)) {
                        String attributeValue = newPullParser.getAttributeValue(null, StringDecoder.decode(new byte[]{}, 140));
                        if (!TextUtils.isEmpty(attributeValue)) {
                            // Substitute the host package name into the component name
                            attributeValue = attributeValue.replace(StringDecryptor.decryptString(new byte[]{}, 50), context.getPackageName());
                        }
                        ActivityComponent activityComponent = new ActivityComponent(attributeValue);
                        // The flag attribute is read with true as the fallback argument. A false
                        // result sends the component to the secondary list, and any other result
                        // puts it in the main list with a theme.
                        if (!Helpers.stringToBoolean(newPullParser.getAttributeValue(null, StringDecoder.decode(new byte[]{}, 245)), true)) {
                            manifestData.addSecondaryComponent(activityComponent);
                        } else {
                            manifestData.addComponent(activityComponent);
                            String themeRef = newPullParser.getAttributeValue(null, StringDecryptor.decryptString(new byte[]{}, 230));
                            int themeId = 0;
                            String resourceName;
                            // Resolve the resource id from the last segment of the reference
                            if (!TextUtils.isEmpty(themeRef) && !TextUtils.isEmpty(resourceName = themeRef.substring(themeRef.lastIndexOf(StringDecoder.decode(new byte[]{}, 15)) + 1, themeRef.length()))) {
                                // getIdentifier returns 0 when nothing matches, so a missing theme
                                // and an unresolved theme both end up as 0.
                                themeId = context.getResources().getIdentifier(resourceName, StringDecryptor.decryptString(new byte[]{}, 179), StringDecryptor.decryptString(new byte[]{}, 174));
                            }
                            // Only components in the main list get a theme.
                            activityComponent.setTheme(themeId);
                        }
                        componentInfo = activityComponent;
                    } else if (StringDecoder.decode(new byte[]{}, 191).equals(name)) {
                        // This component joins the extra list only when its flag reads false. It
                        // still becomes the current parent for the filter tags that follow.
                        ActivityComponent activityComponent = new ActivityComponent(newPullParser.getAttributeValue(null, StringDecryptor.decryptString(new byte[]{}, 8)));
                        if (!Helpers.stringToBoolean(newPullParser.getAttributeValue(null, StringDecryptor.decryptString(new byte[]{}, 177)), true)) {
                            manifestData.addExtraComponent(activityComponent);
                        }
                        componentInfo = activityComponent;
                    } else if (StringDecoder.decode(new byte[]{}, 58).equals(name)) {
                        // This is a plain ComponentInfo, so filters that follow it are created but
                        // not attached.
                        ComponentInfo newComponent = new ComponentInfo(newPullParser.getAttributeValue(null, StringDecryptor.decryptString(new byte[]{}, 199)));
                        if (!Helpers.stringToBoolean(newPullParser.getAttributeValue(null, StringDecryptor.decryptString(new byte[]{}, 142)), true)) {
                            manifestData.addComponent(newComponent);
                        }
                        componentInfo = newComponent;
                    } else if (StringDecoder.decode(new byte[]{}, 18).equals(name)) {
                        IntentFilter newFilter = new IntentFilter();
                        // A filter under a non-activity parent, or before any parent, is still
                        // tracked so that its child tags work, but it is not stored.
                        if (componentInfo instanceof ActivityComponent) {
                            ((ActivityComponent) componentInfo).addIntentFilter(newFilter);
                        }
                        intentFilter = newFilter;
                    } else if (StringDecryptor.decryptString(new byte[]{}, 163).equals(name)) {
                        // intentFilter is null until a filter tag has been seen. In that case the
                        // NullPointerException is caught below and parsing stops.
                        intentFilter.addAction(newPullParser.getAttributeValue(null, StringDecryptor.decryptString(new byte[]{}, 241)));
                    } else if (StringDecoder.decode(new byte[]{}, 213).equals(name)) {
                        intentFilter.addCategory(newPullParser.getAttributeValue(null, StringDecryptor.decryptString(new byte[]{}, 162)));
                    } else if (StringDecoder.decode(new byte[]{}, 183).equals(name)) {
                        String scheme = newPullParser.getAttributeValue(null, StringDecoder.decode(new byte[]{}, 99));
                        if (!TextUtils.isEmpty(scheme)) {
                            // The scheme goes through the same package-name substitution as
                            // component names.
                            intentFilter.addDataScheme(scheme.replace(StringDecryptor.decryptString(new byte[]{}, 129), context.getPackageName()));
                        }
                        String host = newPullParser.getAttributeValue(null, StringDecoder.decode(new byte[]{}, 35));
                        if (!TextUtils.isEmpty(host)) {
                            // The authority is added with no port.
                            intentFilter.addDataAuthority(host, null);
                        }
                        String path = newPullParser.getAttributeValue(null, StringDecryptor.decryptString(new byte[]{}, 132));
                        if (!TextUtils.isEmpty(path)) {
                            // 0 is PatternMatcher.PATTERN_LITERAL, so the path must match exactly.
                            intentFilter.addDataPath(path, 0);
                        }
                    } else if (StringDecoder.decode(new byte[]{}, 246).equals(name)) {
                        // This kind is always added to the secondary list, with no flag check.
                        ComponentInfo newComponent = new ComponentInfo(newPullParser.getAttributeValue(null, StringDecryptor.decryptString(new byte[]{}, 82)));
                        manifestData.addSecondaryComponent(newComponent);
                        componentInfo = newComponent;
                    } else if (StringDecoder.decode(new byte[]{}, 240).equals(name)) {
                        String metaName = newPullParser.getAttributeValue(null, StringDecoder.decode(new byte[]{}, 217));
                        String metaValue = newPullParser.getAttributeValue(null, StringDecoder.decode(new byte[]{}, 40));
                        // For one particular name, the value from the XML is replaced by a fixed
                        // string.
                        if (StringDecoder.decode(new byte[]{}, 64).equals(metaName)) {
                            metaValue = StringDecoder.decode(new byte[]{}, 25);
                        }
                        MetaDataInfo metaDataInfo = new MetaDataInfo(metaName, metaValue);
                        // Meta-data joins the main component list and becomes the current parent.
                        // Because it is not an ActivityComponent, filters that follow it are not
                        // attached.
                        manifestData.addComponent(metaDataInfo);
                        componentInfo = metaDataInfo;
                    } else if (StringDecryptor.decryptString(new byte[]{}, 16).equals(name)) {
                        if (!Helpers.stringToBoolean(newPullParser.getAttributeValue(null, StringDecryptor.decryptString(new byte[]{}, 93)), true)) {
                            // This tag and the next two add only one attribute string, to the
                            // main, secondary and extra entry lists in turn, and each does so only
                            // when its flag reads false.
                            manifestData.addEntry(newPullParser.getAttributeValue(null, StringDecryptor.decryptString(new byte[]{}, 44)));
                        }
                    } else if (StringDecryptor.decryptString(new byte[]{}, 0).equals(name)) {
                        if (!Helpers.stringToBoolean(newPullParser.getAttributeValue(null, StringDecryptor.decryptString(new byte[]{}, 46)), true)) {
                            manifestData.addSecondaryEntry(newPullParser.getAttributeValue(null, StringDecoder.decode(new byte[]{}, 182)));
                        }
                    } else if (StringDecoder.decode(new byte[]{}, 170).equals(name) && !Helpers.stringToBoolean(newPullParser.getAttributeValue(null, StringDecoder.decode(new byte[]{}, 177)), true)) {
                        manifestData.addExtraEntry(newPullParser.getAttributeValue(null, StringDecryptor.decryptString(new byte[]{}, 181)));
                    }
                }
                // Advances past every event type, and the loop ends at END_DOCUMENT.
                eventType = newPullParser.next();
            }
        } catch (Exception e) {
            // Catches parser errors and runtime errors alike, and the manifestData built so far is
            // still returned.
            LOG.d(StringDecoder.decode(new byte[]{}, 8), StringDecoder.decode(new byte[]{}, 24), e);
        } finally {
            try {
                // A failure to close is ignored and does not change the result.
                inputStream.close();
            } catch (IOException unused) {
            }
        }
        return manifestData;
    }
}
