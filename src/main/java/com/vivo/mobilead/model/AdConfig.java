/*
 * Collects the details of one ad click in public fields: the ClickInfo coordinates and button flag
 * it inherits, plus the ad, source, gesture and report fields added here. Each setter stores one
 * value and returns this, so a click is built in a single chain that starts from one of the two
 * create methods. withView also stores the clicked view and hands the config to ButtonJsonUtils.
 */
package com.vivo.mobilead.model;

import android.view.View;

/** What one click on an ad carries to the code that opens the ad and reports the click. Setters chain. */
public class AdConfig extends ClickInfo {

    /**
     * The fields are public and the setters do no checks, so assigning a field directly has the
     * same effect as calling its setter; unset numbers stay 0 and objects stay null.
     */
    public int adType;
    public String adId;
    public int area;
    public boolean autoDownload;
    public boolean autoOpen;
    public BackUrlInfo backUrlInfo;
    public int buttonType;
    public int clickArea;
    public int clickId;
    public int clickMode;
    /**
     * Left at 0 by the create overload that takes a ClickType.
     */
    public int clickSource;
    /**
     * Left null by the create overload that takes a click source.
     */
    public ServerConfig.ClickType clickType;
    /**
     * The four touch points start at -999 rather than 0 and keep that value until setDownX,
     * setDownY, setUpX or setUpY is called.
     */
    public int downX = -999;
    public int downY = -999;
    public int upX = -999;
    public int upY = -999;
    public int downloadResult;
    public String extraInfo;
    public boolean installed;
    public int jump;
    public int jumpResult;
    public double moveDistance;
    public double moveSpeed;
    public double offsetX;
    public double offsetY;
    public int position;
    public int reportType;
    public String requestId;
    public int scene;
    public int showType;
    public String sourceAppend;
    public int sourceType;
    public View sourceView;
    public int triggerType;
    /** Clicks of an ad whose level reaches this are refused; -1 turns the check off. */
    public int threshold = -1;
    public int areaX;
    public int areaY;
    public int clickScene;
    /**
     * Starts at -1 and, unlike most fields here, has no setter of its own.
     */
    public int alphaPercent = -1;
    /**
     * viewBounds, reportAlpha and reportBounds also have no setters, so they stay null until
     * something assigns them.
     */
    public String viewBounds;
    public String reportAlpha;
    public String reportBounds;

    /**
     * Both create overloads set the same four coordinates and the button flag; this one adds the
     * click type and leaves clickSource at 0. The parameter also accepts AdConstants.ClickType,
     * which is a subclass.
     */
    public static AdConfig create(int rawX, int rawY, int x, int y, boolean buttonClick, ServerConfig.ClickType clickType) {
        return new AdConfig().setClickRawX(rawX).setClickRawY(rawY).setClickX(x).setClickY(y).setButtonClick(buttonClick).setClickType(clickType);
    }

    /**
     * Takes a click source, such as ServerConfig.ClickSource.CLICK (1), instead of a ClickType,
     * and leaves clickType null.
     */
    public static AdConfig create(int rawX, int rawY, int x, int y, boolean buttonClick, int clickSource) {
        return new AdConfig().setClickRawX(rawX).setClickRawY(rawY).setClickX(x).setClickY(y).setButtonClick(buttonClick).setClickSource(clickSource);
    }

    /**
     * These five setters write the fields inherited from ClickInfo; the raw and view coordinates
     * are not derived from each other, so each must be given.
     */
    public AdConfig setClickRawX(int clickRawX) {
        this.clickRawX = clickRawX;
        return this;
    }

    public AdConfig setClickRawY(int clickRawY) {
        this.clickRawY = clickRawY;
        return this;
    }

    public AdConfig setClickX(int clickX) {
        this.clickX = clickX;
        return this;
    }

    public AdConfig setClickY(int clickY) {
        this.clickY = clickY;
        return this;
    }

    public AdConfig setButtonClick(boolean buttonClick) {
        this.buttonClick = buttonClick;
        return this;
    }

    public AdConfig setAdType(int adType) {
        this.adType = adType;
        return this;
    }

    public AdConfig setAdId(String adId) {
        this.adId = adId;
        return this;
    }

    public AdConfig setArea(int area) {
        this.area = area;
        return this;
    }

    public AdConfig setAutoDownload(boolean autoDownload) {
        this.autoDownload = autoDownload;
        return this;
    }

    public AdConfig setAutoOpen(boolean autoOpen) {
        this.autoOpen = autoOpen;
        return this;
    }

    public AdConfig setBackUrlInfo(BackUrlInfo backUrlInfo) {
        this.backUrlInfo = backUrlInfo;
        return this;
    }

    public AdConfig setButtonType(int buttonType) {
        this.buttonType = buttonType;
        return this;
    }

    public AdConfig setClickArea(int clickArea) {
        this.clickArea = clickArea;
        return this;
    }

    public AdConfig setClickId(int clickId) {
        this.clickId = clickId;
        return this;
    }

    public AdConfig setClickMode(int clickMode) {
        this.clickMode = clickMode;
        return this;
    }

    public AdConfig setClickSource(int clickSource) {
        this.clickSource = clickSource;
        return this;
    }

    public AdConfig setClickType(ServerConfig.ClickType clickType) {
        this.clickType = clickType;
        return this;
    }

    /**
     * Calling one replaces its -999 default; any value is stored as given, including -999 itself.
     */
    public AdConfig setDownX(int downX) {
        this.downX = downX;
        return this;
    }

    public AdConfig setDownY(int downY) {
        this.downY = downY;
        return this;
    }

    public AdConfig setUpX(int upX) {
        this.upX = upX;
        return this;
    }

    public AdConfig setUpY(int upY) {
        this.upY = upY;
        return this;
    }

    public AdConfig setDownloadResult(int downloadResult) {
        this.downloadResult = downloadResult;
        return this;
    }

    public AdConfig setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
        return this;
    }

    public AdConfig setInstalled(boolean installed) {
        this.installed = installed;
        return this;
    }

    public AdConfig setJump(int jump) {
        this.jump = jump;
        return this;
    }

    public AdConfig setJumpResult(int jumpResult) {
        this.jumpResult = jumpResult;
        return this;
    }

    public AdConfig setMoveDistance(double moveDistance) {
        this.moveDistance = moveDistance;
        return this;
    }

    public AdConfig setMoveSpeed(double moveSpeed) {
        this.moveSpeed = moveSpeed;
        return this;
    }

    public AdConfig setOffsetX(double offsetX) {
        this.offsetX = offsetX;
        return this;
    }

    public AdConfig setOffsetY(double offsetY) {
        this.offsetY = offsetY;
        return this;
    }

    public AdConfig setPosition(int position) {
        this.position = position;
        return this;
    }

    public AdConfig setReportType(int reportType) {
        this.reportType = reportType;
        return this;
    }

    public AdConfig setRequestId(String requestId) {
        this.requestId = requestId;
        return this;
    }

    public AdConfig setScene(int scene) {
        this.scene = scene;
        return this;
    }

    public AdConfig setShowType(int showType) {
        this.showType = showType;
        return this;
    }

    public AdConfig setSourceAppend(String sourceAppend) {
        this.sourceAppend = sourceAppend;
        return this;
    }

    public AdConfig setSourceType(int sourceType) {
        this.sourceType = sourceType;
        return this;
    }

    /**
     * Stores the view only, without the ButtonJsonUtils call that withView makes.
     */
    public AdConfig setSourceView(View sourceView) {
        this.sourceView = sourceView;
        return this;
    }

    public AdConfig setTriggerType(int triggerType) {
        this.triggerType = triggerType;
        return this;
    }

    /** Records the clicked view: its on-screen alpha and bounds. */
    public AdConfig withView(View view) {
        // The view is stored before the helper runs, so the config passed to it already holds the
        // view.
        this.sourceView = view;
        com.vivo.mobilead.util.ButtonJsonUtils.recordButtonInfo(view, this);
        // Returns this so that withView can sit anywhere in a setter chain.
        return this;
    }
}
