package dradelor.sdk.support.player.manager.parser;

import dradelor.sdk.support.player.manager.provider.IProvider;

/**
 * The app's parser of a series into its list of urls.
 */
public interface IVideoSeriesUrlProvider extends IProvider<IUrlProviderParams, IUrlContent> {
}
