package com.vivo.ad.view;

import android.content.Context;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.graphics.BitmapFactory;

import com.vivo.ad.view.gif.GifDecoder;
import com.vivo.ad.view.gif.GifHeader;

import java.io.File;

import com.vivo.mobilead.model.AdConfig;
import com.vivo.mobilead.model.ServerConfig;
import com.vivo.mobilead.unified.base.callback.OnADWidgetClickListener;

/** An ad's clickable picture: keeps where the last touch ended and hands a click, with it, to its listener. */
public class AdImageView extends ImageView implements View.OnClickListener {
    protected int touchX;
    protected int touchY;
    protected int touchRawX;
    protected int touchRawY;
    protected OnADWidgetClickListener clickListener;

    public AdImageView(Context context) {
        this(context, 0);
    }

    /** fillType 1 crops the picture to fill the view, others fit it in. */
    public AdImageView(Context context, int fillType) {
        super(context);
        setScaleType(fillType == 1 ? ScaleType.CENTER_CROP : ScaleType.FIT_CENTER);
        setOnClickListener(this);
    }

    public void setOnADWidgetClickListener(OnADWidgetClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            touchX = (int) event.getX();
            touchY = (int) event.getY();
            touchRawX = (int) event.getRawX();
            touchRawY = (int) event.getRawY();
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onClick(View view) {
        if (clickListener != null) {
            clickListener.onClick(view, AdConfig.create(touchRawX, touchRawY, touchX, touchY, false, ServerConfig.ClickType.CLICK).withView(view));
        }
    }

    /** The colour shown behind a GIF's transparent parts. */
    public void setGifRoundWithOverlayColor(int color) {
        setBackgroundColor(color);
    }

    /** Shows a GIF (its first frame) from its bytes, or from the file it was cached in. */
    public void setGifData(byte[] bytes, File file) {
        if ((bytes == null || bytes.length == 0) && file != null) {
            setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()));
            return;
        }
        GifHeader header = new GifDecoder().setData(bytes).parse();
        if (header.status == 0) {
            setImageBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
        }
    }
}
