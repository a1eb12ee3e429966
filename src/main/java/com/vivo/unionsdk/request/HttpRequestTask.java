/*
 * Runs one HTTP request as a SafetyTask and reports the outcome through DataLoadCallback. doTask
 * opens the connection and picks the method from requestMode. When params exist, it adds a
 * signature pair from UrlHelpers and writes them as a form-encoded or JSON body. A 200 response
 * with a parser is read into a string, parsed as JSON by DataParser and reported as success, or as
 * error 1. A StreamCallback otherwise gets the raw stream, other callbacks get error 2, and any
 * exception gives error 0. The stream is closed and the connection disconnected at the end.
 */
package com.vivo.unionsdk.request;

import android.text.TextUtils;

import com.vivo.unionsdk.account.UnionStarter;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

import org.json.JSONObject;

public class HttpRequestTask extends SafetyTask {
   private static final Charset UTF8_CHARSET;
   private DataLoadCallback callback;
   /**
    * Mutated by doTask, which adds the signature entry, so the caller's map changes too.
    */
   private HashMap<String, String> params;
   private DataParser parser;
   /**
    * 1 selects one request method; any other value selects the other.
    */
   private int requestMode = 0;
   private String url;
   /**
    * When true, the body is written as a JSON object and an extra request property is set.
    */
   private boolean useJsonBody = false;

   public HttpRequestTask(HashMap<String, String> params, int requestMode, String url, DataLoadCallback callback, DataParser parser) {
      this.params = params;
      this.url = url;
      this.callback = callback;
      this.parser = parser;
      this.requestMode = requestMode;
   }

   /**
    * Builds key=value& pairs in map iteration order, leaving a trailing ampersand; null values
    * become empty. Example: {a: "x y"} gives "a=x+y&". On an encoding failure the whole result is
    * an empty string.
    */
   private String encodeParams(Map<String, String> params) {
      StringBuilder sb = new StringBuilder();

      try {
         for (Map.Entry<String, String> entry : params.entrySet()) {
            sb.append(URLEncoder.encode(entry.getKey(), UTF8_CHARSET.name()));
            sb.append('=');
            String value = entry.getValue();
            sb.append(value == null ? "" : URLEncoder.encode(value, UTF8_CHARSET.name()));
            sb.append('&');
         }
         return sb.toString();
      } catch (UnsupportedEncodingException e) {
         return "";
      }
   }

   public void doTask() {
      // When the starter is disabled, returns without any callback.
      if (!UnionStarter.getInstance().isEnabled()) {
         return;
      }

      InputStream in = null;
      HttpURLConnection connection = null;
      // Chooses which of the two close paths below runs after the request.
      boolean failed = false;

      try {
         try {
            connection = (HttpURLConnection)(new URL(this.url)).openConnection();
            if (this.requestMode == 1) {
               connection.setRequestMethod(StringDecryptor.decryptString(new byte[0], 192));
            } else {
               connection.setRequestMethod(StringDecoder.decodeString(new byte[0], 217));
            }

            // Only the connect timeout is set, to 5000 ms; reads have no timeout set here.
            connection.setConnectTimeout(5000);
            connection.setDoInput(true);
            connection.setInstanceFollowRedirects(true);
            if (this.useJsonBody) {
               connection.setRequestProperty(StringDecoder.decodeString(new byte[0], 108), StringDecoder.decodeString(new byte[0], 34));
            }

            if (this.params != null) {
               String key = null;
               String value = null;
               // The pair is used only with at least two elements, first as key and second as
               // value, and is added only when both are non-empty.
               String[] signParams = UrlHelpers.getSignParamForPostRequest(this.params);
               if (signParams.length > 1) {
                  key = signParams[0];
                  value = signParams[1];
               }

               if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                  this.params.put(key, value);
               }

               PrintWriter writer = new PrintWriter(connection.getOutputStream());
               if (this.useJsonBody) {
                  writer.write((new JSONObject(this.params)).toString());
               } else {
                  writer.write(this.encodeParams(this.params));
               }
               writer.flush();
               writer.close();
            }

            // Parsing happens only for status 200 with a parser; a 200 without a parser falls
            // through to the stream or error branches.
            if (connection.getResponseCode() == 200 && this.parser != null) {
               in = connection.getInputStream();
               BufferedReader reader = new BufferedReader(new InputStreamReader(in, UTF8_CHARSET));
               StringBuilder sb = new StringBuilder();
               String line;

               // readLine drops line terminators, so a separator string is appended after each
               // line.
               while((line = reader.readLine()) != null) {
                  sb.append(line);
                  sb.append(StringDecryptor.decryptString(new byte[0], 83));
               }

               try {
                  // Bad JSON, a parser exception or an exception thrown by onDataLoadSucceeded all
                  // end up as error 1.
                  DataResponse data = this.parser.parseData(new JSONObject(sb.toString()));
                  if (this.callback != null) {
                     this.callback.onDataLoadSucceeded(data);
                  }
               } catch (Exception e) {
                  if (this.callback != null) {
                     this.callback.onDataLoadFailed(new RequestError(1));
                  }

                  LOG.e(StringDecryptor.decryptString(new byte[0], 146), StringDecryptor.decryptString(new byte[0], 2), e);
               }
            } else if (this.callback instanceof StreamCallback) {
               // Stream callbacks receive the raw response body whatever the status code.
               in = connection.getInputStream();
               // A null stream is reported as error 2.
               if (in == null) {
                  this.callback.onDataLoadFailed(new RequestError(2));
               } else {
                  ((StreamCallback)this.callback).onStreamReceived(in);
               }
            } else if (this.callback != null) {
               this.callback.onDataLoadFailed(new RequestError(2));
            }
         } catch (Exception e) {
            // Connection, write and read failures land here as error 0.
            failed = true;
            if (this.callback != null) {
               this.callback.onDataLoadFailed(new RequestError(0));
            }

            LOG.e(StringDecryptor.decryptString(new byte[0], 217), StringDecoder.decodeString(new byte[0], 6), e);
         }
      } catch (Throwable t) {
         // A Throwable escaping the catch above still closes the stream and disconnects before
         // being rethrown.
         if (in != null) {
            try {
               in.close();
            } catch (IOException e) {
               LOG.e(StringDecoder.decodeString(new byte[0], 55), StringDecryptor.decryptString(new byte[0], 96), e);
               if (this.callback != null) {
                  // A failed close is reported with a null error, after any earlier success or
                  // failure callback.
                  this.callback.onDataLoadFailed((RequestError)null);
               }
            }
         }

         if (connection != null) {
            connection.disconnect();
         }

         throw t;
      }

      // Release the stream and the connection; each outcome logs its own message on close failure.
      if (failed) {
         if (in != null) {
            try {
               in.close();
            } catch (IOException e) {
               LOG.e(StringDecryptor.decryptString(new byte[0], 179), StringDecryptor.decryptString(new byte[0], 59), e);
               if (this.callback != null) {
                  this.callback.onDataLoadFailed((RequestError)null);
               }
            }
         }
      } else {
         if (in != null) {
            try {
               in.close();
            } catch (IOException e) {
               LOG.e(StringDecoder.decodeString(new byte[0], 236), StringDecoder.decodeString(new byte[0], 140), e);
               if (this.callback != null) {
                  this.callback.onDataLoadFailed((RequestError)null);
               }
            }
         }
      }

      // Disconnect runs after the stream is closed, on both paths.
      if (connection != null) {
         connection.disconnect();
      }
   }

   static {
      UTF8_CHARSET = StandardCharsets.UTF_8;
   }
}
