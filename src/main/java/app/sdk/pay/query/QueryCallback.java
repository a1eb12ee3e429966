package app.sdk.pay.query;

import app.model3.Profile;
import app.model3.Settings;

/** Told each answer of the order store's queries. */
public interface QueryCallback {
    void onQueryResult(Settings settings, Profile profile);
}
