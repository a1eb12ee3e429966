package com.game.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.elrivex.WebGameActivity;
import com.garralia.WebViewActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import androidx.lifecycle.Lifecycle;
import com.tencent.smtt.sdk.WebView;

import java.util.concurrent.atomic.AtomicReference;

import ad.sdk.util.thread.PrefsStore;
import app.crypto.StringDecoder;
import app.launch.AdManager;
import app.storage.files.TbsLoader;

@RunWith(RobolectricTestRunner.class)
public class GameWebActivityTest {

    /** The game screens store their start time under a hidden key in the process-wide store: leave it empty for the next test. */
    @After
    public void clearStore() {
        PrefsStore.prefs.edit().clear().commit();
    }

    @Test
    public void aRoutedPageMovesToTheX5ScreenWhichLoadsItAndBridgesToTheFacade() throws Exception {
        for (int i = 0; i < 200 && TbsLoader.getInstance().getPageUrl() == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        AdManager.getInstance().initContext(game);
        AdManager.getInstance().OpenWebGLGame("http://127.0.0.1:1/other/index.html");
        WebGameActivity page = Robolectric.buildActivity(WebGameActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();

        // the system WebView's version is unknown here: the page goes on, with its intent, to the X5 screen
        Intent x5 = shadowOf(page).getNextStartedActivity();
        assertEquals(GameWebActivity.class.getName(), x5.getComponent().getClassName());
        GameWebActivity screen = Robolectric.buildActivity(GameWebActivity.class, x5).create().get();
        android.webkit.WebView inner = (android.webkit.WebView) screen.webView.getView();
        assertEquals("http://127.0.0.1:1/other/index.html", shadowOf(inner).getLastLoadedUrl());
        assertFalse(inner.getSettings().getAllowFileAccessFromFileURLs());
        assertFalse(inner.getSettings().getAllowUniversalAccessFromFileURLs());

        GameWebActivity.JsBridge bridge = (GameWebActivity.JsBridge) shadowOf(inner).getJavascriptInterface(StringDecoder.decode(new byte[]{}, 109));
        // a method by name: the facade answers whether the position has an ad
        assertEquals("false", bridge.h5CallJavaMethod("isAdReady", "{\"1\":\"no_ad_here\"}", "{\"1\":\"string\"}"));
        bridge.openUserAgreement();
        Intent agreement = shadowOf(screen).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), agreement.getComponent().getClassName());
        // the browser looks the shell's cached copy up by a hidden (empty) id and so skips it; its address is read
        // under the same hidden key as the page's name, so it loads that empty name
        WebViewActivity browser = Robolectric.buildActivity(WebViewActivity.class, agreement).setup().get();
        assertEquals("", browser.htmlContent);
        assertEquals("", shadowOf(browser.webView).getLastLoadedUrl());
    }

    @Test
    public void anAddressThatCameAfterTheCoreIsLoadedOnTheMainThreadAtTheTimersTick() throws Exception {
        for (int i = 0; i < 200 && TbsLoader.getInstance().getPageUrl() == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // the page's address is there at once, but without the X5 core it is kept, not loaded
        GameWebActivity screen = Robolectric.buildActivity(GameWebActivity.class).create().get();
        assertEquals(TbsLoader.getInstance().getPageUrl(), screen.currentUrl);
        final AtomicReference<Thread> loadedOn = new AtomicReference<>();
        // the core is ready later: a web view that has it, and tells on which thread it is told to load
        screen.webView = new WebView(screen) {
            @Override
            public boolean getIsX5Core() {
                return true;
            }

            @Override
            public void loadUrl(String url) {
                loadedOn.set(Thread.currentThread());
                super.loadUrl(url);
            }
        };
        screen.startTimer();
        for (int i = 0; i < 200 && loadedOn.get() == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        screen.pollTimer.cancel();
        assertSame(Looper.getMainLooper().getThread(), loadedOn.get());
        assertEquals(screen.currentUrl, shadowOf((android.webkit.WebView) screen.webView.getView()).getLastLoadedUrl());
    }

    @Test
    public void aScreenClosedByThePageLetsGoOfTheEventBusAndItsLifecycle() {
        ActivityController<GameWebActivity> controller = Robolectric.buildActivity(GameWebActivity.class).setup();
        GameWebActivity screen = controller.get();
        assertTrue(EventBus.getDefault().isRegistered(screen));
        android.webkit.WebView inner = (android.webkit.WebView) screen.webView.getView();
        ((GameWebActivity.JsBridge) shadowOf(inner).getJavascriptInterface(StringDecoder.decode(new byte[]{}, 109))).closeWebView();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());

        controller.pause().stop().destroy();
        assertFalse(EventBus.getDefault().isRegistered(screen));
        assertEquals(Lifecycle.State.DESTROYED, screen.getLifecycle().getCurrentState());
    }
}
