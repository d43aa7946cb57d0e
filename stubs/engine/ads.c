/* Stand-in for the game's native engine, libbulletecho: the engine side of the ad classes
 * (com.ixvotix). The player has given no GDPR consent. */
#include "engine.h"

JNIEXPORT jboolean JNICALL Java_com_ixvotix_core_AndroidAdSettings_nativeIsConsentGiven(JNIEnv *e, jobject o) {
	jfieldID handle = (*e)->GetFieldID(e, (*e)->GetObjectClass(e, o), "m_handle", "J");
	report(e, "AndroidAdSettings.nativeIsConsentGiven", "J", (*e)->GetLongField(e, o, handle));
	return JNI_FALSE;
}
