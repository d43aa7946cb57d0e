/*
 * Timeout whose configuration calls store nothing and return the same instance, and whose
 * throwIfReached never throws.
 */
package okio;

import java.util.concurrent.TimeUnit;

/** A timeout that does nothing. */
final class NoopTimeout extends Timeout {

    @Override
    public Timeout timeout(long timeout, TimeUnit unit) {
        return this;
    }

    @Override
    public void throwIfReached() {
    }

    @Override
    public Timeout timeout(long timeoutNanos) {
        return this;
    }
}
