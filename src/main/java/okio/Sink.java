/*
 * Destination for bytes moved out of a Buffer; write, flush and close declare no checked
 * exceptions, narrowing Closeable and Flushable.
 */
package okio;

import java.io.Closeable;
import java.io.Flushable;

public interface Sink extends Closeable, Flushable {
    void write(Buffer source, long byteCount);

    @Override
    void flush();

    Timeout timeout();

    @Override
    void close();
}
