/*
 * Defines a media player driven by IVideoUrl. play takes an url and getPlayUrl returns one. start,
 * pause, resume, stop, reset and release move playback, while seekTo and the position getters work
 * on the timeline. Four selectable settings follow one pattern of a list getter, a current getter
 * and a setter: aspect ratio, play rate, definition and decode. IPlayerCallback mirrors each of
 * them with an onAll...Changed event and an on...Changed event. Events reach the app through the
 * IPlayerCallback objects passed to registerPlayerCallback and unregisterPlayerCallback.
 */
package dradelor.sdk.support.player.manager.player;

import android.view.View;

import dradelor.sdk.support.player.manager.aspect.AspectRatio;
import dradelor.sdk.support.player.manager.decode.Decode;
import dradelor.sdk.support.player.manager.definition.Definition;
import dradelor.sdk.support.player.manager.manager.PlayerConfiguration;
import dradelor.sdk.support.player.manager.model.IPlayerDimension;
import dradelor.sdk.support.player.manager.model.IVideoUrl;
import dradelor.sdk.support.player.manager.rate.PlayRate;
import dradelor.sdk.support.player.manager.volume.IPlayerVolume;

import java.util.List;

/**
 * A player of one url at a time. Positions and durations are in milliseconds.
 */
public interface IPlayer {

    void init(PlayerConfiguration configuration);

    void registerPlayerCallback(IPlayerCallback callback);

    void unregisterPlayerCallback(IPlayerCallback callback);

    void play(IVideoUrl url);

    void start(long progress);

    void start();

    void pause();

    void resume();

    void stop();

    void reset();

    void release();

    void seekTo(long msec);

    void setAspectRatio(AspectRatio aspectRatio);

    AspectRatio getCurrentAspectRatio();

    List<AspectRatio> getAllAspectRatio();

    void setPlayRate(PlayRate playRate);

    PlayRate getCurrentPlayRate();

    List<PlayRate> getAllPlayRate();

    long getDuration();

    long getCurrentPosition();

    long getBufferPercentage();

    List<Definition> getAllDefinition();

    Definition getCurrentDefinition();

    void setDefinition(Definition definition);

    int getPlayerWidth();

    int getPlayerHeight();

    View getPlayerView();

    PlayerType getPlayerType();

    IVideoUrl getPlayUrl();

    void changeToFullScreen(boolean isFullScreen);

    boolean isPlaying();

    boolean isPaused();

    boolean isFullScreen();

    /**
     * Sets the size in one of two ways: this method takes an IPlayerDimension, the type that
     * getPlayerDimension returns, while setPlayerSize takes a raw width and height in ints.
     */
    void setPlayerDimension(IPlayerDimension playerDimension);

    void setPlayerSize(int width, int height);

    IPlayerDimension getPlayerDimension();

    void setVolume(IPlayerVolume playerVolume);

    IPlayerVolume getVolume();

    void setEnabled(boolean enable);

    boolean isEnabled();

    /**
     * setStopped and setEnabled are flags read back by isStopped and isEnabled, separate from the
     * stop call.
     */
    void setStopped(boolean stopped);

    boolean isStopped();

    List<Decode> getDecodeList();

    Decode getCurrentDecode();

    void setDecode(Decode decode);
}
