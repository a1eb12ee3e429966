/*
 * Follows a questionnaire from AdManager.openQuestionnaire to the SurveyActivity it starts, then
 * checks the web view's URL, its mixed content mode and the answer the page's JavaScript bridge
 * posts on EventBus. Robolectric only records started activities, so the recorded intent is used
 * to build SurveyActivity by hand. The bridge is looked up by its registered name and
 * showDescription is called by reflection, as the page's script would call it. Pausing the
 * activity afterwards must send nothing more, so exactly one CodedMessage arrives.
 */
package com.prinolor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebSettings;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.crypto.StringDecoder;
import app.launch.AdManager;
import app.launch.CodedMessage;
import app.launch.PrivacyManager;

@RunWith(RobolectricTestRunner.class)
public class SurveyActivityTest {

    /**
     * Collects each CodedMessage posted on the default EventBus while it is registered.
     */
    public static class Receiver {
        final List<CodedMessage> got = new ArrayList<>();

        @Subscribe
        public void on(CodedMessage message) {
            got.add(message);
        }
    }

    @Test
    public void surveyPageLoadsItsUrlAndItsAnswerReachesTheGame() throws Exception {
        // the game asks the facade for its questionnaire: the app's web service opens the survey screen
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        AdManager.getInstance().initContext(game);
        AdManager.getInstance().openQuestionnaire("http://127.0.0.1:1/survey.html");
        // idle() runs what openQuestionnaire posted to the main looper, so the start is recorded
        // before getNextStartedActivity reads it.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(SurveyActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<SurveyActivity> controller = Robolectric.buildActivity(SurveyActivity.class, intent).setup();
        SurveyActivity activity = controller.get();
        assertEquals("http://127.0.0.1:1/survey.html", shadowOf(activity.webView).getLastLoadedUrl());
        // a secure survey page loads no plain-http content that could talk to its bridge
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, activity.webView.getSettings().getMixedContentMode());

        Receiver receiver = new Receiver();
        EventBus.getDefault().register(receiver);
        try {
            // The bridge is found under the decoded name it was registered with, and its method is
            // called by reflection rather than through its class.
            Object bridge = shadowOf(activity.webView).getJavascriptInterface(StringDecoder.decode(new byte[]{}, 53));
            Method show = bridge.getClass().getMethod("showDescription", String.class);
            show.invoke(bridge, StringDecoder.decode(new byte[]{}, 17));
            controller.pause();
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            // Unregistering in finally keeps a failed call from leaving the receiver on the shared
            // default bus.
            EventBus.getDefault().unregister(receiver);
        }
        // the page's answer went back as the questionnaire result; a finished survey sends nothing on pause
        assertEquals(1, receiver.got.size());
        assertEquals(PrivacyManager.QUESTIONNAIRE_RESULT, receiver.got.get(0).getCode());
        // The first argument of the message must be the Boolean true.
        assertTrue((Boolean) receiver.got.get(0).getArgs()[0]);
    }
}
