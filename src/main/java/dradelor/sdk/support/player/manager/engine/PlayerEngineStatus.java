/*
 * Mutable holder that passes one PlayerEngineStatusEnum value to callbacks; its public field is
 * null until it is assigned.
 */
package dradelor.sdk.support.player.manager.engine;

public class PlayerEngineStatus {
    public PlayerEngineStatusEnum playerEngineStatus;

    @Override
    public String toString() {
        return "PlayerEngineStatus{" +
                "playerEngineStatus=" + playerEngineStatus +
                '}';
    }
}
