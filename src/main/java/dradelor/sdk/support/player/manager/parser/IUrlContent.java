/*
 * Carries the url list that IVideoSeriesUrlProvider returns for a series.
 */
package dradelor.sdk.support.player.manager.parser;

import dradelor.sdk.support.player.manager.model.IVideoUrl;

import java.util.List;

public interface IUrlContent {

    List<IVideoUrl> getUrlList();
}
