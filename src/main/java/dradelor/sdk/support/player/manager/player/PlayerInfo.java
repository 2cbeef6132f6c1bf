/*
 * Immutable pair of ints from the media player, delivered through IPlayerCallback.onPlayerInfo;
 * toString prints both.
 */
package dradelor.sdk.support.player.manager.player;

/**
 * An info event of the player (what, extra as the media player reports them).
 */
public class PlayerInfo {
    public final int what;
    public final int extra;

    public PlayerInfo(int what, int extra) {
        this.what = what;
        this.extra = extra;
    }

    @Override
    public String toString() {
        return "PlayerInfo{" +
                "what=" + what +
                ", extra=" + extra +
                '}';
    }
}
