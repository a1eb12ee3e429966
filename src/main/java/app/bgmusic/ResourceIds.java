package app.bgmusic;

import android.content.Context;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

/**
 * Utility class for getting resource IDs by name.
 * Provides convenient methods for accessing Android resources programmatically.
 */
public class ResourceIds {
    
    /**
     * Gets a drawable resource ID by name.
     * @param context Application context
     * @param name Resource name (without extension)
     * @return Resource ID, or 0 if not found
     */
    public static int getDrawableId(Context context, String name) {
        return context.getResources().getIdentifier(
            name, StringDecryptor.decode(new byte[]{}, 94), context.getPackageName());
    }
    
    /**
     * Gets a raw resource ID by name.
     * @param context Application context
     * @param name Resource name
     * @return Resource ID, or 0 if not found
     */
    public static int getRawId(Context context, String name) {
        return context.getResources().getIdentifier(
            name, StringDecoder.decode(new byte[]{}, 181), context.getPackageName());
    }
    
    /**
     * Gets a layout resource ID by name.
     * @param context Application context
     * @param name Layout name (without .xml)
     * @return Resource ID, or 0 if not found
     */
    public static int getLayoutId(Context context, String name) {
        return context.getResources().getIdentifier(
            name, StringDecoder.decode(new byte[]{}, 225), context.getPackageName());
    }
    
    /**
     * Gets a string resource ID by name.
     * @param context Application context
     * @param name String resource name
     * @return Resource ID, or 0 if not found
     */
    public static int getStringId(Context context, String name) {
        return context.getResources().getIdentifier(
            name, StringDecoder.decode(new byte[]{}, 91), context.getPackageName());
    }
    
    /**
     * Gets a style resource ID by name.
     * @param context Application context
     * @param name Style name
     * @return Resource ID, or 0 if not found
     */
    public static int getStyleId(Context context, String name) {
        return context.getResources().getIdentifier(
            name, StringDecoder.decode(new byte[]{}, 109), context.getPackageName());
    }
    
    /**
     * Gets an ID resource (R.id) by name.
     * @param context Application context
     * @param name ID name
     * @return Resource ID, or 0 if not found
     */
    public static int getId(Context context, String name) {
        return context.getResources().getIdentifier(
            name, StringDecryptor.decode(new byte[]{}, 42), context.getPackageName());
    }
    
    /**
     * Gets a color resource ID by name.
     * @param context Application context
     * @param name Color resource name
     * @return Resource ID, or 0 if not found
     */
    public static int getColorId(Context context, String name) {
        return context.getResources().getIdentifier(
            name, StringDecoder.decode(new byte[]{}, 12), context.getPackageName());
    }
}
