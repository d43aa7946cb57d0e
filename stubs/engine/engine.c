/* Stand-in for the game's native engine, libbulletecho: the reporting helper, the
 * session log that ZLog keeps, and the engine side of GameActivity, GameView and GameRenderer. */
#include "engine.h"
#include <pthread.h>
#include <stdarg.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

static jclass recorder;
static jmethodID recordMethod;
static char *sessionLog;
static size_t sessionLogLength;
static pthread_mutex_t logLock = PTHREAD_MUTEX_INITIALIZER;

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved) {
	JNIEnv *env;
	if ((*vm)->GetEnv(vm, (void **) &env, JNI_VERSION_1_6) != JNI_OK) {
		return JNI_ERR;
	}
	jclass found = (*env)->FindClass(env, "engine/EngineCalls");
	if (found == NULL) {
		(*env)->ExceptionClear(env);
	} else {
		recorder = (*env)->NewGlobalRef(env, found);
		recordMethod = (*env)->GetStaticMethodID(env, recorder, "record", "(Ljava/lang/String;)V");
	}
	return JNI_VERSION_1_6;
}

static void append(char *line, size_t size, const char *format, ...) {
	size_t used = strlen(line);
	if (used + 1 >= size) {
		return;
	}
	va_list args;
	va_start(args, format);
	vsnprintf(line + used, size - used, format, args);
	va_end(args);
}

static void appendString(JNIEnv *env, char *line, size_t size, jstring text) {
	if (text == NULL) {
		append(line, size, "null");
		return;
	}
	const char *chars = (*env)->GetStringUTFChars(env, text, NULL);
	append(line, size, "\"%s\"", chars);
	(*env)->ReleaseStringUTFChars(env, text, chars);
}

static void appendNumber(char *line, size_t size, double value) {
	char number[64];
	snprintf(number, sizeof number, "%.10g", value);
	append(line, size, strpbrk(number, ".en") ? "%s" : "%s.0", number);
}

static void appendObject(JNIEnv *env, char *line, size_t size, jobject object) {
	if (object == NULL) {
		append(line, size, "null");
		return;
	}
	jclass objectClass = (*env)->FindClass(env, "java/lang/Object");
	jmethodID toString = (*env)->GetMethodID(env, objectClass, "toString", "()Ljava/lang/String;");
	jstring text = (*env)->CallObjectMethod(env, object, toString);
	const char *chars = (*env)->GetStringUTFChars(env, text, NULL);
	append(line, size, "%s", chars);
	(*env)->ReleaseStringUTFChars(env, text, chars);
}

static void appendItems(JNIEnv *env, char *line, size_t size, jobject iterator) {
	jclass iteratorClass = (*env)->FindClass(env, "java/util/Iterator");
	jmethodID hasNext = (*env)->GetMethodID(env, iteratorClass, "hasNext", "()Z");
	jmethodID next = (*env)->GetMethodID(env, iteratorClass, "next", "()Ljava/lang/Object;");
	append(line, size, "{");
	for (int i = 0; (*env)->CallBooleanMethod(env, iterator, hasNext); i++) {
		append(line, size, i ? ", " : "");
		appendObject(env, line, size, (*env)->CallObjectMethod(env, iterator, next));
	}
	append(line, size, "}");
}

static void record(JNIEnv *env, const char *line) {
	fprintf(stderr, "%s\n", line);
	fflush(stderr);
	if (recorder != NULL) {
		jstring text = (*env)->NewStringUTF(env, line);
		(*env)->CallStaticVoidMethod(env, recorder, recordMethod, text);
		(*env)->DeleteLocalRef(env, text);
	}
}

void report(JNIEnv *env, const char *call, const char *types, ...) {
	char line[16384] = "";
	append(line, sizeof line, "engine: %s(", call);
	va_list args;
	va_start(args, types);
	for (const char *type = types; *type; type++) {
		append(line, sizeof line, type == types ? "" : ", ");
		switch (*type) {
		case 'J': append(line, sizeof line, "%lld", (long long) va_arg(args, jlong)); break;
		case 'I': append(line, sizeof line, "%d", va_arg(args, jint)); break;
		case 'F':
		case 'D': appendNumber(line, sizeof line, va_arg(args, double)); break;
		case 'Z': append(line, sizeof line, va_arg(args, int) ? "true" : "false"); break;
		case 'S': appendString(env, line, sizeof line, va_arg(args, jstring)); break;
		case 'O': appendObject(env, line, sizeof line, va_arg(args, jobject)); break;
		case 'T': appendItems(env, line, sizeof line, va_arg(args, jobject)); break;
		case 'A': {
			jobjectArray array = va_arg(args, jobjectArray);
			jsize length = array ? (*env)->GetArrayLength(env, array) : 0;
			append(line, sizeof line, "[");
			for (jsize i = 0; i < length; i++) {
				append(line, sizeof line, i ? ", " : "");
				appendString(env, line, sizeof line, (*env)->GetObjectArrayElement(env, array, i));
			}
			append(line, sizeof line, "]");
			break;
		}
		case 'B': {
			jbyteArray array = va_arg(args, jbyteArray);
			jint used = va_arg(args, jint);
			jbyte *bytes = (*env)->GetByteArrayElements(env, array, NULL);
			append(line, sizeof line, "\"%.*s\", %d", (int) used, (const char *) bytes, used);
			(*env)->ReleaseByteArrayElements(env, array, bytes, JNI_ABORT);
			break;
		}
		}
	}
	va_end(args);
	append(line, sizeof line, ")");
	record(env, line);
}

/* ZLog: each message is printed as "LEVEL tag: message" and kept in the session log. */
static void logMessage(JNIEnv *env, const char *level, jstring tag, jstring message) {
	const char *tagChars = (*env)->GetStringUTFChars(env, tag, NULL);
	const char *messageChars = (*env)->GetStringUTFChars(env, message, NULL);
	size_t length = strlen(level) + strlen(tagChars) + strlen(messageChars) + 5;
	char *line = malloc(length);
	snprintf(line, length, "%s %s: %s", level, tagChars, messageChars);
	(*env)->ReleaseStringUTFChars(env, tag, tagChars);
	(*env)->ReleaseStringUTFChars(env, message, messageChars);
	pthread_mutex_lock(&logLock);
	sessionLog = realloc(sessionLog, sessionLogLength + length);
	memcpy(sessionLog + sessionLogLength, line, length - 1);
	sessionLogLength += length - 1;
	sessionLog[sessionLogLength - 1] = '\n';
	sessionLog[sessionLogLength] = '\0';
	pthread_mutex_unlock(&logLock);
	record(env, line);
	free(line);
}

/* The session log so far, for crash reports. */
jstring sessionLogText(JNIEnv *env) {
	pthread_mutex_lock(&logLock);
	jstring text = (*env)->NewStringUTF(env, sessionLog ? sessionLog : "");
	pthread_mutex_unlock(&logLock);
	return text;
}

JNIEXPORT void JNICALL Java_com_zf3_core_ZLog_logDebug(JNIEnv *e, jclass c, jstring t, jstring m) { logMessage(e, "DEBUG", t, m); }
JNIEXPORT void JNICALL Java_com_zf3_core_ZLog_logError(JNIEnv *e, jclass c, jstring t, jstring m) { logMessage(e, "ERROR", t, m); }
JNIEXPORT void JNICALL Java_com_zf3_core_ZLog_logInfo(JNIEnv *e, jclass c, jstring t, jstring m) { logMessage(e, "INFO", t, m); }
JNIEXPORT void JNICALL Java_com_zf3_core_ZLog_logVerbose(JNIEnv *e, jclass c, jstring t, jstring m) { logMessage(e, "VERBOSE", t, m); }
JNIEXPORT void JNICALL Java_com_zf3_core_ZLog_logWarning(JNIEnv *e, jclass c, jstring t, jstring m) { logMessage(e, "WARNING", t, m); }

JNIEXPORT void JNICALL Java_com_zf3_GameActivity_nativeOnCreate(JNIEnv *e, jobject o) { report(e, "GameActivity.nativeOnCreate", ""); }
JNIEXPORT void JNICALL Java_com_zf3_GameActivity_nativeOnRestart(JNIEnv *e, jobject o) { report(e, "GameActivity.nativeOnRestart", ""); }
JNIEXPORT void JNICALL Java_com_zf3_GameActivity_nativeOnStart(JNIEnv *e, jobject o) { report(e, "GameActivity.nativeOnStart", ""); }
JNIEXPORT void JNICALL Java_com_zf3_GameActivity_nativeOnResume(JNIEnv *e, jobject o) { report(e, "GameActivity.nativeOnResume", ""); }
JNIEXPORT void JNICALL Java_com_zf3_GameActivity_nativeOnFocusChanged(JNIEnv *e, jobject o, jboolean f) { report(e, "GameActivity.nativeOnFocusChanged", "Z", f); }
JNIEXPORT void JNICALL Java_com_zf3_GameActivity_nativeOnPause(JNIEnv *e, jobject o) { report(e, "GameActivity.nativeOnPause", ""); }
JNIEXPORT void JNICALL Java_com_zf3_GameActivity_nativeOnStop(JNIEnv *e, jobject o) { report(e, "GameActivity.nativeOnStop", ""); }
JNIEXPORT void JNICALL Java_com_zf3_GameActivity_nativeOnDestroy(JNIEnv *e, jobject o) { report(e, "GameActivity.nativeOnDestroy", ""); }

JNIEXPORT void JNICALL Java_com_zf3_GameView_nativeGLSurfaceViewCreated(JNIEnv *e, jobject o) { report(e, "GameView.nativeGLSurfaceViewCreated", ""); }
JNIEXPORT void JNICALL Java_com_zf3_GameView_nativeGLSurfaceViewDestroyed(JNIEnv *e, jobject o) { report(e, "GameView.nativeGLSurfaceViewDestroyed", ""); }
JNIEXPORT void JNICALL Java_com_zf3_GameView_nativeGLSurfaceViewDisplayCutoutApplied(JNIEnv *e, jobject o, jint t, jint b, jint l, jint r) { report(e, "GameView.nativeGLSurfaceViewDisplayCutoutApplied", "IIII", t, b, l, r); }

JNIEXPORT void JNICALL Java_com_zf3_GameRenderer_nativeSurfaceCreated(JNIEnv *e, jobject o) { report(e, "GameRenderer.nativeSurfaceCreated", ""); }
JNIEXPORT void JNICALL Java_com_zf3_GameRenderer_nativeSurfaceChanged(JNIEnv *e, jobject o, jint w, jint h) { report(e, "GameRenderer.nativeSurfaceChanged", "II", w, h); }
JNIEXPORT void JNICALL Java_com_zf3_GameRenderer_nativeDrawFrame(JNIEnv *e, jobject o, jfloat d) { report(e, "GameRenderer.nativeDrawFrame", "F", d); }

JNIEXPORT void JNICALL Java_com_zf3_input_AndroidInputManager_onBackPressed(JNIEnv *e, jobject o, jlong h) { report(e, "AndroidInputManager.onBackPressed", "J", h); }
JNIEXPORT void JNICALL Java_com_zf3_input_AndroidInputManager_onBackReleased(JNIEnv *e, jobject o, jlong h) { report(e, "AndroidInputManager.onBackReleased", "J", h); }
JNIEXPORT void JNICALL Java_com_zf3_input_AndroidInputManager_onTouchCancel(JNIEnv *e, jobject o, jlong h, jint id, jfloat x, jfloat y) { report(e, "AndroidInputManager.onTouchCancel", "JIFF", h, id, x, y); }
JNIEXPORT void JNICALL Java_com_zf3_input_AndroidInputManager_onTouchDown(JNIEnv *e, jobject o, jlong h, jint id, jfloat x, jfloat y) { report(e, "AndroidInputManager.onTouchDown", "JIFF", h, id, x, y); }
JNIEXPORT void JNICALL Java_com_zf3_input_AndroidInputManager_onTouchMove(JNIEnv *e, jobject o, jlong h, jint id, jfloat x, jfloat y) { report(e, "AndroidInputManager.onTouchMove", "JIFF", h, id, x, y); }
JNIEXPORT void JNICALL Java_com_zf3_input_AndroidInputManager_onTouchUp(JNIEnv *e, jobject o, jlong h, jint id, jfloat x, jfloat y) { report(e, "AndroidInputManager.onTouchUp", "JIFF", h, id, x, y); }

JNIEXPORT void JNICALL Java_com_zf3_threads_AndroidThreadManager_fetchAndRunQueuedUIOperations(JNIEnv *e, jobject o, jlong h) { report(e, "AndroidThreadManager.fetchAndRunQueuedUIOperations", "J", h); }
JNIEXPORT void JNICALL Java_com_zf3_googleplayservices_PlayGamesAccessPointAccessor_onSignInCompleted(JNIEnv *e, jobject o, jlong h, jboolean s) { report(e, "PlayGamesAccessPointAccessor.onSignInCompleted", "JZ", h, s); }
