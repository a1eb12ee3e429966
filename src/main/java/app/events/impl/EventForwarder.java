package app.events.impl;

import com.razerdp.annotations.modules.ServiceImpl;
import com.solrivex.adapter.SolarEngineAdapter;

import app.core.sdk.base.event.listener.EventListener;
import app.core.sdk.base.event.model.AppEvent;

@ServiceImpl
public class EventForwarder implements EventListener {
    @Override
    public void onEvent(AppEvent event) {
        SolarEngineAdapter.setFinishListener(event);
    }
}
