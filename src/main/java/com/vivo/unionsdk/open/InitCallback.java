/*
 * Told when the start finishes; VivoConfigInfo carries it to the client.
 */
package com.vivo.unionsdk.open;

public interface InitCallback {
    void onInitFinished();
}
