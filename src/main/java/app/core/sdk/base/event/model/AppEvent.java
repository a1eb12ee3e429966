package app.core.sdk.base.event.model;

import app.sdk.core.common.ad.listener.AdListener;

/** An app event that waits for the attribution step: told when it is over. */
public interface AppEvent extends AdListener {
}
