/*
 * Wraps a Sink so that each write, flush and close on it is bracketed by enter() and exit() on an
 * AsyncTimeout. Writes are split into chunks of about 64 KiB that end on segment boundaries, so
 * the timeout applies to each chunk, not to the whole write. An IOException from the wrapped sink
 * goes through exit. Checked exceptions are rethrown unchecked via sneakyThrow, because Sink's
 * methods declare none.
 */
package okio;

import java.io.IOException;

class AsyncTimeoutSink implements Sink {

    final Sink sink;
    final AsyncTimeout asyncTimeout;

    AsyncTimeoutSink(AsyncTimeout asyncTimeout, Sink sink) {
        this.asyncTimeout = asyncTimeout;
        this.sink = sink;
    }

    @Override
    public void write(Buffer source, long byteCount) {
        try {
            // Rejects a byteCount that is negative or larger than source.size before anything is
            // written.
            Util.checkOffsetAndCount(source.size, 0, byteCount);

            while (byteCount > 0L) {
                // Count how many bytes to write. This loop guarantees we split on a segment boundary.
                long toWrite = 0L;
                // Adds whole segments until 65536 is reached or byteCount is covered. With
                // 8192-byte segments and byteCount 100000, eight segments give 65536 and the loop
                // stops; the next pass writes the remaining 34464. A chunk can pass 65536 by up to
                // one segment.
                for (Segment s = source.head; toWrite < 65536L; s = s.next) {
                    int segmentSize = s.limit - s.pos;
                    toWrite += segmentSize;
                    // Capping at byteCount lets the final chunk end partway through a segment.
                    if (toWrite >= byteCount) {
                        toWrite = byteCount;
                        break;
                    }
                }

                // Emit one write. Only this section is subject to the timeout.
                asyncTimeout.enter();
                try {
                    try {
                        sink.write(source, toWrite);
                    } catch (Exception e) {
                        if (e instanceof IOException) {
                            // An IOException is passed to exit(IOException) and whatever that
                            // returns is thrown; the outer catch then also calls exit(false)
                            // before rethrowing.
                            throw asyncTimeout.exit((IOException) e);
                        }
                        throw e;
                    }
                } catch (Throwable e) {
                    asyncTimeout.exit(false);
                    throw e;
                }
                // The remaining count is reduced and exit(true) is called only after the chunk was
                // written without an exception.
                byteCount -= toWrite;
                asyncTimeout.exit(true);
            }
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public Timeout timeout() {
        return asyncTimeout;
    }

    @Override
    public void close() {
        try {
            asyncTimeout.enter();
            try {
                try {
                    sink.close();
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
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public void flush() {
        try {
            asyncTimeout.enter();
            try {
                try {
                    sink.flush();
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
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public String toString() {
        return "AsyncTimeout.sink(" + sink + ")";
    }

    // Rethrows checked exceptions that the Sink methods do not declare.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased at run time, so the original throwable propagates unchanged; the
        // RuntimeException return type lets callers write throw sneakyThrow(e).
        throw (T) thrown;
    }
}
