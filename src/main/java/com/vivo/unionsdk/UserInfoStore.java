package com.vivo.unionsdk;

import android.content.Context;
import android.content.SharedPreferences;

/** The signed-in account's values the SDK keeps: its number, key, token, the assist view's place. */
public class UserInfoStore {
    private static UserInfoStore instance;
    private final SharedPreferences prefs;

    private UserInfoStore(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("union_user", Context.MODE_PRIVATE);
    }

    public static synchronized UserInfoStore getInstance(Context context) {
        if (instance == null) {
            instance = new UserInfoStore(context);
        }
        return instance;
    }

    public String getAccountNo() {
        return prefs.getString("accountNo", "");
    }

    public void setAccountNo(String accountNo) {
        prefs.edit().putString("accountNo", accountNo).apply();
    }

    public void setAccountKey(String accountKey) {
        prefs.edit().putString("accountKey", accountKey).apply();
    }

    /** The token of the last sign-in: the account key it was made with. */
    public String getToken() {
        return prefs.getString("accountKey", "");
    }

    public int[] getAssistViewPosition() {
        return new int[]{prefs.getInt("assistX", 0), prefs.getInt("assistY", 0)};
    }

    public void setAssistViewPosition(int x, int y) {
        prefs.edit().putInt("assistX", x).putInt("assistY", y).apply();
    }

    public void updateTimestamp(long time) {
        prefs.edit().putLong("timestamp", time).apply();
    }
}
