/*
 * Receives the remaining time and the media and total durations, to draw the countdown.
 */
package tv.scene.ad.opensdk.basecallback;

/**
 * A host View that shows the ad countdown in place of the built-in text.
 */
public interface ICountDownListener {
    void onUpdate(int remainTime, int mediaDuration, int totalDuration);
}
