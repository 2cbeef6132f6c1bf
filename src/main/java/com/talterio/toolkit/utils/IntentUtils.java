/*
 * Builds an implicit launcher intent for one package.
 */
package com.talterio.toolkit.utils;

import android.content.Intent;

public final class IntentUtils {

    private IntentUtils() {
    }

    /**
     * The intent that opens the package's launcher activity in a new task.
     */
    public static Intent getLaunchAppIntent(String packageName) {
        // The intent is matched by MAIN plus LAUNCHER and restricted to the package; NEW_TASK lets
        // it be started from a non-activity context.
        return new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(packageName)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
}
