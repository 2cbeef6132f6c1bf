/*
 * Url-list contract: the urls, plus a settable index that marks which one is current.
 */
package dradelor.sdk.support.player.manager.model;

import java.util.List;

/**
 * The urls of a series (e.g. one per definition) and the index of the one to play.
 */
public interface IPlayUrl {

    int getUrlIndex();

    void setUrlIndex(int index);

    List<IVideoUrl> getUrlList();
}
