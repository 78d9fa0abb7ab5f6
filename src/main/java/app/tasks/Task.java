package app.tasks;

/**
 * The result of an asynchronous operation, completed once by its {@link TaskCompletionSource}.
 */
public final class Task {
    public final Object lock = new Object();
    public final ListenerQueue listeners = new ListenerQueue();

    public boolean complete; // guarded by lock
    public Object result; // guarded by lock
    public Exception exception; // guarded by lock

    public final void checkNotComplete() {
        if (this.complete) {
            throw new IllegalStateException("Task is already complete");
        }
    }

    public final boolean isSuccessful() {
        synchronized (this.lock) {
            return this.complete && this.exception == null;
        }
    }
}
