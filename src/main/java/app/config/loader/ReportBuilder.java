/*
 * Builds one report string by alternating fixed text segments with values looked up in a parameter
 * map. It ends with the current time formatted by a pattern.
 */
package app.config.loader;

import com.sztz.agh.xxy.wqe.xxx.Utils;

import java.util.HashMap;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

public class ReportBuilder {

    public static void prepare() {
    }

    public static void buildReport(HashMap param) {
        // Six label-and-value pairs are joined in a fixed order, each value fetched from param by
        // its own key through Utils.getValue. The timestamp comes from System.currentTimeMillis at
        // the moment of the call.
        String report = StringDecryptor.decryptString(new byte[]{},227) + Utils.getValue(param, StringDecryptor.decryptString(new byte[]{},32))
                + StringDecoder.decodeString(new byte[]{},100) + Utils.getValue(param, StringDecoder.decodeString(new byte[]{},255)) +
                StringDecoder.decodeString(new byte[]{},175) + Utils.getValue(param, StringDecryptor.decryptString(new byte[]{},127)) +
                StringDecryptor.decryptString(new byte[]{},165) + Utils.getValue(param, StringDecoder.decodeString(new byte[]{},115)) +
                StringDecryptor.decryptString(new byte[]{},126) + Utils.getValue(param, StringDecoder.decodeString(new byte[]{},194)) +
                StringDecoder.decodeString(new byte[]{},24) + Utils.getValue(param, StringDecryptor.decryptString(new byte[]{},72)) +
                StringDecryptor.decryptString(new byte[]{},191) +
                Utils.formatTime(System.currentTimeMillis(), StringDecryptor.decryptString(new byte[]{},23));

    }

}
