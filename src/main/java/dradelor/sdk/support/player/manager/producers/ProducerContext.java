/*
 * Gives a producer the player manager, a listener and an untyped caller object.
 */
package dradelor.sdk.support.player.manager.producers;

import dradelor.sdk.support.player.manager.manager.IPlayerManager;

public interface ProducerContext {

    IPlayerManager getPlayerManager();

    ProducerListener getListener();

    Object getCallerContext();
}
