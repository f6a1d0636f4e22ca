/* Stand-in for the on-device OCR engine's native library (absent from the tree and not served):
 * only the functions the tree's License and DataArray declare. DataArray's buffer is real memory;
 * the licence check refuses every licence, since no engine runs on this host. */
#include <jni.h>
#include <stdlib.h>
#include <string.h>
#include <stdint.h>

typedef struct { jint size; jint filled; unsigned char data[]; } buffer_t;

static jfieldID pointer_field(JNIEnv *env, jobject self) {
    jclass cls = (*env)->GetObjectClass(env, self);
    return (*env)->GetFieldID(env, cls, "pointerToNativeArray", "J");
}

JNIEXPORT jboolean JNICALL Java_com_mitavik_mobile_ocr4_DataArray_create(JNIEnv *env, jobject self, jint size) {
    buffer_t *b = malloc(sizeof(buffer_t) + (size > 0 ? size : 0));
    if (!b) return JNI_FALSE;
    b->size = size;
    b->filled = 0;
    (*env)->SetLongField(env, self, pointer_field(env, self), (jlong)(intptr_t)b);
    return JNI_TRUE;
}

JNIEXPORT void JNICALL Java_com_mitavik_mobile_ocr4_DataArray_pushChunk(JNIEnv *env, jobject self, jbyteArray chunk, jint n) {
    buffer_t *b = (buffer_t *)(intptr_t)(*env)->GetLongField(env, self, pointer_field(env, self));
    if (!b || n <= 0 || b->filled + n > b->size) return;
    (*env)->GetByteArrayRegion(env, chunk, 0, n, (jbyte *)(b->data + b->filled));
    b->filled += n;
}

JNIEXPORT void JNICALL Java_com_mitavik_mobile_ocr4_DataArray_free(JNIEnv *env, jobject self) {
    jfieldID f = pointer_field(env, self);
    free((void *)(intptr_t)(*env)->GetLongField(env, self, f));
    (*env)->SetLongField(env, self, f, 0);
}

JNIEXPORT jboolean JNICALL Java_com_mitavik_mobile_ocr4_License_nativeSetLicenseData(JNIEnv *env, jclass cls,
        jobject resources, jlong data, jstring key) {
    return JNI_FALSE;
}
