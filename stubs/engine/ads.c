/* Stand-in for the game's native engine, libbulletecho: the engine side of the ad classes
 * (com.ixvotix). The player has given no GDPR consent. */
#include "engine.h"

JNIEXPORT jboolean JNICALL Java_com_ixvotix_core_AndroidAdSettings_nativeIsConsentGiven(JNIEnv *e, jobject o) {
	jfieldID handle = (*e)->GetFieldID(e, (*e)->GetObjectClass(e, o), "m_handle", "J");
	report(e, "AndroidAdSettings.nativeIsConsentGiven", "J", (*e)->GetLongField(e, o, handle));
	return JNI_FALSE;
}

/* The interstitials and videos that the providers hand to the engine, and their notifications. */
JNIEXPORT void JNICALL Java_com_ixvotix_supersonic_interstitial_SupersonicInterstitialProvider_notifyInterstitialRequestFailed(JNIEnv *e, jobject o) { report(e, "SupersonicInterstitialProvider.notifyInterstitialRequestFailed", ""); }
JNIEXPORT void JNICALL Java_com_ixvotix_supersonic_interstitial_SupersonicInterstitialProvider_notifyInterstitialRequestSucceeded(JNIEnv *e, jobject o, jobject i) { report(e, "SupersonicInterstitialProvider.notifyInterstitialRequestSucceeded", "O", i); }
JNIEXPORT void JNICALL Java_com_ixvotix_supersonic_interstitial_SupersonicVideoProvider_notifyInterstitialRequestFailed(JNIEnv *e, jobject o) { report(e, "SupersonicVideoProvider.notifyInterstitialRequestFailed", ""); }
JNIEXPORT void JNICALL Java_com_ixvotix_supersonic_interstitial_SupersonicVideoProvider_notifyInterstitialRequestSucceeded(JNIEnv *e, jobject o, jobject v) { report(e, "SupersonicVideoProvider.notifyInterstitialRequestSucceeded", "O", v); }

JNIEXPORT void JNICALL Java_com_ixvotix_supersonic_interstitial_SupersonicInterstitial_notifyInterstitialError(JNIEnv *e, jobject o) { report(e, "SupersonicInterstitial.notifyInterstitialError", ""); }
JNIEXPORT void JNICALL Java_com_ixvotix_supersonic_interstitial_SupersonicInterstitial_notifyInterstitialWasClosed(JNIEnv *e, jobject o, jboolean s) { report(e, "SupersonicInterstitial.notifyInterstitialWasClosed", "Z", s); }
JNIEXPORT void JNICALL Java_com_ixvotix_supersonic_interstitial_SupersonicInterstitial_notifyInterstitialWasPressed(JNIEnv *e, jobject o) { report(e, "SupersonicInterstitial.notifyInterstitialWasPressed", ""); }
JNIEXPORT void JNICALL Java_com_ixvotix_supersonic_interstitial_SupersonicInterstitial_notifyInterstitialWillBeShown(JNIEnv *e, jobject o) { report(e, "SupersonicInterstitial.notifyInterstitialWillBeShown", ""); }
JNIEXPORT void JNICALL Java_com_ixvotix_supersonic_interstitial_SupersonicVideo_notifyInterstitialError(JNIEnv *e, jobject o) { report(e, "SupersonicVideo.notifyInterstitialError", ""); }
JNIEXPORT void JNICALL Java_com_ixvotix_supersonic_interstitial_SupersonicVideo_notifyInterstitialWasClosed(JNIEnv *e, jobject o, jboolean s) { report(e, "SupersonicVideo.notifyInterstitialWasClosed", "Z", s); }
JNIEXPORT void JNICALL Java_com_ixvotix_supersonic_interstitial_SupersonicVideo_notifyInterstitialWasPressed(JNIEnv *e, jobject o) { report(e, "SupersonicVideo.notifyInterstitialWasPressed", ""); }
JNIEXPORT void JNICALL Java_com_ixvotix_supersonic_interstitial_SupersonicVideo_notifyInterstitialWillBeShown(JNIEnv *e, jobject o) { report(e, "SupersonicVideo.notifyInterstitialWillBeShown", ""); }

/* The ad sources' delegate, by its handle. */
JNIEXPORT void JNICALL Java_com_ixvotix_core_adsource_AndroidAbstractInterstitialAdSource_onErrorNative(JNIEnv *e, jobject o, jlong d) { report(e, "AndroidAbstractInterstitialAdSource.onErrorNative", "J", d); }
JNIEXPORT void JNICALL Java_com_ixvotix_core_adsource_AndroidAbstractInterstitialAdSource_onWasClosedNative(JNIEnv *e, jobject o, jlong d, jboolean r) { report(e, "AndroidAbstractInterstitialAdSource.onWasClosedNative", "JZ", d, r); }
JNIEXPORT void JNICALL Java_com_ixvotix_core_adsource_AndroidAbstractInterstitialAdSource_onWasPressedNative(JNIEnv *e, jobject o, jlong d) { report(e, "AndroidAbstractInterstitialAdSource.onWasPressedNative", "J", d); }
JNIEXPORT void JNICALL Java_com_ixvotix_core_adsource_AndroidAbstractInterstitialAdSource_onWillBeShownNative(JNIEnv *e, jobject o, jlong d) { report(e, "AndroidAbstractInterstitialAdSource.onWillBeShownNative", "J", d); }
