package dradelor.sdk.support.player.manager.watermark;

import dradelor.sdk.support.player.manager.provider.IProvider;

/**
 * The app's watermark service, asked before an url plays.
 */
public interface IWatermarkProvider extends IProvider<IWatermarkProviderParams, IWatermarkContent> {
}
