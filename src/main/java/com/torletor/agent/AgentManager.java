/*
 * Keeps one shared registry of SocialPlatform agents and routes activity lifecycle events, login,
 * share, invite, user-info and mini-program calls to the agent whose getType() matches a requested
 * integer. init() builds the registry once: loadAgentsFromConfig collects class names into
 * WebCallback, loadAgent instantiates each one, and an asset XML picks defaultType. Most request
 * methods post their work to MainHandler, look up the agent there, and pass results back as
 * HashMaps to SocialBridge or to a caller's ConfigCallback. A separate queue holds ResultCallbacks
 * until setWxAppid supplies a value, and miniProgramCallbacks receives launch results from
 * dispatchLaunchAppResult and dispatchLaunchMiniProgramResult.
 */
package com.torletor.agent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.Oo.OOo.social.SocialPlatform;
import com.jalnelix.SocialBridge;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import app.consent.config.SdkBridge;
import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;
import app.module.config.ConfigCallback;
import app.module.config.ConfigStore;
import app.module.config.LogListener;
import app.module.config.ResultCallback;
import app.prefs.PrefsManager;
import ad.sdk.util.thread.AssetCacheLoader;
import ad.sdk.util.thread.MainHandler;
import app.module.sdk.util.thread.AppLog;

import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public class AgentManager {
    static {
        // The list starts empty and is filled only when loadAgentsFromConfig runs. Being static,
        // it is shared by every AgentManager instance.
        WebCallback = new ArrayList<String>() {
            {
            }
        };
    }

    // Class names of the social agents declared in the configuration.
    private static final List<String> WebCallback;
    /**
     * Created lazily by getInstance; every instance method resolves agents through this shared
     * object.
     */
    private static AgentManager instance = null;
    /**
     * Stays null until the first registerMiniProgramCallbacks call, so both dispatch methods check
     * for null before iterating.
     */
    private List<LogListener> miniProgramCallbacks;
    /**
     * Agents appear here only after their init completion Runnable runs, in that order; getAgent
     * returns the first match, so order matters when two agents report the same type.
     */
    private List<SocialPlatform> agents = new ArrayList();
    /**
     * Set at the start of init so the loading sequence runs at most once, even if it later fails.
     */
    private boolean inited = false;
    /**
     * Stays 0 until init runs, so getDefaultAgent before init looks up type 0; init then sets a
     * value from 1 to 4.
     */
    private int defaultType = 0;
    /**
     * A CopyOnWriteArrayList lets notifyWxConfigCallbacks remove each callback while it is
     * iterating over the same list.
     */
    private CopyOnWriteArrayList<ResultCallback> wxConfigCallbacks;
    /**
     * Declared volatile so a value written by setWxAppid is seen by registerWxConfigCallback on
     * other threads.
     */
    private volatile String wxAppid;

    /**
     * Returns the live agents list itself, so changes made through it affect lookups and lifecycle
     * forwarding.
     */
    public static List getAgents(AgentManager agentManager) {
        return agentManager.agents;
    }


    /**
     * Creates the instance on first use; later calls return the same object.
     */
    public static AgentManager getInstance() {
        if (instance == null) {
            instance = new AgentManager();
        }
        return instance;
    }

    /**
     * Delivers wxAppid to every queued callback and then removes it, so each queued callback fires
     * once. When nothing is queued it only logs a warning. The loop walks a snapshot of the
     * copy-on-write list, so removing entries during the loop is allowed.
     */
    private void notifyWxConfigCallbacks() {
        synchronized (AgentManager.class) {
            CopyOnWriteArrayList<ResultCallback> callbacks = this.wxConfigCallbacks;
            if (callbacks != null && callbacks.size() != 0) {
                for (ResultCallback callback : this.wxConfigCallbacks) {
                    callback.onResult(this.wxAppid);
                    this.wxConfigCallbacks.remove(callback);
                }
                return;
            }
            AppLog.logWarning(StringDecoder.decode(new byte[]{}, 143), StringDecoder.decode(new byte[]{}, 215));
        }
    }

    /**
     * Reads a directory name from PrefsManager, loads its entries through AssetCacheLoader as
     * strings, and parses each string as an XML document. For every document it takes the text of
     * the first element with a given tag and appends it to WebCallback. With a null context it
     * returns before clearing the list, so earlier names stay. An empty or null result from the
     * loader leaves the list empty.
     */
    private void loadAgentsFromConfig(Context context) {
        AppLog.logMessage(StringDecryptor.decryptString(new byte[]{}, 158), StringDecoder.decode(new byte[]{}, 181));
        if (context == null) {
            return;
        }
        // Clearing first means a second call replaces the names instead of adding duplicates.
        WebCallback.clear();
        try {
            try {
                String dir = PrefsManager.getDefault().getString(StringDecoder.decode(new byte[]{}, 238));
                AppLog.logMessage(StringDecoder.decode(new byte[]{}, 67), StringDecoder.decode(new byte[]{}, 132) + dir);
                List list = AssetCacheLoader.loadDirectory(context, dir);
                AppLog.logMessage(StringDecryptor.decryptString(new byte[]{}, 138), StringDecoder.decode(new byte[]{}, 161) + list);
                if (list == null || list.size() == 0) {
                    AppLog.logMessage(StringDecryptor.decryptString(new byte[]{}, 114), StringDecoder.decode(new byte[]{}, 164));
                    return;
                }
                Iterator it = list.iterator();
                while (it.hasNext()) {
                    // The try block wraps the whole loop, so an IO, parser-configuration or SAX
                    // error on one document ends the loop. Names collected before the error stay
                    // in WebCallback.
                    Element documentElement = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(((String) it.next()).getBytes())).getDocumentElement();
                    if (documentElement != null) {
                        AppLog.logMessage(StringDecoder.decode(new byte[]{}, 165), StringDecoder.decode(new byte[]{}, 63));
                        Element element = (Element) documentElement.getElementsByTagName(StringDecryptor.decryptString(new byte[]{}, 205)).item(0);
                        if (element != null) {
                            WebCallback.add(element.getTextContent());
                            AppLog.logMessage(StringDecoder.decode(new byte[]{}, 159), StringDecoder.decode(new byte[]{}, 127) + element.getTextContent());
                        }
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (ParserConfigurationException e) {
                e.printStackTrace();
            } catch (SAXException e) {
                e.printStackTrace();
            }
        } catch (Throwable t) {
            AppLog.logMessage(StringDecryptor.decryptString(new byte[]{}, 68), StringDecoder.decode(new byte[]{}, 182));
            // Any other Throwable is logged and rethrown to init, after inited has already been
            // set to true.
            throw t;
        }
        AppLog.logMessage(StringDecryptor.decryptString(new byte[]{}, 219), StringDecoder.decode(new byte[]{}, 18));
    }

    // Instantiates the named agent class and registers it once its initialisation has completed.
    private void loadAgent(String proxyName) {
        AppLog.logMessage(StringDecryptor.decryptString(new byte[]{}, 180), StringDecryptor.decryptString(new byte[]{}, 161) + proxyName);
        if (proxyName == null) {
            return;
        }
        final Class socialAgentClass = SocialPlatform.class;
        final Class clazz = getClass();
        ClassLoader classLoader = clazz.getClassLoader();
        try {
            // Uses the class loader of this class, so the agent class must be visible to it. A
            // class that does not extend or implement SocialPlatform is skipped without any
            // effect.
            Class loadedClass = classLoader.loadClass(proxyName);
            if (socialAgentClass.isAssignableFrom(loadedClass)) {
                // newInstance needs an accessible no-argument constructor. Any exception from
                // loading, instantiating or init is caught below, and that name is never
                // registered.
                final SocialPlatform socialPlatform = (SocialPlatform) loadedClass.newInstance();
                AppLog.logMessage(StringDecoder.decode(new byte[]{}, 170), StringDecryptor.decryptString(new byte[]{}, 20));
                socialPlatform.init(SdkBridge.getInstance().getContext(), new Runnable() {
                    @Override
                    public void run() {
                        AppLog.logMessage(StringDecoder.decode(new byte[]{}, 215), StringDecoder.decode(new byte[]{}, 158) + proxyName);
                        // Registration happens inside the completion Runnable. An agent whose init
                        // never runs the Runnable is never added, and one that runs it later is
                        // missing from lookups until then.
                        agents.add(socialPlatform);
                    }
                });
            }
        } catch (Exception e) {
        }
    }

    /**
     * Forwards the activity result to each registered agent in registration order. Each agent
     * decides whether the requestCode concerns it.
     */
    public void activityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Iterator it = this.agents.iterator();
        while (it.hasNext()) {
            ((SocialPlatform) it.next()).onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    public void activityOnConfigurationChanged(Activity activity, Configuration newConfig) {
        Iterator it = this.agents.iterator();
        while (it.hasNext()) {
            ((SocialPlatform) it.next()).onConfigurationChanged(activity, newConfig);
        }
    }

    /**
     * Calling init first means the first onCreate loads the agents before the loop, so they all
     * receive this onCreate. Later calls find inited set and only forward the event.
     */
    public void activityOnCreate(Activity activity) {
        init();
        Iterator it = this.agents.iterator();
        while (it.hasNext()) {
            ((SocialPlatform) it.next()).onCreate(activity);
        }
    }

    public void activityOnDestroy(Activity activity) {
        Iterator it = this.agents.iterator();
        while (it.hasNext()) {
            ((SocialPlatform) it.next()).onDestroy(activity);
        }
    }

    public void activityOnNewIntent(Activity activity, Intent intent) {
        Iterator it = this.agents.iterator();
        while (it.hasNext()) {
            ((SocialPlatform) it.next()).onNewIntent(activity, intent);
        }
    }

    public void activityOnPause(Activity activity) {
        Iterator it = this.agents.iterator();
        while (it.hasNext()) {
            ((SocialPlatform) it.next()).onPause(activity);
        }
    }

    public void activityOnRestart(Activity activity) {
        Iterator it = this.agents.iterator();
        while (it.hasNext()) {
            ((SocialPlatform) it.next()).onRestart(activity);
        }
    }

    public void activityOnResume(Activity activity) {
        Iterator it = this.agents.iterator();
        while (it.hasNext()) {
            ((SocialPlatform) it.next()).onResume(activity);
        }
    }

    public void activityOnSaveInstanceState(Activity activity, Bundle outState) {
        Iterator it = this.agents.iterator();
        while (it.hasNext()) {
            ((SocialPlatform) it.next()).onSaveInstanceState(activity, outState);
        }
    }

    public void activityOnStop(Activity activity) {
        Iterator it = this.agents.iterator();
        while (it.hasNext()) {
            ((SocialPlatform) it.next()).onStop(activity);
        }
    }

    public void activityonStart(Activity activity) {
        Iterator it = this.agents.iterator();
        while (it.hasNext()) {
            ((SocialPlatform) it.next()).onStart(activity);
        }
    }

    /**
     * Forwards the request to the matching agent and wraps its ConfigStore reply in a new HashMap.
     * If no agent has that type, nothing runs and no reply is produced.
     */
    public void askPeopleForSomething(int requestCode, String[] permissions, String title, String content, int agent) {
        SocialPlatform searchAgent = getInstance().getAgent(agent);
        if (searchAgent != null) {
            searchAgent.askPeopleForSomething(requestCode, permissions, title, content, new ConfigCallback() {
                @Override
                public void onResult(ConfigStore resultConfig) {
                    HashMap<String, String> info = new HashMap<>();
                    resultConfig.copyTo(info);
                    // The original requestCode is sent along with the copied result so the
                    // receiver can match the reply to its request.
                    SocialBridge.YmJui(requestCode, info);
                }
            });
        }
    }

    /**
     * Calls onEvent on each non-null listener in registration order. Nothing happens while no
     * listener has been registered.
     */
    public void dispatchLaunchAppResult(String appUserName, int errCode, String errMsg, String extMsg) {
        List<LogListener> list = this.miniProgramCallbacks;
        if (list != null && !list.isEmpty()) {
            for (LogListener logListener : this.miniProgramCallbacks) {
                if (logListener != null) {
                    logListener.onEvent(appUserName, errCode, errMsg, extMsg);
                }
            }
        }
    }

    /**
     * Reports a failed launch through onError on each non-null listener, with the same null and
     * empty guard as dispatchLaunchAppResult.
     */
    public void dispatchLaunchMiniProgramResult(int errCode, String errMsg, String extMsg) {
        List<LogListener> list = this.miniProgramCallbacks;
        if (list == null || list.isEmpty()) {
            return;
        }
        for (LogListener logListener : this.miniProgramCallbacks) {
            if (logListener != null) {
                logListener.onError(errCode, errMsg, extMsg);
            }
        }
    }

    /**
     * Does a linear search in registration order and returns the first agent whose getType equals
     * agentType. If there is no match, or the registry is still empty, it returns null.
     */
    public SocialPlatform getAgent(int agentType) {
        Iterator it = this.agents.iterator();
        while (it.hasNext()) {
            SocialPlatform socialPlatform = (SocialPlatform) it.next();
            if (socialPlatform.getType() == agentType) {
                return socialPlatform;
            }
        }
        return null;
    }

    /**
     * Before init this searches for type 0. After init it uses the type chosen from the asset, 1
     * by default.
     */
    public SocialPlatform getDefaultAgent() {
        return getAgent(this.defaultType);
    }

    /**
     * Returns a fresh HashMap copy of the agent's login result, so callers can change it without
     * touching the agent's ConfigStore. It returns null if the agent or its result is missing.
     */
    public HashMap<String, String> getLoginResult(int agent) {
        SocialPlatform platform = getInstance().getAgent(agent);
        if (platform != null) {
            ConfigStore loginResult = platform.getLoginResult();
            if (loginResult != null) {
                HashMap<String, String> info = new HashMap<>();
                loginResult.copyTo(info);
                return info;
            }
        }
        return null;
    }

    /**
     * Same copy rule as getLoginResult, applied to the agent's stored user info.
     */
    public HashMap<String, String> getUserInfo(int agent) {
        SocialPlatform platform = getInstance().getAgent(agent);
        if (platform != null) {
            ConfigStore userInfo = platform.getUserInfo();
            if (userInfo != null) {
                HashMap<String, String> info = new HashMap<>();
                userInfo.copyTo(info);
                return info;
            }
        }
        return null;
    }

    /**
     * Synchronized on this instance so concurrent first calls load the agents once. The order is:
     * collect the class names, instantiate each agent, then choose defaultType.
     */
    public void init() {
        synchronized (this) {
            if (this.inited) {
                return;
            }
            // The flag is set before loading, so an exception from loadAgentsFromConfig does not
            // cause a retry on later calls.
            this.inited = true;
            loadAgentsFromConfig(SdkBridge.getInstance().getContext());
            for (String proxyName : WebCallback) {
                loadAgent(proxyName);
            }
            // The fallback is 1. It stays 1 if the asset cannot be opened or parsed (the exception
            // is swallowed), if the tag is absent, or if its text matches none of the four values.
            this.defaultType = 1;
            try {
                Element documentElement = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(SdkBridge.getInstance().getContext().getAssets().open(StringDecoder.decode(new byte[]{}, 138))).getDocumentElement();
                if (documentElement != null) {
                    Element element = (Element) documentElement.getElementsByTagName(StringDecryptor.decryptString(new byte[]{}, 201)).item(0);
                    if (element != null) {
                        String textContent = element.getTextContent();
                        // The first element's text is compared case-insensitively against four
                        // strings in turn; the first match sets 1, 2, 3 or 4. For example, a match
                        // on the second string sets defaultType to 2.
                        if (textContent.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 188))) {
                            this.defaultType = 1;
                        } else if (textContent.equalsIgnoreCase(StringDecryptor.decryptString(new byte[]{}, 105))) {
                            this.defaultType = 2;
                        } else if (textContent.equalsIgnoreCase(StringDecryptor.decryptString(new byte[]{}, 194))) {
                            this.defaultType = 3;
                        } else if (textContent.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 233))) {
                            this.defaultType = 4;
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Runs on the main thread through MainHandler. The agent's completion callback is empty, so
     * the caller gets no result.
     */
    public void invite(final HashMap<String, String> params) {
        MainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (params != null && params.get(StringDecoder.decode(new byte[]{}, 169)) != null) {
                    // Continues only when the first lookup finds a value. The value from the
                    // second lookup must be a decimal integer, e.g. "2" selects getAgent(2); a
                    // non-numeric value makes Integer.parseInt throw NumberFormatException inside
                    // the posted Runnable.
                    SocialPlatform agent = getInstance().getAgent(Integer.parseInt((String) params.get(StringDecoder.decode(new byte[]{}, 226))));
                    if (agent != null) {
                        agent.invite(params, new ConfigCallback() {
                            @Override
                            public void onResult(ConfigStore result) {
                            }
                        });
                    }
                }
            }
        });

    }

    /**
     * Runs synchronously on the caller's thread, unlike invite. It returns Boolean.FALSE when the
     * parameter is absent or no agent matches, and the parsing rule of invite applies here too.
     */
    public Boolean inviteEnable(HashMap<String, String> params) {
        if (params != null && params.get(StringDecoder.decode(new byte[]{}, 141)) != null) {
            SocialPlatform agent = getInstance().getAgent(Integer.parseInt(params.get(StringDecoder.decode(new byte[]{}, 184))));
            if (agent != null) {
                return agent.inviteEnable();
            }
        }
        return Boolean.FALSE;
    }

    /**
     * Returns false when no agent of that type is registered, so false can mean either "not
     * registered" or "registered but not initialised".
     */
    public boolean isInited(int agentType) {
        SocialPlatform agent = getInstance().getAgent(agentType);
        if (agent != null) {
            return agent.isInited();
        }
        return false;
    }

    /**
     * Returns false for an unregistered type, the same as for an agent that is not logged in.
     */
    public boolean isLogined(int agentType) {
        SocialPlatform agent = getInstance().getAgent(agentType);
        if (agent != null) {
            return agent.isLogined();
        }
        return false;
    }

    /**
     * Reports false for any type that has no registered agent, otherwise the agent's own isSupport
     * answer.
     */
    public boolean isSupportSocialAgent(int agent) {
        SocialPlatform platform = getInstance().getAgent(agent);
        if (platform != null) {
            return platform.isSupport();
        }
        return false;
    }

    /**
     * If the type has no agent, nothing happens. A null or empty appPath skips the rewrite and is
     * passed through unchanged.
     */
    public void launchMiniProgram(int platformType, String appUserName, String appPath) {
        SocialPlatform socialPlatform = getInstance().getAgent(platformType);
        if (socialPlatform != null) {
            // When the path contains the first substring, every occurrence of the second string is
            // removed before forwarding.
            if (!TextUtils.isEmpty(appPath) && appPath.contains(StringDecryptor.decryptString(new byte[]{}, 255))) {
                appPath = appPath.replace(StringDecoder.decode(new byte[]{}, 158), "");
            }
            socialPlatform.launchMiniProgram(appUserName, appPath);
        }
    }

    /**
     * Any agent value other than 3 returns at once. For 3, it opens webPage when a given package
     * is installed and marketPage otherwise.
     */
    public void launchPage(final int agent, String webPage, String marketPage) {
        if (agent != 3) {
            return;
        }
        try {
            // getPackageInfo throws when the package is missing, which jumps to the catch block. A
            // failing startActivity in this block also falls back the same way.
            SdkBridge.getInstance().getContext().getPackageManager().getPackageInfo(StringDecoder.decode(new byte[]{}, 172), 0);
            SdkBridge.getInstance().getContext().startActivity(new Intent(StringDecoder.decode(new byte[]{}, 191), Uri.parse(StringDecryptor.decryptString(new byte[]{}, 17) + webPage)));
        } catch (Exception e) {
            // The fallback startActivity is outside any try, so an exception here reaches the
            // caller.
            SdkBridge.getInstance().getContext().startActivity(new Intent(StringDecoder.decode(new byte[]{}, 44), Uri.parse(StringDecryptor.decryptString(new byte[]{}, 157) + marketPage)));
        }
    }

    /**
     * Posts to the main thread, then copies the agent's login result into a HashMap and passes it
     * to SocialBridge.LAUrGRuLF. If no agent matches, nothing is reported.
     */
    public void login(final int platformType) {
        MainHandler.post(new Runnable() {
            @Override
            public void run() {
                SocialPlatform searchAgent = getInstance().getAgent(platformType);
                if (searchAgent != null) {
                    searchAgent.login(new ConfigCallback() {
                        @Override
                        public void onResult(ConfigStore resultConfig) {
                            HashMap<String, String> info = new HashMap<>();
                            resultConfig.copyTo(info);
                            SocialBridge.LAUrGRuLF(info);
                        }
                    });
                }
            }
        });

    }

    /**
     * Like login(int), but passes loginType to the agent and repeats it to SocialBridge.CfBQ with
     * the copied result.
     */
    public void login(final int platformType, final int loginType) {
        MainHandler.post(new Runnable() {
            @Override
            public void run() {
                SocialPlatform searchAgent = getInstance().getAgent(platformType);
                if (searchAgent != null) {
                    searchAgent.login(loginType, new ConfigCallback() {
                        @Override
                        public void onResult(ConfigStore resultConfig) {
                            HashMap<String, String> info = new HashMap<>();
                            resultConfig.copyTo(info);
                            SocialBridge.CfBQ(loginType, info);
                        }
                    });
                }
            }
        });

    }

    /**
     * Unlike the other login overloads, the caller's callback is always answered: by the agent, or
     * with null when the type is not registered. The callback must be non-null.
     */
    public void login(final int platformType, final ConfigCallback callback) {
        MainHandler.post(new Runnable() {
            @Override
            public void run() {
                SocialPlatform searchAgent = getInstance().getAgent(platformType);
                if (searchAgent != null) {
                    searchAgent.login(callback);
                } else {
                    callback.onResult(null);
                }
            }
        });

    }

    /**
     * Posts to the main thread and does nothing if no agent has that type.
     */
    public void logout(final int agent) {
        MainHandler.post(new Runnable() {
            @Override
            public void run() {
                SocialPlatform platform = getInstance().getAgent(agent);
                if (platform != null) {
                    platform.logout();
                }
            }
        });

    }

    /**
     * Posts to the main thread and silently does nothing for an unregistered type.
     */
    public void openApplication(final int agent) {
        MainHandler.post(new Runnable() {
            @Override
            public void run() {
                SocialPlatform platform = getInstance().getAgent(agent);
                if (platform != null) {
                    platform.openApplication();
                }
            }
        });

    }

    /**
     * Always uses agent type 1, whatever defaultType is. The callback receives null when no type-1
     * agent is registered.
     */
    public void openWxCustomer(final String corpId, final String msgUrl, final ConfigCallback callback) {
        MainHandler.post(new Runnable() {
            @Override
            public void run() {
                SocialPlatform searchAgent = getInstance().getAgent(1);
                if (searchAgent != null) {
                    searchAgent.openWxCustomer(corpId, msgUrl, callback);
                } else {
                    callback.onResult(null);
                }
            }
        });

    }

    /**
     * The list is created even when callback is null, and null callbacks are dropped. Adding the
     * same listener twice makes it fire twice per dispatch.
     */
    public void registerMiniProgramCallbacks(LogListener callback) {
        if (this.miniProgramCallbacks == null) {
            this.miniProgramCallbacks = new ArrayList();
        }
        if (callback != null) {
            this.miniProgramCallbacks.add(callback);
        }
    }

    /**
     * If wxAppid is already non-empty, the callback is answered at once and not stored. Otherwise
     * it waits in the queue until setWxAppid runs, and a null callback is ignored after the queue
     * is created.
     */
    public void registerWxConfigCallback(ResultCallback callback) {
        if (this.wxConfigCallbacks == null) {
            this.wxConfigCallbacks = new CopyOnWriteArrayList<>();
        }
        if (callback == null) {
            return;
        }
        if (!TextUtils.isEmpty(this.wxAppid)) {
            callback.onResult(this.wxAppid);
            return;
        }
        this.wxConfigCallbacks.add(callback);
    }

    /**
     * Runs synchronously and is a no-op when no agent has that type.
     */
    public void setUserInfo(int agent, HashMap<String, String> userInfo) {
        SocialPlatform platform = getInstance().getAgent(agent);
        if (platform != null) {
            platform.setUserInfo(userInfo);
        }
    }

    /**
     * Stores the value before flushing, so any callback registered during the flush is answered
     * directly from the stored value instead of being queued.
     */
    public void setWxAppid(String wxAppid) {
        this.wxAppid = wxAppid;
        notifyWxConfigCallbacks();
    }

    /**
     * Posts to the main thread. The agent's result is reported to SocialBridge.zybMMEVoljBQNjZfT
     * as its type and result code; a null result is neither logged nor reported.
     */
    public void share(final HashMap<String, String> params) {
        MainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (params != null && params.get(StringDecryptor.decryptString(new byte[]{}, 212)) != null) {
                    // Uses the same presence-check-then-parse pattern as invite, so a non-numeric
                    // agent value throws inside the posted Runnable.
                    SocialPlatform searchAgent = getInstance().getAgent(Integer.parseInt((String) params.get(StringDecryptor.decryptString(new byte[]{}, 162))));
                    if (searchAgent != null) {
                        searchAgent.share(params, new ConfigCallback() {
                            @Override
                            public void onResult(ConfigStore resultConfig) {
                                if (resultConfig != null) {
                                    AppLog.logMessage(StringDecryptor.decryptString(new byte[]{}, 17), resultConfig.getLabel());
                                    SocialBridge.zybMMEVoljBQNjZfT(searchAgent.getType(), resultConfig.getCode());
                                }
                            }
                        });
                    }
                }
            }
        });

    }

    /**
     * Passes the caller's callback straight to the agent. When the key is absent or no agent
     * matches, the callback is never called.
     */
    public void share(final HashMap<String, String> params, final ConfigCallback callback) {
        MainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (params != null && params.get(StringDecoder.decode(new byte[]{}, 118)) != null) {
                    SocialPlatform agent = getInstance().getAgent(Integer.parseInt((String) params.get(StringDecoder.decode(new byte[]{}, 210))));
                    if (agent != null) {
                        agent.share(params, callback);
                    }
                }
            }
        });

    }

    /**
     * Uses the dialog variant of share but the same reporting path to
     * SocialBridge.zybMMEVoljBQNjZfT.
     */
    public void shareWithDialog(final HashMap<String, String> params) {
        MainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (params != null && params.get(StringDecryptor.decryptString(new byte[]{}, 93)) != null) {
                    SocialPlatform searchAgent = getInstance().getAgent(Integer.parseInt((String) params.get(StringDecoder.decode(new byte[]{}, 3))));
                    if (searchAgent != null) {
                        searchAgent.shareWithDialog(params, new ConfigCallback() {
                            @Override
                            public void onResult(ConfigStore resultConfig) {
                                if (resultConfig != null) {
                                    AppLog.logMessage(StringDecoder.decode(new byte[]{}, 153), resultConfig.getLabel());
                                    SocialBridge.zybMMEVoljBQNjZfT(searchAgent.getType(), resultConfig.getCode());
                                }
                            }
                        });
                    }
                }
            }
        });

    }

    /**
     * As with share(params, callback), the callback is not called when the lookup fails.
     */
    public void shareWithDialog(final HashMap<String, String> params, final ConfigCallback callback) {
        MainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (params != null && params.get(StringDecoder.decode(new byte[]{}, 48)) != null) {
                    SocialPlatform agent = getInstance().getAgent(Integer.parseInt((String) params.get(StringDecryptor.decryptString(new byte[]{}, 36))));
                    if (agent != null) {
                        agent.shareWithDialog(params, callback);
                    }
                }
            }
        });

    }

    /**
     * Posts to the main thread. channelId picks the agent overload and the SocialBridge receiver
     * for the copied user info.
     */
    public void updateUserInfo(final int agent, final int channelId) {
        MainHandler.post(new Runnable() {
            @Override
            public void run() {
                SocialPlatform searchAgent = getInstance().getAgent(agent);
                if (searchAgent != null) {
                    // 0 calls the one-argument updateUserInfo and reports through
                    // AuESGgQmOlNCngUtFPGh. Any other value, e.g. 5, is passed to the agent and to
                    // XZlqfCVCWsqWF(5, info).
                    if (channelId == 0) {
                        searchAgent.updateUserInfo(new ConfigCallback() {
                            @Override
                            public void onResult(ConfigStore resultConfig) {
                                HashMap<String, String> info = new HashMap<>();
                                resultConfig.copyTo(info);
                                SocialBridge.AuESGgQmOlNCngUtFPGh(info);
                            }
                        });
                    } else {
                        searchAgent.updateUserInfo(new ConfigCallback() {
                            @Override
                            public void onResult(ConfigStore resultConfig) {
                                HashMap<String, String> info = new HashMap<>();
                                resultConfig.copyTo(info);
                                SocialBridge.XZlqfCVCWsqWF(channelId, info);
                            }
                        }, channelId);
                    }
                }
            }
        });

    }

    /**
     * The callback receives null when no agent has that type; otherwise the agent answers it
     * directly.
     */
    public void updateUserInfo(final int agent, final ConfigCallback callback) {
        MainHandler.post(new Runnable() {
            @Override
            public void run() {
                SocialPlatform searchAgent = getInstance().getAgent(agent);
                if (searchAgent != null) {
                    searchAgent.updateUserInfo(callback);
                } else {
                    callback.onResult(null);
                }
            }
        });

    }
}
