/*
 * Checks how the AppsFlyer consumer keeps attribution and conversion data that arrive before any
 * native engine instance exists. It then replays that data to each instance created later. The
 * first test opens an activity with a deep-link intent and expects that link's data to be
 * delivered to instance 7 and then again to instance 8. The second test feeds conversion data
 * through the listener directly. It expects newer data to replace older data and to go straight to
 * an instance that is already live. Both tests end by destroying the instance, so static state
 * does not carry into the other test.
 */
package com.zf3.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.zf3.core.ActivityContextHolder;

import engine.EngineCalls;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppsflyerAnalyticsConsumerTest {
    static {
        System.loadLibrary("bulletecho");
    }

    @Test
    public void dataFromBeforeTheEngineIsReplayedToEachNewInstance() throws Exception {
        // Clears any instance a previous test left, so init2 starts out with no instance to
        // deliver to.
        AppsflyerAnalyticsConsumer.nativeInstanceDestroyed();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("bulletecho://open?level=5"));
        Activity activity = Robolectric.buildActivity(Activity.class, link).setup().get();
        // Kept so the finally block can put back whatever activity the holder pointed to before
        // this test.
        Activity previous = ActivityContextHolder.getInstance().getActivity();
        ActivityContextHolder.getInstance().setActivity(activity);
        try {
            EngineCalls.clear();
            AppsflyerAnalyticsConsumer.init2();
            // Waits up to 200 ms and expects no process call at all, because no native instance
            // exists yet to receive the data.
            assertNull(EngineCalls.await("AppsflyerAnalyticsConsumer.process", 200));

            AppsflyerAnalyticsConsumer.nativeInstanceCreated(7);
            // Creating the instance replays both kinds of stored data: conversion data with the
            // organic status, and attribution data carrying the deep link's level=5 query.
            assertTrue(EngineCalls.await("processConversionData(7, ", 0).contains("af_status=Organic"));
            assertTrue(EngineCalls.await("processAttributionData(7, ", 0).contains("level=5"));

            AppsflyerAnalyticsConsumer.nativeInstanceDestroyed();
            // A new handle after a destroy receives the same stored data again, so the replay does
            // not consume it.
            AppsflyerAnalyticsConsumer.nativeInstanceCreated(8);
            assertTrue(EngineCalls.await("processConversionData(8, ", 0).contains("af_status=Organic"));
            assertTrue(EngineCalls.await("processAttributionData(8, ", 0).contains("level=5"));
        } finally {
            AppsflyerAnalyticsConsumer.nativeInstanceDestroyed();
            ActivityContextHolder.getInstance().setActivity(previous);
        }
    }

    @Test
    public void newerConversionDataReplacesTheOlderAndGoesStraightToALiveInstance() throws Exception {
        AppsflyerListener listener = new AppsflyerListener();
        Map<String, Object> first = new HashMap<>();
        first.put("af_status", "Organic");
        first.put("is_first_launch", true);
        listener.onConversionDataSuccess(first);
        // Instance 9 is created after the first conversion data, so that data goes to it on
        // creation; the calls are cleared next so only the second delivery is checked.
        AppsflyerAnalyticsConsumer.nativeInstanceCreated(9);
        try {
            EngineCalls.clear();
            Map<String, Object> second = new HashMap<>();
            second.put("af_status", "Non-organic");
            listener.onConversionDataSuccess(second);
            String call = EngineCalls.await("processConversionData(9, ", 0);
            // Exact equality proves the map was replaced and not merged: is_first_launch from the
            // first map does not appear.
            assertEquals("engine: AppsflyerAnalyticsConsumer.processConversionData(9, {af_status=Non-organic})", call);

            // A failure after success is expected not to wipe the stored data: instance 10 still
            // receives conversion data, and it lacks is_first_launch, so it is the second map.
            listener.onConversionDataFail("timeout");
            EngineCalls.clear();
            AppsflyerAnalyticsConsumer.nativeInstanceCreated(10);
            assertFalse(EngineCalls.await("processConversionData(10, ", 0).contains("is_first_launch"));
        } finally {
            AppsflyerAnalyticsConsumer.nativeInstanceDestroyed();
        }
    }
}
