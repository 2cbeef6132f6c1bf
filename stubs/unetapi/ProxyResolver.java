package unetapi;

/**
 * Stand-in for the engine stack's proxy resolver type (not served on Maven Central); the engine
 * resolves no proxy.
 */
public interface ProxyResolver {
}
