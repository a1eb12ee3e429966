package com.fallback;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.xd.nccyc.vivo.R;

/**
 * The last screen of the game's start: shown when neither the system WebView nor the X5
 * core can run the game page. It tells the player so and closes the game's screens.
 */
public class FallbackActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fallback);
        findViewById(R.id.fallback_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishAffinity();
            }
        });
    }
}
