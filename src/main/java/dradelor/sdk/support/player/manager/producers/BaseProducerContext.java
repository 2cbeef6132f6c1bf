/*
 * Carries the player manager, producer listener and caller context handed to producers, fixing all
 * three at construction and returning them unchanged from the ProducerContext getters.
 */
package dradelor.sdk.support.player.manager.producers;

import dradelor.sdk.support.player.manager.manager.IPlayerManager;

public class BaseProducerContext implements ProducerContext {

    private final IPlayerManager playerManager;
    private final ProducerListener producerListener;
    /**
     * Opaque caller object, stored and returned but never inspected here; SettableProducerContext
     * leaves it null.
     */
    private final Object callerContext;

    public BaseProducerContext(
            IPlayerManager playerManager,
            ProducerListener producerListener,
            Object callerContext){

        this.playerManager = playerManager;
        this.producerListener = producerListener;
        this.callerContext = callerContext;
    }


    @Override
    public IPlayerManager getPlayerManager() {
        return playerManager;
    }

    @Override
    public ProducerListener getListener() {
        return producerListener;
    }

    @Override
    public Object getCallerContext() {
        return callerContext;
    }


}
