/*
 * Stateless singleton handle that build() returns when init is not deferred.
 */
package app.rentavex;

final public class NullEngineHandle implements RentaVexFactory.RentaVexHandle {
    final public static NullEngineHandle INSTANCE = new NullEngineHandle();

    private NullEngineHandle() {
    }
}
