/*
 * Collects listener wrappers and hands each one the task, one at a time, in the order they were
 * enqueued. The dispatching flag lets only one drain loop run; a second drain returns at once, and
 * the running loop also serves wrappers enqueued meanwhile.
 */
package app.tasks;

import java.util.ArrayDeque;

/**
 * Thread-safe queue of listener wrappers, drained in order.
 */
public final class ListenerQueue {

    public final Object lock = new Object();

    public ArrayDeque pending; // guarded by lock
    public boolean dispatching; // guarded by lock

    public final void enqueue(TaskListenerWrapper wrapper) {
        synchronized (this.lock) {
            if(this.pending == null)
                this.pending = new ArrayDeque<>();
            this.pending.add(wrapper);
        }
    }

    public final void drain(Task task) {
        synchronized (this.lock) {
            if(this.pending == null || this.dispatching)
                return;
            this.dispatching = true;
        }
        while(true) {
            TaskListenerWrapper listenerWrapper;
            synchronized (this.lock) {
                 listenerWrapper = (TaskListenerWrapper) this.pending.poll();
                 if(listenerWrapper == null) {
                     this.dispatching = false;
                     return;
                 }
            }
            // Runs outside the lock, so other threads can enqueue during a dispatch.
            listenerWrapper.dispatch(task);
        }
    }
}
