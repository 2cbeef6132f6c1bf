/*
 * Per-series switches for the four interception points, with one getter and setter pair per point:
 * before, during, after, and on pause.
 */
package dradelor.sdk.support.player.manager.model;

/**
 * Which ads (interceptions) a series allows.
 */
public interface ISeriesIntercepted {

    boolean canEndIntercepted();

    boolean canMiddleIntercepted();

    boolean canPauseIntercepted();

    boolean canPreIntercepted();

    void setCanPreIntercepted(boolean supportPreIntercepted);

    void setCanMiddleIntercepted(boolean supportMiddleIntercepted);

    void setCanEndIntercepted(boolean supportEndIntercepted);

    void setCanPauseIntercepted(boolean supportPauseIntercepted);
}
