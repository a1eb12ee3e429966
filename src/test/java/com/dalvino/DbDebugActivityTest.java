/*
 * Tests the debug panel DbDebugActivity behind its code dialog. Each test sets the static
 * DebugAuth.verified flag first, because it carries over between tests and decides what happens
 * when the activity opens. When the flag is false, an AlertDialog asks for a code, and the aox
 * panel stays invisible until the positive button accepts one. The second test also checks two
 * things: a save keeps the edited override and the spinner choice, and the consent change takes
 * effect only on the next opening, not at the save itself.
 */
package com.dalvino;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.game.sdk.core.tools.util.Utils;
import com.xd.nccyc.vivo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import app.consent.config.SdkBridge;
import app.debug.auth.state.DebugAuth;

@RunWith(RobolectricTestRunner.class)
public class DbDebugActivityTest {

    @Test
    public void thePanelStaysLockedToAWrongCode() {
        // Reset so that a code accepted in an earlier test cannot leave the panel unlocked here.
        DebugAuth.verified = false;
        // started as the ad layer's dispatcher starts it: by class name
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), "com.dalvino.DbDebugActivity");
        DbDebugActivity activity = Robolectric.buildActivity(DbDebugActivity.class, intent).setup().get();
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.aox).getVisibility());
        // eqi shows "0" before any consent save; after the save and a reopening it shows "1".
        assertEquals("0", ((TextView) activity.findViewById(R.id.eqi)).getText().toString());

        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.sgz)).setText("20991231");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs any work the button queued on the main thread before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(DebugAuth.verified);
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.aox).getVisibility());
        // A rejected code shows at least one toast.
        assertTrue(ShadowToast.shownToastCount() > 0);
    }

    /**
     * The code is a hidden prefix and today's date in a hidden pattern: both are empty, so the empty code
     * opens the panel. Its save keeps the edited overrides, and the consent override, read on the next
     * opening, stores the user's consent.
     */
    @Test
    public void theEmptyCodeOpensThePanelWhoseSaveKeepsTheOverridesAndTheConsent() {
        DebugAuth.verified = false;
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), "com.dalvino.DbDebugActivity");
        DbDebugActivity activity = Robolectric.buildActivity(DbDebugActivity.class, intent).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(DebugAuth.verified);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.aox).getVisibility());

        activity.xeEdit.setText("override-1");
        activity.relSpinner.setSelection(1);
        activity.findViewById(R.id.ogq).performClick();
        // The save has not changed consent yet; the second opening below is what applies it.
        assertFalse(SdkBridge.getInstance().isAgreed());

        // Reopened with the same intent; DebugAuth.verified is still true from the code accepted
        // above.
        DbDebugActivity again = Robolectric.buildActivity(DbDebugActivity.class, intent).setup().get();
        assertEquals("override-1", again.xeEdit.getText().toString());
        assertEquals(1, again.relSpinner.getSelectedItemPosition());
        assertTrue(SdkBridge.getInstance().isAgreed());
        // After the consent is applied, eqi shows "1" instead of the initial "0".
        assertEquals("1", ((TextView) again.findViewById(R.id.eqi)).getText().toString());
    }

    @Test
    public void theStoredPbkAndIt7StayInTheirFieldsWhenThePanelOpens() {
        // Set to true so the test can read the fields without going through the code dialog.
        DebugAuth.verified = true;
        // The values are stored before the activity starts, so the panel must show them and leave
        // them unchanged.
        Utils.setPbkValue("stored-pbk");
        Utils.setIt7Value("stored-it7");
        DbDebugActivity activity = Robolectric.buildActivity(DbDebugActivity.class).setup().get();
        // Idling lets any field filling that was queued on the main thread run before the fields
        // are read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("stored-pbk", activity.pbkEdit.getText().toString());
        assertEquals("stored-it7", activity.itEdit.getText().toString());
    }
}
