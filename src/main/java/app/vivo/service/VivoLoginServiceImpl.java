/*
 * Serves as the vivo LoginService registered through @ServiceImpl and passes each listener to the
 * shared AccountManager, which delivers the token once.
 */
package app.vivo.service;

import com.razerdp.annotations.modules.ServiceImpl;

import app.message.dispatch.api.service.LoginService;
import app.message.dispatch.api.AdViewListener.ResultCallback.AppContext;
import app.vivo.account.AccountManager;

/**
 * 名称：VIVO登录类
 */
@ServiceImpl
public class VivoLoginServiceImpl implements LoginService {

    @Override
    public void addListener(AppContext listener) {
        // A null listener is ignored and never queued.
        if (listener == null) {
            return;
        }
        AccountManager.getInstance().addListener(listener);
    }

}
