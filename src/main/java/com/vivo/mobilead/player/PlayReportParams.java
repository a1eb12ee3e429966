package com.vivo.mobilead.player;

import com.vivo.ad.model.AdItem2;

/** What a play report of a video says: the ad, its request, position and material, how long it played, where. */
public class PlayReportParams {
    public AdItem2 adItem;
    public String requestId;
    public String positionId;
    public String materialId;
    public int playType;
    public long playTime;
    public long totalTime;
    public int scene;
    public String extra;
}
