/* Stand-in for the game's native engine, libbulletecho: the engine side of the area B services
 * (preferences, memory, HTTP, sound, keyboard input). Each function reports its call. */
#include "engine.h"

JNIEXPORT void JNICALL Java_com_zf3_preferences_AndroidPreferences_onBool(JNIEnv *e, jclass c, jlong h, jstring k, jboolean v) { report(e, "AndroidPreferences.onBool", "JSZ", h, k, v); }
JNIEXPORT void JNICALL Java_com_zf3_preferences_AndroidPreferences_onDouble(JNIEnv *e, jclass c, jlong h, jstring k, jdouble v) { report(e, "AndroidPreferences.onDouble", "JSD", h, k, v); }
JNIEXPORT void JNICALL Java_com_zf3_preferences_AndroidPreferences_onFloat(JNIEnv *e, jclass c, jlong h, jstring k, jfloat v) { report(e, "AndroidPreferences.onFloat", "JSF", h, k, (double) v); }
JNIEXPORT void JNICALL Java_com_zf3_preferences_AndroidPreferences_onInt(JNIEnv *e, jclass c, jlong h, jstring k, jint v) { report(e, "AndroidPreferences.onInt", "JSI", h, k, v); }
JNIEXPORT void JNICALL Java_com_zf3_preferences_AndroidPreferences_onLong(JNIEnv *e, jclass c, jlong h, jstring k, jlong v) { report(e, "AndroidPreferences.onLong", "JSJ", h, k, v); }
JNIEXPORT void JNICALL Java_com_zf3_preferences_AndroidPreferences_onString(JNIEnv *e, jclass c, jlong h, jstring k, jstring v) { report(e, "AndroidPreferences.onString", "JSS", h, k, v); }

JNIEXPORT void JNICALL Java_com_zf3_memory_LowMemoryListener_onMemoryWarning(JNIEnv *e, jobject o, jlong h, jint l) { report(e, "LowMemoryListener.onMemoryWarning", "JI", h, l); }

JNIEXPORT void JNICALL Java_com_zf3_network_HttpWorker_onChunk(JNIEnv *e, jclass c, jlong h, jbyteArray d, jint s) { report(e, "HttpWorker.onChunk", "JB", h, d, s); }

JNIEXPORT void JNICALL Java_com_zf3_sound_AndroidSoundChannel_onFinished(JNIEnv *e, jobject o, jlong h) { report(e, "AndroidSoundChannel.onFinished", "J", h); }

JNIEXPORT void JNICALL Java_com_zf3_input_AndroidKeyboardInputSession_cursorPositionChanged(JNIEnv *e, jobject o, jlong h, jint p) { report(e, "AndroidKeyboardInputSession.cursorPositionChanged", "JI", h, p); }
JNIEXPORT void JNICALL Java_com_zf3_input_AndroidKeyboardInputSession_inputCompleted(JNIEnv *e, jobject o, jlong h) { report(e, "AndroidKeyboardInputSession.inputCompleted", "J", h); }
JNIEXPORT jboolean JNICALL Java_com_zf3_input_AndroidKeyboardInputSession_shouldChangeText(JNIEnv *e, jobject o, jlong h, jstring t) { report(e, "AndroidKeyboardInputSession.shouldChangeText", "JS", h, t); return JNI_TRUE; }
JNIEXPORT void JNICALL Java_com_zf3_input_AndroidKeyboardInputSession_textChanged(JNIEnv *e, jobject o, jlong h, jstring t) { report(e, "AndroidKeyboardInputSession.textChanged", "JS", h, t); }
