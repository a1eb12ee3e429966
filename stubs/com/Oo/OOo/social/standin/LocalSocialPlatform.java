/* Stand-in for the social platform SDKs (WeChat and the like; sign-in services not rebuilt here): signs in with an account made on this machine, and completes each share and invite. */
package com.Oo.OOo.social.standin;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.UUID;

import app.module.config.ConfigCallback;
import app.module.config.ConfigStore;
import com.Oo.OOo.social.SocialPlatform;

public class LocalSocialPlatform extends SocialPlatform {

    public static final int TYPE = 1;

    private SharedPreferences prefs;
    private boolean inited;
    private boolean logined;
    private final HashMap<String, String> userInfo = new HashMap<>();

    @Override
    public void init(Context context, Runnable done) {
        prefs = context.getSharedPreferences("local_social_account", Context.MODE_PRIVATE);
        inited = true;
        done.run();
    }

    @Override
    public int getType() {
        return TYPE;
    }

    @Override
    public boolean isInited() {
        return inited;
    }

    @Override
    public boolean isSupport() {
        return true;
    }

    @Override
    public boolean isLogined() {
        return logined;
    }

    /** The account of this machine, made on first sign-in. */
    private HashMap<String, String> account() {
        String openId = prefs.getString("openid", null);
        if (openId == null) {
            openId = UUID.randomUUID().toString();
            prefs.edit().putString("openid", openId).apply();
        }
        HashMap<String, String> account = new HashMap<>(userInfo);
        account.put("openid", openId);
        account.put("nickname", "player-" + openId.substring(0, 8));
        return account;
    }

    @Override
    public void login(ConfigCallback callback) {
        logined = true;
        callback.onResult(new ConfigStore(0, "login", account()));
    }

    @Override
    public void login(int loginType, ConfigCallback callback) {
        login(callback);
    }

    @Override
    public void logout() {
        logined = false;
    }

    @Override
    public ConfigStore getLoginResult() {
        return logined ? new ConfigStore(0, "login", account()) : null;
    }

    @Override
    public ConfigStore getUserInfo() {
        return logined ? new ConfigStore(0, "userinfo", account()) : null;
    }

    @Override
    public void setUserInfo(HashMap<String, String> info) {
        userInfo.putAll(info);
    }

    @Override
    public void updateUserInfo(ConfigCallback callback) {
        callback.onResult(getUserInfo());
    }

    @Override
    public void updateUserInfo(ConfigCallback callback, int channelId) {
        callback.onResult(getUserInfo());
    }

    @Override
    public void share(HashMap<String, String> params, ConfigCallback callback) {
        callback.onResult(new ConfigStore(0, "share", params));
    }

    @Override
    public void shareWithDialog(HashMap<String, String> params, ConfigCallback callback) {
        share(params, callback);
    }

    @Override
    public void invite(HashMap<String, String> params, ConfigCallback callback) {
        callback.onResult(new ConfigStore(0, "invite", params));
    }

    @Override
    public boolean inviteEnable() {
        return true;
    }

    @Override
    public void askPeopleForSomething(int requestCode, String[] friends, String title, String content, ConfigCallback callback) {
        // Ignores the request code, the friends and the content, and answers success with only the
        // title at once.
        HashMap<String, String> values = new HashMap<>();
        values.put("title", title);
        callback.onResult(new ConfigStore(0, "ask", values));
    }

    @Override
    public void launchMiniProgram(String appUserName, String path) {
        com.torletor.agent.AgentManager.getInstance().dispatchLaunchAppResult(appUserName, 0, "", path);
    }

    @Override
    public void openApplication() {
        // no platform app on this machine to open
    }

    @Override
    public void openWxCustomer(String corpId, String url, ConfigCallback callback) {
        // Answers success with no values straight away, where a platform SDK would open its
        // customer-service page.
        callback.onResult(new ConfigStore(0, "customer", null));
    }
}
