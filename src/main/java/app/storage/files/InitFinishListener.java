/*
 * Callback interface that receives a boolean once a view initialization finishes.
 */
package app.storage.files;

public interface InitFinishListener {

    void onViewInitFinished(boolean init);
}
