package sdk.game.pay.callback;

import app.model3.Profile;
import app.model3.Settings;

/** Told the answer of one order query. */
public interface OrderQueryCallback {
    void execute(Settings settings, Profile profile);
}
