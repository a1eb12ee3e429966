/*
 * Integer keys for the commands and callbacks exchanged with the store client app, grouped by
 * direction. The file also holds the jump-type values that a jump command carries as a param.
 */
package com.vivo.unionsdk.cmd;

/** The keys of the commands between the app and the store client app. */
public final class CommandKeys {
    // app -> store client
    public static final int CLIENT_LAUNCH = 10001;
    public static final int CLIENT_RECONNECT = 10002;
    public static final int CLIENT_LOGIN = 10003;
    public static final int CLIENT_REQUEST_LOGOUT = 10004;
    public static final int RESTORE_LOGIN_STATE = 10005;
    public static final int REGISTER_LOGIN = 10006;
    public static final int JUMP = 10007;
    public static final int JUMP_INDIRECT = 10008;
    public static final int ROLE_INFO_REPORT = 10009;
    public static final int GET_REAL_NAME_INFO = 10010;
    public static final int MISS_ORDER_HANDLER = 10011;
    public static final int QUERY_ORDER = 10012;
    public static final int SEND_COMPLETE_ORDER = 10013;
    public static final int SEND_CHANNEL_INFO = 10014;
    public static final int SHOW_ASSIST_VIEW = 10015;
    public static final int HIDE_ASSIST_VIEW = 10016;
    public static final int CONFIGURATION_CHANGED = 10017;
    public static final int GAME_VIBRATE = 10018;
    public static final int CANCEL_VIBRATE = 10019;
    public static final int QUERY_VIBRATE_STATUS = 10020;
    public static final int SHOW_COOL_LIGHT = 10021;
    public static final int REGISTER_SECRETARY = 10022;
    public static final int SHOW_SECRETARY = 10023;
    public static final int REQUEST_COMMUNITY = 10024;
    public static final int UNION_CALL = 10025;

    // store client -> app
    public static final int LOGIN_RESULT = 50001;
    /**
     * Keys sent back to the app start at 50001, apart from the 10001 range above, so a key's value
     * alone shows which way it travels.
     */
    public static final int PAY_RESULT = 50002;
    public static final int REAL_NAME_INFO = 50003;
    public static final int EXIT_RESULT = 50004;
    public static final int ORDER_QUERY_RESULT = 50005;
    public static final int PAUSE_RESULT = 50006;

    // jump types the app asks the store client for
    public static final int JUMP_LOGIN = 2;
    /**
     * Jump types are not command keys. JumpCommand sends one as its jumpType param under the
     * single JUMP key, so these small numbers do not clash with the command keys.
     */
    public static final int JUMP_PAY = 3;
    public static final int JUMP_PAUSE_CHECK = 25;
    public static final int JUMP_PAY_NO_ACCOUNT_OLD = 27;
    public static final int JUMP_EXIT = 31;
    public static final int JUMP_PAY_NO_ACCOUNT = 39;
    public static final int JUMP_PAY_WITH_TYPE = 40;
    public static final int JUMP_WITHHOLD_PAY = 45;
    public static final int JUMP_SIGN_PAY = 49;

    /**
     * The private constructor means only the constants are used and no instance is ever made.
     */
    private CommandKeys() {
    }
}
