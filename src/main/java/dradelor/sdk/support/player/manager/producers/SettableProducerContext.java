/*
 * Creates a context carrying only the player manager; getListener and getCallerContext return null
 * for it.
 */
package dradelor.sdk.support.player.manager.producers;

import dradelor.sdk.support.player.manager.manager.IPlayerManager;

/**
 * 只带有playerManager的生产者上下文
 *
 */
public class SettableProducerContext extends BaseProducerContext {

    public SettableProducerContext(IPlayerManager playerManager){

        super(playerManager, null, null);
    }

}
