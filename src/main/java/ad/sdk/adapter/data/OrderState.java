/*
 * Base class for one ad platform, routing each load, show, close and timeout request to the agent
 * field that handles that ad type. Each routing method turns the config's source name into a small
 * index: it switches on the name's hash and then confirms with equals. A second switch then maps
 * that index to an agent call. Subclasses fill the agent fields. The init agent's enabled flag and
 * the configured delay decide whether loadAD runs now or is posted to the main handler. An unknown
 * name is reported through adConfig.fail.
 */
package ad.sdk.adapter.data;

import ad.data.AdConfig2;
import ad.data.AdInitParams;
import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;
import ad.sdk.adapter.agent.BaseStub;
import ad.sdk.adapter.agent.ClickHandler;
import ad.sdk.adapter.agent.EventListenerBase;
import ad.sdk.adapter.agent.EventTarget;
import ad.sdk.adapter.agent.LifecycleHandler;
import ad.sdk.adapter.agent.ListenerHolder;
import ad.sdk.adapter.agent.SessionHandler;
import ad.sdk.adapter.nativead.NativeAdInfo;
import ad.sdk.util.thread.AppLog2;
import ad.sdk.util.thread.MainHandler;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.MotionEvent;

/**
 * Base adapter of an ad platform: dispatches load, open, close and timeout
 * requests to the agent responsible for the requested ad type.
 */
public abstract class OrderState {
    /**
     * Set by calling the overridable getLogTag while the object is still being built, so a
     * subclass override runs before the subclass's own fields are set and must not read them.
     */
    public String TAG = getLogTag();
    /**
     * Delay in whole seconds that loadAD waits before routing a request; 0 means route at once.
     */
    private int delayLoadAdTime = 0;
    /**
     * One agent that serves several source names: native, message, template, custom and express
     * loads all go to it.
     */
    public LifecycleHandler baseMsgAgent;
    /**
     * When present but not enabled, loads are retried later and loadAdSource registers with it;
     * when null, loads are never held back for initialization.
     */
    public ListenerHolder baseInitAgent;
    /**
     * Each agent field may be null when the platform does not support that type; load, open and
     * close then drop the request without calling fail.
     */
    public EventListenerBase baseBannerAgent;
    public SessionHandler baseIntersitialAgent;
    public EventTarget baseSplashAgent;
    public ClickHandler baseRewardVideoAgent;

    /**
     * Returns null by default; only subclasses that override it supply a native ad.
     */
    public NativeAdInfo getNativeAd(AdConfig2 adConfig) {
        return null;
    }

    public abstract String getName();

    public abstract void checkAD(AdConfig2 adConfig);

    /**
     * Either routes the request straight away or defers it once through MainHandler. Deferral
     * happens while the SDK is uninitialized or when a delay is configured.
     */
    public void loadAD(final AdConfig2 adConfig) {
        AppLog2.logMessage(TAG, StringDecoder.decode(new byte[]{}, 53) + adConfig.getSourceName());
        String adName = adConfig.getSourceName();
        final AdConfig2 finalAdConfig = adConfig;
        // Parsed as (agent present and not enabled) or (delay set), so a non-zero delay defers the
        // load even when baseInitAgent is null.
        if (baseInitAgent != null && !baseInitAgent.enabled
                || delayLoadAdTime != 0) {
            AppLog2.logMessage(TAG, adConfig.getLogPrefix() + StringDecoder.decode(new byte[]{}, 202)
                    + adConfig.getSourceName());
            Runnable runnable;
            long delayTime;
            // retry shortly while the SDK is still initializing, otherwise wait the configured delay
            if (this.baseInitAgent != null && !this.baseInitAgent.enabled) {
                runnable = new Runnable() {
                    @Override
                    public void run() {
                        loadAD(finalAdConfig);
                    }
                };
                // Re-enters loadAD after 2000 ms rather than routing, so the init and delay checks
                // run again each time until the agent is enabled.
                delayTime = 2000;
            } else {
                runnable = new Runnable() {
                    @Override
                    public void run() {
                        routeToAgent(finalAdConfig.getSourceName(), finalAdConfig);
                    }
                };
                // Seconds to milliseconds, e.g. a delay of 3 gives 3000 ms. The runnable calls
                // routeToAgent directly, so the delay applies only once per request.
                delayTime = delayLoadAdTime * 1000;
            }
            // Returns right after posting, so the request is routed only from the posted runnable
            // and never twice.
            MainHandler.postDelayed3(runnable, delayTime);
            return;
        }

        routeToAgent(adName, adConfig);

    }


    /**
     * Registers with the init agent only while it is present and not yet enabled; otherwise this
     * call does nothing.
     */
    public void loadAdSource(AdInitParams initParams) {
        if (baseInitAgent != null && !baseInitAgent.enabled) {
            ListenerHolder.Listener listener = new ListenerHolder.Listener() {

            };
            baseInitAgent.register(initParams, listener);
        }
    }

    /**
     * Sends a load request to the agent matching the source name, with a different load method per
     * name even when several names share baseMsgAgent.
     */
    private void routeToAgent(String adName, AdConfig2 adConfig) {
        int index;
        // The hash only narrows the candidates; the equals check inside each case keeps a
        // colliding name from being taken as a match, leaving the index at -1.
        switch (adName.hashCode()) {
            case -1643404568:
                index = adName.equals(StringDecryptor.decryptString(new byte[]{}, 175)) ? 0 : -1;
                break;
            case -1396342996:
                index = adName.equals(StringDecoder.decode(new byte[]{}, 239)) ? 1 : -1;
                break;
            case -985760068:
                index = adName.equals(StringDecryptor.decryptString(new byte[]{}, 214)) ? 2 : -1;
                break;
            case -895866265:
                index = adName.equals(StringDecoder.decode(new byte[]{}, 217)) ? 3 : -1;
                break;
            case 108417:
                index = adName.equals(StringDecryptor.decryptString(new byte[]{}, 15)) ? 4 : -1;
                break;
            case 3091780:
                index = adName.equals(StringDecoder.decode(new byte[]{}, 93)) ? 5 : -1;
                break;
            case 3226745:
                index = adName.equals(StringDecryptor.decryptString(new byte[]{}, 219)) ? 6 : -1;
                break;
            case 112202875:
                index = adName.equals(StringDecryptor.decryptString(new byte[]{}, 154)) ? 7 : -1;
                break;
            case 115328330:
                index = adName.equals(StringDecryptor.decryptString(new byte[]{}, 26)) ? 8 : -1;
                break;
            case 433879839:
                index = adName.equals(StringDecoder.decode(new byte[]{}, 1)) ? 9 : -1;
                break;
            case 797318756:
                index = adName.equals(StringDecoder.decode(new byte[]{}, 141)) ? 10 : -1;
                break;
            default:
                index = -1;
                break;
        }
        // Index to agent call; a matched name whose agent is null is dropped without a failure
        // callback.
        switch (index) {
            case 0:
                if (baseMsgAgent != null) {
                    baseMsgAgent.loadNative(adConfig);
                }
                break;
            case 1:
                if (baseBannerAgent != null) {
                    baseBannerAgent.load(adConfig);
                }
                break;
            case 2:
                if (baseIntersitialAgent != null) {
                    baseIntersitialAgent.load(adConfig);
                }
                break;
            case 3:
                if (baseSplashAgent != null) {
                    baseSplashAgent.load(adConfig);
                }
                break;
            case 4:
                if (baseMsgAgent != null) {
                    baseMsgAgent.loadMessage(adConfig);
                }
                break;
            case 5:
                if (baseMsgAgent != null) {
                    baseMsgAgent.loadTemplate(adConfig);
                }
                break;
            // Two different source names share the custom load path on the message agent.
            case 6:
            case 10:
                if (baseMsgAgent != null) {
                    baseMsgAgent.loadCustom(adConfig);
                }
                break;
            case 7:
                if (baseRewardVideoAgent != null) {
                    baseRewardVideoAgent.load(adConfig);
                }
                break;
            case 8:
                if (baseMsgAgent != null) {
                    baseMsgAgent.loadExpress(adConfig);
                }
                break;
            case 9:
                if (baseIntersitialAgent != null) {
                    baseIntersitialAgent.loadSecondary(adConfig);
                }
                break;
            default:
                // Reached for any name not matched above, so the caller learns the request could
                // not be routed.
                adConfig.fail("", StringDecryptor.decryptString(new byte[]{}, 8));
                break;
        }
    }

    /**
     * Shows a dialog through the splash agent, handing it the current init agent first; without a
     * splash agent it only logs.
     */
    public void openSplash(String title, String content, String confirm, String cancel) {
        if (baseSplashAgent != null) {
            // Set before showDialog so the splash agent holds the init agent when the dialog is
            // built.
            baseSplashAgent.holder = baseInitAgent;
            baseSplashAgent.showDialog(title, content, confirm, cancel);
        } else {
            AppLog2.logDebugTrace(TAG, StringDecryptor.decryptString(new byte[]{}, 175));
        }
    }

    public int getDelayLoadAdTime() {
        return delayLoadAdTime;
    }

    /**
     * Takes seconds; it affects only later loadAD calls, since requests already posted keep their
     * own delay.
     */
    public void setDelayLoadAdTime(int delayLoadAdTime) {
        this.delayLoadAdTime = delayLoadAdTime;
    }

    /**
     * Tells the agent for the config's source name to stop using the ad position that timed out.
     * It recognizes thirteen names, more than the load routing does.
     */
    public void clearTimeOutAd(AdConfig2 adConfig) {
        AppLog2.logMessage(TAG, StringDecryptor.decryptString(new byte[]{}, 30) + adConfig.getSourceName());
        String adName = adConfig.getSourceName();
        int index;
        switch (adName.hashCode()) {
            case -2143881299:
                index = adName.equals(StringDecryptor.decryptString(new byte[]{}, 235)) ? 0 : -1;
                break;
            case -1733298371:
                index = adName.equals(StringDecryptor.decryptString(new byte[]{}, 217)) ? 1 : -1;
                break;
            case -1396342996:
                index = adName.equals(StringDecryptor.decryptString(new byte[]{}, 50)) ? 2 : -1;
                break;
            case -985760068:
                index = adName.equals(StringDecryptor.decryptString(new byte[]{}, 213)) ? 3 : -1;
                break;
            case -895866265:
                index = adName.equals(StringDecoder.decode(new byte[]{}, 248)) ? 4 : -1;
                break;
            case 108417:
                index = adName.equals(StringDecoder.decode(new byte[]{}, 48)) ? 5 : -1;
                break;
            case 3091780:
                index = adName.equals(StringDecoder.decode(new byte[]{}, 105)) ? 6 : -1;
                break;
            case 3226745:
                index = adName.equals(StringDecryptor.decryptString(new byte[]{}, 79)) ? 7 : -1;
                break;
            case 112202875:
                index = adName.equals(StringDecryptor.decryptString(new byte[]{}, 152)) ? 8 : -1;
                break;
            case 115328330:
                index = adName.equals(StringDecryptor.decryptString(new byte[]{}, 212)) ? 9 : -1;
                break;
            case 433879839:
                index = adName.equals(StringDecoder.decode(new byte[]{}, 19)) ? 10 : -1;
                break;
            case 797318756:
                index = adName.equals(StringDecryptor.decryptString(new byte[]{}, 14)) ? 11 : -1;
                break;
            case 2027751386:
                index = adName.equals(StringDecryptor.decryptString(new byte[]{}, 118)) ? 12 : -1;
                break;
            default:
                index = -1;
                break;
        }
        // All five agent types are assignable to BaseStub, which lets one disabledCall serve every
        // branch.
        BaseStub agent;
        switch (index) {
            case 0:
            case 1:
            case 5:
            case 6:
            case 7:
            case 9:
            case 11:
            case 12:
                agent = baseMsgAgent;
                break;
            case 2:
                agent = baseBannerAgent;
                break;
            case 3:
            case 10:
                agent = baseIntersitialAgent;
                break;
            case 4:
                agent = baseSplashAgent;
                break;
            case 8:
                agent = baseRewardVideoAgent;
                break;
            default:
                // An unknown name is reported and the method returns, so disabledCall is never
                // reached with an unset agent.
                adConfig.fail("", StringDecoder.decode(new byte[]{}, 75));
                return;
        }
        // A known name whose agent was never set is ignored without calling fail.
        if (agent == null) {
            return;
        }
        // Only the config's position is passed, so the agent disables by position rather than by
        // whole config.
        agent.disabledCall(adConfig.getPosition());
    }

    /**
     * Shows an ad already loaded for the config's source name, passing the listener only to the
     * banner and splash agents.
     */
    public void openAD(final AdConfig2 adConfig, final AdListener adListener) {
        AppLog2.logMessage(TAG, StringDecoder.decode(new byte[]{}, 139) + adConfig.getSourceName());
        String adName = adConfig.getSourceName();
        int index;
        switch (adName.hashCode()) {
            case -1643404568:
                index = adName.equals(StringDecoder.decode(new byte[]{}, 84)) ? 0 : -1;
                break;
            case -1396342996:
                index = adName.equals(StringDecoder.decode(new byte[]{}, 239)) ? 1 : -1;
                break;
            case -985760068:
                index = adName.equals(StringDecryptor.decryptString(new byte[]{}, 19)) ? 2 : -1;
                break;
            case -895866265:
                index = adName.equals(StringDecryptor.decryptString(new byte[]{}, 173)) ? 3 : -1;
                break;
            case 112202875:
                index = adName.equals(StringDecoder.decode(new byte[]{}, 101)) ? 4 : -1;
                break;
            case 433879839:
                index = adName.equals(StringDecoder.decode(new byte[]{}, 234)) ? 5 : -1;
                break;
            default:
                index = -1;
                break;
        }
        switch (index) {
            // This name is recognized, so it does not fail, but no agent is called for it.
            case 0:
                break;
            case 1:
                if (baseBannerAgent != null) {
                    baseBannerAgent.onBind(adConfig, adListener);
                }
                break;
            case 2:
                if (baseIntersitialAgent != null) {
                    baseIntersitialAgent.onPrepare(adConfig);
                }
                break;
            case 3:
                if (baseSplashAgent != null) {
                    baseSplashAgent.bindView(adConfig, adListener);
                }
                break;
            case 4:
                if (baseRewardVideoAgent != null) {
                    baseRewardVideoAgent.onPlayVideo(adConfig);
                }
                break;
            case 5:
                if (baseIntersitialAgent != null) {
                    baseIntersitialAgent.onShow(adConfig);
                }
                break;
            // Any unrecognized name ends in fail; as the last case it needs no break.
            default:
                adConfig.fail("", StringDecryptor.decryptString(new byte[]{}, 202));

        }
    }

    /**
     * Closes the ad for the config's source name, using a different close method for each ad type.
     */
    public void closeAD(AdConfig2 adConfig) {
        AppLog2.logMessage(TAG, StringDecoder.decode(new byte[]{}, 188) + adConfig.getSourceName());
        String adName = adConfig.getSourceName();
        int index;
        switch (adName.hashCode()) {
            case -1396342996:
                index = adName.equals(StringDecryptor.decryptString(new byte[]{}, 121)) ? 0 : -1;
                break;
            case -985760068:
                index = adName.equals(StringDecryptor.decryptString(new byte[]{}, 163)) ? 1 : -1;
                break;
            case -895866265:
                index = adName.equals(StringDecoder.decode(new byte[]{}, 123)) ? 2 : -1;
                break;
            case 112202875:
                index = adName.equals(StringDecryptor.decryptString(new byte[]{}, 240)) ? 3 : -1;
                break;
            case 433879839:
                index = adName.equals(StringDecoder.decode(new byte[]{}, 45)) ? 4 : -1;
                break;
            default:
                index = -1;
                break;
        }
        switch (index) {
            case 0:
                if (baseBannerAgent != null) {
                    baseBannerAgent.onAttach(adConfig);
                }
                break;
            case 1:
                if (baseIntersitialAgent != null) {
                    baseIntersitialAgent.onClose(adConfig);
                }
                break;
            case 2:
                if (baseSplashAgent != null) {
                    // The splash agent receives no config here, unlike every other close branch.
                    baseSplashAgent.refresh();
                }
                break;
            case 3:
                if (baseRewardVideoAgent != null) {
                    baseRewardVideoAgent.onCloseVideo(adConfig);
                }
                break;
            case 4:
                if (baseIntersitialAgent != null) {
                    baseIntersitialAgent.onDismiss(adConfig);
                }
                break;
            default:
                adConfig.fail("", StringDecoder.decode(new byte[]{}, 69));
                break;
        }
    }


    /**
     * Does nothing by default; subclasses that support a combined load-and-show path override it.
     */
    public void loadAndShowAD(AdConfig2 adConfig) {

    }

    /**
     * This and the lifecycle hooks below are empty defaults that a subclass overrides to forward
     * host activity or application events to its SDK.
     */
    public void onDestroy() {
    }

    public void onResume() {

    }

    public void onPause() {

    }

    /**
     * Returns false unless a subclass overrides it.
     */
    public boolean onBackPressed() {
        return false;
    }

    public void applicationOnCreate(Application app) {
    }

    public void applicationAttachBaseContext(Application app, Context baseContext) {
    }

    public void dispatchTouchEvent(MotionEvent event) {

    }

    /**
     * Reports success by default without touching the activity.
     */
    public boolean init(Activity activity) {
        return true;
    }

    /**
     * Defaults to this base class's simple name, so subclasses override it to get their own TAG.
     */
    public String getLogTag() {
        return OrderState.class.getSimpleName();
    }
}
