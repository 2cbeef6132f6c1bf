/*
 * Series contract: index and id, url list, start and stop positions, video type, name, allowed
 * interceptions, url parser, auth and an enabled flag. setPlayUrl lets a resolved url list be
 * attached later.
 */
package dradelor.sdk.support.player.manager.model;

import dradelor.sdk.support.player.manager.auth.IAuth;
import dradelor.sdk.support.player.manager.parser.IUrlParser;

/**
 * One series (episode) of a programme.
 */
public interface IVideoSeries {

    int getIndex();

    String getId();

    IPlayUrl getPlayUrl();

    void setPlayUrl(IPlayUrl playUrl);

    IPosition getStartPosition();

    IPosition getStopPosition();

    Object getExtra();

    VideoTypeModel getVideoType();

    String getSeriesName();

    ISeriesIntercepted getIntercepted();

    IUrlParser getUrlParser();

    IAuth getAuth();

    void setEnabled(boolean enabled);

    boolean isEnabled();
}
