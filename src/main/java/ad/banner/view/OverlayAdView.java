package ad.banner.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.view.AspectRatioFrameLayout;
import com.support.device.util.screen.DeviceUtil;
import com.xd.nccyc.vivo.R;

import java.util.Random;

import ad.data.AdManager;
import ad.data.AdConfig2;
import ad.view.AdViewHelper;
import app.ads.select.WeightedPicker;
import ad.sdk.adapter.nativead.NativeAdInfo;
import ad.nativeview.callback.NativeAdView;
import ad.sdk.adapter.nativead.NativeAdHolder;
import app.consent.config.SdkBridge;
import app.config.remote2.PromoManager;
import app.ad.sdk.util.click.AdClickHelper;
import app.ad.sdk.util.click.hook.HookCallback;
import app.message.dispatch.DensityUtils2.AdViewRemover;
import app.message.dispatch.DensityUtils2;
import ad.sdk.util.thread.AdConfig;
import ad.sdk.util.thread.AppLog2;
import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

import org.json.JSONArray;
import org.json.JSONObject;

public class OverlayAdView extends NativeAdView {
    public String adType;
    public ViewGroup rootView;
    public ImageView closeButton;
    public ImageView touchCloseButton;
    public ImageView closeButtonAlt;
    public ImageView closeButtonFour;
    public ImageView resizeButton;
    public AspectRatioFrameLayout adContentView;
    public RelativeLayout panelLayout;

    public OverlayAdView(@NonNull Context context, NativeAdInfo nativeAdInfo) {
        super(context, nativeAdInfo);
    }

    public static AdConfig2 getHostConfig(OverlayAdView view) {
        return view.adConfig;
    }

    public static AdConfig2 getSizeConfig(OverlayAdView view) {
        return view.adConfig;
    }

    public static AdConfig2 getSlotConfig(OverlayAdView view) {
        return view.adConfig;
    }

    public static AdConfig2 getTimerConfig(OverlayAdView view) {
        return view.adConfig;
    }

    @Override
    public void onClose() {
        super.onClose();
    }

    @Override
    public String getRenderType() {
        return adConfig.getAdType();
    }

    @Override
    public void onClick() {
        super.onClick();
        if (TextUtils.equals(!TextUtils.isEmpty(adConfig.getTemplate()) ? adConfig.getTemplate().toLowerCase() : "", StringDecoder.decode(new byte[]{}, 47))) {
            if (StringDecryptor.decryptString(new byte[]{}, 64).equals(adType)) {
                AppLog2.logDebugTrace(StringDecoder.decode(new byte[]{}, 46), StringDecoder.decode(new byte[]{}, 220));
                resizeCloseIcon(20f);
            }
        }
    }

    @Override
    public void initViews() {
        FrameLayout.LayoutParams rootViewLP = null;
        adType = adConfig.getAdType();
        if (TextUtils.equals(adType, StringDecoder.decode(new byte[]{}, 157))) {
            rootView = new FrameLayout(getContext());
            rootView.setBackgroundColor(Color.WHITE);

            adContentView = new AspectRatioFrameLayout(getContext());
            rootView.addView(adContentView);

            rootViewLP = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        } else {
            rootView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.layout_overlay_ad, null);
            panelLayout = rootView.findViewById(R.id.ad_panel);
            adContentView = rootView.findViewById(R.id.ad_content);
            closeButton = rootView.findViewById(R.id.close_view);
            closeButtonAlt = rootView.findViewById(R.id.close_view2);
            touchCloseButton = rootView.findViewById(R.id.close_view3);
            closeButtonFour = rootView.findViewById(R.id.close_view4);
            resizeButton = rootView.findViewById(R.id.close_view5);

            rootViewLP = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        }
        NativeAdHolder.Builder builder = new NativeAdHolder.Builder(rootView);
        builder.setLogoId(R.id.ad_content);
        this.builder = builder;
        bindClickListeners();

        views.add(panelLayout);
        views.add(adContentView);
        rootViewLP.gravity = Gravity.CENTER;
        addView(rootView, rootViewLP);
    }

    public final void bindClickListeners() {
        if (closeButton != null) {
            closeButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClose();
                }
            });
        }

        if (closeButtonAlt != null) {
            closeButtonAlt.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClose();
                }
            });
        }

        if (touchCloseButton != null) {
            touchCloseButton.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    AppLog2.logDebugTrace(StringDecoder.decode(new byte[]{}, 106), StringDecryptor.decryptString(new byte[]{}, 124));
                    return true;
                }
            });
        }

        if (resizeButton != null) {
            resizeButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppLog2.logDebugTrace(StringDecoder.decode(new byte[]{}, 90), StringDecryptor.decryptString(new byte[]{}, 44));
                    onClose();
                }
            });
        }

        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

    }

    public final void resizeCloseIcon(float iconSizeInDp) {
        if (iconSizeInDp <= 10f) {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(resizeButton.getLayoutParams());
            lp.setMargins(22, 22, 0, 0);
            resizeButton.setLayoutParams(lp);
        }
        resizeButton.getLayoutParams().width = DensityUtils2.dp2px(SdkBridge.getInstance().getApplication(), iconSizeInDp);
        resizeButton.getLayoutParams().height = DensityUtils2.dp2px(SdkBridge.getInstance().getApplication(), iconSizeInDp);
        resizeButton.requestLayout();

    }

    @Override
    public void setLogo(Bitmap bitmap) {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        FrameLayout.LayoutParams LP = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        LP.gravity = Gravity.CENTER;
        adContentView.addView(imageView, LP);
    }

    @Override
    public void setMediaView(View mediaView) {
        FrameLayout.LayoutParams LP = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        LP.gravity = Gravity.CENTER;
        adContentView.addView(mediaView, LP);
        AdViewHelper.measureWidth(mediaView);
    }

    /**
     * Picks one entry of the item list at random, weighted by the matching weight list,
     * and returns its two position values; (-1, -1) when there is nothing to pick.
     */
    public Pair<Integer, Integer> pickWeightedItem(String json) {
        try {
            AppLog2.logDebugTrace(StringDecoder.decode(new byte[]{}, 202), StringDecryptor.decryptString(new byte[]{}, 44) + json);
            JSONObject jsonObject = new JSONObject(json);
            AppLog2.logDebugTrace(StringDecryptor.decryptString(new byte[]{}, 219), StringDecoder.decode(new byte[]{}, 140) + jsonObject);
            final JSONArray items = jsonObject.optJSONArray(StringDecoder.decode(new byte[]{}, 31));
            final JSONArray weights = jsonObject.optJSONArray(StringDecryptor.decryptString(new byte[]{}, 238));

            if (weights.length() != items.length()) {
                throw new Exception(StringDecoder.decode(new byte[]{}, 117));
            } else if (items.length() == 0) {
                return new Pair<>(-1, -1);
            } else if (items.length() == 1) {
                JSONObject itemObj = items.getJSONObject(0);
                return new Pair<>(itemObj.optInt(StringDecryptor.decryptString(new byte[]{}, 20), -1), itemObj.optInt(StringDecoder.decode(new byte[]{}, 239), -1));
            }

            int weightSum = 0;
            for (int i = 0; i < weights.length(); i++) {
                weightSum += weights.getInt(i);
            }

            int itemIndex = new Random().nextInt(weightSum);
            AppLog2.logDebugTrace(StringDecoder.decode(new byte[]{}, 96), StringDecoder.decode(new byte[]{}, 116) + weightSum);
            AppLog2.logDebugTrace(StringDecryptor.decryptString(new byte[]{}, 229), StringDecoder.decode(new byte[]{}, 33) + itemIndex);

            weightSum = 0;
            for (int i = 0; i < weights.length(); i++) {
                weightSum += weights.getInt(i);
                if (itemIndex < weightSum) {
                    JSONObject itemObjInner = items.getJSONObject(i);
                    final int x = itemObjInner.optInt(StringDecryptor.decryptString(new byte[]{}, 232), -1);
                    final int y = itemObjInner.optInt(StringDecryptor.decryptString(new byte[]{}, 51), -1);
                    AppLog2.logDebugTrace(StringDecryptor.decryptString(new byte[]{}, 41), StringDecryptor.decryptString(new byte[]{}, 187) + x);
                    AppLog2.logDebugTrace(StringDecoder.decode(new byte[]{}, 251), StringDecryptor.decryptString(new byte[]{}, 131) + y);
                    AppLog2.logDebugTrace(StringDecryptor.decryptString(new byte[]{}, 98), StringDecryptor.decryptString(new byte[]{}, 208) + i);
                    AppLog2.logDebugTrace(StringDecryptor.decryptString(new byte[]{}, 141), StringDecoder.decode(new byte[]{}, 28) + weights.getInt(i));
                    return new Pair<>(x, y);
                }
            }

        } catch (Exception e) {
            AppLog2.logThrowable(StringDecryptor.decryptString(new byte[]{}, 35), StringDecryptor.decryptString(new byte[]{}, 209) + e.getMessage(), e);
        }
        return new Pair<>(-1, -1);
    }

    @Override
    public boolean isReady() {
        setEnabled(false);
        setClickable(false);
        AdConfig dateInfo = DeviceUtil.getScreenInfo(AdManager.instance().getTopActivity());
        int width = Integer.parseInt(adConfig.getParam(StringDecryptor.decryptString(new byte[]{}, 64)));
        int height = Integer.parseInt(adConfig.getParam(StringDecoder.decode(new byte[]{}, 153)));
        final int screenWidth = dateInfo.getWidth();
        final int screenHeight = dateInfo.getHeight();
        if (width == 0 || height == 0) {
            if (AdViewRemover.isLandscape(SdkBridge.getInstance().getTopActivity())) {
                width = screenWidth;
                height = LayoutParams.WRAP_CONTENT;
            } else {
                width = screenWidth;
                height = screenHeight;
            }
        }
        Pair<Integer, Integer> pair = WeightedPicker.pickEntry(adConfig.getParam(StringDecryptor.decryptString(new byte[]{}, 210)));
        final int mPosY = pair.first;
        final int mPosX = pair.second;
        final float xRatio = screenWidth / 100f;
        final float yRatio = screenHeight / 100f;
        final int left = Integer.parseInt(adConfig.getParam(StringDecryptor.decryptString(new byte[]{}, 149)));
        final int top = Integer.parseInt(adConfig.getParam(StringDecoder.decode(new byte[]{}, 179)));
        FrameLayout.LayoutParams adContentLP = null;
        if (adConfig.getPosition().equalsIgnoreCase(StringDecryptor.decryptString(new byte[]{}, 126)) || adConfig.getPosition().equalsIgnoreCase(StringDecryptor.decryptString(new byte[]{}, 145))) {
            adContentLP = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        } else {
            adContentLP = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }
        AppLog2.logMessage(StringDecoder.decode(new byte[]{}, 191), StringDecoder.decode(new byte[]{}, 48) + adConfig.getAdId());
        AppLog2.logMessage(StringDecryptor.decryptString(new byte[]{}, 45), StringDecryptor.decryptString(new byte[]{}, 230) + screenWidth);
        AppLog2.logMessage(StringDecryptor.decryptString(new byte[]{}, 29), StringDecryptor.decryptString(new byte[]{}, 11) + screenHeight);
        AppLog2.logMessage(StringDecryptor.decryptString(new byte[]{}, 79), StringDecryptor.decryptString(new byte[]{}, 2) + width);
        AppLog2.logMessage(StringDecryptor.decryptString(new byte[]{}, 169), StringDecoder.decode(new byte[]{}, 162) + height);
        AppLog2.logMessage(StringDecoder.decode(new byte[]{}, 237), StringDecoder.decode(new byte[]{}, 66) + mPosY);
        AppLog2.logMessage(StringDecoder.decode(new byte[]{}, 102), StringDecryptor.decryptString(new byte[]{}, 77) + mPosX);

        try {
            String templeType = "";
            if (!TextUtils.isEmpty(adConfig.getTemplate())) {
                templeType = adConfig.getTemplate().toLowerCase();
            }

            if (adType.equals(StringDecoder.decode(new byte[]{}, 207))) {
                int padding = DensityUtils2.dp2px(getContext(), 10);
                AppLog2.logMessage(StringDecryptor.decryptString(new byte[]{}, 44),
                        StringDecoder.decode(new byte[]{}, 156) + adConfig.getPosition());
                if (!adConfig.getPosition().equalsIgnoreCase(StringDecryptor.decryptString(new byte[]{}, 62)) &&
                        !adConfig.getPosition().equalsIgnoreCase(StringDecryptor.decryptString(new byte[]{}, 68))) {
                    setBackgroundColor(Color.parseColor(StringDecryptor.decryptString(new byte[]{}, 125)));
                    adContentLP.height = LayoutParams.MATCH_PARENT;
                } else {
                    adContentLP.height = LayoutParams.WRAP_CONTENT;
                    adContentLP.gravity = Gravity.CENTER;
                }
                if (TextUtils.equals(templeType, StringDecoder.decode(new byte[]{}, 215))) {
                    ViewGroup.LayoutParams LP = panelLayout.getLayoutParams();
                    LP.height = LP.width = dateInfo.getWidth();
                    panelLayout.setLayoutParams(LP);
                }
                String displayInfo = adConfig.getDisplayInfo();
                int orientation = SdkBridge.getInstance().getActivity().getResources().getConfiguration().orientation;
                if (TextUtils.equals(templeType, StringDecryptor.decryptString(new byte[]{}, 63)) &&
                        displayInfo.contains(StringDecoder.decode(new byte[]{}, 88)) &&
                        orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    ViewGroup.LayoutParams LP = panelLayout.getLayoutParams();
                    LP.width = dateInfo.getWidth() * 3 / 4;
                    LP.height = LP.width * 3 / 4;
                    panelLayout.setLayoutParams(LP);
                }
                if (TextUtils.equals(templeType, StringDecoder.decode(new byte[]{}, 210)) ||
                        TextUtils.equals(templeType, StringDecryptor.decryptString(new byte[]{}, 168)) ||
                        TextUtils.equals(templeType, StringDecryptor.decryptString(new byte[]{}, 129))) {
                    panelLayout.setPadding(padding, padding, padding, padding);
                    panelLayout.setBackgroundResource(R.drawable.ad_panel_bg);
                    if (PromoManager.getInstance().getMarginX() == 0) {
                        closeButtonAlt.setVisibility(VISIBLE);
                    } else {
                        rootView.findViewById(R.id.close_group).setVisibility(VISIBLE);
                        closeButton.setVisibility(VISIBLE);
                    }
                }
                if (TextUtils.equals(templeType, StringDecryptor.decryptString(new byte[]{}, 21))) {
                    final int isResize = adConfig.getIntParam(StringDecryptor.decryptString(new byte[]{}, 199));
                    AppLog2.logDebugTrace(StringDecryptor.decryptString(new byte[]{}, 129),
                            StringDecoder.decode(new byte[]{}, 200) + isResize);
                    if (isResize > 0) {
                        touchCloseButton.setVisibility(VISIBLE);
                        closeButtonFour.setVisibility(VISIBLE);
                        resizeButton.setVisibility(VISIBLE);

                        float resizeIcon = isResize;
                        if (isResize >= 20) {
                            resizeIcon = 20f;
                        } else if (isResize < 10) {
                            resizeIcon = 10f;
                        }
                        resizeCloseIcon(resizeIcon);
                    }
                }
            } else if (adType.equals(StringDecryptor.decryptString(new byte[]{}, 59))) {
                adContentLP = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, 200);
                adContentLP.gravity = Gravity.CENTER;
            } else {
                adType = StringDecoder.decode(new byte[]{}, 196);
                if (!adConfig.getPosition().contains(StringDecryptor.decryptString(new byte[]{}, 64)) && TextUtils.equals(templeType, StringDecoder.decode(new byte[]{}, 151)) && width < DensityUtils2.dp2px(SdkBridge.getInstance().getTopActivity(), 240f)) {
                    width = DensityUtils2.dp2px(SdkBridge.getInstance().getTopActivity(), 240f);
                    height = width;
                }
                if (adConfig.getPosition().contains(StringDecoder.decode(new byte[]{}, 65))) {
                    HookCallback hookCallback = AdClickHelper.AdRequestUtil;
                    if (hookCallback != null && !hookCallback.isAllowed(adConfig.getPosition(), adConfig.getAdType(), true, true, false)) {
                        AppLog2.logDebugTrace(StringDecryptor.decryptString(new byte[]{}, 159), StringDecryptor.decryptString(new byte[]{}, 211));
                        height = dateInfo.getWidth() / 3;
                        width = height;
                    }
                }

                if (height == 0) {
                    height = LayoutParams.WRAP_CONTENT;
                }
                if (width == 0) {
                    width = LayoutParams.WRAP_CONTENT;
                }
                adContentLP.width = width;
                adContentLP.height = height;
                if (left != 0) {
                    adContentLP.leftMargin = left;
                }
                if (top != 0) {
                    adContentLP.topMargin = top;
                }

                if (TextUtils.equals(templeType, StringDecoder.decode(new byte[]{}, 131))) {
                    FrameLayout.LayoutParams rootViewLP = (FrameLayout.LayoutParams) rootView.getLayoutParams();
                    rootViewLP.height = (int) (width * 0.9);
                    adContentLP.height = rootViewLP.height;
                    rootView.setLayoutParams(rootViewLP);
                }

                adConfig.putParam(StringDecoder.decode(new byte[]{}, 81), width + "");
                adConfig.putParam(StringDecryptor.decryptString(new byte[]{}, 152), height + "");
                adConfig.putParam(StringDecryptor.decryptString(new byte[]{}, 126), left + "");
                adConfig.putParam(StringDecryptor.decryptString(new byte[]{}, 220), top + "");

                if (TextUtils.equals(templeType, StringDecoder.decode(new byte[]{}, 94)) || TextUtils.equals(templeType, StringDecoder.decode(new byte[]{}, 71))) {
                    int dp = DensityUtils2.dp2px(getContext(), 5);
                    panelLayout.setPadding(dp, dp, dp, dp);
                    panelLayout.setBackgroundResource(R.drawable.ad_panel_bg);
                    closeButtonAlt.setVisibility(VISIBLE);
                }

                ViewGroup.LayoutParams aplp = adContentView.getLayoutParams();
                if (!AdViewRemover.isLandscape(SdkBridge.getInstance().getActivity())) {
                    aplp.width = LayoutParams.MATCH_PARENT;
                    adContentView.setAspectRatio(1f);
                    adContentView.setRatioMode(0);
                } else {
                    aplp.width = LayoutParams.MATCH_PARENT;
                }
                adContentView.setLayoutParams(aplp);

                // Repositions the view each time its measured size changes.
                getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    public int marginTop;
                    public int marginLeft;
                    public int lastHeight;
                    public int lastWidth;

                    {
                        lastHeight = 0;
                        lastWidth = 0;
                    }

                    @Override
                    public void onGlobalLayout() {
                        if (lastHeight != getHeight() || lastWidth != getWidth()) {
                            int posX = mPosX;
                            int posY = mPosY;
                            lastHeight = getHeight();
                            lastWidth = getWidth();
                            AppLog2.logDebugTrace(StringDecoder.decode(new byte[]{}, 133), StringDecryptor.decryptString(new byte[]{}, 240) + OverlayAdView.getSizeConfig(OverlayAdView.this).getPosition() + this);
                            AppLog2.logDebugTrace(StringDecryptor.decryptString(new byte[]{}, 37), StringDecoder.decode(new byte[]{}, 224) + screenWidth);
                            AppLog2.logDebugTrace(StringDecoder.decode(new byte[]{}, 142), StringDecryptor.decryptString(new byte[]{}, 57) + screenHeight);
                            AppLog2.logDebugTrace(StringDecryptor.decryptString(new byte[]{}, 93), StringDecoder.decode(new byte[]{}, 181) + posY);
                            AppLog2.logDebugTrace(StringDecryptor.decryptString(new byte[]{}, 229), StringDecryptor.decryptString(new byte[]{}, 186) + posX);
                            AppLog2.logDebugTrace(StringDecoder.decode(new byte[]{}, 176), StringDecryptor.decryptString(new byte[]{}, 227) + lastWidth);
                            AppLog2.logDebugTrace(StringDecryptor.decryptString(new byte[]{}, 40), StringDecryptor.decryptString(new byte[]{}, 191) + lastHeight);

                            if (posX == -1 && posY == -1) {
                                if (StringDecryptor.decryptString(new byte[]{}, 91).equals(OverlayAdView.getSlotConfig(OverlayAdView.this).getPosition())) {
                                    if (screenHeight > screenWidth) {
                                        posX = 20;
                                        posY = 50;
                                    } else {
                                        posX = 50;
                                        posY = 20;
                                    }
                                    marginTop = (int) (posX * yRatio) - (lastHeight / 2);
                                    marginLeft = (int) (posY * xRatio) - (lastWidth / 2);
                                } else if (StringDecoder.decode(new byte[]{}, 177).equals(OverlayAdView.getTimerConfig(OverlayAdView.this).getPosition())) {
                                    if (screenHeight > screenWidth) {
                                        posX = 80;
                                        posY = 50;
                                    } else {
                                        posX = 50;
                                        posY = 80;
                                    }
                                    marginTop = (int) (posX * yRatio) - (lastHeight / 2);
                                    marginLeft = (int) (posY * xRatio) - (lastWidth / 2);
                                } else if (OverlayAdView.getHostConfig(OverlayAdView.this).getPosition().equals(StringDecryptor.decryptString(new byte[]{}, 224))) {
                                    float xx = 50;
                                    marginTop = (int) (xx * yRatio) - (lastHeight / 2);
                                    marginLeft = (int) (xx * xRatio) - (lastWidth / 2);
                                    posX = 50;
                                    posY = 50;
                                } else {
                                    marginTop = top;
                                    marginLeft = left;
                                }
                            } else {
                                if (posX == -1) {
                                    posX = 50;
                                }
                                posX = 100 - posX;
                                marginTop = (int) (posX * yRatio) - (lastHeight / 2);
                                if (posY == -1) {
                                    posY = 50;
                                }
                                marginLeft = (int) (posY * xRatio) - (lastWidth / 2);
                            }
                            ViewGroup.LayoutParams mLP = getLayoutParams();
                            if (mLP instanceof FrameLayout.LayoutParams) {
                                ((FrameLayout.LayoutParams) mLP).topMargin = marginTop;
                                ((FrameLayout.LayoutParams) mLP).leftMargin = marginLeft;
                            }
                            AppLog2.logDebugTrace(StringDecoder.decode(new byte[]{}, 210), StringDecoder.decode(new byte[]{}, 226) + posY);
                            AppLog2.logDebugTrace(StringDecryptor.decryptString(new byte[]{}, 102), StringDecryptor.decryptString(new byte[]{}, 129) + posX);
                            AppLog2.logDebugTrace(StringDecryptor.decryptString(new byte[]{}, 223), StringDecryptor.decryptString(new byte[]{}, 112) + marginLeft);
                            AppLog2.logDebugTrace(StringDecryptor.decryptString(new byte[]{}, 241), StringDecryptor.decryptString(new byte[]{}, 199) + marginTop);
                            AppLog2.logDebugTrace(StringDecoder.decode(new byte[]{}, 54), StringDecryptor.decryptString(new byte[]{}, 82) + mLP.width);
                            AppLog2.logDebugTrace(StringDecoder.decode(new byte[]{}, 101), StringDecoder.decode(new byte[]{}, 182) + mLP.height);
                            AppLog2.logDebugTrace(StringDecoder.decode(new byte[]{}, 171), StringDecoder.decode(new byte[]{}, 182) + lastWidth);
                            AppLog2.logDebugTrace(StringDecryptor.decryptString(new byte[]{}, 2), StringDecoder.decode(new byte[]{}, 19) + lastHeight);
                            setLayoutParams(mLP);
                        }
                    }
                });
            }
            setLayoutParams(adContentLP);
            return true;
        } catch (Exception e) {
            adConfig.reportError(StringDecryptor.decryptString(new byte[]{}, 205), StringDecryptor.decryptString(new byte[]{}, 166), "", "");
            AppLog2.logThrowable(StringDecryptor.decryptString(new byte[]{}, 192), StringDecoder.decode(new byte[]{}, 203) + adConfig.getAdId() + StringDecryptor.decryptString(new byte[]{}, 23), e);
        }
        return false;
    }
}
