/*
 * Builds ad card views on the screen that ClickViewTest provides. EndingCardView and AppInfoView
 * cannot be constructed here, and each throws StringIndexOutOfBoundsException. An AdButtonInfo
 * takes its text from an AdItem2's app info: install while the package is absent, open once it is
 * installed. A tap on it must pass the click position to the listener.
 */
package com.vivo.ad.appcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.widget.FrameLayout;

import com.vivo.ad.model.AdItem2;
import com.vivo.mobilead.model.ClickInfo;
import com.vivo.mobilead.unified.base.view.click.AdButtonInfo;
import com.vivo.mobilead.unified.base.view.click.ClickViewTest;
import com.vivo.mobilead.util.ButtonTextUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class EndingCardViewTest {

    /** The card's colours are hidden strings, empty in this build: Color.parseColor("") stops its construction. */
    @Test
    public void theCardCannotBeBuiltWithItsColoursHidden() {
        Context context = ClickViewTest.screen().getContext();
        assertThrows(StringIndexOutOfBoundsException.class, () -> new EndingCardView(context));
        assertThrows(StringIndexOutOfBoundsException.class, () -> new AppInfoView(context));
    }

    @Test
    public void theCardsButtonNamesTheAppsActionAndReportsTheClick() throws Exception {
        FrameLayout root = ClickViewTest.screen();
        AdItem2 item = new AdItem2(new JSONObject("{\"appInfo\":{\"name\":\"Puzzle\",\"packageName\":\"com.example.puzzle\"}}"));
        AdButtonInfo button = new AdButtonInfo(root.getContext());
        root.addView(button, 300, 80);
        button.setText(item);
        // Before the package is installed the button reads INSTALL. setText is called again after
        // the install, and the text switches to OPEN.
        assertEquals(ButtonTextUtils.INSTALL, button.getText().toString());
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.puzzle";
        shadowOf(root.getContext().getPackageManager()).installPackage(installed);
        button.setText(item);
        assertEquals(ButtonTextUtils.OPEN, button.getText().toString());

        AtomicReference<ClickInfo> got = new AtomicReference<>();
        button.setOnADWidgetClickListener((v, info) -> got.set(info));
        // ClickInfo must report the last two numbers of the tap, 7 as clickX and 8 as clickY.
        ClickViewTest.tap(button, 5, 6, 7, 8);
        assertNotNull(got.get());
        assertEquals(7, got.get().clickX);
        assertEquals(8, got.get().clickY);
    }
}
