package app.pay.order;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.razerdp.annotations.modules.ServiceImpl;

import app.sdk.pay.order.PaymentCallbacks;

import sdk.platform.core.support.service.lifecycle.LifecycleCallbacks;

@ServiceImpl
public class AppLifecycleService implements LifecycleCallbacks {
    @Override
    public void initialize() {
        PaymentCallbacks.getInstance();
    }

    @Override
    public void init(Context context) {
        PaymentCallbacks.getInstance().init(context);
    }

    @Override
    public void attachBaseContext(Application application, Context base) {
        PaymentCallbacks.getInstance().applicationAttachBaseContext(application, base);
    }

    @Override
    public void onApplicationCreate(Application application) {
        PaymentCallbacks.getInstance().applicationOnCreate(application);
    }

    @Override
    public void onActivityCreate(Activity activity) {
        PaymentCallbacks.getInstance().activityOnCreate(activity);
    }

    @Override
    public void onActivityPause(Activity activity) {
        PaymentCallbacks.getInstance().activityOnPause(activity);
    }

    @Override
    public void onActivityResume(Activity activity) {
        PaymentCallbacks.getInstance().activityOnResume(activity);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        PaymentCallbacks.getInstance().activityOnActivityResult(activity, requestCode, resultCode, data);
    }
}
