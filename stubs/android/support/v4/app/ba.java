package android.support.v4.app;

import android.app.Activity;
import android.content.Intent;

/**
 * Stand-in for the Android support library's share intent builder (not served as a jar), with the
 * members AndroidNativeSharing calls. Hands on to Android's own ACTION_SEND intent and chooser.
 */
public class ba {
    private final Activity activity;
    private final Intent intent = new Intent(Intent.ACTION_SEND);
    private CharSequence chooserTitle;

    private ba(Activity activity) {
        this.activity = activity;
    }

    public static ba a(Activity activity) {
        return new ba(activity);
    }

    /** Sets the MIME type. */
    public ba b(String type) {
        intent.setType(type);
        return this;
    }

    /** Sets the subject. */
    public ba a(String subject) {
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        return this;
    }

    /** Sets the chooser's title. */
    public ba b(CharSequence title) {
        chooserTitle = title;
        return this;
    }

    /** Sets the text to share. */
    public ba a(CharSequence text) {
        intent.putExtra(Intent.EXTRA_TEXT, text);
        return this;
    }

    /** Starts the chooser over the send intent. */
    public void c() {
        activity.startActivity(Intent.createChooser(intent, chooserTitle));
    }
}
