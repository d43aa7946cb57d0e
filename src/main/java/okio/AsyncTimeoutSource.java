/*
 * Wraps a Source so each read is bracketed by enter() and exit() on an AsyncTimeout, with the same
 * exception path as the sink wrapper. close() reports its outcome to exit without calling enter
 * first.
 */
package okio;

import java.io.IOException;

class AsyncTimeoutSource implements Source {

    final Source source;
    final AsyncTimeout asyncTimeout;

    AsyncTimeoutSource(AsyncTimeout asyncTimeout, Source source) {
        this.asyncTimeout = asyncTimeout;
        this.source = source;
    }

    @Override
    public Timeout timeout() {
        return asyncTimeout;
    }

    @Override
    public long read(Buffer sink, long byteCount) {
        try {
            this.asyncTimeout.enter();
            long result;
            try {
                try {
                    // The byte count is held until exit(true) has run, and only then returned.
                    result = source.read(sink, byteCount);
                } catch (Exception e) {
                    if (e instanceof IOException) {
                        throw asyncTimeout.exit((IOException) e);
                    }
                    throw e;
                }
            } catch (Throwable e) {
                asyncTimeout.exit(false);
                throw e;
            }
            asyncTimeout.exit(true);
            return result;
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public void close() throws IOException {
        // close() declares IOException, so unlike read it needs no sneakyThrow.
        try {
            try {
                source.close();
            } catch (IOException e) {
                throw asyncTimeout.exit(e);
            }
        } catch (Throwable e) {
            asyncTimeout.exit(false);
            throw e;
        }
        asyncTimeout.exit(true);
    }

    @Override
    public String toString() {
        return "AsyncTimeout.source(" + source + ")";
    }

    // Rethrows checked exceptions that Source.read does not declare.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
