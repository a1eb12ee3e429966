package app.module.config;

/** Told the outcome of a mini program or app launched through a social platform. */
public interface LogListener {
    void onEvent(String appUserName, int errCode, String errMsg, String extMsg);

    void onError(int errCode, String errMsg, String extMsg);
}
