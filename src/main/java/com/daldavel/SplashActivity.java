/*
 * Shows text passed in the launching Intent in a window pinned to the top of the screen, and
 * closes it on a tap of one view or on any touch outside the window. onCreate sizes and positions
 * the window before super.onCreate, then inflates the layout and fills the text view. One
 * PromoManager value drives both the requested orientation and the layout: zero gives a full-width
 * window at y 0 with a compact left-aligned text style, and any other value moves the window down
 * by the status bar height. Once the text is set, a boolean flag is stored in PrefsStore.
 */
package com.daldavel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.xd.nccyc.vivo.R;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;
import app.config.remote2.PromoManager;
import app.message.dispatch.DensityUtils2;
import ad.sdk.util.thread.AppLog2;
import ad.sdk.util.thread.PrefsStore;

public class SplashActivity extends Activity {

    public TextView messageView;

    public String message;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // This is the build target from the manifest, not the running OS, so the check below
        // combines both.
        int targetSdkVersion = getApplicationInfo().targetSdkVersion;
        int marginX = PromoManager.getInstance().getMarginX();

        // On devices running API 26 or 27 with a target of 28 or higher, the orientation request
        // is skipped and only a log line is written; everywhere else marginX is passed straight to
        // setRequestedOrientation.
        if (targetSdkVersion >= 28 && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O && android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.P) {
            AppLog2.logDebug(StringDecoder.decode(new byte[]{}, 240), StringDecoder.decode(new byte[]{}, 31));
        } else {
            setRequestedOrientation(marginX);
        }
        // Not touch-modal lets touches outside this window reach the windows behind it instead of
        // being blocked.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);

        // Watching outside touches makes the system deliver ACTION_OUTSIDE events, which
        // onTouchEvent turns into finish().
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);

        Window window = getWindow();
        View decorView = window.getDecorView();
        decorView.setPadding(0 ,0 ,0 ,0);
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.TOP;
        wlp.horizontalMargin = 0;

        // Zero gives a full-width bar flush with the top; otherwise the window sits below the
        // status bar, so a 72 px status bar puts it at y 72.
        if (marginX == 0) {
            wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
            wlp.verticalMargin = 0;
            wlp.y = 0;
        } else {
            wlp.y = getStatusBarHeight();
        }

        window.setAttributes(wlp);



        super.onCreate(savedInstanceState);
        setContentView(R.layout.ezy);

        findViewById(R.id.x40).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        Intent intent = getIntent();
        // The value is null when the extra is absent.
        message = intent.getStringExtra(StringDecoder.decode(new byte[]{}, 242));

        messageView = (TextView) findViewById(R.id.dhh);

        if (marginX == 0) {
            AppLog2.logMessage(StringDecryptor.decryptString(new byte[]{}, 118), StringDecoder.decode(new byte[]{}, 69));
            messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            messageView.setGravity(Gravity.LEFT);
            // The new params assume the parent is a RelativeLayout, and the three margin casts
            // below depend on that; the margins are set on the params object that is already
            // attached, so they apply on the next layout pass.
            messageView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
            ((RelativeLayout.LayoutParams)messageView.getLayoutParams()).leftMargin = DensityUtils2.dpToPx(this, 10);
            ((RelativeLayout.LayoutParams)messageView.getLayoutParams()).rightMargin = DensityUtils2.dpToPx(this, 10);
            ((RelativeLayout.LayoutParams)messageView.getLayoutParams()).topMargin = DensityUtils2.dpToPx(this, 2);
        }

        messageView.setText(message);

        // The flag is written at the end of onCreate, so it is set only after the view has been
        // filled in.
        PrefsStore.putBoolean2(StringDecryptor.decryptString(new byte[]{}, 176), StringDecoder.decode(new byte[]{}, 49), true);
    }

    /**
     * Looks up the status bar height as a platform dimension resource. A missing resource (id 0)
     * yields 0, while any exception falls back to 30 dp converted by DensityUtils2.
     */
    public int getStatusBarHeight() {
        int statusBarHeight = 0;
        try {
            int resourceId = getResources().getIdentifier(StringDecoder.decode(new byte[]{}, 216),
                    StringDecryptor.decryptString(new byte[]{}, 31),
                    StringDecryptor.decryptString(new byte[]{}, 26));
            if (resourceId > 0) {
                statusBarHeight = getResources().getDimensionPixelSize(resourceId);
            }
        } catch (Exception e) {
            statusBarHeight = DensityUtils2.dpToPx(this, 30);
        }

        return statusBarHeight;
    }

    // Close when a touch lands outside the window
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        // Only ACTION_OUTSIDE is consumed; every other event goes to the default handling.
        if (MotionEvent.ACTION_OUTSIDE == action) {
            finish();
            return true;
        }

        return super.onTouchEvent(event);
    }


}
