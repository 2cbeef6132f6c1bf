package app.rentavex;

/**
 * Returned by build() when deferInit is set, exposing the builder used for that init.
 */
final public class PendingEngineHandle implements RentaVexFactory.RentaVexHandle {
    public final RentaVexFactory.RentaVexBuilder builder;

    public PendingEngineHandle(RentaVexFactory.RentaVexBuilder builder) {
        this.builder = builder;
    }

    /**
     * Starts the engine once init is done (see RentaVexFactory.awaitInit); it throws before that.
     * Repeat calls return at once.
     */
    public void start() {
        UnetManager.getInstance().init();
    }
}
