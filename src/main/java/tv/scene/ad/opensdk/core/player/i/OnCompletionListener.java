/*
 * Single callback for when playback finishes; IAdCorePlayerShell.setOnCompletionListener registers
 * it.
 */
package tv.scene.ad.opensdk.core.player.i;

public interface OnCompletionListener {
     void onCompletion();
}
