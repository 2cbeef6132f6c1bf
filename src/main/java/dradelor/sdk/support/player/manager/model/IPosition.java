/*
 * Position holder for the start and stop points of a series; the flag says whether the position
 * applies.
 */
package dradelor.sdk.support.player.manager.model;

/**
 * A position in ms and whether playback is to use it.
 */
public interface IPosition {

    long getPosition();

    void setPosition(long position);

    boolean playWithPosition();

    void setPlayWithPosition(boolean playWithPosition);
}
