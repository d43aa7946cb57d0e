/* Stand-in for the game's native engine, libbulletecho: the engine side of AndroidNotificationManager. */
#include "engine.h"

JNIEXPORT void JNICALL Java_com_zf3_notifications_AndroidNotificationManager_onHasBeenWokenByNotification(JNIEnv *e, jobject o, jlong h) { report(e, "AndroidNotificationManager.onHasBeenWokenByNotification", "J", h); }
JNIEXPORT void JNICALL Java_com_zf3_notifications_AndroidNotificationManager_onInstanceIdTokenReceived(JNIEnv *e, jobject o, jlong h) { report(e, "AndroidNotificationManager.onInstanceIdTokenReceived", "J", h); }
JNIEXPORT void JNICALL Java_com_zf3_notifications_AndroidNotificationManager_onInstanceIdTokenRetrieved(JNIEnv *e, jobject o, jlong h, jstring token) { report(e, "AndroidNotificationManager.onInstanceIdTokenRetrieved", "JS", h, token); }
