/*
 * Stand-in for the native sound engine libsynth (a renderer, not rebuilt here). It implements
 * only the AndroidGlue natives that the app calls, makes no sound, and logs each call and each
 * MIDI message it gets, in hex, through android.util.Log with the tag "synth", as Android native
 * code logs.
 */
#include <jni.h>
#include <stdio.h>

static void logSynth(JNIEnv *env, const char *text) {
    jclass log = (*env)->FindClass(env, "android/util/Log");
    jmethodID i = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
    (*env)->CallStaticIntMethod(env, log, i, (*env)->NewStringUTF(env, "synth"), (*env)->NewStringUTF(env, text));
}

JNIEXPORT void JNICALL Java_com_zallelio_synth_superJX_android_AndroidGlue_start(JNIEnv *env, jobject glue, jint sampleRate, jint bufferFrameSize) {
    char text[64];
    snprintf(text, sizeof text, "start %d Hz, %d frames", sampleRate, bufferFrameSize);
    logSynth(env, text);
}

JNIEXPORT void JNICALL Java_com_zallelio_synth_superJX_android_AndroidGlue_sendMidi(JNIEnv *env, jobject glue, jbyteArray message) {
    jsize n = (*env)->GetArrayLength(env, message);
    jbyte *bytes = (*env)->GetByteArrayElements(env, message, NULL);
    char text[16 + 3 * 10240];
    int at = snprintf(text, sizeof text, "midi");
    for (jsize k = 0; k < n && at < (int) sizeof text - 4; k++) {
        at += snprintf(text + at, sizeof text - at, " %02X", (unsigned char) bytes[k]);
    }
    (*env)->ReleaseByteArrayElements(env, message, bytes, JNI_ABORT);
    logSynth(env, text);
}

JNIEXPORT void JNICALL Java_com_zallelio_synth_superJX_android_AndroidGlue_shutdown(JNIEnv *env, jobject glue) {
    logSynth(env, "shutdown");
}
