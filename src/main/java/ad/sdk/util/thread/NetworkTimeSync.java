/*
 * Keeps a lazily created shared instance that corrects the device clock against network time
 * servers. syncTime queries each entry of servers on a pool thread. On the first success it
 * records the elapsed-realtime tick together with the corrected wall time. now then extrapolates
 * from that pair using the monotonic clock, so later changes to the system clock do not shift its
 * result.
 */
package ad.sdk.util.thread;

import android.os.SystemClock;

import app.crypto.StringDecryptor;
import app.message.executor.ThreadPoolManager;

import com.sztz.agh.xxy.wqe.dddtpClient;

import java.util.Date;

public class NetworkTimeSync {
    public static NetworkTimeSync INSTANCE;
    public static String TAG = "DNTimeUtils";
    /**
     * Empty by default, so syncTime has nothing to query until this is filled.
     */
    public String[] servers = {};
    public long syncElapsedRealtime;
    public long syncTimeMillis;
    public boolean synced = false;

    public static NetworkTimeSync getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new NetworkTimeSync();
        }
        return INSTANCE;
    }

    // Current time, corrected by the last successful network time sync if there was one.
    public Date now() {
        long now = SystemClock.elapsedRealtime();
        // A zero sync tick means no sync has happened yet. For example, if a sync happened at tick
        // 1000 with time T, a call at tick 6000 returns T plus 5000.
        return this.syncElapsedRealtime == 0 ? new Date((System.currentTimeMillis() - SystemClock.elapsedRealtime()) + now) : new Date((this.syncTimeMillis + now) - this.syncElapsedRealtime);
    }

    // Queries the servers in order in the background and keeps the first successful result.
    public void syncTime() {
        ThreadPoolManager.getInstance().executeNow(new Runnable() {
            @Override
            public void run() {
                dddtpClient timeClient = new dddtpClient();
                for (String server : NetworkTimeSync.this.servers) {
                    if (timeClient.requestTime(server, 30000)) {
                        long sysTime = (timeClient.getNtpTime() + SystemClock.elapsedRealtime()) - timeClient.getNtpTimeReference();
                        AppLog2.logMessage(NetworkTimeSync.TAG, StringDecryptor.decryptString(new byte[]{}, 63) + (sysTime / 1000));
                        NetworkTimeSync.this.syncElapsedRealtime = SystemClock.elapsedRealtime();
                        NetworkTimeSync.this.syncTimeMillis = System.currentTimeMillis() + timeClient.getClockOffset();
                        NetworkTimeSync.this.synced = true;
                        return;
                    }
                }
            }
        });
    }

    public long getElapsedRealtime() {
        return SystemClock.elapsedRealtime();
    }
}
