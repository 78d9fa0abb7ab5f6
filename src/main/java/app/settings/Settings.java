package app.settings;

/**
 * A set of settings; every value may be null, and flags holds the int given last.
 */
public final class Settings {
    public final Object[] values;
    public final int flags;

    public Settings(Object value0, Object value1, Object value2,
            Object value3, Object value4, Object value5, Object value6,
            Object value7, Object value8, int flags
    ) {
        this.values = new Object[] {value0, value1, value2, value3, value4,
                value5, value6, value7, value8};
        this.flags = flags;
    }
}
