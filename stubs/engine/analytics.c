/* Stand-in for the game's native engine, libbulletecho: the engine side of the analytics consumers. */
#include "engine.h"

JNIEXPORT void JNICALL Java_com_zf3_analytics_AppsflyerAnalyticsConsumer_processConversionData(JNIEnv *e, jclass c, jlong h, jobject p) { report(e, "AppsflyerAnalyticsConsumer.processConversionData", "JT", h, p); }
JNIEXPORT void JNICALL Java_com_zf3_analytics_AppsflyerAnalyticsConsumer_processAttributionData(JNIEnv *e, jclass c, jlong h, jobject p) { report(e, "AppsflyerAnalyticsConsumer.processAttributionData", "JT", h, p); }
JNIEXPORT void JNICALL Java_com_zf3_analytics_UtmTagsCollector_onUtmTagsCollected(JNIEnv *e, jobject o, jobject p) { report(e, "UtmTagsCollector.onUtmTagsCollected", "T", p); }
