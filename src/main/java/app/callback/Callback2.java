package app.callback;

/** The two answers of the login notice: leave the game (onStart) or log in again (onStop). */
public interface Callback2 {
    void onStart();

    void onStop();
}
