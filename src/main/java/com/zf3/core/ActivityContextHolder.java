/*
 * Process-wide singleton holding the current Activity, the application Context and services
 * registered by class. clear empties the registry and forgets both contexts; the event bus is
 * EventBus's default and is not stored here.
 */
package com.zf3.core;

import android.app.Activity;
import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class ActivityContextHolder {
    private static final ActivityContextHolder INSTANCE = new ActivityContextHolder();
    private final Map<Class, Object> services = new HashMap<>();
    private Activity activity = null;
    private Context appContext = null;

    private ActivityContextHolder() {
    }

    public static ActivityContextHolder getInstance() {
        return INSTANCE;
    }

    public <T> T get(Class<T> cls) {
        // Lookup is by exact class key and yields null when nothing was registered under cls.
        return cls.cast(this.services.get(cls));
    }

    public void clear() {
        this.services.clear();
        this.activity = null;
        this.appContext = null;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
        // The application context is taken only from the first non-null Activity after
        // construction or clear; later activities don't replace it.
        if (this.appContext == null && activity != null) {
            this.appContext = activity.getApplicationContext();
        }
    }

    public <T> void register(Class<T> cls, T t) {
        if (cls != null) {
            this.services.put(cls, t);
        }
    }

    public <T> void register(T t) {
        this.services.put(t.getClass(), t);
    }

    public Activity getActivity() {
        return this.activity;
    }

    public EventBus getEventBus() {
        return EventBus.getDefault();
    }

    public Context getApplicationContext() {
        return appContext;
    }
}
