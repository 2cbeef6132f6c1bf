/*
 * Pairs a log tag with a class, and load() forces that class to be initialised through its own
 * class loader. Initialising the class runs its static initialiser, which is where the native code
 * gets loaded.
 */
package app.rentavex;

import android.util.Log;

/**
 * Names a native library by its Java class, whose initialisation loads the native code.
 */
public class NativeLibraryLoader {
    private final String tag;
    private final Class<?> library;

    private NativeLibraryLoader(String tag, Class<?> library) {
        this.tag = tag;
        this.library = library;
    }

    public static NativeLibraryLoader create(String tag, Class<?> library) {
        return new NativeLibraryLoader(tag, library);
    }

    /**
     * Throws what loading throws, such as UnsatisfiedLinkError.
     */
    void load() throws ClassNotFoundException {
        Log.d("NativeLibraryLoader", tag + ": load " + library.getName());
        // Passing true makes forName initialise a class that is loaded but not yet initialised,
        // while a class that is already initialised is not run again.
        Class.forName(library.getName(), true, library.getClassLoader());
    }
}
