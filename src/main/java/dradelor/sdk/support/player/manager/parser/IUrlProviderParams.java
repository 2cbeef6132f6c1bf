/*
 * Pairs an untyped params object with the ProviderType key that selects its provider.
 */
package dradelor.sdk.support.player.manager.parser;

import dradelor.sdk.support.player.manager.provider.ProviderType;

public interface IUrlProviderParams {

    Object getParams();

    ProviderType getProviderType();
}
