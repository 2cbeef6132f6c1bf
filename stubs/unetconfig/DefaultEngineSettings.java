package unetconfig;

import unetapi.EngineSettings;

/**
 * Stand-in for the engine stack's default settings (not served on Maven Central).
 */
public class DefaultEngineSettings implements EngineSettings {
}
