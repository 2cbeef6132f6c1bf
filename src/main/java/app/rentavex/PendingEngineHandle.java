package app.rentavex;

/**
 * Returned by build() when deferInit is set, exposing the builder used for that init.
 */
final public class PendingEngineHandle implements RentaVexFactory.RentaVexHandle {
    public final RentaVexFactory.RentaVexBuilder builder;

    public PendingEngineHandle(RentaVexFactory.RentaVexBuilder builder) {
        this.builder = builder;
    }
}
