package dradelor.sdk.support.player.manager.parser;

import dradelor.sdk.support.player.manager.model.IVideoUrl;
import dradelor.sdk.support.player.manager.provider.IProvider;

/**
 * The app's parser of one url into its real address.
 */
public interface IPlayUrlProvider extends IProvider<IUrlProviderParams, IVideoUrl> {
}
