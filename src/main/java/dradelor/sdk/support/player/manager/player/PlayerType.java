/*
 * Two constants with no fields; PlayerError and PlayerStatus each carry one.
 */
package dradelor.sdk.support.player.manager.player;

/**
 * Kind of player behind an engine: ijkplayer for media, the image player for pictures.
 */
public enum PlayerType {
    IJK,
    IMAGE
}
