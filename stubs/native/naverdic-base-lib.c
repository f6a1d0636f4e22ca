/*
 * Stand-in for the app's native library naverdic-base-lib, which is not in the tree. It holds
 * only the getters that BaseLibJni declares. Each would hand out a key or secret; none is made up
 * here, so every getter returns an empty string.
 *
 * Build: gcc -shared -fPIC -I"$JAVA_HOME/include" -I"$JAVA_HOME/include/linux" \
 *        -o target/native/libnaverdic-base-lib.so stubs/native/naverdic-base-lib.c
 */
#include <jni.h>

JNIEXPORT jstring JNICALL Java_com_nhn_android_naverdic_baselibrary_util_BaseLibJni_getChivoxSecret(JNIEnv *env, jclass cls) {
    return (*env)->NewStringUTF(env, "");
}

JNIEXPORT jstring JNICALL Java_com_nhn_android_naverdic_baselibrary_util_BaseLibJni_getHmacToken(JNIEnv *env, jclass cls) {
    return (*env)->NewStringUTF(env, "");
}

JNIEXPORT jstring JNICALL Java_com_nhn_android_naverdic_baselibrary_util_BaseLibJni_getMiPushAppKey(JNIEnv *env, jclass cls) {
    return (*env)->NewStringUTF(env, "");
}

JNIEXPORT jstring JNICALL Java_com_nhn_android_naverdic_baselibrary_util_BaseLibJni_getNeloToken(JNIEnv *env, jclass cls) {
    return (*env)->NewStringUTF(env, "");
}

JNIEXPORT jstring JNICALL Java_com_nhn_android_naverdic_baselibrary_util_BaseLibJni_getStgNeloToken(JNIEnv *env, jclass cls) {
    return (*env)->NewStringUTF(env, "");
}

JNIEXPORT jstring JNICALL Java_com_nhn_android_naverdic_baselibrary_util_BaseLibJni_getXunFeiApiKey(JNIEnv *env, jclass cls) {
    return (*env)->NewStringUTF(env, "");
}

JNIEXPORT jstring JNICALL Java_com_nhn_android_naverdic_baselibrary_util_BaseLibJni_getXunFeiApiSecret(JNIEnv *env, jclass cls) {
    return (*env)->NewStringUTF(env, "");
}

JNIEXPORT jstring JNICALL Java_com_nhn_android_naverdic_baselibrary_util_BaseLibJni_getXunFeiAppId(JNIEnv *env, jclass cls) {
    return (*env)->NewStringUTF(env, "");
}

JNIEXPORT jstring JNICALL Java_com_nhn_android_naverdic_baselibrary_util_BaseLibJni_getXunFeiGlobalApiKey(JNIEnv *env, jclass cls) {
    return (*env)->NewStringUTF(env, "");
}

JNIEXPORT jstring JNICALL Java_com_nhn_android_naverdic_baselibrary_util_BaseLibJni_getXunFeiGlobalApiSecret(JNIEnv *env, jclass cls) {
    return (*env)->NewStringUTF(env, "");
}

JNIEXPORT jstring JNICALL Java_com_nhn_android_naverdic_baselibrary_util_BaseLibJni_getXunFeiGlobalAppId(JNIEnv *env, jclass cls) {
    return (*env)->NewStringUTF(env, "");
}
