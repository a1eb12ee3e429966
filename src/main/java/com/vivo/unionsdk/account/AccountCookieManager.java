/*
 * Persists an encrypted cookie string per account and later replays it into the WebView
 * CookieManager. encryptAndSave stores the cookie under the key resolved from a CacheEntry and
 * records that key as the last account. syncCookies resolves the current account, falling back to
 * that last account, then decrypts the stored string, splits it into name/value pairs and sets
 * each one. Both methods rely on the static appContext set by getInstance(Context).
 */
package com.vivo.unionsdk.account;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.vivo.sdkplugin.util.CacheEntry;
import com.vivo.unionsdk.utils.CookieEncryptUtil;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.web.WebCookieHelper;

import java.util.HashMap;
import java.util.Map;

import o0ooO0O.O0o0oOO.O0o0oOO.o0OOo0o0.o0OOo0o0.O0o0oOO_2;
import o0ooO0O.O0o0oOO.O0o0oOO.o0OOo0o0.o0OOo0o0.o0OOo0o0;

public class AccountCookieManager {
    /**
     * Shared by the single instance and overwritten with the application context on every
     * getInstance(Context) call, so any method that reaches CookieEncryptUtil needs that call to
     * have happened first.
     */
    private static Context appContext;

    private AccountCookieManager() {

    }

    public static AccountCookieManager getInstance(Context context) {
        appContext = context.getApplicationContext();
        return InstanceHolder.getInstance();
    }

    /**
     * 提供的单例
     */
    public static final class InstanceHolder {
        private static final AccountCookieManager instance = new AccountCookieManager();

        public static AccountCookieManager getInstance() {
            return instance;
        }
    }

    /**
     * Returns an empty map for null or empty input. Each non-empty token is split only at the
     * first key delimiter (limit 2), so a value may itself contain that delimiter. Tokens without
     * the delimiter are dropped, the key is trimmed but the value is not, and a repeated key keeps
     * its last value. String.split treats both delimiters as regular expressions.
     */
    private static Map<String, String> parseCookies(String cookies) {
        Map<String, String> kv = new HashMap<String, String>();
        if (TextUtils.isEmpty(cookies)) {
            return kv;
        }
        // 分割多个cookie
        String delim = o0OOo0o0.o0OOo0o0(new byte[]{}, 191);
        String[] tokens = cookies.split(delim);
        for (String cookie : tokens) {
            if (TextUtils.isEmpty(cookie)) {
                continue;
            }
            // 分割每一个cookie的key和value
            String delim2 = O0o0oOO_2.o0OOo0o0(new byte[]{}, 106);
            String entry[] = cookie.split(delim2, 2);
            if(entry.length == 2) {
                kv.put(entry[0].trim(), entry[1]);
            }
        }
        return kv;
    }

    /**
     * Returns true only when the resolved key and the cookie are both non-empty and encryption
     * reports success. The last account is updated even if encrypt returns false, but not if
     * encrypt throws.
     */
    public boolean encryptAndSave(CacheEntry entry, String cookie) {
        boolean isSuccessBool = false;
        
        String userInfo = (entry != null) ? entry.resolveKey() : null;
        if (!TextUtils.isEmpty(userInfo) && !TextUtils.isEmpty(cookie)) {
            try {
                boolean encrypted = CookieEncryptUtil.encrypt(appContext, userInfo, cookie);
                CookieEncryptUtil.updateLastAccount(appContext, userInfo);
                isSuccessBool = encrypted;
            } catch (Exception e) {
                LOG.i(O0o0oOO_2.o0OOo0o0(new byte[]{}, 194), O0o0oOO_2.o0OOo0o0(new byte[]{}, 42) + e.toString());
            }
        }
        return isSuccessBool;
    }

    /**
     * Does nothing without a callback. Otherwise onComplete runs exactly once: on the early return
     * when no account can be resolved, or in the finally block, which also covers decrypt and
     * cookie failures.
     */
    public void syncCookies(CookieSyncCallback completion) {
        if (completion == null) {
            return;
        }

        CacheEntry entry = WebCookieHelper.parseCookieDetail(O0o0oOO_2.o0OOo0o0(new byte[]{}, 196));
        
        String accountId = (entry != null) ? entry.resolveKey() : null;
        // The fallback runs only when an entry was parsed but gave no key. A null entry leaves
        // accountId empty and ends the sync below.
        if (TextUtils.isEmpty(accountId) && entry != null) {
            // accountId 获取失败，回退到上次保存的账号
            accountId = CookieEncryptUtil.getLastAccount(appContext);
            LOG.i(O0o0oOO_2.o0OOo0o0(new byte[]{}, 10), O0o0oOO_2.o0OOo0o0(new byte[]{}, 145) + accountId);
            
            AccountManager.getInstance().reportAppId(accountId);
        }

        if (TextUtils.isEmpty(accountId)) {
            LOG.i(o0OOo0o0.o0OOo0o0(new byte[]{}, 149), O0o0oOO_2.o0OOo0o0(new byte[]{}, 139));
            completion.onComplete();
            return;
        }

        try {
            String resultString = CookieEncryptUtil.decrypt(appContext, accountId);

            // An empty decrypted string sets no cookies but still completes.
            if (!TextUtils.isEmpty(resultString)) {
                // 与网页交互的CookieManager
                CookieManager cookieManager = CookieManager.getInstance();
                cookieManager.setAcceptCookie(true);

                Map<String, String> args = parseCookies(resultString);
                for (Map.Entry<String, String> cookieEntry : args.entrySet()) {
                    // Each pair is rebuilt as key, separator and value, and set against the same
                    // URL, with one call per entry.
                    cookieManager.setCookie(o0OOo0o0.o0OOo0o0(new byte[]{}, 1), cookieEntry.getKey() + O0o0oOO_2.o0OOo0o0(new byte[]{}, 12) + cookieEntry.getValue());
                }

                // CookieManager.flush exists only from API 21, so older devices skip the explicit
                // write to persistent storage.
                if (Build.VERSION.SDK_INT >= 21) {
                    CookieManager.getInstance().flush();
                }
            }
        } catch (Exception e) {
            LOG.e(O0o0oOO_2.o0OOo0o0(new byte[]{}, 174), O0o0oOO_2.o0OOo0o0(new byte[]{}, 3) + e.toString());
        } finally {
            completion.onComplete();
        }
    }

    public String getLastAccount() {
        return CookieEncryptUtil.getLastAccount(appContext);
    }
}
