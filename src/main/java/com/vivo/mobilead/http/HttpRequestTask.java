/*
 * Runs one HTTP request described by a BaseRequest and returns the object that request parses from
 * the response, with an optional wrapper that repeats the call. execute first checks connectivity
 * and cancellation, then builds a URL-encoded query from the request's parameters when the type is
 * 2. It opens the connection through openConnection2, sends that query as the body or sets the
 * method for type 1, and reads headers and status. Only a 200 response is parsed, delivered and
 * returned; every other handled outcome disconnects and ends in an ApiException with code 40216.
 */
package com.vivo.mobilead.http;

import android.net.Uri;

import com.vivo.mobilead.manager.AdManager2;
import com.vivo.mobilead.util.LogUtils;
import com.vivo.mobilead.util.NetworkUtil;

import java.io.BufferedOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

public class HttpRequestTask extends BaseRequestTask {
    /**
     * Source of everything a request needs: URL, type, parameters, charset, cancel and finish
     * flags, plus the parse and deliver callbacks used on success.
     */
    private BaseRequest config;

    public HttpRequestTask(BaseRequest config) {
        this.config = config;
    }

    /**
     * Calls execute up to maxAttempts times and returns the first result. Only ApiException is
     * caught and logged, so any other exception ends the loop at once. With maxAttempts 3,
     * attempts 0, 1 and 2 run, then code 40216 is thrown; with 0 or less the loop never runs and
     * the exception is thrown immediately.
     */
    public Object requestWithRetry(int maxAttempts) throws ApiException {
        for(int attempt = 0; attempt < maxAttempts; ++attempt) {
            LogUtils.debug(StringDecoder.decryptString(new byte[]{}, 103), StringDecoder.decryptString(new byte[]{}, 96) + attempt);

            try {
                return this.execute();
            } catch (ApiException retryError) {
                LogUtils.error(StringDecryptor.decryptString(new byte[]{}, 242), StringDecoder.decryptString(new byte[]{}, 96));
            }
        }

        throw new ApiException(40216, StringDecryptor.decryptString(new byte[]{}, 126));
    }

    public Object execute() throws ApiException {
        // The network check runs only when AdManager2 holds a context; with a null context the
        // request goes ahead untested.
        if (AdManager2.getInstance().getContext() != null && !NetworkUtil.isConnected(AdManager2.getInstance().getContext())) {
            throw new ApiException(40216, StringDecryptor.decryptString(new byte[]{}, 11));
        }

        String url = this.config.getUrl();
        // A request that is cancelled but not yet finished fails with its own code 402127 instead
        // of the general 40216.
        if (this.config.isCancelled() && !this.config.isFinished()) {
            throw new ApiException(402127, StringDecoder.decryptString(new byte[]{}, 90));
        }

        LogUtils.debug(StringDecryptor.decryptString(new byte[]{}, 18), StringDecryptor.decryptString(new byte[]{}, 13) + url + StringDecryptor.decryptString(new byte[]{}, 73));
        int type = this.config.getType();
        Uri.Builder builder = new Uri.Builder();
        // type 2 sends the parameters as an encoded form body
        if (type == 2) {
            Map params = this.config.getParams();
            // Missing parameters are treated as an empty map, so type 2 still goes through the
            // body-writing path.
            if (params == null) {
                params = new HashMap();
            }

            for (Iterator iterator = params.entrySet().iterator(); iterator.hasNext();) {
                Map.Entry entry = (Map.Entry)iterator.next();
                // Keys and values are cast to String before the try block, so a non-String entry
                // throws ClassCastException straight out of execute, and requestWithRetry does not
                // catch it.
                builder.appendQueryParameter((String)entry.getKey(), (String)entry.getValue());
            }
        }

        // The encoded query is built for every type, but only the type 2 branch uses it.
        String query = builder.build().getEncodedQuery();
        LogUtils.debug(StringDecryptor.decryptString(new byte[]{}, 193), StringDecryptor.decryptString(new byte[]{}, 126) + url);
        BufferedOutputStream bufferedStream = null;
        OutputStream outputStream = null;
        InputStream inputStream = null;
        HttpURLConnection connection = null;

        try {
            connection = this.openConnection2(url);
            // Both timeouts are 10000 ms, so a stalled connect or a stalled read each fails after
            // ten seconds as an IOException.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            if (type == 2) {
                connection.setDoOutput(true);
                // Fixed-length streaming mode sends the body with a length taken from the query's
                // byte count instead of buffering the whole body first.
                connection.setFixedLengthStreamingMode(query.getBytes().length);
                connection.setRequestMethod(StringDecryptor.decryptString(new byte[]{}, 139));
                outputStream = connection.getOutputStream();
                bufferedStream = new BufferedOutputStream(outputStream);
                bufferedStream.write(query.getBytes(this.config.getCharset()));
                bufferedStream.flush();
                bufferedStream.close();
                // Setting the references to null after closing them keeps the catch blocks from
                // closing the same streams again.
                bufferedStream = null;
                outputStream.close();
                outputStream = null;
            } else if (type == 1) {
                connection.setRequestMethod(StringDecryptor.decryptString(new byte[]{}, 218));
            }

            // Reading the header fields makes the connection send the request if it has not
            // already, so the headers exist before the status is checked. They are reduced to a
            // Map<String, String> for HttpResponse.
            Map<String, String> headers = CryptoUtil.convertSimplifiedMap(connection.getHeaderFields());
            LogUtils.debug(StringDecoder.decryptString(new byte[]{}, 132), StringDecoder.decryptString(new byte[]{}, 244) + connection.getResponseCode());
            // Only status 200 counts as success; any other code, including other 2xx codes, falls
            // through to the failure exception.
            if (connection.getResponseCode() == 200) {
                inputStream = connection.getInputStream();
                // parse reads the body from the stream; a null result is not delivered but is
                // still returned to the caller.
                Object result = this.config.parse(new HttpResponse(inputStream, headers));
                if (result != null) {
                    this.config.deliverResult(result);
                }

                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (Exception closeError) {
                        LogUtils.error(StringDecoder.decryptString(new byte[]{}, 147), StringDecryptor.decryptString(new byte[]{}, 77) + closeError);
                    }
                }

                if (connection != null) {
                    connection.disconnect();
                }

                return result;
            }

            // A non-200 status leaves the try block normally and reaches the disconnect and
            // ApiException after it.
            LogUtils.debug(StringDecryptor.decryptString(new byte[]{}, 229), StringDecoder.decryptString(new byte[]{}, 85) + "false");
        } catch (EOFException e) {
            LogUtils.error(StringDecryptor.decryptString(new byte[]{}, 226), StringDecoder.decryptString(new byte[]{}, 191), e);
            if (bufferedStream != null) {
                try {
                    bufferedStream.close();
                } catch (Exception closeError) {
                    LogUtils.error(StringDecoder.decryptString(new byte[]{}, 111), StringDecoder.decryptString(new byte[]{}, 88) + closeError);
                }
            }

            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (Exception closeError) {
                    LogUtils.error(StringDecryptor.decryptString(new byte[]{}, 232), StringDecryptor.decryptString(new byte[]{}, 61) + closeError);
                }
            }

            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception closeError) {
                    LogUtils.error(StringDecryptor.decryptString(new byte[]{}, 120), StringDecryptor.decryptString(new byte[]{}, 199) + closeError);
                }
            }
        } catch (IOException e) {
            LogUtils.error(StringDecryptor.decryptString(new byte[]{}, 58), StringDecryptor.decryptString(new byte[]{}, 145), e);
            if (bufferedStream != null) {
                try {
                    bufferedStream.close();
                } catch (Exception closeError) {
                    LogUtils.error(StringDecryptor.decryptString(new byte[]{}, 148), StringDecryptor.decryptString(new byte[]{}, 22) + closeError);
                }
            }

            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (Exception closeError) {
                    LogUtils.error(StringDecoder.decryptString(new byte[]{}, 75), StringDecoder.decryptString(new byte[]{}, 127) + closeError);
                }
            }

            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception closeError) {
                    LogUtils.error(StringDecryptor.decryptString(new byte[]{}, 81), StringDecoder.decryptString(new byte[]{}, 12) + closeError);
                }
            }
        } catch (Exception e) {
            LogUtils.error(StringDecoder.decryptString(new byte[]{}, 34), StringDecryptor.decryptString(new byte[]{}, 13), e);
            if (bufferedStream != null) {
                try {
                    bufferedStream.close();
                } catch (Exception closeError) {
                    LogUtils.error(StringDecryptor.decryptString(new byte[]{}, 49), StringDecryptor.decryptString(new byte[]{}, 126) + closeError);
                }
            }

            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (Exception closeError) {
                    LogUtils.error(StringDecryptor.decryptString(new byte[]{}, 21), StringDecoder.decryptString(new byte[]{}, 69) + closeError);
                }
            }

            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception closeError) {
                    LogUtils.error(StringDecoder.decryptString(new byte[]{}, 245), StringDecoder.decryptString(new byte[]{}, 118) + closeError);
                }
            }
        } catch (Throwable t) {
            if (bufferedStream != null) {
                try {
                    bufferedStream.close();
                } catch (Exception closeError) {
                    LogUtils.error(StringDecryptor.decryptString(new byte[]{}, 136), StringDecryptor.decryptString(new byte[]{}, 165) + closeError);
                }
            }

            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (Exception closeError) {
                    LogUtils.error(StringDecryptor.decryptString(new byte[]{}, 83), StringDecryptor.decryptString(new byte[]{}, 26) + closeError);
                }
            }

            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception closeError) {
                    LogUtils.error(StringDecoder.decryptString(new byte[]{}, 188), StringDecoder.decryptString(new byte[]{}, 81) + closeError);
                }
            }

            if (connection != null) {
                connection.disconnect();
            }

            throw t;
        }

        // Common exit for a non-200 status and for the three handled exception types: release the
        // connection, then report failure.
        if (connection != null) {
            connection.disconnect();
        }

        throw new ApiException(40216, StringDecoder.decryptString(new byte[]{}, 52));
    }

    /**
     * A malformed URL throws an IOException here, and because execute calls this inside its try
     * block, that becomes the usual 40216 failure. HTTPS connections are passed to
     * CryptoUtil.setupSecurityContext before any connect, while their settings can still be
     * changed.
     */
    private HttpURLConnection openConnection2(String url) throws IOException {
        URL address = new URL(url);
        HttpURLConnection connection = (HttpURLConnection)address.openConnection();
        
        if (connection instanceof javax.net.ssl.HttpsURLConnection) {
            javax.net.ssl.HttpsURLConnection httpsConnection = (javax.net.ssl.HttpsURLConnection) connection;
            CryptoUtil.setupSecurityContext(httpsConnection);
        }
        
        return connection;
    }

}
