/*
 * Interceptors are registered on IPlayerManager and hook a series at four points: before, during,
 * after and on pause. Each hook receives the series, the producer context and the consumer that
 * takes the series back. A hook that returns false leaves the series with the caller.
 */
package dradelor.sdk.support.player.manager.interceptor;

import dradelor.sdk.support.player.manager.model.IVideoSeries;
import dradelor.sdk.support.player.manager.producers.Consumer;
import dradelor.sdk.support.player.manager.producers.ProducerContext;

/**
 * Hooks before, during, on pause of and after a series. Returning true means the interceptor has
 * taken over and hands the series back to the consumer when done.
 */
public interface PlaySeriesInterceptor {

    boolean preIntercept(IVideoSeries videoSeries, ProducerContext producerContext, Consumer<IVideoSeries> consumer);

    boolean intercept(IVideoSeries videoSeries, ProducerContext producerContext, Consumer<IVideoSeries> consumer);

    boolean postIntercept(IVideoSeries videoSeries, ProducerContext producerContext, Consumer<IVideoSeries> consumer);

    boolean pausedIntercept(IVideoSeries videoSeries, ProducerContext producerContext, Consumer<IVideoSeries> consumer);
}
