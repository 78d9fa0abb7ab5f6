package app.tasks;

/**
 * A listener that is called when a task fails with an exception.
 */
public interface OnFailureListener {

    /**
     * Called when the Task fails, and provides the cause of the failure as an exception.
     * @param e failure exception
     */
    void onFailure(Exception e);
}
