package okio;

import java.io.InterruptedIOException;

public class x_2 {
    /**
     * Throws when the calling thread has been interrupted.
     */
    public void a() throws InterruptedIOException {
        if (Thread.currentThread().isInterrupted()) {
            throw new InterruptedIOException("interrupted");
        }
    }
}
