/* Stand-in for the game's native engine, libbulletecho: the engine side of AppCenterProxy,
 * which hands crash reports the session log that ZLog keeps (engine.c). */
#include "engine.h"

jstring sessionLogText(JNIEnv *env);

JNIEXPORT jstring JNICALL Java_com_zf3_crashes_appcenter_AppCenterProxy_getLogMessages(JNIEnv *e, jobject o) {
	report(e, "AppCenterProxy.getLogMessages", "");
	return sessionLogText(e);
}
