package app.message.dispatch.api.service;

import app.message.dispatch.api.AdViewListener.ResultCallback.AppContext;

/** The login service: tells a listener the account's token once the login is settled. */
public interface LoginService {
    void addListener(AppContext listener);
}
