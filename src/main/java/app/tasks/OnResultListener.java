package app.tasks;

/**
 * A listener that is called when a task completes successfully.
 */
public interface OnResultListener {

    /**
     * @param result the result of the asynchronous computation
     */
    void onResult(Object result);
}
