package com.launch;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import app.crypto.StringDecoder;

/**
 * The screen the game's native side starts (SdkFacade.launchActivity): it opens the app's screen
 * whose class it is given (read under the same hidden key the facade writes it under) and
 * finishes; a name of no screen of the app opens nothing.
 */
public class LaunchActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String name = getIntent().getStringExtra(StringDecoder.decode(new byte[]{}, 212));
        if (!TextUtils.isEmpty(name)) {
            Intent target = new Intent();
            target.setClassName(this, name);
            if (getPackageManager().resolveActivity(target, 0) != null) {
                startActivity(target);
            }
        }
        finish();
    }
}
