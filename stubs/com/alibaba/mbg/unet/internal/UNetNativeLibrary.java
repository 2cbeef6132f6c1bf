package com.alibaba.mbg.unet.internal;

import android.os.Build;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the engine's native library (no .so here). Initialising this class is loading the
 * library: as a missing library would, it fails where the device supports none of the ABIs that the
 * library is built for.
 */
public final class UNetNativeLibrary {
    private static final List<String> ABIS = Arrays.asList("armeabi-v7a", "arm64-v8a", "x86", "x86_64");

    static {
        if (Collections.disjoint(ABIS, Arrays.asList(Build.SUPPORTED_ABIS))) {
            throw new UnsatisfiedLinkError("no unet library for " + Arrays.toString(Build.SUPPORTED_ABIS));
        }
    }

    private UNetNativeLibrary() {
    }
}
