/*
 * Mutable wrapper that passes one PlayerManagerStatusEnum value to manager callbacks; the field is
 * null until it is assigned.
 */
package dradelor.sdk.support.player.manager.manager;

public class PlayerManagerStatus {
    public PlayerManagerStatusEnum status;

    @Override
    public String toString() {
        return "PlayerManagerStatus{" +
                "status=" + status +
                '}';
    }
}
