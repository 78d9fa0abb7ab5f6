package app.tasks;

import util.Preconditions;

import com.google.android.gms.common.api.ApiException;

/**
 * An independent source of a {@link Task} for an asynchronous
 * operation.
 */
public final class TaskCompletionSource {
    // The underlying task.
    public final Task task = new Task();

    /**
     * Like setResult, this calls checkNotComplete first, whereas trySetException returns quietly
     * when the task is already complete.
     */
    public final void setException(ApiException apiException){
        Task task = this.task;
        synchronized (task.lock) {
            task.checkNotComplete();
            task.complete = true;
            task.exception = apiException;
        }
        // Listeners are drained after task.lock is released, so their dispatch never runs while
        // that lock is held.
        task.listeners.drain(task);
    }

    /**
     * Sets the result of the {@link Task}.
     *
     * @param result the result to bind to the {@link Task}
     */
    public final void setResult(Object result) {
        Task task = this.task;
        synchronized (task.lock) {
            task.checkNotComplete();
            task.complete = true;
            task.result = result;
        }
        task.listeners.drain(task);
    }

    /**
     * Sets the exception on the {@link Task} unless it has already been completed.
     *
     * @param exception the exception to bind to the {@link Task}
     */
    public final void trySetException(Exception exception) {
        Task task = this.task;
        Preconditions.checkNotNull(exception, "Exception must not be null");
        synchronized (task.lock) {
            // A second completion returns before draining, so listeners are not drained again.
            if (task.complete) {
                return;
            }
            task.complete = true;
            task.exception = exception;
        }
        task.listeners.drain(task);
    }
}
