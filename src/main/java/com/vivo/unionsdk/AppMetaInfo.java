package com.vivo.unionsdk;

import android.os.Bundle;

import com.vivo.unionsdk.reflect.ActivityComponent;
import com.vivo.unionsdk.reflect.ComponentInfo;

import java.util.HashMap;
import java.util.Map;

/** What the app's installed package declares: its activities, receivers, services, components and meta-data. */
public class AppMetaInfo {
    private final Map<String, ActivityComponent> activities = new HashMap<String, ActivityComponent>();
    private final Map<String, ActivityComponent> receivers = new HashMap<String, ActivityComponent>();
    private final Map<String, ComponentInfo> services = new HashMap<String, ComponentInfo>();
    private final Map<String, ComponentInfo> components = new HashMap<String, ComponentInfo>();
    private Bundle metaData = new Bundle();

    public void addActivity(ActivityComponent activity) {
        activities.put(activity.getName(), activity);
    }

    public void addSecondaryActivity(ActivityComponent receiver) {
        receivers.put(receiver.getName(), receiver);
    }

    public void addService(ComponentInfo service) {
        services.put(service.getName(), service);
    }

    public void addComponent(ComponentInfo component) {
        components.put(component.getName(), component);
    }

    public void setBundle(Bundle bundle) {
        this.metaData = bundle;
    }

    public Bundle getMetaData() {
        return metaData;
    }

    /** The receivers as the package declares them. */
    public Map<String, ActivityComponent> getReceivers() {
        return receivers;
    }

    /** The activities with their intent filters. */
    public Map<String, ActivityComponent> getReceiverDescs() {
        return activities;
    }

    /** The components named in the package. */
    public Map<String, ComponentInfo> getProviders() {
        return components;
    }

    /** The services of the package. */
    public Map<String, ComponentInfo> getProviderDescs() {
        return services;
    }
}
