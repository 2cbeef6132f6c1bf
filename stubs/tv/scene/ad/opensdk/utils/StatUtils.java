/*
 * Stand-in for the ad SDK's statistics reporting: the statistics service it feeds is not in the
 * repo and can't be had. It logs each report and keeps it, as "code msg", in REPORTS.
 */
package tv.scene.ad.opensdk.utils;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StatUtils {
    public static final List<String> REPORTS = Collections.synchronizedList(new ArrayList<String>());

    public static void report(String code, String msg) {
        Log.i("SceneAdStat", code + " " + msg);
        REPORTS.add(code + " " + msg);
    }
}
