/*
 * Supplier of bytes read into a Buffer; read declares no checked exception, but close may still
 * throw IOException.
 */
package okio;

import java.io.Closeable;
import java.io.IOException;

public interface Source extends Closeable {
    long read(Buffer sink, long byteCount);

    Timeout timeout();

    @Override
    void close() throws IOException;
}
