package okio;

import java.io.Closeable;
import java.io.Flushable;
import java.io.OutputStream;
import java.nio.channels.WritableByteChannel;

/**
 * A writable channel that also exposes an {@link OutputStream}.
 */
public interface d extends Closeable, Flushable,
        WritableByteChannel {
    OutputStream f();

    /**
     * flush is redeclared without IOException, so callers need not catch it.
     */
    @Override
    void flush();
}
