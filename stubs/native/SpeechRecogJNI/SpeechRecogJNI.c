/*
 * Stand-in for the speech recognition front end's native library (libSpeechRecogJNI), which is
 * not served. Called functions only, for both Java wrappers (com.naver.speech.main.JNIFeatureExtractor
 * and com.naver.techlab.mobile.speech.audio.FeatureExtractor). A 320-sample frame (20 ms at 16 kHz)
 * becomes 39 values: 13 log band energies (Q8) from a 256-point DFT, their deltas against the
 * previous frame, and the deltas of those.
 * Build: gcc -shared -fPIC -O2 -I"$JAVA_HOME/include" -I"$JAVA_HOME/include/linux" \
 *        -o libSpeechRecogJNI.so SpeechRecogJNI.c -lm
 */
#include <jni.h>
#include <math.h>
#include <string.h>

#define BANDS 13
#define NFFT 256

static double prev[BANDS], prevDelta[BANDS];

static void reset(void) {
    memset(prev, 0, sizeof prev);
    memset(prevDelta, 0, sizeof prevDelta);
}

static jshortArray extract(JNIEnv *env, jshortArray pcm, jint offset, jint len) {
    jshortArray out = (*env)->NewShortArray(env, 3 * BANDS);
    jshort feat[3 * BANDS];
    jshort frame[NFFT];
    double band[BANDS];
    int n = len < NFFT ? len : NFFT;
    memset(frame, 0, sizeof frame);
    (*env)->GetShortArrayRegion(env, pcm, offset, n, frame);
    memset(band, 0, sizeof band);
    for (int k = 1; k <= NFFT / 2; k++) {
        double re = 0, im = 0;
        for (int t = 0; t < NFFT; t++) {
            double w = 0.54 - 0.46 * cos(2 * M_PI * t / (NFFT - 1));
            re += w * frame[t] * cos(2 * M_PI * k * t / NFFT);
            im -= w * frame[t] * sin(2 * M_PI * k * t / NFFT);
        }
        int b = (k - 1) * BANDS / (NFFT / 2);
        band[b] += re * re + im * im;
    }
    for (int b = 0; b < BANDS; b++) {
        double e = log(1.0 + band[b]);
        double d = e - prev[b];
        double dd = d - prevDelta[b];
        prev[b] = e;
        prevDelta[b] = d;
        feat[b] = (jshort) (e * 256 > 32767 ? 32767 : e * 256);
        feat[BANDS + b] = (jshort) (d * 256);
        feat[2 * BANDS + b] = (jshort) (dd * 256);
    }
    (*env)->SetShortArrayRegion(env, out, 0, 3 * BANDS, feat);
    return out;
}

#define WRAPPER(cls) \
JNIEXPORT jstring JNICALL Java_##cls##_getVersionByJNI(JNIEnv *env, jobject self) { \
    return (*env)->NewStringUTF(env, "standin-logband-1"); } \
JNIEXPORT void JNICALL Java_##cls##_initializeByJNI(JNIEnv *env, jobject self) { reset(); } \
JNIEXPORT void JNICALL Java_##cls##_uninitializeByJNI(JNIEnv *env, jobject self) { reset(); } \
JNIEXPORT jshortArray JNICALL Java_##cls##_extractFeatureByJNI(JNIEnv *env, jobject self, \
        jshortArray pcm, jint offset, jint len) { return extract(env, pcm, offset, len); }

WRAPPER(com_naver_speech_main_JNIFeatureExtractor)
WRAPPER(com_naver_techlab_mobile_speech_audio_FeatureExtractor)
