package dradelor.sdk.support.ad;

import tv.scene.ad.opensdk.core.player.i.IAdCorePlayerShell;

/**
 * The host's ad player: the ad SDK's player shell under the host's name.
 */
public interface IADMediaPlayer extends IAdCorePlayerShell {
}
