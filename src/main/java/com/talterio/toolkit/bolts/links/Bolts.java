package com.talterio.toolkit.bolts.links;

/**
 * A static class to provide versioning information to bolts-android.
 */

public final class Bolts {
    /**
     * Compile-time constant, so classes that read it get the value inlined when they are compiled.
     */
    public static final String VERSION = "1.5.0";
}
