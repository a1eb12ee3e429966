package app.module.config;

/** Told a value once it is known. */
public interface ResultCallback {
    void onResult(String value);
}
