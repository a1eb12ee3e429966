/* Stand-in for the game engine's side of its native methods: the stand-in native library (stubs/native/engine_stub.c) records here each call the Java code makes on it. */
package engine.natives;

import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class EngineCalls {

    /** Each native call as its method name followed by its arguments, oldest first. */
    public static final List<Object[]> calls = Collections.synchronizedList(new ArrayList<>());

    private EngineCalls() {
    }

    /** Called from the native library. */
    public static void record(String method, Object[] args) {
        Object[] call = new Object[args.length + 1];
        call[0] = method;
        System.arraycopy(args, 0, call, 1, args.length);
        calls.add(call);
        Log.i("EngineCalls", Arrays.toString(call));
    }

    /** The last call of the named method, or null. */
    public static Object[] last(String method) {
        synchronized (calls) {
            for (int i = calls.size() - 1; i >= 0; i--) {
                if (calls.get(i)[0].equals(method)) {
                    return calls.get(i);
                }
            }
        }
        return null;
    }
}
