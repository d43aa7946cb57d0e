/* Stand-in for the game's native engine, libbulletecho: the engine side of in-app billing
 * (com.zf3.billing.google.AndroidIapManager's callbacks). */
#include "engine.h"

JNIEXPORT void JNICALL Java_com_zf3_billing_google_AndroidIapManager_onSetupFinished(JNIEnv *e, jobject o, jlong h, jboolean s) { report(e, "AndroidIapManager.onSetupFinished", "JZ", h, s); }
JNIEXPORT void JNICALL Java_com_zf3_billing_google_AndroidIapManager_onSkuDetailsReceived(JNIEnv *e, jobject o, jlong h, jobject d) { report(e, "AndroidIapManager.onSkuDetailsReceived", "JO", h, d); }
JNIEXPORT void JNICALL Java_com_zf3_billing_google_AndroidIapManager_onRequestProductsSucceeded(JNIEnv *e, jobject o, jlong h) { report(e, "AndroidIapManager.onRequestProductsSucceeded", "J", h); }
JNIEXPORT void JNICALL Java_com_zf3_billing_google_AndroidIapManager_onRequestProductsFailed(JNIEnv *e, jobject o, jlong h, jstring m) { report(e, "AndroidIapManager.onRequestProductsFailed", "JS", h, m); }
JNIEXPORT void JNICALL Java_com_zf3_billing_google_AndroidIapManager_onPurchaseSucceeded(JNIEnv *e, jobject o, jlong h, jstring s, jstring p, jstring r) { report(e, "AndroidIapManager.onPurchaseSucceeded", "JSSS", h, s, p, r); }
JNIEXPORT void JNICALL Java_com_zf3_billing_google_AndroidIapManager_onPurchaseFailed(JNIEnv *e, jobject o, jlong h, jstring s, jstring m) { report(e, "AndroidIapManager.onPurchaseFailed", "JSS", h, s, m); }
JNIEXPORT void JNICALL Java_com_zf3_billing_google_AndroidIapManager_onPurchaseCanceled(JNIEnv *e, jobject o, jlong h, jstring s) { report(e, "AndroidIapManager.onPurchaseCanceled", "JS", h, s); }
JNIEXPORT void JNICALL Java_com_zf3_billing_google_AndroidIapManager_onConsumeSucceeded(JNIEnv *e, jobject o, jlong h, jstring s) { report(e, "AndroidIapManager.onConsumeSucceeded", "JS", h, s); }
JNIEXPORT void JNICALL Java_com_zf3_billing_google_AndroidIapManager_onConsumeFailed(JNIEnv *e, jobject o, jlong h, jstring s, jstring m) { report(e, "AndroidIapManager.onConsumeFailed", "JSS", h, s, m); }
JNIEXPORT void JNICALL Java_com_zf3_billing_google_AndroidIapManager_onRestorePurchasesFailed(JNIEnv *e, jobject o, jlong h, jstring m) { report(e, "AndroidIapManager.onRestorePurchasesFailed", "JS", h, m); }
