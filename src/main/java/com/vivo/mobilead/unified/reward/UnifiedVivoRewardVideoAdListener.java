package com.vivo.mobilead.unified.reward;

/** Hears a reward video ad: shown, clicked, reward earned, closed. */
public interface UnifiedVivoRewardVideoAdListener {
    void onAdShow();

    void onAdClick();

    void onRewardVerify();

    void onAdClose();
}
