/*
 * Callback for the first rendered frame, registered through setOnFirstFrameListener.
 */
package tv.scene.ad.opensdk.core.player.i;

public interface OnFirstFrameListener {
    void onFirstFrame();
}
