/*
 * Reads the static fields that ReflectUtils lists for a class whose name is decoded at run time,
 * and maps each lowercased field name to its value's string. Only names found inside a decoded
 * list text are kept. When the flag is set, one extra named static field is read first. Any
 * failure is swallowed, so the caller gets whatever was gathered before it, possibly an empty map.
 */
package com.vivo.mobilead.antifraud.device;

import com.vivo.mobilead.antifraud.util.ReflectUtils;
import com.vivo.mobilead.antifraud.util.TextCodec;

import java.lang.reflect.Field;
import java.util.HashMap;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

/**
 * Describe:静态信息收集
 */
public final class StaticFieldCollector {

    /**
     * 静态字段值读取
     *
     * @param collectExtraField 是否额外读取一个指定的静态字段
     */
    public static HashMap<String, String> getStaticFieldValues(boolean collectExtraField) {
        HashMap<String, String> result = new HashMap<>();
        try {
            String className = TextCodec.decode(StringDecryptor.decrypt(new byte[]{113, 56, 55, 51, 120, 118, 43, 100, 112, 99, 72, 52, 121, 80, 72, 72, 47, 112, 122, 52, 121, 102, 68, 65, 43, 74, 118, 47, 122, 113, 122, 73, 56, 74, 71, 111, 110, 113, 101, 85, 114, 99, 56, 61, 10}, 146));
            Field[] fields = ReflectUtils.getFields(className);
            String staticFieldStr;
            // The flag picks both the extra entry and which list text is used; either text still
            // goes through TextCodec.decode below.
            if (collectExtraField) {
                // This inner catch keeps a failed extra lookup from aborting the main field scan.
                try {
                    Object value = ReflectUtils.getStaticFieldValue(className, TextCodec.decode(StringDecryptor.decrypt(new byte[0], 165)));
                    if (value != null) {
                        result.put(TextCodec.decode(StringDecoder.decode(new byte[0], 95)), value.toString());
                    }
                } catch (Throwable e) {
                }
                staticFieldStr = StringDecoder.decode(new byte[0], 197);
            } else {
                staticFieldStr = StringDecryptor.decrypt(new byte[0], 207);
            }
            // 只收集名称出现在该字段名列表中的字段
            staticFieldStr = TextCodec.decode(staticFieldStr);
            for (Field field : fields) {
                // Without this, reading a non-public field throws IllegalAccessException and ends
                // the scan.
                field.setAccessible(true);
                String lowerName = field.getName().toLowerCase();
                // This is substring containment, not name equality, so a field named "id" matches
                // if "id" occurs anywhere in the list text.
                if (staticFieldStr.contains(lowerName)) {
                    // get(null) needs a static field with a non-null value; otherwise it throws
                    // and the outer catch returns the entries already added.
                    result.put(lowerName, field.get(null).toString());
                }
            }
        } catch (Exception e) {
        }
        return result;
    }
}
