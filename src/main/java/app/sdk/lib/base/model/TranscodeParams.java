package app.sdk.lib.base.model;

/** What the in-app browser knows of a file it is asked to download. */
public class TranscodeParams {
    public int id;
    public int serviceId;
    public int format;
    public String title;
    public String url;
    public int quality;
}
