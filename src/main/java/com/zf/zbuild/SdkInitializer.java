/*
 * Initializes the SDKs in a fixed order; GameActivity.onCreate calls it after registering itself
 * in ActivityContextHolder, where the AppsFlyer and Facebook initializers read the activity.
 */
package com.zf.zbuild;

import com.ixvotix.core.ZAdContext;
import com.ixvotix.supersonic.SupersonicInitializer;
import com.zf3.analytics.AppsflyerAnalyticsConsumer;
import com.zf3.analytics.FacebookAnalyticsConsumer;
import com.zf3.googleplayservices.PlayGamesAccessPoint;

public class SdkInitializer {

	public static void initSdks() {

		AppsflyerAnalyticsConsumer.init2();
		FacebookAnalyticsConsumer.init();
		ZAdContext.initialize();
		SupersonicInitializer.initialize();
		PlayGamesAccessPoint.init();
	}
}
