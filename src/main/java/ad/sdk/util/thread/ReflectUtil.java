/*
 * Calls a static method through reflection, by class name and method name, and returns its result.
 * On any failure it logs through AppLog2 and returns null.
 */
package ad.sdk.util.thread;

import java.lang.reflect.Method;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

public class ReflectUtil {

    public static Object invokeStatic(String cls, String func, Object... args) {
        try {
            Class dcls = Class.forName(cls);
            // Parameter types come from each argument's runtime class, so a primitive parameter
            // such as int is not found when an Integer is passed. A null argument throws before
            // the lookup, and both cases end in the catch.
            Class[] types = new Class[args.length];
            for (int i = 0; i < args.length; i++) {
                types[i] = args[i].getClass();
            }
            Method method = dcls.getDeclaredMethod(func, types);
            method.setAccessible(true);
            // For a static method, the receiver argument is ignored, so passing the Class object
            // has no effect.
            Object ret = method.invoke(dcls, args);
            return ret;
        } catch (Exception e) {

            String pretext = StringDecoder.decryptString(new byte[]{},163)
                    + cls + StringDecryptor.decryptString(new byte[]{},230)+ func
                    + StringDecryptor.decryptString(new byte[]{},77);
            AppLog2.logThrowable(StringDecoder.decryptString(new byte[]{},62), pretext, e);
        }
        return null;
    }
}
