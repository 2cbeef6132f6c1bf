/*
 * Request to an auth provider; its ProviderType matches the key under which PlayerConfiguration
 * stores auth providers.
 */
package dradelor.sdk.support.player.manager.auth;

import dradelor.sdk.support.player.manager.provider.ProviderType;

public interface IAuthProviderParams {

    ProviderType getProviderType();

    Object getParams();
}
