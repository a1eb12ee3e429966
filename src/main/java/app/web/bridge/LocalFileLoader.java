/*
 * Runs an embedded NanoHTTPD server that serves files from a local directory. The constructor
 * stores the base directory and starts listening at once. Each request path is appended to that
 * base, checked by canonical path to stay within it, and streamed back with a MIME type guessed
 * from the path. Paths outside the base, missing files and directories get a 404, and a file that
 * cannot be opened gets a 500.
 */
package app.web.bridge;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;
import ad.sdk.util.thread.AppLog2;
import fi.iki.elonen.NanoHTTPD;

public class LocalFileLoader extends NanoHTTPD {
    
    /**
     * Prefixed verbatim to every request URI; a null or empty value makes the containment check
     * use the filesystem root.
     */
    public String basePath = "";
    
    public LocalFileLoader(int port, String basePath) {
        super(port);
        StringDecoder.decode(new byte[]{}, 228);
        this.basePath = basePath;
        // Starting here means construction binds the port; a bind failure is only logged, leaving
        // an object with no running server.
        open();
    }
    
    // Starts the server as a daemon with a 60 s socket read timeout.
    public final void open(){
        try {
            start(60 * 1000, true);
            AppLog2.logDebugTrace(StringDecryptor.decryptString(new byte[]{}, 61), StringDecoder.decode(new byte[]{}, 151));
        } catch (IOException err) {
            String msg = StringDecoder.decode(new byte[]{}, 149) + err;
            AppLog2.logDebug(StringDecoder.decode(new byte[]{}, 93), msg);
        }
    }
    
    // Serves the file found at basePath + request path.
    @Override     
    public Response serve(IHTTPSession session) {
        String uri = session.getUri();
        String file = basePath + uri;
        File realFile = new File(file);
        boolean insideBase;
        try {
            // A canonicalization failure counts as outside the base, so the request ends in the
            // 404 branch.
            insideBase = isInsideBase(realFile);
        } catch (IOException err) {
            insideBase = false;
        }
        if (insideBase && realFile.exists() && realFile.isFile()) {
            try {
                FileInputStream fileStream = new FileInputStream(realFile);
                String mimeType = getMimeTypeForFile(uri);
                return newFixedLengthResponse(Response.Status.OK, mimeType, fileStream, realFile.length());
            } catch (IOException err) {
                return newFixedLengthResponse(Response.Status.INTERNAL_ERROR, StringDecryptor.decryptString(new byte[]{}, 25), StringDecryptor.decryptString(new byte[]{}, 11));
            }
        }
        String msg = StringDecryptor.decryptString(new byte[]{}, 86) + uri + StringDecryptor.decryptString(new byte[]{}, 176) + file + StringDecoder.decode(new byte[]{}, 173) + realFile.getAbsolutePath();
        AppLog2.logDebug(StringDecoder.decode(new byte[]{}, 139), msg);
        return newFixedLengthResponse(Response.Status.NOT_FOUND, StringDecoder.decode(new byte[]{}, 244), StringDecoder.decode(new byte[]{}, 160));
    }

    /**
     * Canonical paths collapse .. segments and symlinks; the added separator stops a base
     * /data/www from matching /data/www2/x.
     */
    private boolean isInsideBase(File target) throws IOException {
        String base = (basePath == null || basePath.isEmpty()) ? File.separator : basePath;
        String baseCanonical = new File(base).getCanonicalPath();
        String targetCanonical = target.getCanonicalPath();
        String prefix = baseCanonical.endsWith(File.separator) ? baseCanonical : baseCanonical + File.separator;
        return targetCanonical.equals(baseCanonical) || targetCanonical.startsWith(prefix);
    }
    
}
