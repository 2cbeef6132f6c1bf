/*
 * Six keys, four for ads and auth plus one for url and one for watermark; params objects and
 * providers both report one.
 */
package dradelor.sdk.support.player.manager.provider;

/**
 * Key under which a provider is registered in the configuration and asked for by the params.
 */
public enum ProviderType {
    PROVIDER_TYPE_AD_POSITION,
    PROVIDER_TYPE_AD_POSITION_VIDEO,
    PROVIDER_TYPE_AD_AUTH,
    PROVIDER_TYPE_AUTH,
    PROVIDER_TYPE_URL,
    PROVIDER_TYPE_WATERMARK
}
