/*
 * Binds IMAGE series to ImagePlayer: initPlayer creates the player from the engine builder and
 * initialises it with the engine configuration, so AuthPlayerEngine's play, auth and url steps
 * drive a still picture.
 */
package tvkit.player.image.engine;

import dradelor.sdk.support.player.manager.engine.AuthPlayerEngine;
import dradelor.sdk.support.player.manager.engine.PlayerEngineBuilder;
import dradelor.sdk.support.player.manager.player.PlayerType;
import tvkit.player.image.player.ImagePlayer;

/**
 * Engine of IMAGE series (image and pause ads): shows the picture for the url's duration.
 */
public class ImagePlayerEngine extends AuthPlayerEngine {

    public ImagePlayerEngine(PlayerEngineBuilder builder) {
        super(builder);
    }

    @Override
    protected void initPlayer() {
        mPlayer = new ImagePlayer(getPlayerEngineBuilder());
        mPlayer.init(getConfiguration());
    }

    @Override
    public PlayerType getPlayerType() {
        return PlayerType.IMAGE;
    }
}
