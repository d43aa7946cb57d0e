/*
 * Starts the IronSource SDK once per process and keeps it tied to the game activity's lifecycle.
 * initialize creates a single instance when an ad context exists. Its constructor turns consent
 * off, adds debug logging when needed, and subscribes to the ad event bus for advertising id
 * updates and to the activity event bus for consent and lifecycle events. tryToInitSuperSonic is
 * reached from the constructor, setUserId and id updates. It posts SDK setup to the UI thread once
 * a user id is known, and only the first call that gets that far does so. The segment definition
 * is read from stored JSON just before the SDK is started.
 */
package com.ixvotix.supersonic;

import android.app.Activity;
import android.util.JsonReader;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceSegment;
import com.ironsource.mediationsdk.integration.IntegrationHelper;
import com.ironsource.mediationsdk.logger.IronSourceLogger;
import com.ironsource.mediationsdk.logger.LogListener;

import com.ixvotix.core.AdvertisingId;
import com.ixvotix.core.AndroidAdSettings;
import com.ixvotix.core.GdprConsentStatusChanged;
import com.ixvotix.core.ZAdContext;
import com.zf3.core.ActivityContextHolder;
import com.zf3.core.ZLog;
import com.zf3.core.events.GameActivityOnDestroyCalled;
import com.zf3.core.events.GameActivityOnPauseCalled;
import com.zf3.core.events.GameActivityOnResumeCalled;
import com.zf3.preferences.AndroidPreferences;

import java.io.IOException;
import java.io.StringReader;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SupersonicInitializer {
    private static final String TAG = "SupersonicInitializer";

    public static synchronized void initialize() {
        // A second call does not rebuild the instance. It only restores the activity bus
        // subscription, so pause, resume and destroy events reach the existing instance for the
        // new activity.
        if (s_instance != null) {
            ZLog.warning(TAG, "Supersonic SDK is already initialized.");
            // A later activity: back on the activity event bus that onMainActivityDestroyed left.
            EventBus eventBus = ActivityContextHolder.getInstance().getEventBus();
            if (!eventBus.isRegistered(s_instance)) {
                eventBus.register(s_instance);
            }
            return;
        }

        // Without an ad context no instance is created, so a later initialize call tries again
        // from the start.
        ZAdContext adContext = ActivityContextHolder.getInstance().get(ZAdContext.class);
        if (adContext == null) {
            ZLog.warning(TAG, "Supersonic SDK can't be initialized because there is no ad context.");
            return;
        }

        s_instance = new SupersonicInitializer(adContext);
    }

    /**
     * The id only matters before initialization has started. After that the SDK keeps the id it
     * was started with. An id set before initialize() is kept for it.
     */
    public static synchronized void setUserId(String userId) {
        s_userId = userId;
        // Without an instance the id is only stored. The constructor later treats a stored id as
        // enough to attempt initialization.
        if (s_instance != null) {
            s_instance.tryToInitSuperSonic();
        }
    }

    private SupersonicInitializer(ZAdContext adContext) {
        ZLog.info(TAG, "Initializing Supersonic SDK...");
        Activity activity = ActivityContextHolder.getInstance().getActivity();
        // With no activity the constructor returns before consent, logging and any bus
        // subscription are set up, although initialize still stores the instance.
        if (activity == null) {
            ZLog.error2(TAG, "SupersonicInitializer: activity is not set.");
            return;
        }

        // Consent starts as not given and changes only when a GdprConsentStatusChanged event
        // arrives on the activity bus.
        IronSource.setConsent(false);

        if (adContext.isDebug()) {
            // SDK log lines are forwarded to ZLog under the tag "Supersonic_" followed by the
            // SDK's tag name.
            IronSource.setLogListener(new LogListener() {
                @Override
                public void onLog(IronSourceLogger.IronSourceTag tag, String message, int logLevel) {
                    ZLog.debug2("Supersonic_" + tag.toString(), message);
                }
            });
            IronSource.setAdaptersDebug(true);
            IntegrationHelper.validateIntegration(activity);
        }

        adContext.getAdEventBus().register(this);
        // Initialization is attempted now only if some id is already available. Otherwise the
        // instance waits for AdvertisingId.Updated on the ad bus registered just above.
        if (adContext.getAdvertisingId() != null || s_userId != null) {
            tryToInitSuperSonic();
        }

        ActivityContextHolder.getInstance().getEventBus().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAdvertisingIdUpdated(AdvertisingId.Updated advertisingIdInfo) {
        tryToInitSuperSonic();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGdprConsentStatusChanged(GdprConsentStatusChanged stateChanged) {
        // Consent is read from native settings on each change event instead of from the event
        // object. A missing settings object leaves the last consent value in place.
        AndroidAdSettings adSettings = ActivityContextHolder.getInstance().get(AndroidAdSettings.class);
        if (adSettings == null) {
            ZLog.error2(TAG, "Couldn't set GDPR consent status: missing AndroidAdSettings.");
            return;
        }

        IronSource.setConsent(adSettings.nativeIsConsentGiven());
    }

    /**
     * Only the activity event bus registration is dropped, until initialize() runs for the next
     * activity. The ad event bus subscription from the constructor stays.
     */
    @Subscribe
    public void onMainActivityDestroyed(GameActivityOnDestroyCalled event) {
        ActivityContextHolder.getInstance().getEventBus().unregister(this);
    }

    @Subscribe
    public void onMainActivityPaused(GameActivityOnPauseCalled event) {
        // Pause and resume are forwarded only while an activity is set; otherwise the event is
        // ignored.
        Activity activity = ActivityContextHolder.getInstance().getActivity();
        if (activity != null) {
            IronSource.onPause(activity);
        }
    }

    @Subscribe
    public void onMainActivityResumed(GameActivityOnResumeCalled event) {
        Activity activity = ActivityContextHolder.getInstance().getActivity();
        if (activity != null) {
            IronSource.onResume(activity);
        }
    }

    private static void setupSegmentDefinition() {
        AndroidPreferences preferences = new AndroidPreferences();
        // Without a stored definition the SDK receives no segment at all, not an empty one.
        if (!preferences.hasKey(SegmentDefinitionKey)) {
            ZLog.debug(TAG, "No segment definition found");
            return;
        }
        String json = preferences.getString(SegmentDefinitionKey, "");
        JsonReader reader = new JsonReader(new StringReader(json));
        IronSourceSegment segment = new IronSourceSegment();
        try {
            reader.beginObject();
            while (reader.hasNext()) {
                String key = reader.nextName();

                // Some default keys as expected by the SDK.
                if (key.equals("name")) {
                    String segmentName = reader.nextString();
                    ZLog.debug(TAG, String.format("Segment definition setup: [name:%s]", segmentName));
                    segment.setSegmentName(segmentName);
                } else if (key.equals("age")) {
                    int age = reader.nextInt();
                    ZLog.debug(TAG, String.format("Segment definition setup: [age:%d]", age));
                    segment.setAge(age);
                } else if (key.equals("gender")) {
                    int gender = reader.nextInt();
                    ZLog.debug(TAG, String.format("Segment definition setup: [gender:%d]", gender));
                    // Any positive number maps to female, and zero or a negative number maps to
                    // male: 1 gives "female", 0 gives "male".
                    segment.setGender(gender > 0 ? "female" : "male");
                } else if (key.equals("paying")) {
                    boolean is_paying = reader.nextBoolean();
                    ZLog.debug(TAG, String.format("Segment definition setup: [paying:%b]", is_paying));
                    segment.setIsPaying(is_paying);
                } else if (key.equals("iaps")) {
                    int iap = reader.nextInt();
                    ZLog.debug(TAG, String.format("Segment definition setup: [iaps:%d]", iap));
                    segment.setIAPTotal(iap);
                } else if (key.equals("creation_date")) {
                    long creationDate = reader.nextLong();
                    ZLog.debug(TAG, String.format("Segment definition setup: [creation_date:%d]", creationDate));
                    // Stored seconds are turned into milliseconds, so 60 becomes 60000.
                    segment.setUserCreationDate(creationDate * 1000); // Expected to be in milliseconds

                // Other keys (custom).
                } else if (key.equals("custom")) {
                    // The custom value must be a JSON object whose members are all strings, and
                    // each member becomes one custom segment entry.
                    reader.beginObject();
                    while (reader.hasNext()) {
                        String customKey = reader.nextName();
                        String customValue = reader.nextString();
                        ZLog.debug(TAG, String.format("Segment definition setup: [%s:%s]", customKey, customValue));
                        segment.setCustom(customKey, customValue);
                    }
                    reader.endObject();
                } else {
                    // Unknown keys are skipped together with their whole value, including nested
                    // objects and arrays.
                    reader.skipValue();
                }
            }
            reader.endObject();
        } catch (IOException e) {
            // After a read error the segment is still passed to the SDK with whatever keys were
            // read before the failure.
            ZLog.error(TAG, String.format("Segment definition setup: JSON error(s) encountered: %s", e.getMessage()));
        }
        IronSource.setSegment(segment);
    }

    /**
     * Instance-synchronized, so the flag check and update below cannot interleave between the
     * constructor, setUserId and the bus callback.
     */
    private synchronized void tryToInitSuperSonic() {
        if (m_initializationStarted) {
            return;
        }

        ZAdContext adContext = ActivityContextHolder.getInstance().get(ZAdContext.class);
        if (adContext == null) {
            ZLog.warning(TAG, "Supersonic SDK can't be initialized because there is no ad context.");
            return;
        }

        Activity activity = ActivityContextHolder.getInstance().getActivity();
        if (activity == null) {
            ZLog.error2(TAG, "Supersonic SDK can't be initialized because activity is not set.");
            return;
        }

        // An explicit user id wins over the advertising id. If s_userId is "abc" it is used even
        // when an advertising id exists, and if both are null the method returns without setting
        // the flag, so a later call can retry.
        String userId = s_userId != null ? s_userId : adContext.getAdvertisingId();
        if (userId == null) {
            ZLog.warning(TAG, "Can't initialize Supersonic - aAdvertising id is empty!");
            return;
        }

        // The flag is set before posting, so id updates and setUserId arriving later never queue a
        // second init, even while the posted Runnable has not run yet.
        m_initializationStarted = true;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // User id and segment must be set before IronSource.init, because they are applied
                // at startup.
                IronSource.setUserId(userId);
                setupSegmentDefinition();
                // The activity is fetched again when the Runnable runs on the UI thread, not taken
                // from the value checked before posting.
                IronSource.init(ActivityContextHolder.getInstance().getActivity(),
                        "IRONSOURCE_APP_KEY", IronSource.AD_UNIT.OFFERWALL, IronSource.AD_UNIT.INTERSTITIAL, IronSource.AD_UNIT.REWARDED_VIDEO);
            }
        });
    }

    // region Private fields

    private boolean m_initializationStarted = false;
    /**
     * Static so an id set before initialize survives until the instance is built.
     */
    private static String s_userId;
    /**
     * Preferences key under which the JSON segment definition is stored.
     */
    private static final String SegmentDefinitionKey = "ironsource::segment_definition";

    // Singleton.
    private static SupersonicInitializer s_instance = null;

    // endregion Private fields
}
