/*
 * Declares one way to open a named module for a context, with a version source supplying the
 * version used for the returned ModuleSelection.
 */
package app.core;

import android.content.Context;

public interface ModuleLoader {
    ModuleSelection open(Context context, String moduleName, ModuleVersionSource versionSource);
}
