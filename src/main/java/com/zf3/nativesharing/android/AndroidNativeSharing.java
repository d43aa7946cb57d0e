/*
 * Opens the system share chooser for plain text from the current activity, using the message as
 * both subject and body and the title as the chooser's heading.
 */
package com.zf3.nativesharing.android;

import android.app.Activity;
import android.support.v4.app.ShareCompat;

import com.zf3.core.ActivityContextHolder;

public class AndroidNativeSharing {
    public void show(String message, String title) {
        Activity activity = ActivityContextHolder.getInstance().getActivity();
        ShareCompat.IntentBuilder builder = ShareCompat.IntentBuilder.from(activity);
        builder.setType("text/plain");
        builder.setSubject(message);
        builder.setChooserTitle(title);
        builder.setText(message);
        builder.startChooser();
    }
}
