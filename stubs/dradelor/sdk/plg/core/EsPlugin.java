/*
 * Stand-in for the ES engine, the plug-in plg_core (Plugins.BASE) that renders ES pages and that
 * can't be had. It loads the page that the starting intent's data names (no data: the home page)
 * as a plain text view that shows the page and the last event the host forwarded. A page without a
 * scheme can't be found and is reported as a load error. It never takes Back.
 */
package dradelor.sdk.plg.core;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.widget.TextView;

import dradelor.sdk.core.internal.IEsActivityProxy;
import dradelor.sdk.support.EsEmptyCallback;
import dradelor.sdk.support.EsException;

public class EsPlugin implements IEsActivityProxy {
    private final String page;
    private final TextView view;

    private EsPlugin(Activity activity, String page) {
        this.page = page;
        this.view = new TextView(activity);
        show("loaded");
    }

    public static void load(Activity activity, Intent intent, LoadCallback callback) {
        Uri data = intent.getData();
        if (data != null && data.getScheme() == null) {
            callback.onError(new EsException("page not found: " + data));
            return;
        }
        EsPlugin proxy = new EsPlugin(activity, data == null ? "home" : data.toString());
        callback.onStartLoad(proxy);
        callback.onEsViewCreated(proxy.view);
    }

    private void show(String event) {
        view.setText(page + "\n" + event);
    }

    @Override public void onStart() { show("start"); }
    @Override public void onResume() { show("resume"); }
    @Override public void onPause() { show("pause"); }
    @Override public void onStop() { show("stop"); }
    @Override public void onDestroy() { show("destroy"); }

    @Override
    public boolean onBackPressed(EsEmptyCallback callback) {
        return false;
    }

    @Override
    public void dispatchKeyEvent(KeyEvent keyEvent) {
        show("key " + keyEvent.getKeyCode());
    }

    @Override public void sendNativeEvent(String name, Object params) { show(name); }
    @Override public void sendUIEvent(int rootTag, String name, Object params) { show(name); }
}
