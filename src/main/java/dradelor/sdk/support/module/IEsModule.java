/*
 * Lifecycle contract for app modules: init receives the context first, and destroy ends the
 * module.
 */
package dradelor.sdk.support.module;

import android.content.Context;

/**
 * A module that an ES app can call: initialised with the application context, destroyed with the
 * app.
 */
public interface IEsModule {
    void init(Context context);

    void destroy();
}
