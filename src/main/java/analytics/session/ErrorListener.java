package analytics.session;

public interface ErrorListener {
    void onError(String msg);
}
