/*
 * Its subinterfaces fix the types: both url providers take IUrlProviderParams, and the watermark
 * provider takes IWatermarkProviderParams and returns IWatermarkContent.
 */
package dradelor.sdk.support.player.manager.provider;

/**
 * Fetches R for P, answering through the callback with the tag it was given; callers pass a time
 * stamp as tag and drop answers to older requests.
 */
public interface IProvider<P, R> {

    ProviderType getProviderType();

    void provide(P params, Object tag, Callback<R> callback);

    interface Callback<T> {
        void onSuccess(T data, Object tag);

        void onFailure(Throwable throwable, Object tag);
    }
}
