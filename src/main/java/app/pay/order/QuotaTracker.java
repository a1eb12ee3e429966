/*
 * Tracks payment totals in SharedPreferences and in memory, and decides whether a pending payment
 * gets a limit notice based on a level read from MmkvStore. init must run first to open the
 * preferences. resetIfNewMonth runs from init and recordResult, and zeroes a stored counter when
 * the current month differs from the month of a stored timestamp. recordResult adds a successful
 * order's amount through addAmount, stores the current time and resyncs dayTotal from
 * OrderRegistry.current. checkAndShow compares dayTotal plus the requested amount against caps
 * chosen by level, and calls showDialog to display the message.
 */
package app.pay.order;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sztz.common.util.device.DeviceUtil;
import com.telbevel.config.ConfigStore;
import com.xd.game.vivo.R;

import java.text.DecimalFormat;
import java.util.Calendar;

import ad.sdk.util.thread.TaskRunner;
import ad.sdk.util.thread.MmkvStore;
import ad.sdk.util.thread.AppLog2;
import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;
import app.consent.config.SdkBridge;
import app.config.remote2.PromoManager;
import app.sdk.core.util.order.OrderRegistry;
import app.sdk.core.util.order.state.OrderState;
import app.sdk.pay.order.PaymentCallbacks;

public class QuotaTracker {
    /**
     * Null until init runs, and resetIfNewMonth, getMonthTotal, addAmount and recordResult
     * dereference it, so init must come before them.
     */
    public SharedPreferences prefs = null;
    /**
     * A value of -1 means not yet loaded; checkAndShow fills it once from MmkvStore and reuses it
     * on later calls.
     */
    public int level = -1;
    /**
     * Loaded from preferences in init, increased by addAmount, and overwritten with the paid total
     * of OrderRegistry.current when one exists.
     */
    public int dayTotal = 0;

    public final void showDialog(final String content) {
        TaskRunner.post(new Runnable() {
            @Override
            public void run() {
                // The dialog is built inside the posted runnable, using the activity held by
                // SdkBridge.
                final Dialog dialog = new Dialog(SdkBridge.getInstance().getActivity(),
                        R.style.vaj);
                dialog.setCancelable(true);
                // The back key can dismiss the dialog but an outside tap cannot; the OK button's
                // listener cancels it.
                dialog.setCanceledOnTouchOutside(false);
                Window window = dialog.getWindow();
                if (window != null) {
                    // Clearing the window background lets the inflated layout supply its own
                    // appearance.
                    window.setBackgroundDrawable(null);
                    WindowManager.LayoutParams attributes = window.getAttributes();
                    if (attributes != null) {
                        attributes.width = LinearLayout.LayoutParams.WRAP_CONTENT;
                        attributes.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                        attributes.gravity = Gravity.CENTER;
                    }
                    window.setAttributes(attributes);
                }
                LinearLayout layout = (LinearLayout)
                        LayoutInflater.from(SdkBridge.getInstance().getActivity()).inflate(
                                R.layout.psa, null);
                TextView contentView = (TextView) layout.findViewById(R.id.tv_content);
                TextView okButton = (TextView) layout.findViewById(R.id.tv_OK);
                // The content width is four fifths of the screen width, so a 1080 px screen gives
                // 864 px; the height wraps the content.
                dialog.setContentView(layout, new LinearLayout.LayoutParams(DeviceUtil.getInstance(
                                SdkBridge.getInstance().getActivity()).getScreenWidth() * 4 / 5,
                                LinearLayout.LayoutParams.WRAP_CONTENT));
                okButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.cancel();
                    }
                });
                contentView.setText(content);
                dialog.show();
            }
        });
    }

    public void init(String prefsName) {
        prefs = PaymentCallbacks.getInstance().getApplication().getApplicationContext().getSharedPreferences(
                prefsName, Context.MODE_PRIVATE);
        dayTotal = prefs.getInt(StringDecoder.decode(new byte[]{}, 175), 0);
        resetIfNewMonth();
    }

    public void resetIfNewMonth() {
        Calendar calendar = Calendar.getInstance();
        long currentTimeMillis = System.currentTimeMillis();
        calendar.setTimeInMillis(currentTimeMillis);
        // Field 2 is Calendar.MONTH, so only the month of year is compared, not the year.
        int i = calendar.get(2);
        // With no stored timestamp the current time is the default, so the months match and
        // nothing is reset.
        calendar.setTimeInMillis(prefs.getLong(StringDecoder.decode(new byte[]{}, 122), currentTimeMillis));
        if (i != calendar.get(2)) {
            prefs.edit().putInt(StringDecoder.decode(new byte[]{}, 30), 0).apply();
            dayTotal = 0;
        }
    }

    public int getMonthTotal() {
        return prefs.getInt(StringDecoder.decode(new byte[]{}, 72), 0);
    }

    public int getDayTotal() {
        return dayTotal;
    }

    public void addAmount(int i) {
        // The in-memory total rises before the stored values are written, and the monthly value is
        // read from preferences at write time.
        this.dayTotal += i;
        prefs.edit().putInt(StringDecryptor.decode(new byte[]{}, 13), getDayTotal() + i).apply();
        prefs.edit().putInt(StringDecoder.decode(new byte[]{}, 145), getMonthTotal() + i).apply();
    }

    public void recordResult(app.pay.order.OrderState payConfig) {
        resetIfNewMonth();
        // Only result code 0 counts, and the value of getChannelId is the amount passed on.
        if (payConfig.getResultCode() == 0) {
            addAmount(payConfig.getChannelId());
            SharedPreferences.Editor edit = prefs.edit();
            edit.putLong(StringDecryptor.decode(new byte[]{}, 77), System.currentTimeMillis()).apply();
            // Any exception from the order registry is swallowed, so the amount already stored
            // stays recorded.
            try {
                OrderState orderState = OrderRegistry.current;
                if (orderState != null) {
                    orderState.recordPayment(payConfig.getChannelId());
                    this.dayTotal = OrderRegistry.current.getPaidTotal();
                }
            } catch (Throwable th) {
            }
        }
    }

    /** Returns true after showing a limit notice for the given amount, false when no notice is needed. */
    public boolean checkAndShow(int amount) {
        String config = ConfigStore.getConfigValue(StringDecryptor.decode(new byte[]{}, 71));
        int remaining = 0;
        // && binds tighter than ||, so the check runs when the config is present and differs from
        // the compared value, or whenever PromoManager reports VIP-only.
        if (config != null && !config.equalsIgnoreCase(StringDecryptor.decode(new byte[]{}, 16))
                || PromoManager.getInstance().isVipOnly()) {
            try {
                OrderState orderState = OrderRegistry.current;
                if (orderState != null) {
                    this.dayTotal = orderState.getPaidTotal();
                }
            } catch (Throwable th) {
            }
            if (this.level == -1) {
                String key;
                String defaultValue;
                // Which key and default are read depends on whether this MmkvStore string is
                // empty.
                if (TextUtils.isEmpty(MmkvStore.getString(StringDecoder.decode(new byte[]{}, 14), ""))) {
                    key = StringDecoder.decode(new byte[]{}, 75);
                    defaultValue = StringDecoder.decode(new byte[]{}, 0);
                } else {
                    key = StringDecoder.decode(new byte[]{}, 9);
                    defaultValue = StringDecoder.decode(new byte[]{}, 199);
                }
                // Integer.parseInt throws NumberFormatException if the stored string is not
                // numeric.
                this.level = Integer.parseInt(MmkvStore.getString(key, defaultValue));
            }
            String log = StringDecryptor.decode(new byte[]{}, 189) + this.dayTotal
                    + StringDecoder.decode(new byte[]{}, 162) + this.level
                    + StringDecoder.decode(new byte[]{}, 111) + (this.dayTotal + amount);
            AppLog2.logDebug(StringDecryptor.decode(new byte[]{}, 242), log);
            int currentLevel = this.level;
            String message;
            // Levels below 8, negative ones included, always get a notice, with a separate message
            // for negative levels.
            if (currentLevel < 0) {
                message = StringDecoder.decode(new byte[]{}, 68);
            } else if (currentLevel < 8) {
                message = StringDecryptor.decode(new byte[]{}, 165);
            } else if (currentLevel < 16) {
                // Example: dayTotal 15000 and amount 3000 give 18000, inside both caps, so no
                // notice; an amount of 6000 exceeds the single-payment cap of 5000 and shows a
                // remaining 5000.
                if (amount <= 5000 && this.dayTotal + amount <= 20000) {
                    return false;
                }
                // Remaining stays 0 when dayTotal already exceeds the cap.
                int left = 20000 - this.dayTotal;
                if (left >= 0) {
                    remaining = left;
                }
                // The amount is divided by 100 for display, so 5000 is formatted from 50.
                String formatted = new DecimalFormat(StringDecoder.decode(new byte[]{}, 194)).format(remaining / 100.0F);
                message = StringDecryptor.decode(new byte[]{}, 113) + formatted
                        + StringDecryptor.decode(new byte[]{}, 58);
            } else {
                // Level 18 and above is never limited; levels 16 and 17 use caps of 10000 per
                // payment and 40000 in total.
                if (currentLevel >= 18 || amount <= 10000 && this.dayTotal + amount <= 40000) {
                    return false;
                }
                int left = 40000 - this.dayTotal;
                if (left >= 0) {
                    remaining = left;
                }
                String formatted = new DecimalFormat(StringDecryptor.decode(new byte[]{}, 180)).format(remaining / 100.0F);
                message = StringDecoder.decode(new byte[]{}, 102) + formatted
                        + StringDecoder.decode(new byte[]{}, 132);
            }
            // showDialog only posts the work, so true is returned before the dialog appears.
            showDialog(message);
            return true;
        }
        // When neither condition holds, the level is not loaded and no notice is shown.
        return false;
    }
}
