/*
 * Int codes for kinds of player: 0 is the Android player, 1 IJK, 2 anything else.
 */
package tv.scene.ad.opensdk.core.player;

public class PlayerType {
    public static final int ANDROID_PLAYER_TYPE = 0;
    public static final int IJK_PLAYER_TYPE = 1;
    public static final int OTHER_PLAYER_TYPE = 2;
}
