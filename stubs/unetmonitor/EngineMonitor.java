package unetmonitor;

import android.util.Log;

import app.rentavex.RentaVexFactory;

/**
 * Stand-in for the engine stack's monitor (not served on Maven Central): it logs the engine's
 * states and its start.
 */
public class EngineMonitor implements RentaVexFactory.EngineStateListener {
    private static final EngineMonitor instance = new EngineMonitor();

    public static EngineMonitor getInstance() {
        return instance;
    }

    @Override
    public void onEngineStateChange(RentaVexFactory.EngineState state) {
        Log.d("EngineMonitor", "state " + state);
    }

    public void onStart() {
        Log.d("EngineMonitor", "start");
    }
}
