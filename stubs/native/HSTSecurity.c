/* Stand-in for the native library "HSTSecurity" (libHSTSecurity.so) that HSTSecNative loads: the
   device checks it makes on a phone are not rebuilt here. Each check reports nothing found, and the
   installer check reports "not installed from the Play Store". build/native.sh compiles it for the
   JVM that runs the tests. */
#include <jni.h>

JNIEXPORT jboolean JNICALL Java_br_com_bravodex_hstsecurity_HSTSecNative_a(JNIEnv *env, jclass cls) {
    return JNI_FALSE;
}

JNIEXPORT jboolean JNICALL Java_br_com_bravodex_hstsecurity_HSTSecNative_b(JNIEnv *env, jclass cls) {
    return JNI_FALSE;
}

JNIEXPORT jboolean JNICALL Java_br_com_bravodex_hstsecurity_HSTSecNative_c(JNIEnv *env, jclass cls, jobject context) {
    return JNI_FALSE;
}

JNIEXPORT jboolean JNICALL Java_br_com_bravodex_hstsecurity_HSTSecNative_d(JNIEnv *env, jclass cls) {
    return JNI_FALSE;
}

JNIEXPORT jboolean JNICALL Java_br_com_bravodex_hstsecurity_HSTSecNative_e(JNIEnv *env, jclass cls) {
    return JNI_FALSE;
}

JNIEXPORT jboolean JNICALL Java_br_com_bravodex_hstsecurity_HSTSecNative_h(JNIEnv *env, jclass cls) {
    return JNI_FALSE;
}
