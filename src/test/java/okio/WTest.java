/*
 * Sets the thread's interrupt flag, then expects a() on w to return, a() on x_2 to throw
 * InterruptedIOException, and the flag to remain set.
 */
package okio;

import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.InterruptedIOException;

import org.junit.After;
import org.junit.Test;

public class WTest {
    @After
    public void clearInterrupt() {
        // Clears the interrupt flag so that later tests on this thread do not start interrupted.
        Thread.interrupted();
    }

    @Test
    public void onAnInterruptedThreadOnlyTheBaseCheckThrows() {
        Thread.currentThread().interrupt();
        new w().a();
        assertThrows(InterruptedIOException.class, () -> new x_2().a());
        assertTrue(Thread.currentThread().isInterrupted());
    }
}
