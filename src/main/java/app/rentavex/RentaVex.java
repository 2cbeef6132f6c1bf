/*
 * A thin handle over its builder: getNativeEngine reads the builder's native engine value on every
 * call, so it shows the builder's state at that moment and keeps no copy.
 */
package app.rentavex;

/**
 * The engine that build() creates, handed to each EngineCallback once init is done.
 */
public class RentaVex {
    private final RentaVexFactory.RentaVexBuilder builder;

    RentaVex(RentaVexFactory.RentaVexBuilder builder) {
        this.builder = builder;
    }

    public RentaVexFactory.RentaVexBuilder getBuilder() {
        return builder;
    }

    public long getNativeEngine() {
        return builder.getNativeEngine();
    }
}
