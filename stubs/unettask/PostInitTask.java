package unettask;

import android.util.Log;

/**
 * Stand-in for the engine stack's work after native init (not served on Maven Central); there is
 * none here.
 */
public class PostInitTask {

    public static void run() {
        Log.d("PostInitTask", "run");
    }
}
