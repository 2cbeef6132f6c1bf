package dradelor.sdk.support.player.manager.auth;

import dradelor.sdk.support.player.manager.provider.IProvider;

/**
 * The app's auth service, registered in the PlayerConfiguration.
 */
public interface IAuthProvider extends IProvider<IAuthProviderParams, IAuthContent> {
}
