/*
 * Creates a DelegateLastClassLoader, which takes the string argument as its dex path; doNothing
 * has an empty body.
 */
package app.core;

import dalvik.system.DelegateLastClassLoader;

public abstract class ClassLoaderFactory {
    public static DelegateLastClassLoader createClassLoader(String name, ClassLoader parent) {
        return new DelegateLastClassLoader(name, parent);
    }
    public static void doNothing() {}
}
