/*
 * Engine outcomes: whether setup succeeded, and whether the series data parsed.
 */
package dradelor.sdk.support.player.manager.engine;

public enum PlayerEngineStatusEnum {
    PLAYER_ENGINE_INIT_SUCCESS,
    PLAYER_ENGINE_INIT_ERROR,
    PLAYER_ENGINE_DATA_PARSE_SUCCESS,
    PLAYER_ENGINE_DATA_PARSE_ERROR
}
