package sdk.ads.lib.core.ad.request;

/** The values of an ad request. */
public interface RequestParams {
}
