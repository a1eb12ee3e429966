package app.launch;

import org.greenrobot.eventbus.EventBus;

/**
 * Carries the player's answer of the survey page back to the game: the answer goes out on
 * the EventBus as the coded message of the questionnaire result, which the game's screen
 * hands on to the game.
 */
public class PrivacyManager {

    /** The code of the questionnaire result among the game's coded messages. */
    public static final int QUESTIONNAIRE_RESULT = 27;

    private static final PrivacyManager INSTANCE = new PrivacyManager();

    public static PrivacyManager getInstance() {
        return INSTANCE;
    }

    public void notifyResponse(boolean done) {
        EventBus.getDefault().post(new CodedMessage(QUESTIONNAIRE_RESULT, done));
    }
}
