package analytics.session;

public interface ResultListener {
    void onResult(String data);
}
