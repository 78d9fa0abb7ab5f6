// Stand-in for Google Play services' listener runnable, which no registry here serves: it calls
// the wrapper's listener with the task (kind 5), its exception (6) or its result (7).
package com.google.android.gms.common.api.internal;

import app.tasks.OnFailureListener;
import app.tasks.OnResultListener;
import app.tasks.OnSuccessListener;
import app.tasks.Task;
import app.tasks.TaskListenerWrapper;

public final class s_2 implements Runnable {
    private final int kind;
    private final TaskListenerWrapper wrapper;
    private final Task task;

    public s_2(int kind, TaskListenerWrapper wrapper, Task task) {
        this.kind = kind;
        this.wrapper = wrapper;
        this.task = task;
    }

    @Override
    public void run() {
        Exception exception;
        Object result;
        synchronized (task.lock) {
            exception = task.exception;
            result = task.result;
        }
        switch (kind) {
            case 5:
                ((OnSuccessListener) wrapper.listener).onSuccess(task);
                break;
            case 6:
                ((OnFailureListener) wrapper.listener).onFailure(exception);
                break;
            default:
                ((OnResultListener) wrapper.listener).onResult(result);
                break;
        }
    }
}
