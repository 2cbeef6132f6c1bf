/*
 * Describes one error event: playerType is fixed when the object is made, while message and code
 * are public and writable.
 */
package dradelor.sdk.support.player.manager.player;

/**
 * A player or engine error. Codes: -9000 no network, -9002 nothing to play, -9003 auth failed;
 * others are the player's own (for ijkplayer its "what").
 */
public class PlayerError {
    public final PlayerType playerType;
    public String errorMessage;
    public int errorCode;

    /**
     * errorMessage stays null and errorCode stays 0 until a caller assigns them.
     */
    public PlayerError(PlayerType playerType) {
        this.playerType = playerType;
    }

    public PlayerError(PlayerType playerType, String errorMessage, int errorCode) {
        this.playerType = playerType;
        this.errorMessage = errorMessage;
        this.errorCode = errorCode;
    }

    @Override
    public String toString() {
        return "PlayerError{" +
                "playerType=" + playerType +
                ", errorMessage='" + errorMessage + '\'' +
                ", errorCode=" + errorCode +
                '}';
    }
}
