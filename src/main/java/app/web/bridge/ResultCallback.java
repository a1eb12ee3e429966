/*
 * Callback interface delivering a single string result to its implementer.
 */
package app.web.bridge;

public interface ResultCallback {
    void onResult(String result);
}
