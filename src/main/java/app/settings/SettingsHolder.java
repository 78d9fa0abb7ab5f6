/*
 * Builds one shared Settings when the class loads, from nine nulls and 8191, and rethrows any
 * Throwable from that constructor unchecked.
 */
package app.settings;

public abstract class SettingsHolder {
    public static Settings settings;
    public static boolean loaded;

    static {
        try {
            settings = new Settings(null, null, null,
                    null, null, null, null,
                    null, null, 8191
            );
        } catch(Throwable t) {
            throw rethrow(t);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T { throw (T) t; }
}
