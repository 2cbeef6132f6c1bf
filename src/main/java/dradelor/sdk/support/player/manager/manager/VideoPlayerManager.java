package dradelor.sdk.support.player.manager.manager;

/**
 * The manager of the programme's own series, below the ad manager in PlayerManager.
 */
public class VideoPlayerManager extends BasePlayerManager {
}
