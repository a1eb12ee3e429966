package app.ads.nativeexpress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ad.data.AdConfig2;
import ad.data.AdManager;
import app.consent.config.SdkBridge;

@RunWith(RobolectricTestRunner.class)
public class FloatIconAdManagerTest {

    @Test
    public void iconAdShownOverTheGameIsClickedAndClosedByItsMark() {
        SdkBridge.getInstance().attach(RuntimeEnvironment.getApplication());
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        List<Integer> steps = new ArrayList<>();
        AdManager.instance().setAdStepListener((config, source, action, code, message) -> steps.add(action));
        Map<String, String> values = new HashMap<>();
        values.put(AdConfig2.KEY_AD_ID, "3");
        values.put(AdConfig2.KEY_POS_ID, "icon_1");
        AdConfig2 config = new AdConfig2(values);
        FloatIconAdManager icons = new FloatIconAdManager();

        icons.openIconAd(config, AdManager.instance().createAdListener(config));
        icons.loadIconAD(config);
        shadowOf(Looper.getMainLooper()).idle();
        icons.openIconAd(config, AdManager.instance().createAdListener(config));
        ViewGroup content = game.findViewById(android.R.id.content);
        ViewGroup icon = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
        icon.performClick();
        icon.getChildAt(1).performClick();

        assertNull(icon.getParent());
        assertEquals("[" + AdConfig2.AdConstants.ACTION_FAILED + ", " + AdConfig2.AdConstants.ACTION_READY + ", "
                + AdConfig2.AdConstants.ACTION_SHOW + ", " + AdConfig2.AdConstants.ACTION_CLICK + ", "
                + AdConfig2.AdConstants.ACTION_CLOSE + "]", steps.toString());
    }
}
