/*
 * Controls media loudness through the system AudioManager service. Every method reads or changes
 * the music stream only, and each change also shows the system volume panel.
 */
package dradelor.sdk.support.player.manager.volume;

import android.content.Context;
import android.media.AudioManager;

/**
 * 管理音量
 *
 */
public class VolumeManager implements IVolumeManager {

    /**
     * Looked up once in the constructor and shared by every method below, so the Context passed in
     * must be able to supply the audio service.
     */
    private AudioManager mAudioManager;


    public VolumeManager(Context context) {
        mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    @Override
    public void upVolume() {
        // ADJUST_RAISE moves the stream one step up from its current index rather than to a fixed
        // level.
        mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
    }

    @Override
    public void downVolume() {
        mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
    }

    @Override
    public int getMaxVolume() {
        return mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    @Override
    public int getCurrentVolume() {
        return mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    @Override
    public void setVolume(int volume) {
        // Takes an absolute index on the same scale as getCurrentVolume; if getMaxVolume returned
        // 15, passing 15 would select the loudest level.
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, AudioManager.FLAG_SHOW_UI);
    }
}
