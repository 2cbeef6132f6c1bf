/*
 * EsPlugin.load in onCreate starts the load and reports back through this LoadCallback:
 * onStartLoad hands over the proxy, onEsViewCreated the view, and onError a failure. Until
 * onStartLoad the proxy is null, so every forwarded call checks it first. Lifecycle callbacks run
 * super first, then forward to the proxy.
 */
package dradelor.sdk.core.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.talterio.toolkit.utils.log.L;

import dradelor.sdk.core.internal.IEsActivityProxy;
import dradelor.sdk.plg.core.EsPlugin;
import dradelor.sdk.support.EsEmptyCallback;
import dradelor.sdk.support.EsException;

/**
 * Host screen of an ES page: the ES engine (plug-in plg_core) loads the page that the starting
 * intent names; the host shows its view and forwards the lifecycle, key events and Back to it.
 */
public class BrowserBaseActivity extends Activity implements IEsActivityProxy.LoadCallback {
    /**
     * Set by onStartLoad; null before that, so events arriving earlier are not forwarded.
     */
    private IEsActivityProxy esActivityProxy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passes this activity both as context and as callback; the starting intent tells the
        // engine which page to load.
        EsPlugin.load(this, getIntent(), this);
    }

    @Override
    public void onStartLoad(IEsActivityProxy esActivityBridge) {
        esActivityProxy = esActivityBridge;
    }

    @Override
    public void onEsViewCreated(View esView) {
        // The engine's view replaces the whole content of the screen.
        setContentView(esView);
    }

    @Override
    public void onError(EsException exception) {
        if (L.DEBUG) L.logE("BrowserBaseActivity load error: " + exception.getMessage());
        // A failed load closes the screen instead of leaving it empty.
        finish();
    }

    @Override
    public void requestFinish() {
        // Lets the page close its host.
        finish();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (esActivityProxy != null) esActivityProxy.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (esActivityProxy != null) esActivityProxy.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (esActivityProxy != null) esActivityProxy.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (esActivityProxy != null) esActivityProxy.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (esActivityProxy != null) esActivityProxy.onDestroy();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The proxy sees every key event, but its return value isn't used; normal dispatch always
        // runs afterwards.
        if (esActivityProxy != null) esActivityProxy.dispatchKeyEvent(event);
        return super.dispatchKeyEvent(event);
    }

    /**
     * The page may take Back and call the callback later to go back after all.
     */
    @Override
    public void onBackPressed() {
        // When the proxy consumes Back (returns true), nothing happens yet; the page may later run
        // the callback to close. With no proxy, or when it declines, the default Back runs at
        // once.
        if (esActivityProxy == null || !esActivityProxy.onBackPressed(new EsEmptyCallback() {
            @Override
            public void onCallback() {
                // BrowserBaseActivity.super skips this override, so the proxy isn't asked a second
                // time.
                BrowserBaseActivity.super.onBackPressed();
            }
        })) {
            super.onBackPressed();
        }
    }
}
