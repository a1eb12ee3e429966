package app.module.config;

/** Told the answer of a social platform; null when no platform could answer. */
public interface ConfigCallback {
    void onResult(ConfigStore result);
}
