/* Stand-in for miuix's IOUtils (not served), under the obfuscated name the code uses. */
package miuix.core.util;

import java.io.Closeable;
import java.io.IOException;

public class b {
    /** Closes quietly: a null or a failing close is ignored. */
    public static void a(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }
}
