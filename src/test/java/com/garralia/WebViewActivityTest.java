package com.garralia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.webkit.DownloadListener;

import androidx.startup.InitializationProvider;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import app.config.remote2.PromoManager;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    @Test
    public void linkOpensTheBrowserAndAConfirmedDownloadIsQueued() throws Exception {
        // as on a device: the start provider brings WorkManager up
        Robolectric.setupContentProvider(InitializationProvider.class, "com.xd.nccyc.vivo.androidx-startup");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        PromoManager.launchLink(from, "http://127.0.0.1:1/page.html");
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());

        WebViewActivity browser = Robolectric.buildActivity(WebViewActivity.class, started).setup().get();
        assertEquals("http://127.0.0.1:1/page.html", shadowOf(browser.webView).getLastLoadedUrl());
        assertFalse(browser.isFinishing());

        DownloadListener downloads = shadowOf(browser.webView).getDownloadListener();
        downloads.onDownloadStart("http://127.0.0.1:1/game.apk", "", "", "application/octet-stream", 10);
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        List<WorkInfo> work = WorkManager.getInstance(browser).getWorkInfosByTag("app.download.worker.DownloadWorker").get();
        assertEquals(1, work.size());
        assertTrue(work.get(0).getTags().size() >= 2);
    }
}
