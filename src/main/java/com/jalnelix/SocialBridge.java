/*
 * Exposes social-platform operations as static methods, and each one forwards its arguments
 * unchanged to the AgentManager singleton and returns its result, so callers never need an
 * instance. The native declarations work in the other direction: Java code uses them to hand event
 * codes and string maps to functions implemented in native code. No state is kept here, because
 * every call fetches AgentManager.getInstance() again, so all per-platform state and any
 * call-order rules belong to the agent manager.
 */
package com.jalnelix;

import com.torletor.agent.AgentManager;

import java.util.HashMap;

/**
 * Final, and every member is static, so the class serves only as a namespace for the bridge calls.
 */
public final class SocialBridge {

    public static void invite2(final HashMap<String, String> param) {
        AgentManager.getInstance().invite(param);
    }

    public static void updateUserInfo2(final int socialType, final int score) {
        AgentManager.getInstance().updateUserInfo(socialType, score);
    }

    public static boolean isInited2(final int socialType) {
        return AgentManager.getInstance().isInited(socialType);
    }

    public static HashMap<String, String> getUserInfo2(final int socialType) {
        return AgentManager.getInstance().getUserInfo(socialType);
    }

    /**
     * Uses the two-argument login overload, which passes the activity login type along with the
     * platform; login2 below uses the single-argument overload.
     */
    public static void loginWithType(final int socialType, final int mainActivityLoginType) {
        AgentManager.getInstance().login(socialType, mainActivityLoginType);
    }

    /**
     * A native method has no Java body, so its implementation must come from a loaded native
     * library, and calling it before that library is registered throws UnsatisfiedLinkError; the
     * same holds for every native declaration below.
     */
    public static native void CfBQ(final int callbackType, final HashMap<String, String> info);

    public static native void AuESGgQmOlNCngUtFPGh(final HashMap<String, String> info);

    public static boolean isSupportSocialAgent2(final int socialType) {
        final boolean supportSocialAgent = AgentManager.getInstance().isSupportSocialAgent(socialType);
        return supportSocialAgent;
    }

    public static native void LAUrGRuLF(final HashMap<String, String> info);

    public static void logout2(final int socialType) {
        AgentManager.getInstance().logout(socialType);
    }

    public static void setUserInfo2(final int socialType, final HashMap<String, String> info) {
        AgentManager.getInstance().setUserInfo(socialType, info);
    }

    public static void share2(final HashMap<String, String> info) {
        AgentManager.getInstance().share(info);
    }

    public static void launchMiniProgram2(final int socialType, final String programType, final String path) {
        AgentManager.getInstance().launchMiniProgram(socialType, programType, path);
    }

    /**
     * The body is empty, so a call has no effect.
     */
    public static void reserved() {
    }

    public static boolean isLogined2(final int socialType) {
        final boolean logined = AgentManager.getInstance().isLogined(socialType);
        return logined;
    }

    /**
     * The friend id array and the strings go through unchecked, so what happens with null or empty
     * input is decided by AgentManager.
     */
    public static void askPeopleForSomething2(final int socialType, final String[] friendsOpenID, final String name, final String groupName, final int experience) {
        AgentManager.getInstance().askPeopleForSomething(socialType, friendsOpenID, name, groupName, experience);
    }

    /**
     * Forwards to inviteEnable, which decides from the supplied map alone and takes no social
     * type.
     */
    public static boolean isInviteEnabled(final HashMap<String, String> info) {
        return AgentManager.getInstance().inviteEnable(info);
    }

    public static native void zybMMEVoljBQNjZfT(final int sceneId, final int status);

    public static native void QqfnRT(final int eventId, final HashMap<String, String> info);

    public static native void XZlqfCVCWsqWF(final int updateType, final HashMap<String, String> info);

    public static native void YmJui(final int eventId, final HashMap<String, String> info);

    /**
     * Keyed by a login type rather than a social type, and it returns the agent manager's map as
     * given.
     */
    public static HashMap<String, String> getLoginResult2(final int loginType) {
        return AgentManager.getInstance().getLoginResult(loginType);
    }

    public static native void iDuicXfc(final HashMap<String, String> info);

    public static void openApplication2(final int socialType) {
        AgentManager.getInstance().openApplication(socialType);
    }

    public static void launchPage2(final int socialType, final String title, final String summary) {
        AgentManager.getInstance().launchPage(socialType, title, summary);
    }

    public static void login2(final int social) {
        AgentManager.getInstance().login(social);
    }
}
