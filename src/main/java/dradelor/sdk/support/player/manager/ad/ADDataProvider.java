package dradelor.sdk.support.player.manager.ad;

import dradelor.sdk.support.player.manager.model.IADPosition;
import dradelor.sdk.support.player.manager.provider.IProvider;

/**
 * Fills an ad slot (id and type) with its ads.
 */
public interface ADDataProvider extends IProvider<IADPosition, IADPosition> {
}
