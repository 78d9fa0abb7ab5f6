package okio;

import java.io.InputStream;
import java.nio.channels.ReadableByteChannel;

/**
 * A readable channel that also exposes an {@link InputStream}.
 */
public interface e_2 extends v_2,
        ReadableByteChannel {
    /**
     * Implementers supply this alongside v_2's d and the channel reads.
     */
    InputStream g();
}
