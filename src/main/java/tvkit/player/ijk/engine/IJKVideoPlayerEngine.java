/*
 * Adds nothing of its own: parsed addresses, once resolved by the base classes, use the same
 * player and definition handling.
 */
package tvkit.player.ijk.engine;

import dradelor.sdk.support.player.manager.engine.PlayerEngineBuilder;

/**
 * Engine of parsed addresses (VIDEO_PARSE_URL, LIVE_PARSE_URL): the series' or url's parser
 * resolves them in the base classes, then they play as real addresses do.
 */
public class IJKVideoPlayerEngine extends IJKADPlayerEngine {

    public IJKVideoPlayerEngine(PlayerEngineBuilder builder) {
        super(builder);
    }
}
