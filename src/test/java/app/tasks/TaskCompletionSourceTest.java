/*
 * Drives TaskCompletionSource under Robolectric with three listeners queued on its task. Each
 * listener posts through the main-thread executor and records a line in calls. The tests complete
 * the task, idle the main looper, and compare the recorded lines, which arrive in queue order.
 */
package app.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.android.gms.common.api.ApiException;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TaskCompletionSourceTest {
    private final List<String> calls = new ArrayList<>();
    private final TaskCompletionSource source = new TaskCompletionSource();

    public TaskCompletionSourceTest() {
        // The first listener records on both success and failure, noting whether the task
        // succeeded and whether it ran on the main looper. The failure listener fires only on an
        // exception, and the result listener only on a result.
        ListenerQueue queue = source.task.listeners;
        queue.enqueue(new TaskListenerWrapper(TaskExecutors.MAIN_THREAD_EXECUTOR,
                (OnSuccessListener) task -> calls.add("complete " + task.isSuccessful()
                        + " on main " + (Looper.myLooper() == Looper.getMainLooper()))));
        queue.enqueue(new TaskListenerWrapper(TaskExecutors.MAIN_THREAD_EXECUTOR,
                (OnFailureListener) e -> calls.add("failure " + e.getMessage())));
        queue.enqueue(new TaskListenerWrapper(TaskExecutors.MAIN_THREAD_EXECUTOR,
                (OnResultListener) result -> calls.add("result " + result)));
    }

    private List<String> runMainLooper() {
        // Listeners are posted to the main looper, so nothing is recorded until it idles.
        shadowOf(Looper.getMainLooper()).idle();
        return calls;
    }

    @Test
    public void setResultRunsCompleteAndResultListenersOnTheMainThread() {
        source.setResult("done");
        assertTrue(calls.isEmpty());
        assertEquals(List.of("complete true on main true", "result done"), runMainLooper());
    }

    @Test
    public void setExceptionRunsFailureListenerWithThatException() {
        source.setException(new ApiException("boom"));
        assertEquals(List.of("complete false on main true", "failure boom"), runMainLooper());
    }

    @Test
    public void aTaskCompletesOnlyOnce() {
        source.setResult("done");
        runMainLooper();

        // Once the task is complete, setResult and setException throw, while trySetException
        // returns quietly and changes nothing. The size of 2 shows that no listener ran a second
        // time.
        assertThrows(IllegalStateException.class, () -> source.setResult("again"));
        assertThrows(IllegalStateException.class, () -> source.setException(new ApiException("late")));
        source.trySetException(new IllegalArgumentException("late"));

        assertTrue(source.task.isSuccessful());
        assertEquals("done", source.task.result);
        assertNull(source.task.exception);
        assertEquals(2, runMainLooper().size());
    }

    @Test
    public void trySetExceptionCompletesAnOpenTaskAndRefusesNull() {
        // A null exception is refused with NullPointerException, and the task stays open for the
        // real failure below.
        assertThrows(NullPointerException.class, () -> source.trySetException(null));
        assertFalse(source.task.complete);

        source.trySetException(new IllegalArgumentException("bad"));
        assertEquals(List.of("complete false on main true", "failure bad"), runMainLooper());
    }
}
