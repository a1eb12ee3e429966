/*
 * Collects manifest requirements into nine ordered lists: three of ActivityComponent, two of
 * ComponentInfo, one of MetaDataInfo and three of resource names. The add methods are overloaded
 * by argument type, so the list an entry joins depends on the static type passed. The getters
 * return the live lists, not copies, and duplicates are kept.
 */
package com.vivo.unionsdk.reflect;

import java.util.ArrayList;

/** What the SDK's own manifest description asks of the app's manifest. */
public class ManifestData {
    private final ArrayList<ActivityComponent> receivers = new ArrayList<ActivityComponent>();
    private final ArrayList<ActivityComponent> forbiddenReceivers = new ArrayList<ActivityComponent>();
    private final ArrayList<ActivityComponent> forbiddenReceiverDescs = new ArrayList<ActivityComponent>();
    private final ArrayList<ComponentInfo> requiredProviders = new ArrayList<ComponentInfo>();
    private final ArrayList<ComponentInfo> forbiddenProviders = new ArrayList<ComponentInfo>();
    private final ArrayList<MetaDataInfo> metaDatas = new ArrayList<MetaDataInfo>();
    private final ArrayList<String> primaryResourceNames = new ArrayList<String>();
    private final ArrayList<String> secondaryResourceNames = new ArrayList<String>();
    private final ArrayList<String> tertiaryResourceNames = new ArrayList<String>();

    /**
     * An ActivityComponent goes to receivers here, while the ComponentInfo overload fills
     * requiredProviders and the MetaDataInfo one fills metaDatas.
     */
    public void addComponent(ActivityComponent component) {
        receivers.add(component);
    }

    /**
     * The ActivityComponent overload fills forbiddenReceivers; the ComponentInfo overload below
     * fills forbiddenProviders.
     */
    public void addSecondaryComponent(ActivityComponent component) {
        forbiddenReceivers.add(component);
    }

    /**
     * Fills forbiddenReceiverDescs, the third ActivityComponent list.
     */
    public void addExtraComponent(ActivityComponent component) {
        forbiddenReceiverDescs.add(component);
    }

    /**
     * Dispatch is by static type, so a value held in a ComponentInfo variable lands here, never in
     * receivers.
     */
    public void addComponent(ComponentInfo component) {
        requiredProviders.add(component);
    }

    public void addSecondaryComponent(ComponentInfo component) {
        forbiddenProviders.add(component);
    }

    public void addComponent(MetaDataInfo metaData) {
        metaDatas.add(metaData);
    }

    /**
     * addEntry, addSecondaryEntry and addExtraEntry fill the primary, secondary and tertiary name
     * lists respectively.
     */
    public void addEntry(String name) {
        primaryResourceNames.add(name);
    }

    public void addSecondaryEntry(String name) {
        secondaryResourceNames.add(name);
    }

    public void addExtraEntry(String name) {
        tertiaryResourceNames.add(name);
    }

    public ArrayList<ActivityComponent> getReceivers() {
        return receivers;
    }

    public ArrayList<ActivityComponent> getForbiddenReceivers() {
        return forbiddenReceivers;
    }

    public ArrayList<ActivityComponent> getForbiddenReceiverDescs() {
        return forbiddenReceiverDescs;
    }

    public ArrayList<ComponentInfo> getRequiredProviders() {
        return requiredProviders;
    }

    public ArrayList<ComponentInfo> getForbiddenProviders() {
        return forbiddenProviders;
    }

    public ArrayList<MetaDataInfo> getMetaDatas() {
        return metaDatas;
    }

    public ArrayList<String> getPrimaryResourceNames() {
        return primaryResourceNames;
    }

    public ArrayList<String> getSecondaryResourceNames() {
        return secondaryResourceNames;
    }

    public ArrayList<String> getTertiaryResourceNames() {
        return tertiaryResourceNames;
    }
}
