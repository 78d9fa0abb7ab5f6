/*
 * Pairs a listener with an executor and, when given a task, may post an s_2 to that executor. The
 * constructor used fixes the type: 0 for an OnSuccessListener, always posted; 1 for an
 * OnFailureListener, posted only if the task did not succeed; 2 for an OnResultListener, posted
 * only if it did.
 */
package app.tasks;

import com.google.android.gms.common.api.internal.m_2;
import com.google.android.gms.common.api.internal.s_2;

import java.util.concurrent.Executor;

/**
 * Wraps task listeners and the executor on which they should be run.
 */
public final class TaskListenerWrapper {
    public final int type;
    public final Object lock;
    public final Executor executor;
    public final Object listener;

    /**
     * Only this constructor accepts any Executor; the other two take an m_2.
     */
    public TaskListenerWrapper(Executor executor,
                               OnSuccessListener listener
    ) {
        this.type = 0;
        this.lock = new Object();
        this.listener = listener;
        this.executor = executor;
    }

    public final void dispatch(Task task) {
        switch (this.type) {
            case 0: {
                synchronized (this.lock) {
                }
                // Each type passes its own code, 5, 6 or 7, to s_2 together with this wrapper and
                // the task.
                this.executor.execute(new s_2(
                        5, this, task));
            }
            break;
            case 1: {
                // A successful task is skipped, so a failure listener never receives it.
                if (!task.isSuccessful()) {
                    synchronized (this.lock) {}
                    this.executor.execute(new s_2(
                            6, this, task));
                }
            }
            break;
            default: {
                if (task.isSuccessful()) {
                    synchronized (this.lock) {}
                    this.executor.execute(new s_2(
                            7, this, task));
                }
            }
            break;
        }
    }

    public TaskListenerWrapper(m_2 executor,
            OnFailureListener listener) {
        this.type = 1;
        this.lock = new Object();
        this.executor = executor;
        this.listener = listener;
    }

    public TaskListenerWrapper(m_2 executor,
            OnResultListener onResultListener
    ) {
        this.type = 2;
        this.lock = new Object();
        this.executor = executor;
        this.listener = onResultListener;
    }
}
