package app.tasks;

import com.google.android.gms.common.api.internal.m_2;

/**
 * Shared executor used with the {@link Task} class.
 */
public abstract class TaskExecutors {

    /**
     * This single m_2 instance is created once, when the class initializes.
     */
    public static final m_2 MAIN_THREAD_EXECUTOR =
        new m_2();
}
