package okio;

/**
 * Subclass of {@link x_2} whose {@link x_2#a()} does nothing.
 */
public final class w extends x_2 {
    /**
     * Calling a any number of times has no effect here.
     */
    @Override public final void a() {

    }
}
