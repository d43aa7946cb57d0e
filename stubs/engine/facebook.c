/* Stand-in for the game's native engine, libbulletecho: the engine side of FacebookManager.
 * User data is reported as its fields, read the way the engine reads them. */
#include "engine.h"
#include <stdio.h>
#include <string.h>

static void appendText(char *out, size_t size, const char *format, const char *text) {
	size_t used = strlen(out);
	if (used + 1 < size) {
		snprintf(out + used, size - used, format, text);
	}
}

static void appendStringField(JNIEnv *env, jobject data, jclass cls, const char *name, char *out, size_t size) {
	jstring value = (*env)->GetObjectField(env, data, (*env)->GetFieldID(env, cls, name, "Ljava/lang/String;"));
	const char *chars = value ? (*env)->GetStringUTFChars(env, value, NULL) : NULL;
	appendText(out, size, "%s", name);
	appendText(out, size, "=%s, ", chars ? chars : "null");
	if (chars) {
		(*env)->ReleaseStringUTFChars(env, value, chars);
	}
}

static void describeUserData(JNIEnv *env, jobject data, char *out, size_t size) {
	jclass cls = (*env)->GetObjectClass(env, data);
	appendText(out, size, "%s", "{");
	appendStringField(env, data, cls, "id", out, size);
	appendStringField(env, data, cls, "name", out, size);
	jboolean hasPicture = (*env)->GetBooleanField(env, data, (*env)->GetFieldID(env, cls, "hasPicture", "Z"));
	appendText(out, size, "hasPicture=%s, friends=[", hasPicture ? "true" : "false");
	jobject friends = (*env)->GetObjectField(env, data, (*env)->GetFieldID(env, cls, "friends", "Ljava/util/List;"));
	jclass listClass = (*env)->FindClass(env, "java/util/List");
	jint count = (*env)->CallIntMethod(env, friends, (*env)->GetMethodID(env, listClass, "size", "()I"));
	jmethodID get = (*env)->GetMethodID(env, listClass, "get", "(I)Ljava/lang/Object;");
	for (jint i = 0; i < count; i++) {
		appendText(out, size, "%s", i ? ", " : "");
		describeUserData(env, (*env)->CallObjectMethod(env, friends, get, i), out, size);
	}
	appendText(out, size, "%s", "]}");
}

static void reportUserData(JNIEnv *env, const char *call, jlong handle, jobject data) {
	char text[8192] = "";
	describeUserData(env, data, text, sizeof text);
	report(env, call, "JS", handle, (*env)->NewStringUTF(env, text));
}

JNIEXPORT void JNICALL Java_com_zf3_facebook_FacebookManager_onLoggedIn(JNIEnv *e, jobject o, jlong h, jboolean already, jstring id, jobjectArray allowed, jobjectArray denied) { report(e, "FacebookManager.onLoggedIn", "JZSAA", h, already, id, allowed, denied); }
JNIEXPORT void JNICALL Java_com_zf3_facebook_FacebookManager_onProfileLoaded(JNIEnv *e, jobject o, jlong h, jstring id, jstring name) { report(e, "FacebookManager.onProfileLoaded", "JSS", h, id, name); }
JNIEXPORT void JNICALL Java_com_zf3_facebook_FacebookManager_onLogInFailed(JNIEnv *e, jobject o, jlong h, jstring d) { report(e, "FacebookManager.onLogInFailed", "JS", h, d); }
JNIEXPORT void JNICALL Java_com_zf3_facebook_FacebookManager_onLogInCanceled(JNIEnv *e, jobject o, jlong h) { report(e, "FacebookManager.onLogInCanceled", "J", h); }
JNIEXPORT void JNICALL Java_com_zf3_facebook_FacebookManager_userDataRequestFailed(JNIEnv *e, jobject o, jlong h, jstring d) { report(e, "FacebookManager.userDataRequestFailed", "JS", h, d); }
JNIEXPORT void JNICALL Java_com_zf3_facebook_FacebookManager_userDataUpdated(JNIEnv *e, jobject o, jlong h, jobject d) { reportUserData(e, "FacebookManager.userDataUpdated", h, d); }
JNIEXPORT void JNICALL Java_com_zf3_facebook_FacebookManager_selfDataUpdated(JNIEnv *e, jobject o, jlong h, jobject d) { reportUserData(e, "FacebookManager.selfDataUpdated", h, d); }
