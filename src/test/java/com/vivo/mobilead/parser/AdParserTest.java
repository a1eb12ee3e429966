/*
 * Feeds JSON answers to the list parser, the base parser and the manager's response parser. Error
 * answers are expected to surface as ApiException carrying the server's code, and a data answer to
 * become ad items. One test shows that an error code can turn off the exit-float feature, but only
 * for a parser built with a particular second argument. The exit-float helper is a shared
 * singleton, so its state carries over between the calls.
 */
package com.vivo.mobilead.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.vivo.ad.model.AdItem2;
import com.vivo.mobilead.http.ApiException;
import com.vivo.mobilead.manager.AdManager;
import com.vivo.mobilead.model.AdResponse;
import com.vivo.mobilead.unified.exitFloat.ExitFloatHelper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdParserTest {

    @Test
    public void answerWithErrorCodeFailsWithThatCode() throws Exception {
        // the answer's keys are hidden (""), so its code sits under ""
        try {
            new AdListParser(1, 1).parse(new JSONObject("{\"\":40218}"));
            fail("an error answer must not parse");
        } catch (ApiException e) {
            assertEquals(40218, e.getCode());
        }
    }

    @Test
    public void exitFloatCodeTurnsTheExitFloatOffOnlyForItsPosition() throws Exception {
        // The helper is switched on first because it is a singleton. The parse built with 42 must
        // leave it on, and the one built with 43 must turn it off while still throwing the same
        // code.
        ExitFloatHelper.getInstance().setEnabled(true);
        try {
            new AdListParser(5, 42).parse(new JSONObject("{\"\":20240401}"));
            fail();
        } catch (ApiException e) {
            assertTrue(ExitFloatHelper.getInstance().isEnabled());
        }
        try {
            new AdListParser(5, 43).parse(new JSONObject("{\"\":20240401}"));
            fail();
        } catch (ApiException e) {
            assertEquals(20240401, e.getCode());
            assertFalse(ExitFloatHelper.getInstance().isEnabled());
        }
    }

    @Test
    public void missingAnswerFails() throws Exception {
        try {
            // A null answer is rejected with its own ApiException code instead of failing with a
            // NullPointerException.
            new AdParser().parse(null);
            fail();
        } catch (ApiException e) {
            assertEquals(402123, e.getCode());
        }
    }

    @Test
    public void answerDataBecomesAds() throws Exception {
        // The first ad has only an id and a title, and the second has an adInfo with a click mode,
        // so the two cover both sides of the session-id rule checked below.
        AdResponse response = AdManager.getInstance().parseResponse(new JSONObject("{\"ads\":["
                + "{\"adId\":\"a1\",\"title\":\"Road Race\"},"
                + "{\"adId\":\"a2\",\"adInfo\":{\"clickMode\":1}}]}"));
        AdItem2 ad = response.getAds().get(0);
        assertEquals("a1", ad.getAdId());
        assertEquals("Road Race", ad.getTitle());
        // only an ad that needs tracking (here: one with a click mode) gets a session id
        assertNull(ad.getId());
        assertNotNull(response.getAds().get(1).getId());
    }
}
