package ad.sdk.adapter.data;

import android.app.Activity;
import android.view.View;

/** The host an opened ad is shown in: it takes the ad's view and gives the activity it shows over. */
public interface AdListener {
    void addADView(View view, String tag);

    Activity getActivity();
}
