/*
 * Defines the callback side of IPlayer. The status, error and info objects carry the player type
 * along with the event, and progress reports the position and the duration together. Each settings
 * list event and single change event matches an IPlayer getter pair.
 */
package dradelor.sdk.support.player.manager.player;

import dradelor.sdk.support.player.manager.aspect.AspectRatio;
import dradelor.sdk.support.player.manager.decode.Decode;
import dradelor.sdk.support.player.manager.definition.Definition;
import dradelor.sdk.support.player.manager.model.IPlayerDimension;
import dradelor.sdk.support.player.manager.rate.PlayRate;

import java.util.List;

/**
 * Events of a player.
 */
public interface IPlayerCallback {

    void onPlayerStatusChanged(PlayerStatus status);

    void onPlayerError(PlayerError error);

    void onDefinitionChanged(Definition definition);

    void onAllDefinitionChanged(List<Definition> definitionList);

    void onAspectRatioChanged(AspectRatio aspectRatio);

    void onAllAspectRatioChanged(List<AspectRatio> aspectRatioList);

    void onPlayerDimensionChanged(IPlayerDimension playerViewSize);

    void onEnterFullScreen();

    void onExitFullScreen();

    void onPlayerProgressChanged(long current, long duration);

    void onAllPlayRateChanged(List<PlayRate> rateList);

    void onAllDecodeChanged(List<Decode> decodeList);

    void onDecodeChanged(Decode decode);

    void onPlayRateChanged(PlayRate playRate);

    void onPlayerInfo(PlayerInfo playerInfo);

    /**
     * Gives the left channel gain and then the right, the same pair that IPlayerVolume holds.
     */
    void onPlayerVolumeChanged(float leftVolume, float rightVolume);
}
