/*
 * Describes one status event: playerType is fixed at construction, while status is a public field
 * that stays null until assigned.
 */
package dradelor.sdk.support.player.manager.player;

public class PlayerStatus {
    public final PlayerType playerType;
    public PlayerStatusEnum status;

    public PlayerStatus(PlayerType playerType) {
        this.playerType = playerType;
    }

    @Override
    public String toString() {
        return "PlayerStatus{" +
                "playerType=" + playerType +
                ", status=" + status +
                '}';
    }
}
