package sdk.ads.lib.api.request;

/** The handler a splash ad's request is handed to; the presenter keeps it with the ad's state. */
public interface AdRequestHandler {
}
