/*
 * All three surface callbacks do nothing here, so a subclass overrides only those it needs. It
 * must still be added to a SurfaceHolder to be called at all.
 */
package tv.scene.ad.opensdk.basecallback;

import android.view.SurfaceHolder;

/**
 * SurfaceHolder.Callback with empty methods, so a caller overrides only the one it needs.
 */
public abstract class SimpleSurfaceHolder implements SurfaceHolder.Callback {
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }
}
