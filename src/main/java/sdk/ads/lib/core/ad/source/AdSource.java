package sdk.ads.lib.core.ad.source;

/** The loaded ad a splash presenter shows. */
public interface AdSource extends AdRecord {
}
