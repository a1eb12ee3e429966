package analytics.session;

/** Told each event of the channel it listens on: the channel's key and the event's name. */
public interface ResultCallback2 {
    void onCallBack(String key, String value);
}
