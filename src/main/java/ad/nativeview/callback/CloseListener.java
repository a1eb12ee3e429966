/*
 * Declares the callback that is invoked when an ad is closed.
 */
package ad.nativeview.callback;

public interface CloseListener {
    /**
     * 广告关闭时回调。
     */
    void onClose();
}
