/*
 * Static checks that throw with no message on bad input and otherwise return the value, so they
 * can wrap an argument inline.
 */
package dradelor.sdk.support.player.manager.utils;

import android.text.TextUtils;

/**
 * Argument checks used by the models and managers.
 */
public final class Preconditions {

    private Preconditions() {
    }

    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }

    public static void checkArgument(boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }

    /**
     * TextUtils.isEmpty treats null and "" as empty, so a string of spaces passes.
     */
    public static String checkNotEmptyString(String string) {
        if (TextUtils.isEmpty(string)) {
            throw new IllegalArgumentException();
        }
        return string;
    }
}
