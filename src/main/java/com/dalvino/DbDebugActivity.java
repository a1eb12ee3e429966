/*
 * Builds a debug settings screen. Unless DebugAuth.verified is already set, it hides the panel aox
 * and asks for a code in a dialog that cannot be cancelled. The expected code is a fixed prefix
 * followed by the current time, formatted with a pattern and the default locale when the screen
 * opens. A match sets the static flag, which skips the dialog on later launches in the same
 * process, and shows the panel. The panel is filled from Utils getters, two spinners copy their
 * picked item into text fields, the ogq button writes every field back through Utils setters, and
 * ibp looks up a typed key in ConfigStore.
 */
package com.dalvino;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.game.sdk.core.tools.util.Utils;
import com.telbevel.config.ConfigStore;
import com.xd.nccyc.vivo.R;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;
import app.debug.auth.state.DebugAuth;
import ad.sdk.util.thread.AppLog2;
import app.sdk.core.base.report.EventReporter;
import app.consent.config.ConsentConfig;
import app.consent.config.SdkBridge;

public class DbDebugActivity extends Activity {
    /**
     * aoxView is the panel kept hidden until the code matches; the other fields are the editable
     * controls that the ogq handler reads back when saving.
     */
    public View aoxView;
    public Spinner daySpinner, qm6Spinner, yn1Spinner, gbtSpinner, x9oSpinner;
    public Spinner t02Spinner, h5fSpinner;
    public EditText itEdit, pbkEdit, bhyEdit, t3cEdit, xeEdit;
    public Spinner relSpinner;
    public EditText woEdit;
    public TextView lsbText;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dbdebug);
        // The code-entry layout is inflated with no parent so it can be handed to the dialog
        // through setView, and sgzEdit must come from this view, not from the activity layout.
        View inflate = getLayoutInflater().inflate(R.layout.c76, null);
        EditText sgzEdit = inflate.findViewById(R.id.sgz);
        // The check runs only while the static flag is false; once it is set, later creations of
        // this activity skip the dialog and leave the panel as laid out.
        if (!DebugAuth.verified) {
            aoxView = findViewById(R.id.aox);
            // INVISIBLE rather than GONE hides the panel but keeps its space in the layout.
            aoxView.setVisibility(View.INVISIBLE);
            Locale locale = Locale.getDefault();
            String pattern = StringDecryptor.decryptString(new byte[]{}, 33);
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern, locale);
            // format is captured once, when the dialog is built, so the expected code is fixed
            // then; a dialog left open across a change in the formatted time still expects the
            // earlier value.
            String format = simpleDateFormat.format(new Date());
            String message = StringDecoder.decode(new byte[]{}, 119) + format;
            // The formatted time is logged, with a prefix, through AppLog2 before the dialog
            // appears.
            AppLog2.logMessage(StringDecoder.decode(new byte[]{}, 151), message);
            AlertDialog show = new AlertDialog.Builder(this)
                    .setTitle(StringDecoder.decode(new byte[]{}, 160))
                    .setView(inflate)
                    .setNegativeButton(StringDecoder.decode(new byte[]{}, 36), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            finish();
                        }
                    })
                    .setPositiveButton(StringDecoder.decode(new byte[]{}, 199), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                // If this field lookup or assignment throws, the exception is only
                                // printed and the code check below still runs.
                                Field field = dialog.getClass().getSuperclass().getDeclaredField(StringDecoder.decode(new byte[]{}, 162));
                                field.setAccessible(true);
                                // sets a private flag of the dialog's superclass
                                field.set(dialog, false);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // The typed text is taken as is, with no trimming or case folding.
                            String inputCode = sgzEdit.getText().toString();

                            // Only an exact match passes: the prefix directly followed by format,
                            // so extra whitespace or a different time fails.
                            if (inputCode.equals(StringDecoder.decode(new byte[]{}, 93) + format)) {
                                DebugAuth.verified = true;
                                aoxView.setVisibility(View.VISIBLE);
                                try {
                                    // This field is set back to true only after a correct code and
                                    // before dismiss; a failure here is printed and the dialog is
                                    // still dismissed.
                                    Field field = dialog.getClass().getSuperclass().getDeclaredField(StringDecoder.decode(new byte[]{}, 235));
                                    field.setAccessible(true);
                                    // sets a private flag of the dialog's superclass
                                    field.set(dialog, true);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                dialog.dismiss();
                            } else {
                                // On a wrong code only a toast is shown; this branch does not
                                // dismiss the dialog, and the panel behind it stays hidden.
                                Toast.makeText(DbDebugActivity.this, StringDecoder.decode(new byte[]{}, 251), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }).create();
            // Back presses and outside taps cannot close the dialog, so the only ways out are the
            // negative button, which finishes the activity, or a correct code.
            show.setCancelable(false);
            show.show();
        }



        // Filling the controls runs whether or not the dialog is showing, so the hidden panel
        // already holds the stored values when it becomes visible.
        xeEdit = findViewById(R.id.xe_);
        xeEdit.setText(Utils.getXeValue());
        t3cEdit = findViewById(R.id.t3c);
        t3cEdit.setText(Utils.getT3cValue());

        // Each two-item spinner is set to position 0 when the stored value equals one fixed string
        // and to 1 for any other value. Saving writes back the item text, not the position, so a
        // round trip holds only if the text at position 0 equals that string.
        daySpinner = findViewById(R.id.day);
        if (Utils.getDayValue().equals(StringDecoder.decode(new byte[]{}, 7))) {
            daySpinner.setSelection(0);
        } else {
            daySpinner.setSelection(1);
        }
        qm6Spinner = findViewById(R.id.qm6);
        if (Utils.getQm6Value().equals(StringDecoder.decode(new byte[]{}, 233))) {
            qm6Spinner.setSelection(0);
        } else {
            qm6Spinner.setSelection(1);
        }
        bhyEdit = findViewById(R.id.bhy);
        bhyEdit.setText(Utils.getBhyValue());

        yn1Spinner = findViewById(R.id.yn1);
        if (Utils.getYn1Value().equals(StringDecryptor.decryptString(new byte[]{}, 92))) {
            yn1Spinner.setSelection(0);
        } else {
            yn1Spinner.setSelection(1);
        }

        gbtSpinner = findViewById(R.id.gbt);
        if (Utils.getGbtValue().equals(StringDecoder.decode(new byte[]{}, 60))) {
            gbtSpinner.setSelection(0);
        } else {
            gbtSpinner.setSelection(1);
        }

        x9oSpinner = findViewById(R.id.x9o);
        if (Utils.getX9oValue().equals(StringDecryptor.decryptString(new byte[]{}, 89))) {
            x9oSpinner.setSelection(0);
        } else {
            x9oSpinner.setSelection(1);
        }

        pbkEdit = findViewById(R.id.pbk);
        pbkEdit.setText(Utils.getPbkValue());

        h5fSpinner = findViewById(R.id.h5f);
        // Position 0 is set without animation before the listener is attached; after that, picking
        // an entry copies its text into pbkEdit and replaces the value loaded from Utils, while
        // the field stays editable.
        h5fSpinner.setSelection(0, false);
        h5fSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                pbkEdit.setText(String.valueOf(h5fSpinner.getItemAtPosition(position)));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        itEdit = findViewById(R.id.it7);
        itEdit.setText(Utils.getIt7Value());

        t02Spinner = findViewById(R.id.t02);
        // Same pattern as h5f: a pick in t02 overwrites itEdit with the item's text.
        t02Spinner.setSelection(0, false);
        t02Spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                itEdit.setText(String.valueOf(t02Spinner.getItemAtPosition(position)));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        relSpinner = findViewById(R.id.rel);
        // Only a stored rel of exactly 1 selects position 1. Merely opening the screen then builds
        // a ConsentConfig with banner and tracking disabled and consent given, and passes its
        // consent flag to EventReporter and SdkBridge. Any other value selects 0 and leaves
        // consent state alone.
        if (Utils.getRelValue() == 1) {
            relSpinner.setSelection(1);
            ConsentConfig.Builder builder = new ConsentConfig.Builder();
            builder.disableBanner();
            builder.setConsentGiven(true);
            builder.disableTracking();
            ConsentConfig config = builder.build();
            if (config != null) {
                EventReporter.getInstance().setConsentGiven(config.getConsentGiven());
            }
            SdkBridge.getInstance().updateConsent(config.getConsentGiven());
        } else {
            relSpinner.setSelection(0);
        }
        findViewById(R.id.ogq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fields are written one by one in this order with no validation, and text
                // fields are saved exactly as typed.
                Utils.setXeValue(xeEdit.getText().toString());
                Utils.setT3cValue(t3cEdit.getText().toString());
                Utils.setDayValue(daySpinner.getSelectedItem().toString());
                Utils.setQm6Value(qm6Spinner.getSelectedItem().toString());
                Utils.setBhyValue(bhyEdit.getText().toString());
                Utils.setYn1Value(yn1Spinner.getSelectedItem().toString());
                Utils.setGbtValue(gbtSpinner.getSelectedItem().toString());
                Utils.setX9oValue(x9oSpinner.getSelectedItem().toString());
                Utils.setPbkValue(pbkEdit.getText().toString());
                Utils.setIt7Value(itEdit.getText().toString());
                // rel is saved as the selected position, which matches the == 1 check on load,
                // unlike the other spinners that save their item text.
                Utils.setRelValue(relSpinner.getSelectedItemPosition());
                // The confirmation toast appears only after every setter has returned.
                Toast.makeText(DbDebugActivity.this, StringDecryptor.decryptString(new byte[]{}, 249), Toast.LENGTH_SHORT).show();
            }
        });

        findViewById(R.id.bd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves without saving, so any edits not yet written by ogq are dropped.
                finish();
            }
        });


        // woEdit takes any key; the lookup runs only when ibp is pressed, so lsbText does not
        // follow later typing.
        woEdit = findViewById(R.id.wo);
        lsbText = findViewById(R.id.lsb);
        findViewById(R.id.ibp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Joining with an empty string turns any return value into text; a null result
                // shows as the word null.
                lsbText.setText("" + ConfigStore.getConfigValue(woEdit.getText().toString()));
            }
        });
        ((TextView) findViewById(R.id.cyd)).setText(Utils.getCydValue());
        ((TextView) findViewById(R.id.fdq)).setText(Utils.getFdqValue());
        ((TextView) findViewById(R.id.mxy)).setText(Utils.getMxyValue());
        ((TextView) findViewById(R.id.c2n)).setText(Utils.getC2nValue());
        ((TextView) findViewById(R.id.onr)).setText(Utils.getOnrValue());
        ((TextView) findViewById(R.id.zjx)).setText(Utils.getZjxValue());
        ((TextView) findViewById(R.id.kga)).setText(Utils.getKgaValue());
        ((TextView) findViewById(R.id.e5v)).setText(Utils.getE5vValue());

        ((TextView) findViewById(R.id.tjb)).setText(Utils.getTjbHead() + StringDecoder.decode(new byte[]{}, 236) + Utils.getTjbTail());
        ((TextView) findViewById(R.id.ar0)).setText(Utils.getAr0Value(StringDecoder.decode(new byte[]{}, 56), StringDecryptor.decryptString(new byte[]{}, 195)));

        ((TextView) findViewById(R.id.eqi)).setText("" + SdkBridge.getInstance().getInitStatus());
        ((TextView) findViewById(R.id.vtd)).setText("" + SdkBridge.getInstance().getConfigStatus());

        ((TextView) findViewById(R.id.im7)).setText("" + ConfigStore.getConfigValue(StringDecryptor.decryptString(new byte[]{}, 215)));
        ((TextView) findViewById(R.id.xzc)).setText("" + ConfigStore.getConfigValue(StringDecoder.decode(new byte[]{}, 45)));
        ((TextView) findViewById(R.id.kh_)).setText("" + ConfigStore.getConfigValue(StringDecryptor.decryptString(new byte[]{}, 120)));
        ((TextView) findViewById(R.id.u42)).setText("" + ConfigStore.getConfigValue(StringDecoder.decode(new byte[]{}, 94)));
        ((TextView) findViewById(R.id.e4d)).setText("" + ConfigStore.getConfigValue(StringDecryptor.decryptString(new byte[]{}, 29)));
        ((TextView) findViewById(R.id.dj2)).setText("" + ConfigStore.getConfigValue(StringDecoder.decode(new byte[]{}, 155)));
        ((TextView) findViewById(R.id.jz8)).setText("" + ConfigStore.getConfigValue(StringDecryptor.decryptString(new byte[]{}, 229)));
        ((TextView) findViewById(R.id.s0_)).setText("" + ConfigStore.getConfigValue(StringDecoder.decode(new byte[]{}, 158)));
        ((TextView) findViewById(R.id.ote)).setText("" + ConfigStore.getConfigValue(StringDecoder.decode(new byte[]{}, 177)));
        ((TextView) findViewById(R.id.i_b)).setText("" + ConfigStore.getConfigValue(StringDecoder.decode(new byte[]{}, 231)));
        ((TextView) findViewById(R.id.m_k)).setText("" + ConfigStore.getConfigValue(StringDecoder.decode(new byte[]{}, 64)));
        ((TextView) findViewById(R.id.es)).setText("" + ConfigStore.getConfigValue(StringDecoder.decode(new byte[]{}, 181)));
    }
}
