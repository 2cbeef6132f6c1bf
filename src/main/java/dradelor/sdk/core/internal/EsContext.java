/*
 * Eager singleton for the application context: init must run before getContext, which returns null
 * until then.
 */
package dradelor.sdk.core.internal;

import android.content.Context;

/**
 * Holds the application context for the runtime's code that has none of its own.
 */
public class EsContext {
    private static final EsContext INSTANCE = new EsContext();
    private Context context;

    public static EsContext get() {
        return INSTANCE;
    }

    public void init(Context context) {
        // Storing the application context rather than the caller's keeps no Activity alive past
        // its lifetime.
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }
}
