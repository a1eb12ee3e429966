package com.elrivex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import java.time.Duration;

import androidx.lifecycle.Lifecycle;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import com.example.x5demo.MainActivity;
import com.fallback.FallbackActivity;
import com.game.web.GameWebActivity;
import com.garralia.WebViewActivity;
import com.xd.nccyc.vivo.R;

import ad.sdk.util.thread.PrefsStore;
import app.crypto.StringDecryptor;
import app.storage.files.TbsLoader;

@RunWith(RobolectricTestRunner.class)
public class WebGameActivityTest {

    /** The game screen stores its start time under a hidden key in the process-wide store: leave it empty for the next test. */
    @After
    public void clearStore() {
        PrefsStore.prefs.edit().clear().commit();
    }

    private static String awaitPage() throws InterruptedException {
        for (int i = 0; i < 200 && TbsLoader.getInstance().getPageUrl() == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
        return TbsLoader.getInstance().getPageUrl();
    }

    private static ActivityController<MainActivity> launch() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, launch).setup();
    }

    private static WebGameActivity.JsBridge bridge(WebGameActivity activity) {
        return (WebGameActivity.JsBridge) shadowOf(activity.webView).getJavascriptInterface(StringDecryptor.decryptString(new byte[]{}, 169));
    }

    @Test
    public void launcherShowsTheUnpackedPageThenHandsAnUnknownWebViewToTheX5Screen() throws Exception {
        MainActivity main = launch().get();
        String page = awaitPage();
        assertTrue(page, page.startsWith("http://127.0.0.1:") && page.endsWith("/index.html"));
        assertEquals(page, shadowOf(main.webView).getLastLoadedUrl());
        // the page comes over loopback: a file page gets no reach into other files or origins
        assertFalse(main.webView.getSettings().getAllowFileAccessFromFileURLs());
        assertFalse(main.webView.getSettings().getAllowUniversalAccessFromFileURLs());

        // the WebView's version cannot be read from its user agent: the X5 screen takes over
        Intent x5 = shadowOf(main).getNextStartedActivity();
        assertEquals(GameWebActivity.class.getName(), x5.getComponent().getClassName());
        assertTrue(main.isFinishing());

        // without the X5 core the X5 screen gives up for the fallback screen (at the latest 20 s later)
        GameWebActivity game = Robolectric.buildActivity(GameWebActivity.class, x5).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
        Intent fallback = shadowOf(game).getNextStartedActivity();
        assertEquals(FallbackActivity.class.getName(), fallback.getComponent().getClassName());
        // the fallback screen tells the player and its button closes the game's screens
        FallbackActivity last = Robolectric.buildActivity(FallbackActivity.class, fallback).setup().get();
        last.findViewById(R.id.fallback_close).performClick();
        assertTrue(last.isFinishing());
    }

    @Test
    public void pageBridgeReachesTheFacadeAndGetsItsAnswers() throws Exception {
        MainActivity main = launch().get();
        awaitPage();
        shadowOf(main).clearNextStartedActivities();
        WebGameActivity.JsBridge bridge = bridge(main);

        // a method by name: the facade answers whether the position has an ad
        assertEquals("false", bridge.h5CallJavaMethod("isAdReady", "{\"1\":\"no_ad_here\"}", "{\"1\":\"string\"}"));
        // the page's texts are turned into the method's parameter types (boolean, long)
        bridge.h5CallJavaMethod("setKeyEnable", "{\"1\":\"false\",\"2\":\"0\"}", "{\"1\":\"boolean\",\"2\":\"int\"}");
        assertFalse(main.adManager.getKeyEnable());
        // an overload that can't take the page's texts (TJCustomEvent(String, HashMap)) gives way to TJCustomEvent(String, String)
        bridge.h5CallJavaMethod("TJCustomEvent", "{\"1\":\"chest_open\",\"2\":\"{\\\"box\\\":1}\"}", "{\"1\":\"string\",\"2\":\"string\"}");
        assertEquals(1, main.getSharedPreferences("key_behavior", 0).getInt("chest_open", 0));

        bridge.openPrivacyPolicy();
        Intent policy = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), policy.getComponent().getClassName());

        // the channel has an exit page: the pay manager's exit dialog
        bridge.exitGame();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        assertNotNull(exit.findViewById(R.id.tv_right_btn));
    }

    @Test
    public void adOpenedByThePageIsShownAndItsClickGoesBackToThePage() throws Exception {
        MainActivity main = launch().get();
        awaitPage();
        bridge(main).openAd("splash_1");
        // the splash loader postpones the first fetch asked for within 3 s of the SDK's start
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        ViewGroup content = main.findViewById(android.R.id.content);
        ViewGroup layer = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
        assertEquals(1, layer.getChildCount());
        layer.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // the click came back on the EventBus and went to the page's script with the position
        assertEquals("splash_1", shadowOf(main.webView).getLastEvaluatedJavascript());
    }

    @Test
    public void keysAreOffWhilePausedAndTheGamesOwnChoiceOutlivesThePause() throws Exception {
        ActivityController<MainActivity> controller = launch();
        MainActivity main = controller.get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(main.adManager.getKeyEnable());

        controller.pause();
        assertFalse(main.adManager.getKeyEnable());
        controller.resume();
        assertFalse(main.adManager.getKeyEnable());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(main.adManager.getKeyEnable());

        main.adManager.setKeyEnable(false, 0);
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(main.adManager.getKeyEnable());
    }

    @Test
    public void aScreenClosedByThePageLetsGoOfTheEventBusAndItsLifecycle() throws Exception {
        ActivityController<MainActivity> controller = launch();
        MainActivity main = controller.get();
        assertTrue(EventBus.getDefault().isRegistered(main));
        bridge(main).closeWebView();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.closing);

        controller.pause().stop().destroy();
        assertFalse(EventBus.getDefault().isRegistered(main));
        assertEquals(Lifecycle.State.DESTROYED, main.getLifecycle().getCurrentState());
    }
}
