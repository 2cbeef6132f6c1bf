/*
 * Error callback for the player shell, given a code, a message and an extra int.
 */
package tv.scene.ad.opensdk.core.player.i;

public interface OnErrorListener {

    void onError(int code, String msg, int extra);
}
