package app.model3;

/** The answer to an order query: whether the query went through, whether the order is paid, and its data (the transaction number). */
public class Settings {
    public final boolean success;
    public final boolean enabled;
    public final String data;

    public Settings(boolean success, boolean enabled, String data) {
        this.success = success;
        this.enabled = enabled;
        this.data = data;
    }

    public boolean isSuccess() {
        return success;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getData() {
        return data;
    }
}
