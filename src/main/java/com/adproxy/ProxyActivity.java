package com.adproxy;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import ad.banner.view.SplashAdView2;
import ad.data.AdConfig2;
import ad.data.AdManager;
import ad.sdk.adapter.data.AdListener;
import app.crypto.StringDecoder;

/**
 * A screen of its own for a native ad (the render type that opens one): shows the ad of the
 * request whose id it is given as a full-screen splash, and finishes when the ad closes; without
 * a loaded ad it finishes at once.
 */
public class ProxyActivity extends Activity {
    private SplashAdView2 adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final FrameLayout root = new FrameLayout(this);
        setContentView(root);
        int adId = getIntent().getIntExtra(StringDecoder.decryptString(new byte[]{}, 61), -1);
        AdConfig2 config = AdManager.instance().getAdParamById(adId);
        if (config == null || config.getNativeAdInfo() == null) {
            finish();
            return;
        }
        adView = new SplashAdView2(this, config.getNativeAdInfo());
        adView.onEvent(this::finish);
        adView.onAttachToHost(new AdListener() {
            @Override
            public void addADView(View view, String tag) {
                if (view.getParent() == null) {
                    root.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                }
            }

            @Override
            public Activity getActivity() {
                return ProxyActivity.this;
            }
        });
    }

    @Override
    public void onBackPressed() {
        if (adView != null) {
            adView.onClose();
        } else {
            super.onBackPressed();
        }
    }
}
