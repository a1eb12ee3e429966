/*
 * Tests NetworkChecker's secondary instance against a raw ServerSocket on the loopback address. A
 * background thread accepts connections and counts them in an AtomicInteger. Each test points the
 * checker at the socket by setting probeUrl, triggers probes, and asserts how many connections
 * arrived. Closing the server in finally makes accept throw, which ends the serving thread through
 * its IOException catch.
 */
package com.vivo.ic.dm.config;

import static org.junit.Assert.assertEquals;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import com.vivo.ic.BaseLib;
import com.vivo.ic.dm.DownloadConfig;
import com.vivo.ic.dm.DownloadManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NetworkCheckerTest {

    /** A probe whose answer does not come in time is made again; the server answers the second. */
    @Test
    public void aProbeThatTimesOutIsMadeAgain() throws Exception {
        // Port 0 picks a free port; the backlog of 5 lets a retry connect while the first socket
        // is still held.
        final ServerSocket server = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
        final AtomicInteger requests = new AtomicInteger();
        Thread serving = new Thread(() -> {
            List<Socket> unanswered = new ArrayList<>();
            try {
                while (true) {
                    Socket socket = server.accept();
                    // The first connection is kept in a list, never read or answered, so the probe
                    // can only time out and must try again.
                    if (requests.incrementAndGet() == 1) {
                        unanswered.add(socket);
                        continue;
                    }
                    BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
                    String line;
                    // Header lines are read until the blank line that ends the request, or end of
                    // stream, so the reply is written only after the whole request has arrived.
                    while ((line = in.readLine()) != null && !line.isEmpty()) {
                    }
                    // A minimal 204 reply with zero length and Connection: close tells the client
                    // the response is complete.
                    socket.getOutputStream().write("HTTP/1.1 204 No Content\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes());
                    socket.close();
                }
            } catch (IOException ignored) {
            }
        });
        serving.start();
        try {
            NetworkChecker checker = NetworkChecker.getSecondaryInstance();
            checker.probeUrl = "http://127.0.0.1:" + server.getLocalPort() + "/probe";
            // The test expects exactly two connections here: the unanswered one and one retry.
            NetworkChecker.runProbe(checker, RuntimeEnvironment.getApplication(), 2);
            assertEquals(2, requests.get());
        } finally {
            server.close();
        }
    }

    /** A probe that found the network unreachable is made again when asked again on the same network. */
    @Test
    public void aFailedProbeIsMadeAgainOnTheSameNetwork() throws Exception {
        final ServerSocket server = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
        final AtomicInteger requests = new AtomicInteger();
        Thread serving = new Thread(() -> {
            try {
                while (true) {
                    Socket socket = server.accept();
                    requests.incrementAndGet();
                    BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
                    String line;
                    while ((line = in.readLine()) != null && !line.isEmpty()) {
                    }
                    // Every probe gets a 500, so each probe finds the network unreachable.
                    socket.getOutputStream().write("HTTP/1.1 500 Error\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes());
                    socket.close();
                }
            } catch (IOException ignored) {
            }
        });
        serving.start();
        try {
            BaseLib.init(RuntimeEnvironment.getApplication(), "downloads");
            // BaseLib and the download manager are set up with a cache-dir config before the
            // checker is asked.
            DownloadManager.getInstance().init(new DownloadConfig.Builder(RuntimeEnvironment.getApplication().getCacheDir().getPath()).build());
            NetworkChecker checker = NetworkChecker.getSecondaryInstance();
            checker.probeUrl = "http://127.0.0.1:" + server.getLocalPort() + "/probe";
            // Both calls run on the same, unchanged Robolectric network.
            checker.isNetworkReachable(RuntimeEnvironment.getApplication());
            checker.isNetworkReachable(RuntimeEnvironment.getApplication());
            // Two connections show the second call probed again instead of reusing the failed
            // result.
            assertEquals(2, requests.get());
        } finally {
            server.close();
        }
    }
}
