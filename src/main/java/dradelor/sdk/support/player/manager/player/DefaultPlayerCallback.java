/*
 * Gives every callback declared here an empty body, so a subclass overrides only the events it
 * handles and the rest are ignored. The class is abstract though it declares no abstract method,
 * so it is used only through a subclass.
 */
package dradelor.sdk.support.player.manager.player;

import dradelor.sdk.support.player.manager.aspect.AspectRatio;
import dradelor.sdk.support.player.manager.decode.Decode;
import dradelor.sdk.support.player.manager.definition.Definition;
import dradelor.sdk.support.player.manager.model.IPlayerDimension;
import dradelor.sdk.support.player.manager.rate.PlayRate;

import java.util.List;

/**
 * 默认的播放器回调实现
 * 便于使用者只处理自己关心的回调方法
 */
public abstract class DefaultPlayerCallback implements IPlayerCallback{
    /**
     * Status changes are dropped unless a subclass overrides this.
     */
    @Override
    public void onPlayerStatusChanged(PlayerStatus status) {

    }

    @Override
    public void onPlayerError(PlayerError error) {

    }

    @Override
    public void onDefinitionChanged(Definition definition) {

    }

    @Override
    public void onAllDefinitionChanged(List<Definition> definitionList) {

    }

    @Override
    public void onAspectRatioChanged(AspectRatio aspectRatio) {

    }

    @Override
    public void onAllAspectRatioChanged(List<AspectRatio> aspectRatioList) {

    }

    @Override
    public void onPlayerDimensionChanged(IPlayerDimension playerViewSize) {

    }

    @Override
    public void onEnterFullScreen() {

    }

    @Override
    public void onExitFullScreen() {

    }

    /**
     * Left empty like the rest; a subclass that tracks progress overrides it to receive current
     * and duration.
     */
    @Override
    public void onPlayerProgressChanged(long current, long duration) {

    }

    @Override
    public void onAllPlayRateChanged(List<PlayRate> rateList) {

    }

    @Override
    public void onAllDecodeChanged(List<Decode> decodeList) {

    }

    @Override
    public void onDecodeChanged(Decode decode) {

    }

    @Override
    public void onPlayRateChanged(PlayRate playRate) {

    }

    @Override
    public void onPlayerInfo(PlayerInfo playerInfo) {

    }

    @Override
    public void onPlayerVolumeChanged(float leftVolume, float rightVolume) {

    }
}
