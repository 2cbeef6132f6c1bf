/*
 * Read-only view of the gains; PlayerVolumeModel implements it through its Builder.
 */
package dradelor.sdk.support.player.manager.volume;

/**
 * Gain of the player's two channels, 0.0 to 1.0.
 */
public interface IPlayerVolume {

    float getLeftVolume();

    float getRightVolume();
}
