package b.b.a.c.e;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for Play services' task (obfuscated b.b.a.c.e.h), with the members the callers use: a
 * task that is already done, with a result or a failure. Like the real task, it calls its
 * listeners on the main thread.
 */
public class h<TResult> {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final TResult result;
    private final Exception exception;

    public h(TResult result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    /** Adds a success listener. */
    public h<TResult> a(final e_2<? super TResult> listener) {
        if (exception == null) {
            mainHandler.post(() -> listener.a(result));
        }
        return this;
    }

    /** Adds a failure listener. */
    public h<TResult> a(final d_2 listener) {
        if (exception != null) {
            mainHandler.post(() -> listener.a(exception));
        }
        return this;
    }
}
