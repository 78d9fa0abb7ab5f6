package app.tasks;

/**
 * A listener that is called with a {@link Task}.
 */
public interface OnSuccessListener {

    /**
     * @param result the task
     */
    void onSuccess(Task result);
}
