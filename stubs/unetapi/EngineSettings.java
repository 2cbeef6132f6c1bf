package unetapi;

/**
 * Stand-in for the engine stack's settings type (not served on Maven Central); nothing reads it.
 */
public interface EngineSettings {
}
