package dradelor.sdk.support.player.manager.producers;

/**
 * Receives results from a producer; a run ends with onFailure or onCancellation, or with a result
 * whose status has IS_LAST set.
 */
public interface Consumer<T> {
    /**
     * Status flags describe the result or the state of the producer.
     */
    @interface Status {
    }

    /**
     * No flags set.
     */
    int NO_FLAGS = 0;

    /**
     * Final result has been set for this producer.
     */
    int IS_LAST = 1;

    /**
     * Each flag is a distinct bit, so they combine with OR, e.g. IS_LAST | IS_PARTIAL_RESULT = 1 |
     * 8 = 9.
     */
    int IS_PARTIAL_RESULT = 1 << 3;

    int DO_NOT_CACHE_ENCODED = 1 << 1;

    int IS_PLACEHOLDER = 1 << 2;

    int IS_RESIZING_DONE = 1 << 4;

    /**
     * Called by the producer to notify the consumer of the newly produced results. The status flags
     * describes the result and its state.
     */
    void onNewResult(T newResult, @Status int status);

    /**
     * Called upon the failure of the production.
     *
     * @param throwable the raised exception
     */
    void onFailure(Throwable throwable);

    /**
     * Called upon the cancellation of the production.
     */
    void onCancellation();
}
