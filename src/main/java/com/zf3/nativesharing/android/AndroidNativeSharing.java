package com.zf3.nativesharing.android;

import android.app.Activity;
import android.support.v4.app.ba;

import com.zf3.core.ActivityContextHolder;

public class AndroidNativeSharing {
    public void show(String message, String title) {
        Activity activity = ActivityContextHolder.getInstance().getActivity();
        ba sf = ba.a(activity);
        sf.b("text/plain");
        sf.a(message);
        sf.b((CharSequence) title);
        sf.a((CharSequence) message);
        sf.c();
    }
}
