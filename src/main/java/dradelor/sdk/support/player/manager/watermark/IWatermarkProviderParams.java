/*
 * Untyped params plus the ProviderType key that chooses the watermark provider.
 */
package dradelor.sdk.support.player.manager.watermark;

import dradelor.sdk.support.player.manager.provider.ProviderType;

public interface IWatermarkProviderParams {

    ProviderType getProviderType();

    Object getParams();
}
