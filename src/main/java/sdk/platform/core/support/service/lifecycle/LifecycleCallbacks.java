/*
 * Hooks a provider implements to be driven through app start-up, activity lifecycle and result
 * delivery. The interface itself fixes no call order among them.
 */
package sdk.platform.core.support.service.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

/** A provider that follows the application's and its activities' lifecycle. */
public interface LifecycleCallbacks {

    void initialize();

    void init(Context context);

    /**
     * Gets both the Application and the base Context handed to its attachBaseContext.
     */
    void attachBaseContext(Application application, Context base);

    void onApplicationCreate(Application application);

    void onActivityCreate(Activity activity);

    void onActivityPause(Activity activity);

    void onActivityResume(Activity activity);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
}
