package app.sdk.core.ad.registry.service;

import android.content.Context;

/** The page service: started with the app, opens the game page. */
public interface RouterService {

    void initialize(Context context);

    void openPage(Context context, String url);
}
