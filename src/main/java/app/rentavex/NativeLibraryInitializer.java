/*
 * Runs a NativeLibraryLoader for a builder and then logs the builder's package name, so the
 * builder must already have a context when load() is called.
 */
package app.rentavex;

import android.util.Log;

/**
 * Loads the engine's native library for a builder; a failure is thrown to the builder's init.
 */
public class NativeLibraryInitializer {
    private final RentaVexFactory.RentaVexBuilder builder;

    public NativeLibraryInitializer(RentaVexFactory.RentaVexBuilder builder) {
        this.builder = builder;
    }

    public void load(NativeLibraryLoader loader) throws ClassNotFoundException {
        loader.load();
        // Reached only when the loader returned, so this line marks a load that succeeded.
        Log.d("NativeLibraryInitializer", "loaded for " + builder.getContext().getPackageName());
    }
}
