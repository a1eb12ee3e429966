package app.pay.order;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.razerdp.annotations.modules.ServiceImpl;

import sdk.platform.core.support.service.lifecycle.LifecycleCallbacks;

@ServiceImpl
public class AppLifecycleService implements LifecycleCallbacks {
    @Override
    public void initialize() {
        SdkManager.getInstance();
    }

    @Override
    public void init(Context context) {
        SdkManager.getInstance().init(context);
    }

    @Override
    public void attachBaseContext(Application application, Context base) {
        SdkManager.getInstance().applicationAttachBaseContext(application, base);
    }

    @Override
    public void onApplicationCreate(Application application) {
        SdkManager.getInstance().applicationOnCreate(application);
    }

    @Override
    public void onActivityCreate(Activity activity) {
        SdkManager.getInstance().activityOnCreate(activity);
    }

    @Override
    public void onActivityPause(Activity activity) {
        SdkManager.getInstance().activityOnPause(activity);
    }

    @Override
    public void onActivityResume(Activity activity) {
        SdkManager.getInstance().activityOnResume(activity);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        SdkManager.getInstance().activityOnActivityResult(activity, requestCode, resultCode, data);
    }
}
