/* Stand-in for the game engine's native library (not in the tree): every native method that the
 * Java code declares is answered here. Each call is handed to engine.natives.EngineCalls.record
 * with its arguments; the key and config methods decode nothing. Built by the build with the
 * machine's gcc and the JDK's JNI headers. */
#include <jni.h>
#include <stdarg.h>

static jclass boxClass(JNIEnv *env, const char *name) {
    return (*env)->FindClass(env, name);
}

static jobject boxInt(JNIEnv *env, jint v) {
    jclass c = boxClass(env, "java/lang/Integer");
    jmethodID m = (*env)->GetStaticMethodID(env, c, "valueOf", "(I)Ljava/lang/Integer;");
    return (*env)->CallStaticObjectMethod(env, c, m, v);
}

/* Records method(args...): each arg is a jobject (ints boxed first). */
static void record(JNIEnv *env, const char *method, int n, ...) {
    jclass objectClass = boxClass(env, "java/lang/Object");
    jobjectArray args = (*env)->NewObjectArray(env, n, objectClass, NULL);
    va_list ap;
    va_start(ap, n);
    for (int i = 0; i < n; i++) {
        (*env)->SetObjectArrayElement(env, args, i, va_arg(ap, jobject));
    }
    va_end(ap);
    jclass calls = (*env)->FindClass(env, "engine/natives/EngineCalls");
    if (calls == NULL) {
        (*env)->ExceptionClear(env);
        return;
    }
    jmethodID rec = (*env)->GetStaticMethodID(env, calls, "record", "(Ljava/lang/String;[Ljava/lang/Object;)V");
    (*env)->CallStaticVoidMethod(env, calls, rec, (*env)->NewStringUTF(env, method), args);
}

/* com.belviren.NativeBridge */
JNIEXPORT void JNICALL Java_com_belviren_NativeBridge_LdQjCLWXPqCodPRAoHU(JNIEnv *env, jclass c) {
    record(env, "LdQjCLWXPqCodPRAoHU", 0);
}

JNIEXPORT void JNICALL Java_com_belviren_NativeBridge_o0OOo0o0(JNIEnv *env, jclass c, jint a, jint b, jint d, jstring label) {
    record(env, "o0OOo0o0", 4, boxInt(env, a), boxInt(env, b), boxInt(env, d), label);
}

/* com.torlerix.NativeKeys: the key is the engine's; decodes nothing */
JNIEXPORT jstring JNICALL Java_com_torlerix_NativeKeys_XPLSBCBUyIwhyHWBvu(JNIEnv *env, jclass c) {
    record(env, "XPLSBCBUyIwhyHWBvu", 0);
    return (*env)->NewStringUTF(env, "");
}

/* com.mirolia.NativeLogBridge */
JNIEXPORT void JNICALL Java_com_mirolia_NativeLogBridge_dQlUt(JNIEnv *env, jclass c, jint level, jstring message) {
    record(env, "dQlUt", 2, boxInt(env, level), message);
}

/* com.telbevel.config.ConfigStore: decodes nothing, gives its input back */
JNIEXPORT jstring JNICALL Java_com_telbevel_config_ConfigStore_KHExuD(JNIEnv *env, jclass c, jstring value) {
    record(env, "KHExuD", 1, value);
    return value;
}

/* com.nativebridge2.NativeBridge */
JNIEXPORT void JNICALL Java_com_nativebridge2_NativeBridge_HKNwFS(JNIEnv *env, jclass c, jstring data) {
    record(env, "HKNwFS", 1, data);
}

JNIEXPORT void JNICALL Java_com_nativebridge2_NativeBridge_eTCdPwSX(JNIEnv *env, jclass c, jstring data) {
    record(env, "eTCdPwSX", 1, data);
}

JNIEXPORT void JNICALL Java_com_nativebridge2_NativeBridge_sTHfqCbdHbBMTehAmuK(JNIEnv *env, jclass c) {
    record(env, "sTHfqCbdHbBMTehAmuK", 0);
}

/* com.jalnelix.SocialBridge: the answers of the social calls, back to the engine */
JNIEXPORT void JNICALL Java_com_jalnelix_SocialBridge_CfBQ(JNIEnv *env, jclass c, jint type, jobject info) {
    record(env, "CfBQ", 2, boxInt(env, type), info);
}

JNIEXPORT void JNICALL Java_com_jalnelix_SocialBridge_AuESGgQmOlNCngUtFPGh(JNIEnv *env, jclass c, jobject info) {
    record(env, "AuESGgQmOlNCngUtFPGh", 1, info);
}

JNIEXPORT void JNICALL Java_com_jalnelix_SocialBridge_LAUrGRuLF(JNIEnv *env, jclass c, jobject info) {
    record(env, "LAUrGRuLF", 1, info);
}

JNIEXPORT void JNICALL Java_com_jalnelix_SocialBridge_zybMMEVoljBQNjZfT(JNIEnv *env, jclass c, jint scene, jint status) {
    record(env, "zybMMEVoljBQNjZfT", 2, boxInt(env, scene), boxInt(env, status));
}

JNIEXPORT void JNICALL Java_com_jalnelix_SocialBridge_QqfnRT(JNIEnv *env, jclass c, jint id, jobject info) {
    record(env, "QqfnRT", 2, boxInt(env, id), info);
}

JNIEXPORT void JNICALL Java_com_jalnelix_SocialBridge_XZlqfCVCWsqWF(JNIEnv *env, jclass c, jint type, jobject info) {
    record(env, "XZlqfCVCWsqWF", 2, boxInt(env, type), info);
}

JNIEXPORT void JNICALL Java_com_jalnelix_SocialBridge_YmJui(JNIEnv *env, jclass c, jint id, jobject info) {
    record(env, "YmJui", 2, boxInt(env, id), info);
}

JNIEXPORT void JNICALL Java_com_jalnelix_SocialBridge_iDuicXfc(JNIEnv *env, jclass c, jobject info) {
    record(env, "iDuicXfc", 1, info);
}
