package app.rentavex;

/**
 * A request interceptor of the engine. The builder keeps a list of them, which nothing fills.
 */
public interface Interceptor {
}
