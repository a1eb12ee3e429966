/*
 * Shows a full-screen agreement prompt whose body text carries clickable spans that open notice,
 * prompt or update screens, with a close, an accept and an optional decline button. The agreement
 * status from RemoteConfig decides which buttons appear and whether closing or declining first
 * opens a second confirmation dialog. That confirmation dialog is built by createMyDialog from the
 * same span builder. Accepting pauses background music, may schedule an age-limit dialog on
 * whatever activity is then on top, and finishes. Closing or declining stops and releases the
 * music before finishing. Each button press and span tap is also reported through RequestClient.
 */
package com.ralmevio;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentActivity;

import com.xd.nccyc.vivo.R;

import app.config.remote.RemoteConfig;
import app.config.remote2.PromoManager;
import app.consent.config.RequestClient;
import app.consent.config.SdkBridge;
import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;
import app.message.dispatch.DensityUtils2;
import ad.sdk.util.thread.AppLog2;
import ad.sdk.util.thread.EventConfig;
import ad.sdk.util.thread.MainHandler;
import app.media.BackgroundMusicPlayer;
import app.media.dialog.CenteredDialog;

/**
 * Click handling is routed through the activity itself: tagged buttons are told apart by their
 * integer tag, and the untagged age tip is told apart by its view id.
 */
public class ProtocolDialogActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * Root of the main layout; it is made invisible while the confirmation dialog shows and
     * visible again when that dialog returns to the prompt.
     */
    private View rootView = null;

    private Button closeBtn;
    private Button nagativeBtn;
    private Button positiveBtn;
    /**
     * Page count read from PromoManager in onCreate; it picks the age-tip image and is passed to
     * resolveChannel when the tip is tapped.
     */
    public int flag = 0;
    /**
     * Read from the launching intent, default 0, and passed to every RemoteConfig screen opened
     * from a clickable span.
     */
    public int companyIndex = 0;
    /**
     * Held in a field so the continue listener can cancel the same dialog instance that was shown.
     */
    private Dialog mLimitDialog;
    private ImageView ageAppropriateTips;
    /**
     * Held in a field because its own button listeners cancel it, and each call to
     * showCancelDialog replaces it.
     */
    private Dialog cancelDialog;
    /**
     * Delay in milliseconds before the age dialog is shown; the activity finishes right away, so
     * the dialog is attached to the top activity at that time.
     */
    private static final long DELAYED_SHOW_AGE_TIP = 1500L;
    private final String TAG = StringDecryptor.decryptString(new byte[] {}, 205);


    /**
     * Full exit path: stops the player and releases its MediaPlayer when present, then finishes;
     * the accept path only pauses instead, so playback can resume later.
     */
    private void closeDialog() {
        BackgroundMusicPlayer.get(ProtocolDialogActivity.this).stop();
        if (BackgroundMusicPlayer.get(ProtocolDialogActivity.this).player != null) {
            BackgroundMusicPlayer.get(ProtocolDialogActivity.this).player.release();
        }

        finish();
    }




    /**
     * Builds the confirmation dialog with a fixed 330 width and wrap height; its message is always
     * the type 1 span text, and a null listener leaves that button without a click handler.
     */
    private Dialog createMyDialog(
            Context context,
            String paramString,
            String positiveText,
            String negativeText,
            View.OnClickListener positiveListener,
            View.OnClickListener negativeListener,
            View.OnClickListener closeListener
    ) {
        Dialog dialog = new CenteredDialog(context, 330.0F, -2F, R.layout.lfr, R.style.b6o);
        dialog.setContentView(R.layout.lfr);
        TextView textView = dialog.findViewById(R.id.hvn);
        Button positiveButton = dialog.findViewById(R.id.btn_positive);
        Button negativeButton = dialog.findViewById(R.id.btn_negative);
        AppCompatImageView btnClose = dialog.findViewById(R.id.f5);

        // LinkMovementMethod is required for the ClickableSpans in the message to receive taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(createSpannableString(1), TextView.BufferType.SPANNABLE);

        positiveButton.setText(positiveText);
        negativeButton.setText(negativeText);

        if (positiveListener != null) {
            positiveButton.setOnClickListener(positiveListener);
        }

        if (negativeListener != null) {
            negativeButton.setOnClickListener(negativeListener);
        }

        if (closeListener != null) {
            btnClose.setOnClickListener(closeListener);
        }
        return dialog;
    }

    /**
     * Builds the agreement text for dialogType 0 (main prompt) or 1 (confirmation dialog); the
     * span offsets are hard-coded, so they must match the character positions of the chosen string
     * resource, and an end offset past the text length makes setSpan throw.
     */
    private SpannableStringBuilder createSpannableString(int dialogType) {
        String fakeDomain = PromoManager.getInstance().getFallbackText();
        // Which resource is used depends on whether PromoManager supplies fallback text, because
        // only the non-empty case gets a third clickable range.
        String text = TextUtils.isEmpty(fakeDomain) ? getResources().getString(R.string.ywe) : getResources().getString(R.string.x8k);

        // Default offsets for type 0, e.g. characters 7 to 13 become the first link, 14 to 20 the
        // second and 21 to 29 the third.
        int serviceStartIndex = 7;  int serviceEndIndex = 13;
        int userProtocoStartIndex = 14; int userProtocoEndIndex = 20;
        int policyStartIndex = 21; int policyEndIndex = 29;

        if (dialogType == 1) {
            text = TextUtils.isEmpty(fakeDomain) ? getResources().getString(R.string.yem) : getResources().getString(R.string.dd4);

            // Type 1 text uses shorter offsets: 2 to 6, 7 to 11 and 12 to 18.
            serviceStartIndex = 2;  serviceEndIndex = 6;
            userProtocoStartIndex = 7;  userProtocoEndIndex = 11;
            policyStartIndex = 12;  policyEndIndex = 18;
        }

        SpannableStringBuilder style = new SpannableStringBuilder();

        style.append(text);
        // With no fallback text only two ranges are colored; the third range gets no color or
        // click span.
        if (TextUtils.isEmpty(fakeDomain)) {
            style.setSpan(new ForegroundColorSpan(Color.parseColor(StringDecoder.decodeString(new byte[] {}, 178))),serviceStartIndex,serviceEndIndex , Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            style.setSpan(new ForegroundColorSpan(Color.parseColor(StringDecoder.decodeString(new byte[] {}, 148))),userProtocoStartIndex,userProtocoEndIndex,Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        } else {
            style.setSpan(new ForegroundColorSpan(Color.parseColor(StringDecryptor.decryptString(new byte[] {}, 115))),serviceStartIndex,serviceEndIndex,Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            style.setSpan(new ForegroundColorSpan(Color.parseColor(StringDecryptor.decryptString(new byte[] {}, 16))),userProtocoStartIndex,userProtocoEndIndex,Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            style.setSpan(new ForegroundColorSpan(Color.parseColor(StringDecoder.decodeString(new byte[] {}, 28))),policyStartIndex,policyEndIndex,Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }

        // First link: reports the tap and opens the RemoteConfig notice for companyIndex;
        // updateDrawState sets its color and removes the default underline.
        ClickableSpan protocal = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                RequestClient.report(StringDecryptor.decryptString(new byte[] {}, 90));
                RemoteConfig.getSharedInstance().showNotice(ProtocolDialogActivity.this, companyIndex);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor(StringDecryptor.decryptString(new byte[] {}, 91)));
                ds.setUnderlineText(false);
            }
        };
        // Flag 0 is passed for click spans, while the color spans above use
        // SPAN_EXCLUSIVE_INCLUSIVE.
        style.setSpan(protocal, serviceStartIndex, serviceEndIndex, 0);

        // Second link opens the RemoteConfig prompt dialog, then reports the tap.
        ClickableSpan policy = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                RemoteConfig.getSharedInstance().showPromptDialog(ProtocolDialogActivity.this, companyIndex);
                RequestClient.report(StringDecryptor.decryptString(new byte[] {}, 136));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor(StringDecryptor.decryptString(new byte[] {}, 202)));
                ds.setUnderlineText(false);
            }
        };
        style.setSpan(policy, userProtocoStartIndex, userProtocoEndIndex, 0);


        // Returning here leaves the third range plain text when there is no fallback text.
        if (TextUtils.isEmpty(fakeDomain)) return style;
        // Third link, present only with fallback text, opens the RemoteConfig update dialog.
        ClickableSpan fake = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                RemoteConfig.getSharedInstance().showUpdateDialog(ProtocolDialogActivity.this, companyIndex);
                RequestClient.report(StringDecryptor.decryptString(new byte[] {}, 247));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor(StringDecryptor.decryptString(new byte[] {}, 231)));
                ds.setUnderlineText(false);
            }
        };

        style.setSpan(fake, policyStartIndex, policyEndIndex, 0);
        return style;
    }

    /**
     * Returns true only when the PromoManager extra is non-empty and, lowercased, equals the
     * expected value; a null or empty extra yields false.
     */
    private boolean enableEighteenAgeLimit() {
        String extra = PromoManager.getInstance().getExtra(StringDecoder.decodeString(new byte[] {}, 170));
        if (TextUtils.isEmpty(extra))
            return false;
        return extra.toLowerCase().equals(StringDecryptor.decryptString(new byte[] {}, 156));
    }

    /**
     * Maps a status of -1 to 6, so an unset status gets the same handling as 6 in every check
     * below, e.g. the decline button is shown and closing opens the confirmation dialog.
     */
    private int getAgreementFlag() {
        int policyState = RemoteConfig.getSharedInstance().getStatus();
        return policyState == -1 ? 6 : policyState;
    }

    /**
     * Does nothing for a null context, which can happen if no activity is on top when the delayed
     * runnable fires.
     */
    private void showAgeDialog(Context mContext) {
        if (mContext == null) return;
        mLimitDialog = new Dialog(mContext, R.style.sbd);
        View view = LayoutInflater.from(mContext).inflate(R.layout.wr9, null);
        TextView continueText = view.findViewById(R.id.qhg);
        continueText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cancel, not dismiss, is used; the dialog is non-cancelable, so this text is the
                // only way to close it.
                mLimitDialog.cancel();
            }
        });
        mLimitDialog.setContentView(view);
        mLimitDialog.setCancelable(false);
        mLimitDialog.setCanceledOnTouchOutside(false);
        Window window = mLimitDialog.getWindow();
        WindowManager.LayoutParams windowLayoutParams = window.getAttributes();
        // Width is fixed at 300 dp converted to pixels for the device density; height wraps the
        // content.
        windowLayoutParams.width = DensityUtils2.dpToPx(mContext, 300F);
        windowLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(windowLayoutParams);
        mLimitDialog.show();
    }

    /**
     * Opens the confirmation dialog and hides the main prompt underneath; agreementFlag decides
     * whether the dialog's decline button exits or returns to the prompt.
     */
    private void showCancelDialog(int agreementFlag) {
        RequestClient.report(StringDecryptor.decryptString(new byte[] {}, 5));
        // Positive button acts like the main accept button: it closes this dialog, pauses music,
        // may schedule the age dialog and finishes the activity.
        cancelDialog = createMyDialog(ProtocolDialogActivity.this, "", getString(R.string.v77), getString(R.string.ia0), new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                RequestClient.report(StringDecoder.decodeString(new byte[] {}, 128));
                cancelDialog.cancel();

                // Both the wrapper and its player are paused; the player is null-checked because
                // it is not guaranteed to exist.
                BackgroundMusicPlayer.get(ProtocolDialogActivity.this).pause();
                if (BackgroundMusicPlayer.get(ProtocolDialogActivity.this).player != null) {
                    BackgroundMusicPlayer.get(ProtocolDialogActivity.this).player.pause();
                }

                if (enableEighteenAgeLimit()) {
                    MainHandler.getMainHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showAgeDialog(SdkBridge.getInstance().getTopActivity());
                        }
                    }, DELAYED_SHOW_AGE_TIP);
                }

                // finish runs without waiting for the delayed age dialog; that is why the runnable
                // looks up the top activity instead of using this one.
                finish();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RequestClient.report(StringDecoder.decodeString(new byte[] {}, 222));
                // For status 3 or 6 declining again exits fully through closeDialog; for other
                // statuses it only returns to the main prompt.
                if (agreementFlag == 3 || agreementFlag == 6) {
                    closeDialog();
                    return;
                }
                cancelDialog.cancel();
                rootView.setVisibility(View.VISIBLE);
            }
        }, new View.OnClickListener() {
            // Close icon always returns to the main prompt without exiting.
            @Override
            public void onClick(View view) {
                RequestClient.report(StringDecryptor.decryptString(new byte[] {}, 28));
                cancelDialog.cancel();
                rootView.setVisibility(View.VISIBLE);
            }
        });
        // Non-cancelable so the Back key or an outside tap cannot leave the prompt hidden with no
        // dialog above it.
        cancelDialog.setCancelable(false);
        cancelDialog.setCanceledOnTouchOutside(false);
        cancelDialog.show();
        // Set after show so the prompt disappears only once the dialog is up; every listener that
        // stays in the activity restores visibility.
        rootView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onClick(View view) {
        // Only the three buttons carry integer tags set in onCreate; the cast assumes any tag is
        // an Integer.
        if (view.getTag() != null) {
            int tag = (int) view.getTag();
            switch (tag) {
                // Tag 1, close: statuses 2, 3, 5 and 6 ask for confirmation first, other statuses
                // exit directly.
                case 1:
                    RequestClient.report(StringDecoder.decodeString(new byte[] {}, 184));
                    int iagreement = getAgreementFlag();
                    if (iagreement == 2 || iagreement == 3
                    || iagreement == 5 || iagreement == 6) {
                        showCancelDialog(iagreement);
                        return;
                    }
                    closeDialog();
                    break;
                // Tag 2, accept: pauses music instead of releasing it, then finishes.
                case 2:
                    RequestClient.report(StringDecoder.decodeString(new byte[] {}, 33));

                    BackgroundMusicPlayer.get(ProtocolDialogActivity.this).pause();
                    if (BackgroundMusicPlayer.get(ProtocolDialogActivity.this).player != null) {
                        BackgroundMusicPlayer.get(ProtocolDialogActivity.this).player.pause();
                    }
                    if (enableEighteenAgeLimit()) {
                        MainHandler.getMainHandler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showAgeDialog(SdkBridge.getInstance().getTopActivity());
                            }
                        }, DELAYED_SHOW_AGE_TIP);
                    }

                    finish();
                    break;
                // Tag 3, decline: only statuses 5 and 6 ask for confirmation; status 4 shows this
                // button but exits directly.
                case 3:
                    RequestClient.report(StringDecryptor.decryptString(new byte[] {}, 79));
                    int agreement = getAgreementFlag();
                    if (agreement == 5 || agreement == 6) {
                        showCancelDialog(agreement);
                        return;
                    }
                    closeDialog();
                    break;
            }
        } else if (view.getId() == R.id.a79) {
            String link = PromoManager.getInstance().resolveChannel(this, flag);
            if (!TextUtils.isEmpty(link)) {
                PromoManager.getInstance().openLink(ProtocolDialogActivity.this, link);
            }
        }
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        // On API 26 and 27 with targetSdk 28 or higher, no orientation is requested and a debug
        // log is written instead; on other configurations the orientation comes from PromoManager.
        if (getApplicationInfo().targetSdkVersion >= 28
                && Build.VERSION.SDK_INT >= 26 && Build.VERSION.SDK_INT < 28) {
            AppLog2.logDebug(
                    StringDecoder.decodeString(new byte[] {}, 151),
                    StringDecryptor.decryptString(new byte[] {}, 36)
            );
        } else {
            setRequestedOrientation(PromoManager.getInstance().getMarginX());
        }
        // Fullscreen is applied before super.onCreate and setContentView, so the window flags are
        // in place before the content view is set.
        PromoManager.getInstance().applyFullscreen(ProtocolDialogActivity.this);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_wb_protocol_dialog);
        rootView = findViewById(R.id.u7l);
        // Window is full width, wraps its height and is centered, so the activity looks like a
        // dialog over what lies beneath it.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.CENTER);

        TextView time = findViewById(R.id.i2w);
        TextView health = findViewById(R.id.ltq);
        TextView pay = findViewById(R.id.a_7);
        // All three notice lines start hidden; each is shown only when some image array entry
        // contains its marker.
        time.setVisibility(View.GONE);
        health.setVisibility(View.GONE);
        pay.setVisibility(View.GONE);

        String[] imageArrays = PromoManager.getInstance().getImageArray();
        if (imageArrays != null && imageArrays.length > 0) {
            // An entry can contain several markers, and the same line may be set again by later
            // entries with identical text.
            for (int i = 0; i < PromoManager.getInstance().getImageArray().length; i++) {
                String imageArray = PromoManager.getInstance().getImageArray()[i];
                if (imageArray.contains(StringDecryptor.decryptString(new byte[] {}, 172))) {
                    health.setVisibility(View.VISIBLE);
                    health.setText(
                            getResources().getString(R.string.hww) +
                                    getResources().getString(R.string.osy));
                }
                if (imageArray.contains(StringDecoder.decodeString(new byte[] {}, 107))) {
                    time.setVisibility(View.VISIBLE);
                    time.setText(
                            getResources().getString(R.string.uqh)+
                                    getResources().getString(R.string.mmq));
                }
                if (imageArray.contains(StringDecryptor.decryptString(new byte[] {}, 123))) {
                    pay.setVisibility(View.VISIBLE);
                    pay.setText(
                            getResources().getString(R.string.nxy)+
                                    getResources().getString(R.string.te5)
                    );
                }
            }
        } else {
            // With no image array, or an empty one, only the health line is shown.
            health.setVisibility(View.VISIBLE);
            health.setText(
                    getResources().getString(R.string.hww) +
                            getResources().getString(R.string.osy));
        }

        companyIndex = getIntent().getIntExtra(StringDecoder.decodeString(new byte[] {}, 13), 0);

        TextView content = findViewById(R.id.ocf);
        content.setMovementMethod(LinkMovementMethod.getInstance());
        // Type 0 span text for the main prompt; the links read companyIndex when tapped, which is
        // already set by this point.
        content.setText(createSpannableString(0), TextView.BufferType.SPANNABLE);

        closeBtn = findViewById(R.id.i7u);
        // These tags are the values the onClick switch dispatches on: 1 close, 3 decline, 2
        // accept.
        closeBtn.setTag(1);
        nagativeBtn = findViewById(R.id.v4s);
        nagativeBtn.setTag(3);
        positiveBtn = findViewById(R.id.aov);
        positiveBtn.setTag(2);
        ageAppropriateTips = findViewById(R.id.a79);

        AppLog2.logDebug(StringDecryptor.decryptString(new byte[] {}, 179), StringDecryptor.decryptString(new byte[] {}, 243) + PromoManager.getInstance().getPageCount());

        flag = PromoManager.getInstance().getPageCount();
        // Page counts 1 to 3 each pick an age-tip image; any other value hides the tip, so it
        // cannot be tapped.
        switch (flag) {
            default:
                ageAppropriateTips.setVisibility(View.GONE);
                break;
            case 1:
                ageAppropriateTips.setVisibility(View.VISIBLE);
                ageAppropriateTips.setImageDrawable(getResources().getDrawable(R.drawable.e3a));
                break;
            case 2:
                ageAppropriateTips.setVisibility(View.VISIBLE);
                ageAppropriateTips.setImageDrawable(getResources().getDrawable(R.drawable.tae));
                break;
            case 3:
                ageAppropriateTips.setVisibility(View.VISIBLE);
                ageAppropriateTips.setImageDrawable(getResources().getDrawable(R.drawable.my6));
                break;
        }

        closeBtn.setOnClickListener(this);
        nagativeBtn.setOnClickListener(this);
        positiveBtn.setOnClickListener(this);
        ageAppropriateTips.setOnClickListener(this);

        // Decline button is shown only for statuses 4, 5 and 6, with -1 already mapped to 6.
        int pagerFlag = getAgreementFlag();
        if (pagerFlag == 4 || pagerFlag == 5 || pagerFlag == 6) {
            nagativeBtn.setVisibility(View.VISIBLE);
        } else {
            nagativeBtn.setVisibility(View.GONE);
        }

        EventConfig.enterImmersiveMode(ProtocolDialogActivity.this);
        RequestClient.report(StringDecryptor.decryptString(new byte[] {}, 249));
    }


    /**
     * Swallows Back so the prompt can only be left through its buttons.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Returns false for every touch on the activity itself, so those touches are not consumed
     * here; the buttons and links still receive their own taps.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }
}
