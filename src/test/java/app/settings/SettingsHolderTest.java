/*
 * Checks that SettingsHolder exposes one shared Settings whose flags hold the expected value and
 * whose first value is null.
 */
package app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class SettingsHolderTest {
    @Test
    public void holdsOneDefaultSettings() {
        Settings settings = SettingsHolder.settings;
        assertEquals(8191, settings.flags);
        assertNull(settings.values[0]);
    }
}
