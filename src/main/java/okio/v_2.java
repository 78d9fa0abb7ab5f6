/*
 * Closeable interface with one method, d, that may throw IOException.
 */
package okio;

import java.io.Closeable;
import java.io.IOException;

public interface v_2 extends Closeable {
    long d(c sink, long byteCount) throws IOException;
}
