package sdk.unity.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ad.sdk.util.thread.PrefsStore;
import app.launch.ItemRecord;
import fi.iki.elonen.NanoHTTPD;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/** The game side calls the bridge as C# would; each call reaches its part and the answer comes back through UnitySendMessage. */
@RunWith(RobolectricTestRunner.class)
public class UnityBridgeActivityTest {

    /** A game server on this machine: it answers each call with its name in every text field, and 1 in every number. */
    private static final class GameServer extends NanoHTTPD {
        final List<JSONObject> calls = new ArrayList<>();

        GameServer() {
            super("127.0.0.1", 0);
        }

        @Override
        public Response serve(IHTTPSession session) {
            try {
                Map<String, String> files = new HashMap<>();
                session.parseBody(files);
                JSONObject call = new JSONObject(files.get("postData"));
                calls.add(call);
                String name = call.getString("call");
                JSONObject answer = new JSONObject().put("islogin", 1).put("cookie", "cookie-" + name).put("loopkey", "key-" + name)
                        .put("sockPort", 1).put("serverIp", "ip-" + name).put("words", new org.json.JSONArray().put("bad"));
                return newFixedLengthResponse(Response.Status.OK, "application/json", answer.toString());
            } catch (Exception e) {
                return newFixedLengthResponse(Response.Status.INTERNAL_ERROR, "text/plain", e.toString());
            }
        }
    }

    private final GameServer server = new GameServer();
    private ActivityController<UnityBridgeActivity> controller;
    private UnityBridgeActivity game;

    @Before
    public void start() throws Exception {
        server.start();
        controller = Robolectric.buildActivity(UnityBridgeActivity.class).setup();
        game = controller.get();
        // the hidden preference keys are all one key: a value another part stored there is not the pay type's
        PrefsStore.prefs.edit().clear().commit();
        ShadowLog.clear();
    }

    @After
    public void stop() {
        server.stop();
        game.setGameSystemUrl("", "");
        controller.destroy();
    }

    private static List<String> sent() {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UnityPlayer")) {
            messages.add(item.msg);
        }
        return messages;
    }

    private static void waitFor(int count) throws InterruptedException {
        for (int i = 0; i < 100 && sent().size() < count; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** The ad layer's steps, as the bridge's adevent subscriber hears them. */
    public static final class AdSteps {
        final List<ItemRecord> steps = new ArrayList<>();

        @Subscribe
        public void adevent(ItemRecord step) {
            steps.add(step);
        }
    }

    @Test
    public void eachAreasCallIsAnsweredThroughUnitySendMessage() throws Exception {
        game.orderPayWithType("7", 55, 600, "order-1");
        waitFor(1);
        // no channel takes pay type 55: the game is not told the order is paid, and keeps nothing
        assertFalse(sent().get(0), sent().get(0).contains("7600order-1"));
        assertTrue(game.tradeList.isEmpty() && game.payList.isEmpty());

        game.getUserInfo(0);
        waitFor(2);
        assertEquals(2, sent().size());

        AdSteps ads = new AdSteps();
        EventBus.getDefault().register(ads);
        game.openAd("banner");
        for (int i = 0; i < 100 && ads.steps.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        EventBus.getDefault().unregister(ads);
        // the ad layer answers (no ad for the position); the bridge's hidden check of the ad's kind keeps it from the game
        assertEquals("banner", ads.steps.get(0).getItemKey());
        assertEquals(3, ads.steps.get(0).getWeight());

        game.setGameSystemUrl("http://127.0.0.1:" + server.getListeningPort() + "/game", "game-key");
        game.netCashLogin();
        waitFor(3);
        game.inviteLogin();
        waitFor(4);

        List<String> sent = sent();
        assertEquals(sent.toString(), 4, sent.size());
        assertTrue(sent.get(2), sent.get(2).contains("1cookie-netCashLoginkey-netCashLogin"));
        assertTrue(sent.get(3), sent.get(3).contains("1ip-inviteLoginkey-inviteLogin"));
        assertEquals("game-key", server.calls.get(0).getString("key"));

        // a file sent to the server: the game hears that it arrived and the server's answer
        java.io.File shot = java.io.File.createTempFile("shot", ".txt");
        java.nio.file.Files.writeString(shot.toPath(), "{\"call\":\"upLoadFile\"}");
        game.setALiYunUpData(shot.getPath());
        game.upLoadFile("", "http://127.0.0.1:" + server.getListeningPort() + "/game");
        waitFor(5);
        assertTrue(sent().get(4), sent().get(4).startsWith("UnitySendMessage(, , true{") && sent().get(4).contains("cookie-upLoadFile"));
    }

    @Test
    public void theWordFilterMasksEachWordOfTheServersList() throws Exception {
        assertEquals("a bad day", game.wordFilter("a bad day"));
        game.setGameSystemUrl("http://127.0.0.1:" + server.getListeningPort() + "/game", "");
        game.wordFilterUpdate();
        for (int i = 0; i < 100 && game.wordFilter("bad").equals("bad"); i++) {
            Thread.sleep(50);
        }
        assertEquals("a *** day, ***ly", game.wordFilter("a bad day, badly"));
    }

    @Test
    public void aCallTheServerDoesNotTakeIsToldAsFailed() throws Exception {
        game.setGameSystemUrl("http://127.0.0.1:1/game", "");
        game.netCashLogin();
        waitFor(1);
        assertEquals(1, sent().size());
        assertTrue(sent().get(0), sent().get(0).endsWith("(, , 0)"));
    }
}
