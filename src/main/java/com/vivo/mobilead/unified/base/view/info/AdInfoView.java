/*
 * Builds the small pieces of UI shown around an ad: a row with title, subtitle and three
 * underlined links split by thin dividers, an icon button, an ad-tag row, and an app detail row
 * with score, name and size. initDimens must run before the builders, because they read the static
 * pixel sizes it fills in. Each link click stores which link was tapped in clickType, reports the
 * click, and opens an AdDialog that receives that value. loadImage hands loaded bitmaps or GIF
 * bytes to an AdImageView through post, and the button info methods combine the parent's values
 * with ones taken from buttonInfo.
 */
package com.vivo.mobilead.unified.base.view.info;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.model.AdAppInfo;
import com.vivo.ad.model.AdItem2;
import com.vivo.ad.view.AdDialog;
import com.vivo.ad.view.AdImageView;
import com.vivo.ad.view.AdLayout;
import com.vivo.ad.view.AdTagView;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.view.click.AdButtonInfo;
import com.vivo.mobilead.unified.base.view.click.ClickAdView;
import com.vivo.mobilead.unified.base.view.click.SimpleClickAdView;
import com.vivo.mobilead.util.AdClickReporter;
import com.vivo.mobilead.util.AdTypeUtils;
import com.vivo.mobilead.util.ButtonJsonUtils;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.LogUtils;
import com.vivo.mobilead.util.ResourceUtils;
import com.vivo.mobilead.util.image.loader.ImageLoader;
import com.vivo.mobilead.util.image.loader.callback.ImageLoadCallback;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.util.view.ViewHelper;

import java.io.File;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

import org.json.JSONObject;

public abstract class AdInfoView extends NativeVideoAdView {
	/**
	 * These sizes are static, so they are shared by every instance, and the most recent initDimens
	 * call sets them for all views using its context and density.
	 */
	public static int size3dp;
	public static int size4dp;
	public static int size5dp;
	public static int size6dp;
	public static int size8dp;
	public static int size8Point67dp;
	public static int size12dp;
	public static int size10dp;
	public static int size13dp;
    public static int size37dp;
    public static int size44dp;
    public static int size50dp;
    public static int size53dp;
    public static int size60dp;
    public static int size66dp;
    public static int size71dp;
    public static int size98dp;
    public static int size100dp;
    public static int size144dp;
    public static int size212dp;
	public static int size783dp;
	
	/**
	 * Holds the dialog made by the latest showDialog call; each call replaces it with a new
	 * instance.
	 */
	private AdDialog dialog;
	private int clickType; // passed to the dialog when it is shown
	/**
	 * Button description that getBtnCompntInfo serializes and that the alpha and coordinate
	 * methods read.
	 */
	public AdButtonInfo buttonInfo;
	
	public AdInfoView(Context context) {
		super(context);
	}
	
	public AdInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
	
	@Override
    public void initDimens(AdItem2 adItem, AdParams adParams) {
		// Each size is dip2px of a dp count multiplied by the density field, so density scales the
		// value on top of the screen conversion; with density 1.0, size4dp is just dip2px(context,
		// 4).
		size3dp = DensityUtils.dip2px(context, 3 * density);
		size4dp = DensityUtils.dip2px(context, 4 * density);
		size5dp = DensityUtils.dip2px(context, 5 * density);
		size6dp = DensityUtils.dip2px(context, 6 * density);
		size8dp = DensityUtils.dip2px(context, 8 * density);
		size8Point67dp = DensityUtils.dip2px(context, 8.67f * density);
		size10dp = DensityUtils.dip2px(context, 10 * density);
		size12dp = DensityUtils.dip2px(context, 12 * density);
		size13dp = DensityUtils.dip2px(context, 13 * density);
		DensityUtils.dip2px(context, 16 * density);
        size37dp = DensityUtils.dip2px(context, 37 * density);
        size44dp = DensityUtils.dip2px(context, 44 * density);
        size50dp = DensityUtils.dip2px(context, 50 * density);
        size53dp = DensityUtils.dip2px(context, 53 * density);
        size60dp = DensityUtils.dip2px(context, 60 * density);
        size66dp = DensityUtils.dip2px(context, 66 * density);
        size71dp = DensityUtils.dip2px(context, 71 * density);
        size98dp = DensityUtils.dip2px(context, 98 * density);
        size100dp = DensityUtils.dip2px(context, 100 * density);
        size144dp = DensityUtils.dip2px(context, 144 * density);
        size212dp = DensityUtils.dip2px(context, 212 * density);
		size783dp = DensityUtils.dip2px(context, 783 * density);
	}
	
	/**
	 * Picks a name in this order: the app info for app ads, then the alternate app info, then the
	 * source info. It returns an empty string when the item is null or none of these applies.
	 */
	public String getAppName(AdItem2 adItem) {
		String appName = "";
		if (adItem == null) {
			return appName;
		}
		
		if (AdTypeUtils.isAppAd(adItem)) {
			return adItem.getAppInfo().getName();
		}
		if (adItem.getAltAppInfo() != null) {
			return adItem.getAltAppInfo().getName();
		}
		if (adItem.getSourceInfo() != null) {
			return adItem.getSourceInfo().getName();
		}
		return appName;
	}
	
	private void showDialog() {
		// Skips the dialog when there is no ad item, or when the host Activity is finishing, so no
		// dialog gets attached to a window that is going away.
		if (adItem == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
			return;
		}
		// A fresh dialog is built on every call, so isShowing is checked on the new instance; show
		// receives the clickType that the tapped link set just before.
		dialog = new AdDialog(getContext(), adItem, adParams == null ? "" : adParams.getSourceAppend());
		if (!dialog.isShowing()) {
			// Any exception from show is logged and not rethrown, so a failed dialog does not
			// escape the click handler.
			try {
				dialog.show(clickType);
			} catch (Exception e) {
				LogUtils.logException(e);
			}
		}
	}
	
	/**
	 * Returns null when the item or its app info is missing; the container is a SimpleClickAdView
	 * when isSimple is true and a ClickAdView otherwise. Title and subtitle views are added only
	 * when their text is non-empty, and each is followed by a divider. The three links and the two
	 * dividers between them are always added. maxTitleWidth and maxAppNameWidth cap those two
	 * texts, which ellipsize at the end.
	 */
	public LinearLayout buildInfoLayout(final AdItem2 adItem, boolean isSimple, final String sourceAppend, int maxTitleWidth, int maxAppNameWidth, int color, boolean needShadow) {
		if (adItem == null || adItem.getAppInfo() == null) {
			return null;
		}
		
		AdLayout infoLayout = isSimple ? new SimpleClickAdView(context) : new ClickAdView(context);
		infoLayout.setOrientation(LinearLayout.HORIZONTAL);
		
		AdAppInfo appInfo = adItem.getAppInfo();
		
		// One LayoutParams object is shared by every divider: 0.5dp wide, 10dp times density tall,
		// with size4dp margins on both sides. Sharing works because nothing changes these params
		// after they are set.
		LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lineParams.leftMargin = lineParams.rightMargin = size4dp;
		lineParams.width = DensityUtils.dip2px(context, 0.5f);
		lineParams.height = DensityUtils.dip2px(context, 10 * density);
		// Text size is 9 times density cast to int, so the fraction is dropped; with density 1.5
		// the result is 13.
		int textSize = (int) (9 * density);
		
		TextView tvTitle;
		View vDivider;
		
		if (!TextUtils.isEmpty(appInfo.getTitle())) {
			tvTitle = new TextView(context);
			tvTitle.setIncludeFontPadding(false);
			tvTitle.setSingleLine(true);
			tvTitle.setEllipsize(TextUtils.TruncateAt.END);
			tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
			tvTitle.setTextColor(color);
			tvTitle.setMaxWidth(maxTitleWidth);
			tvTitle.setText(appInfo.getTitle());
			infoLayout.addView(tvTitle);
			if (needShadow) {
				// Shadow with radius 4, shifted 4 px down, in black at alpha 0x4D, which is about
				// 30 percent.
				tvTitle.setShadowLayer(4, 0, 4, 0x4D000000);
			}
			
			vDivider = new View(context);
			vDivider.setBackgroundColor(color);
			infoLayout.addView(vDivider, lineParams);
		}
		
		if (!TextUtils.isEmpty(appInfo.getSubtitle())) {
			TextView tvAppName = new TextView(context);
			tvAppName.setIncludeFontPadding(false);
			tvAppName.setSingleLine(true);
			tvAppName.setEllipsize(TextUtils.TruncateAt.END);
			tvAppName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
			tvAppName.setTextColor(color);
			tvAppName.setMaxWidth(maxAppNameWidth);
			// The subtitle text is shown after a prefix returned by StringDecryptor.
			tvAppName.setText(StringDecryptor.decryptString(new byte[]{}, 204) + appInfo.getSubtitle());
			infoLayout.addView(tvAppName);
			if (needShadow) {
				tvAppName.setShadowLayer(4, 0, 4, 0x4D000000);
			}
			
			vDivider = new View(context);
			vDivider.setBackgroundColor(color);
			infoLayout.addView(vDivider, lineParams);
		}
		
		TextView tvFirstLink = new TextView(context);
		tvFirstLink.setIncludeFontPadding(false);
		tvFirstLink.setSingleLine(true);
		tvFirstLink.setEllipsize(TextUtils.TruncateAt.END);
		tvFirstLink.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
		tvFirstLink.setTextColor(color);
		tvFirstLink.setText(StringDecryptor.decryptString(new byte[]{}, 135));
		tvFirstLink.setPaintFlags(tvFirstLink.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
		tvFirstLink.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// clickType 0, 1 and 2 mark the first, second and third link. It must be set
				// before showDialog, because that method passes it to the dialog.
				clickType = 0;
				AdClickReporter.reportInfoClick(adItem, sourceAppend);
				showDialog();
			}
		});
		infoLayout.addView(tvFirstLink);
		
		vDivider = new View(context);
		vDivider.setBackgroundColor(color);
		infoLayout.addView(vDivider, lineParams);
		
		TextView tvSecondLink = new TextView(context);
		tvSecondLink.setIncludeFontPadding(false);
		tvSecondLink.setSingleLine(true);
		tvSecondLink.setEllipsize(TextUtils.TruncateAt.END);
		tvSecondLink.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
		tvSecondLink.setTextColor(color);
		tvSecondLink.setText(StringDecryptor.decryptString(new byte[]{}, 139));
		tvSecondLink.setPaintFlags(tvSecondLink.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
		tvSecondLink.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clickType = 1;
				AdClickReporter.reportInfoClick(adItem, sourceAppend);
				showDialog();
			}
		});
		infoLayout.addView(tvSecondLink);
		
		vDivider = new View(context);
		vDivider.setBackgroundColor(color);
		infoLayout.addView(vDivider, lineParams);
		
		TextView tvThirdLink = new TextView(context);
		tvThirdLink.setIncludeFontPadding(false);
		tvThirdLink.setSingleLine(true);
		tvThirdLink.setEllipsize(TextUtils.TruncateAt.END);
		tvThirdLink.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
		tvThirdLink.setTextColor(color);
		tvThirdLink.setText(StringDecryptor.decryptString(new byte[]{}, 4));
		tvThirdLink.setPaintFlags(tvThirdLink.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
		tvThirdLink.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clickType = 2;
				AdClickReporter.reportInfoClick(adItem, sourceAppend);
				showDialog();
			}
		});
		
		infoLayout.addView(tvThirdLink);
		// widgetClickListener is set on the container itself; the three links keep their own
		// listeners, which open the dialog instead.
		infoLayout.setOnADWidgetClickListener(widgetClickListener);
		// The link shadows are applied only after all three links exist, matching the shadow used
		// on the title and subtitle.
		if (needShadow) {
			tvThirdLink.setShadowLayer(4, 0, 4, 0x4D000000);
			tvSecondLink.setShadowLayer(4,0,4,0x4D000000);
			tvFirstLink.setShadowLayer(4,0,4,0x4D000000);
		}
		return infoLayout;
	}
	
	/**
	 * Creates a new iconButtonLayout and stores it in the field, replacing any earlier one. With a
	 * background it uses 2dp padding, 4dp rounded corners and an 11.3dp icon; without one it uses
	 * 6dp padding, an 8dp square icon and no background. The drawable resource name also depends
	 * on hasBackground.
	 */
	public RelativeLayout createIconButton(boolean hasBackground) {
		int _padding = hasBackground ? 2 : 6;
		int padding = DensityUtils.dip2px(getContext(), _padding);
		iconButtonLayout = new RelativeLayout(getContext());
		
        if (hasBackground) {
			float _roundCornerRadius = 4;
			float roundCornerRadius = DensityUtils.dip2px(getContext(), _roundCornerRadius);
			// Eight values, an x and a y radius for each of the four corners, so every corner gets
			// the same rounding.
			float[] outerRadi = new float[] {
                    roundCornerRadius, roundCornerRadius, roundCornerRadius, roundCornerRadius,
                    roundCornerRadius, roundCornerRadius, roundCornerRadius, roundCornerRadius
            };
			GradientDrawable shape = new GradientDrawable();
			shape.setColor(Color.parseColor(StringDecoder.decode(new byte[]{},147)));
			shape.setCornerRadii(outerRadi);
			iconButtonLayout.setBackgroundDrawable(shape);
        }
		
		iconButtonLayout.setPadding(padding, padding, padding, padding);
		iconButtonLayout.setContentDescription(StringDecryptor.decryptString(new byte[]{}, 161));
		
		ImageView iconView = new ImageView(getContext());
		iconView.setImageDrawable(ResourceUtils.getDrawable(getContext(), hasBackground ?
                StringDecryptor.decryptString(new byte[]{}, 82) :StringDecoder.decode(new byte[]{},166)));
		float roundSize = 11.3f;
		float squareSize = 8;
		int width = DensityUtils.dp2px(getContext(), hasBackground ? roundSize : squareSize);
		iconButtonLayout.addView(iconView, new RelativeLayout.LayoutParams(width, width));
		// The clickListener field is read when the click happens, so the listener set at that
		// moment receives the event.
		iconButtonLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				clickListener.onClick(view);
			}
		});
		return iconButtonLayout;
	}
	
	/**
	 * Passes null radii, which makes createRoundedInfoLayout fall back to the default
	 * createAdTagLayout overload.
	 */
	public LinearLayout createInfoLayout(AdItem2 adItem, AdParams adParams, boolean isVertical) {
		return createRoundedInfoLayout(adItem, adParams, isVertical, null);
	}
	
    /**
     * The ad tag is added 15dp tall and centered; a null or empty radi array uses the default
     * corners. When isVertical is true, an icon button with background is added after it, with
     * margins of 7dp times density on the left and 13.67dp times density on the right.
     */
    public LinearLayout createRoundedInfoLayout(AdItem2 adItem, AdParams adParams, boolean isVertical, float[] radi) {
    	int leftPadding = DensityUtils.dip2px(getContext(), 7 * density);
        int rightPadding = DensityUtils.dip2px(getContext(), 13.67f * density);
        
    	LinearLayout.LayoutParams params = null;
    	LinearLayout infoLayout = new LinearLayout(getContext());
        infoLayout.setOrientation(LinearLayout.HORIZONTAL);
        infoLayout.setGravity(Gravity.CENTER_VERTICAL);
        
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 
        		DensityUtils.dip2px(context, 15));
        layoutParams.gravity = Gravity.CENTER;
        
        if (radi != null && radi.length != 0) {
        	infoLayout.addView(createAdTagLayout(adItem, adParams, radi), layoutParams);
		} else {
			infoLayout.addView(createAdTagLayout(adItem, adParams), layoutParams);
        }
		
        if (isVertical) {
            RelativeLayout iconButton = createIconButton(true);
            params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(leftPadding, 0, rightPadding, 0);
            infoLayout.addView(iconButton, params);
        }
        return infoLayout;
    }
	
	@Override
    public GradientDrawable createBackground(float[] outerRadi) {
    	// Keeps the parent's shape and corner radii and only replaces its fill color.
    	GradientDrawable shape = super.createBackground(outerRadi);
    	shape.setColor(Color.parseColor(StringDecoder.decode(new byte[]{},251)));
    	return shape;
    }
    
	@Override
    public AdTagView createAdTagView(Context context) {
        AdTagView adTagView = new AdTagView(getContext());
        // Text is 10 times density cast to int, in white, with 4dp times density of horizontal
        // padding and no vertical padding.
        adTagView.setTextStyle((int) (10 * density), Color.WHITE);
        int padding = DensityUtils.dip2px(getContext(), 4 * density);
        adTagView.setPadding(padding, 0, padding, 0);
    	return adTagView;
    }
    
	@Override
    public LinearLayout createAdTagLayout(AdItem2 adItem, AdParams adParams) {
    	// Default overload that gives all four corners a 4dp radius.
    	float _roundCornerRadius = 4;
		float roundCornerRadius = DensityUtils.dip2px(getContext(), _roundCornerRadius);
		float[] outerRadi = new float[] {
                roundCornerRadius, roundCornerRadius, roundCornerRadius, roundCornerRadius,
                roundCornerRadius, roundCornerRadius, roundCornerRadius, roundCornerRadius
        };
        return createAdTagLayout(adItem, adParams, outerRadi);
    }
    
	@Override
    public LinearLayout createAppInfoLayout(AdAppInfo appInfo) {
		if (appInfo == null) {
			return null;
		}
		LinearLayout.LayoutParams params = null;
		LinearLayout shopInfo = new LinearLayout(context);
		shopInfo.setOrientation(LinearLayout.HORIZONTAL);
		shopInfo.setGravity(Gravity.CENTER_VERTICAL);
		
        if (adItem.isShowAppDetail() && appInfo != null) {
            Bitmap icon = ResourceUtils.getBitmap(context, StringDecryptor.decryptString(new byte[]{}, 88));
            ImageView iconView = new ImageView(context);
            int size = DensityUtils.dp2px(context, density * 9);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            iconView.setImageBitmap(icon);
            shopInfo.addView(iconView, lp);
            
            TextView score = new TextView(getContext());
            score.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 11)));
            score.setTextSize(TypedValue.COMPLEX_UNIT_DIP, density * 10);
            // Rounds the score to one decimal: 4.26 becomes round(42.6) = 43, then 43 / 10 = 4.3.
            score.setText(String.valueOf((float) (Math.round(appInfo.getScore() * 10)) / 10));
            params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(DensityUtils.dip2px(getContext(), density * 1), 0, 0, 0);
            shopInfo.addView(score, params);
            
            View vLine = new View(getContext());
            vLine.setBackgroundColor(Color.parseColor(StringDecryptor.decryptString(new byte[]{}, 140)));
            params = new LinearLayout.LayoutParams(DensityUtils.dip2px(getContext(), 1), size6dp);
            params.setMargins(size6dp, 0, size6dp, 0);
            shopInfo.addView(vLine, params);
            
            TextView appNameView = new TextView(getContext());
            appNameView.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 205)));
            appNameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, density * 10);
            appNameView.setText(getAppInfoText(appInfo));
            appNameView.setLines(1);
            
			Drawable d = ResourceUtils.getDrawable(context, StringDecoder.decode(new byte[]{},12));
            if (d != null) {
                // The bounds use dip2px of the drawable's minimum width and intrinsic height,
                // which treats those pixel values as dp counts.
                d.setBounds(0, 0, DensityUtils.dip2px(getContext(), d.getMinimumWidth()), DensityUtils.dip2px(getContext(), d.getIntrinsicHeight()));
                appNameView.setCompoundDrawables(d, null, null, null);
                appNameView.setCompoundDrawablePadding(size4dp);
            }
            shopInfo.addView(appNameView);
            
            View vLine2 = new View(getContext());
            vLine2.setBackgroundColor(Color.parseColor(StringDecryptor.decryptString(new byte[]{}, 219)));
            params = new LinearLayout.LayoutParams(DensityUtils.dip2px(getContext(), 1), size6dp);
            params.setMargins(size6dp, 0, size6dp, 0);
            shopInfo.addView(vLine2, params);
        }

        TextView appSize = new TextView(context);
        appSize.setTextColor(Color.parseColor(StringDecryptor.decryptString(new byte[]{}, 85)));
        appSize.setTextSize(TypedValue.COMPLEX_UNIT_DIP, density * 10);
        // The size is divided by 1024 using long integer division, so any fraction is lost; 5000
        // becomes 4, and then the decoded suffix is added.
        appSize.setText((appInfo.getSize() / 1024L) + StringDecoder.decode(new byte[]{},139));
        appSize.setLines(1);
        
        shopInfo.addView(appSize);
        
        return shopInfo;
    }
	
    /**
     * Image loader callbacks are passed through post, so the image view is updated on the view's
     * UI thread. If imageView is null, nothing is done.
     */
    public void loadImage(final AdImageView imageView, String url) {
        ImageLoader.getInstance().loadImage(url, new ImageLoadCallback() {
            @Override
            public void onBitmapLoaded(String url, Bitmap bitmap) {
                post(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        if (null != imageView) {
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                });
            }
            
            @Override
            public void onBytesLoaded(String url, final byte[] bytes, final File file) {
                post(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        if (null != imageView) {
                            // The overlay color is set before the GIF data, so it is already in
                            // place when the data is applied.
                            imageView.setGifRoundWithOverlayColor(Color.parseColor(StringDecryptor.decryptString(new byte[]{}, 100)));
                            imageView.setGifData(bytes, file);
                        }
                    } 
                });
            }
        });
    }
	
	@Override
	public JSONObject getBtnCompntInfo() {
		return ButtonJsonUtils.toJson(buttonInfo);
	}
	
	@Override
	public String getBtnAlpha() {
		// If the parent's alpha is empty or equals the decoded marker string, only this view's
		// alpha percent is returned. Otherwise the percent is appended after a decoded separator.
		String alpha = super.getBtnAlpha();
		if (StringDecoder.decode(new byte[]{},216).equals(alpha) || TextUtils.isEmpty(alpha)) {
			return String.valueOf(ViewHelper.getAlphaPercent(buttonInfo));
		} else {
			return alpha + StringDecoder.decode(new byte[]{}, 87) + ViewHelper.getAlphaPercent(buttonInfo);
		}
	}

	@Override
	public String getBtnCoordinate() {
		// If the parent's coordinate string is empty, only this view's button bounds are returned.
		// Otherwise the bounds are appended after a separator from StringDecryptor.
		String coordinate = super.getBtnCoordinate();
		if (TextUtils.isEmpty(coordinate)) {
			return ViewHelper.getViewBounds(buttonInfo);
		} else {
			return coordinate + StringDecryptor.decryptString(new byte[]{}, 107) + ViewHelper.getViewBounds(buttonInfo);
		}
	}
}
