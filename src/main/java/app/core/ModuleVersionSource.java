/*
 * Declares two version lookups for a named module; the strict one also takes a forceRemote flag.
 */
package app.core;

import android.content.Context;

public interface ModuleVersionSource {
    int resolveVersion(Context context, String moduleName);
    int resolveVersionStrict(Context context, String moduleName, boolean forceRemote);
}
