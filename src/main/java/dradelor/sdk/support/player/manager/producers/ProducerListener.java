package dradelor.sdk.support.player.manager.producers;

/**
 * Listener slot of a producer context; the player passes none.
 */
public interface ProducerListener {
}
