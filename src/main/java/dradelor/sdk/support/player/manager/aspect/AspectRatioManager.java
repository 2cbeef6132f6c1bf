/*
 * Lazily created singleton that holds one ratio. The ratio starts as ORIGINAL, setAspectRatio
 * replaces it and getAspectRatio reads it back. init stores a configuration, and release drops the
 * static reference, so the next getInstance starts over from scratch.
 */
package dradelor.sdk.support.player.manager.aspect;

import dradelor.sdk.support.player.manager.manager.PlayerConfiguration;
import dradelor.sdk.support.player.manager.utils.Preconditions;

/**
 * Process-wide holder of the chosen aspect ratio, so the player of the next series keeps it.
 */
public class AspectRatioManager {

    private static AspectRatioManager defaultInstance;
    private PlayerConfiguration configuration;
    /**
     * This is the default until setAspectRatio is called; a new instance made after release()
     * starts here again.
     */
    private AspectRatio aspectRatio = AspectRatio.ORIGINAL;

    private AspectRatioManager() {
    }

    public static synchronized AspectRatioManager getInstance() {
        if (defaultInstance == null) {
            defaultInstance = new AspectRatioManager();
        }
        return defaultInstance;
    }

    public synchronized void init(PlayerConfiguration configuration) {
        // The configuration goes through Preconditions.checkNotNull before it is stored, as the
        // ratio does in setAspectRatio.
        this.configuration = Preconditions.checkNotNull(configuration);
    }

    public AspectRatio getAspectRatio() {
        return aspectRatio;
    }

    public void setAspectRatio(AspectRatio aspectRatio) {
        this.aspectRatio = Preconditions.checkNotNull(aspectRatio);
    }

    /**
     * Only the static reference is cleared: callers holding the old object keep its ratio, and the
     * next getInstance() builds a new manager at ORIGINAL with no configuration.
     */
    public void release() {
        defaultInstance = null;
    }
}
