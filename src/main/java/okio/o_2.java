/*
 * Sets a to 0 and fetches the okio.Okio logger at class load.
 */
package okio;

import java.util.logging.Logger;

public abstract class o_2 {
    public static final int a;
    static {
        a = 0;
        Logger.getLogger("okio.Okio");
    }
}
