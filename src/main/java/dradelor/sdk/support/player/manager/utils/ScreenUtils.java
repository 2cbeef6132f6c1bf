/*
 * Converts density-independent pixels to whole device pixels.
 */
package dradelor.sdk.support.player.manager.utils;

import android.content.Context;

public final class ScreenUtils {

    private ScreenUtils() {
    }

    public static int dp2px(Context context, float dp) {
        // Adds 0.5 before the int cast so the result rounds: 10dp at density 1.5 gives 15.0, plus
        // 0.5 is 15.5, which casts to 15; 3dp gives 4.5 plus 0.5, which is 5.0, so 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
