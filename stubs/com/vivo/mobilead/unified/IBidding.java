/* Stand-in for the ad SDK's bidding interface of an ad (a marker here: no bidding is run). */
package com.vivo.mobilead.unified;

public interface IBidding {
}
