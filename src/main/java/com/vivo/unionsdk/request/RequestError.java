/*
 * Describes a failed request for DataLoadCallback; the code is -1 for every instance, and only
 * type 0 sets a message.
 */
package com.vivo.unionsdk.request;

import app.crypto.StringDecoder;

public class RequestError {
   private int code = -1;
   private String message;

   public RequestError(int type) {
      if (type == 0) {
         this.message = StringDecoder.decodeString(new byte[0], 66);
      }

   }

   public int getCode() {
      return this.code;
   }

   public String getMessage() {
      return this.message;
   }
}
