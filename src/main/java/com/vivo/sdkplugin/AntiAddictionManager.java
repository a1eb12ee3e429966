package com.vivo.sdkplugin;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The minor-protection time keeping of the signed-in account: a sign-in starts its play session,
 * a sign-out adds the session's time to the account's play time of the day.
 */
public class AntiAddictionManager {
    private static final AntiAddictionManager INSTANCE = new AntiAddictionManager();

    public static AntiAddictionManager getInstance() {
        return INSTANCE;
    }

    public void doAntiAddiction(Context context, String accountId, boolean isLogin) {
        if (accountId == null) {
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences("union_anti_addiction", Context.MODE_PRIVATE);
        long now = System.currentTimeMillis();
        long day = now / 86_400_000L;
        String startKey = accountId + ".start";
        String timeKey = accountId + ".time." + day;
        if (isLogin) {
            prefs.edit().putLong(startKey, now).apply();
        } else {
            long start = prefs.getLong(startKey, 0L);
            if (start > 0L) {
                prefs.edit().putLong(timeKey, prefs.getLong(timeKey, 0L) + (now - start)).remove(startKey).apply();
            }
        }
    }

}
