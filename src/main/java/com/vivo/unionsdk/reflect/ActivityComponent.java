/*
 * Holds one activity's class name, passed to the ComponentInfo constructor, along with its theme
 * value and the intent filters gathered for it while PackageParserHelper reads the app's parsed
 * package.
 */
package com.vivo.unionsdk.reflect;

import android.content.IntentFilter;

import java.util.ArrayList;

import app.crypto.StringDecryptor;

public class ActivityComponent extends ComponentInfo {
    private int theme;
    /**
     * Starts empty and is handed out by reference from getIntentFilters, so callers see and can
     * change this same list.
     */
    private ArrayList<IntentFilter> intentFilters = new ArrayList<>();

    public ActivityComponent(String className) {
        super(className);
    }

    public void setTheme(int theme) {
        this.theme = theme;
    }

    public ArrayList<IntentFilter> getIntentFilters() {
        return intentFilters;
    }

    public int getTheme() {
        return theme;
    }

    @Override
    public String toString() {
        return StringDecryptor.decrypt(new byte[]{}, 154) + getClassName()
                + StringDecryptor.decrypt(new byte[]{}, 155) + this.intentFilters
                + StringDecryptor.decrypt(new byte[]{}, 171);
    }

    /**
     * Null filters are skipped, so a missing entry from the parser adds nothing.
     */
    public void addIntentFilter(IntentFilter intentFilter) {
        if (intentFilter == null) {
            return ;
        }

        this.intentFilters.add(intentFilter);
    }
}
