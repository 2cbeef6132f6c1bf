/*
 * Runs the IJK engine. initPlayer builds an IJKPlayer from the engine builder and configures it,
 * and playUrls narrows a series to one definition before the base class plays it. The definition
 * comes from DefinitionManager's shared instance, which both playUrls and setDefinition update, so
 * a choice carries over to later series. setDefinition uses playUrl, videoUrlList, playUrlIndex
 * and mCurrentVideoUrl as kept by the base class.
 */
package tvkit.player.ijk.engine;

import dradelor.sdk.support.player.manager.definition.Definition;
import dradelor.sdk.support.player.manager.definition.DefinitionManager;
import dradelor.sdk.support.player.manager.definition.DefinitionSelectStrategy;
import dradelor.sdk.support.player.manager.definition.DefinitionSelector;
import dradelor.sdk.support.player.manager.definition.DefinitionVideoUrlMapper;
import dradelor.sdk.support.player.manager.engine.AuthPlayerEngine;
import dradelor.sdk.support.player.manager.engine.PlayerEngineBuilder;
import dradelor.sdk.support.player.manager.model.IPlayUrl;
import dradelor.sdk.support.player.manager.player.PlayerType;
import tvkit.player.ijk.player.IJKPlayer;

import java.util.List;

/**
 * Engine of real addresses (VIDEO_REAL_URL, LIVE_URL_VIDEO, AD_VIDEO, AD_TRANSPARENT_BG) on
 * ijkplayer, with auth, url parsing and watermarks from its base classes. Of a series' urls it
 * plays the one of the preferred definition (DefinitionManager), else the next lower one.
 */
public class IJKADPlayerEngine extends AuthPlayerEngine {

    public IJKADPlayerEngine(PlayerEngineBuilder builder) {
        super(builder);
    }

    @Override
    protected void initPlayer() {
        // The player is made and configured here, so mPlayer is ready before any url is played.
        mPlayer = new IJKPlayer(getPlayerEngineBuilder());
        mPlayer.init(getConfiguration());
    }

    @Override
    public PlayerType getPlayerType() {
        return PlayerType.IJK;
    }

    @Override
    public void playUrls(IPlayUrl playUrl) {
        // A null or empty list means the series has no definitions to choose from; it is then
        // played exactly as given.
        List<Definition> definitionList = DefinitionVideoUrlMapper.generateDefinitionList(playUrl);
        if (definitionList != null && definitionList.size() > 0) {
            DefinitionManager definitionManager = DefinitionManager.getInstance();
            // Replaces the stored set, so later selection and listeners see only this series'
            // definitions.
            definitionManager.setAllDefinition(definitionList);
            // SPECIFIED_LOWER_DEF takes the preferred definition if the series has it, else the
            // next lower one. For example, with a preferred 1080p and urls for 720p and 480p, the
            // 720p url plays.
            Definition definition = DefinitionSelector.getDefinition(DefinitionSelectStrategy.SPECIFIED_LOWER_DEF,
                    definitionList, definitionManager.getCurrentDefinition());
            // Rewrites playUrl's chosen url index before the base class reads it in
            // super.playUrls.
            DefinitionVideoUrlMapper.generateDefinitionPlayUrl(playUrl, definition);
            notifyListeners(definitionList);
        }
        // Always reached, so a series without definitions still plays.
        super.playUrls(playUrl);
    }

    @Override
    public List<Definition> getAllDefinition() {
        // Rebuilt from playUrl on each call rather than read from DefinitionManager.
        return DefinitionVideoUrlMapper.generateDefinitionList(playUrl);
    }

    @Override
    public Definition getCurrentDefinition() {
        // Null until a url has been played.
        return mCurrentVideoUrl != null ? mCurrentVideoUrl.getDefinition() : null;
    }

    /**
     * Keeps the choice as the preferred definition and, when the series has an url of it, goes on
     * there from the current position.
     */
    @Override
    public void setDefinition(Definition definition) {
        // Nothing is stored or switched before a series has been played.
        if (definition == null || playUrl == null || videoUrlList == null) return;
        // Stored even when no switch follows, so the preference still applies to the next series.
        DefinitionManager.getInstance().setCurrentDefinition(definition);
        DefinitionVideoUrlMapper.generateDefinitionPlayUrl(playUrl, definition);
        // The same url already plays, for example when the chosen definition maps to the current
        // index; then nothing restarts and no listener is told.
        if (playUrl.getUrlIndex() == playUrlIndex) return;
        // Read before play, since the new url starts unprepared and would report position 0.
        long position = getCurrentPosition();
        playUrlIndex = playUrl.getUrlIndex();
        play(videoUrlList.get(playUrlIndex));
        // start(position) resumes at the old time. For example, a switch at 42000 ms makes the new
        // url seek to 42000 once it is prepared.
        start(position);
        notifyListeners(definition);
    }
}
