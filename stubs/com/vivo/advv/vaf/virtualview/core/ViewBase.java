/*
 * Stand-in for the VirtualView template engine's virtual view (the ad SDK carries the engine as
 * com.vivo.advv): a node of a template's tree with a name, an action, a visibility (0 invisible,
 * 1 visible, 2 gone) and children; a node with a native view shows its visibility on it.
 */
package com.vivo.advv.vaf.virtualview.core;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.vivo.advv.vaf.framework.VafContext;

import java.util.ArrayList;
import java.util.List;

public class ViewBase {
    protected final VafContext mContext;
    protected final ViewCache mViewCache;
    protected float mScaleFactor = 1f;
    protected String mName = "";
    protected String mAction = "";
    protected String mActionParam = "";
    protected boolean mAutoDL;
    protected boolean mClickable;
    protected int mVisibility = 1;
    protected ViewBase mParent;
    protected Paint mShaderPaint;
    protected final List<ViewBase> mChildren = new ArrayList<>();

    public ViewBase(VafContext context, ViewCache viewCache) {
        this.mContext = context;
        this.mViewCache = viewCache;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public void addChild(ViewBase child) {
        child.mParent = this;
        mChildren.add(child);
    }

    /** This node or the first descendant, depth first, of that name. */
    public ViewBase findViewBaseByName(String name) {
        if (mName != null && mName.equals(name)) {
            return this;
        }
        for (ViewBase child : mChildren) {
            ViewBase found = child.findViewBaseByName(name);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    public String getAction() {
        return mAction;
    }

    public void setAction(String action) {
        mAction = action;
    }

    public String getActionParam() {
        return mActionParam;
    }

    public void setActionParam(String actionParam) {
        mActionParam = actionParam;
    }

    public boolean isAutoDL() {
        return mAutoDL;
    }

    public boolean isClickable() {
        return mClickable;
    }

    public void setClickable(boolean clickable) {
        mClickable = clickable;
    }

    public View getNativeView() {
        return null;
    }

    public int getVisibility() {
        return mVisibility;
    }

    public void setVisibility(int visibility) {
        mVisibility = visibility;
        View view = getNativeView();
        if (view != null) {
            view.setVisibility(visibility == 1 ? View.VISIBLE : visibility == 0 ? View.INVISIBLE : View.GONE);
        }
    }

    /** Visible only when this node and all its ancestors are. */
    public int decideFinalVisibility() {
        if (mVisibility != 1 || mParent == null) {
            return mVisibility;
        }
        return mParent.decideFinalVisibility();
    }

    public void setShaderPaint(Paint paint) {
        mShaderPaint = paint;
    }

    public void setBackgroundImg(Bitmap bitmap) {
        View view = getNativeView();
        if (view != null) {
            view.setBackground(new BitmapDrawable(view.getResources(), bitmap));
        }
    }

    /**
     * This and the five attribute setters below accept no key and always return false in this
     * stub, so nothing a template sets through them takes effect. The VirtualView engine's own
     * ViewBase applies its common layout and style attributes in these setters.
     */
    public boolean setAttribute(int key, String value) {
        return false;
    }

    public boolean setAttribute(int key, int value) {
        return false;
    }

    public boolean setAttribute(int key, float value) {
        return false;
    }

    public boolean setRPAttribute(int key, float value) {
        return false;
    }

    public boolean setRPAttribute(int key, int value) {
        return false;
    }

    public boolean setPXAttribute(int key, int value) {
        return false;
    }

    public void onParseValueFinished(float scaleFactor) {
        mScaleFactor = scaleFactor;
    }

    public int rp2px(double rp) {
        return mContext.getViewManager().rp2px(rp);
    }

    public int getComMeasuredWidth() {
        View view = getNativeView();
        return view == null ? 0 : view.getMeasuredWidth();
    }

    public int getComMeasuredHeight() {
        View view = getNativeView();
        return view == null ? 0 : view.getMeasuredHeight();
    }
}
