/*
 * Manager-level states: playback stopped, or playback finished.
 */
package dradelor.sdk.support.player.manager.manager;

public enum PlayerManagerStatusEnum {
    PLAYER_MANAGER_STATE_STOP,
    PLAYER_MANAGER_STATE_COMPLETE
}
