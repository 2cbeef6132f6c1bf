/*
 * setVolume takes a step value, while upVolume and downVolume take no argument.
 */
package dradelor.sdk.support.player.manager.volume;

/**
 * The system's media volume, in steps from 0 to getMaxVolume().
 */
public interface IVolumeManager {

    void upVolume();

    void downVolume();

    int getMaxVolume();

    int getCurrentVolume();

    void setVolume(int volume);
}
