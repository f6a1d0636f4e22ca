/*
 * Stand-in for SQLCipher for Android's native library libsqlcipher (the served package's is built
 * for devices only). VeltaTorDatabase loads it before it opens a pack; the Java stand-in
 * stubs/net/zetetic/database/sqlcipher/SQLiteDatabase.java works over the platform SQLite and calls
 * no native function, so the library only loads.
 */
#include <jni.h>

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved) {
    return JNI_VERSION_1_6;
}
