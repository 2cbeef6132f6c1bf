/*
 * Declares the calls a host screen forwards to an embedded view runtime: the lifecycle steps from
 * start to destroy, back presses, key events, and named events sent either globally or to the UI
 * under a root tag. LoadCallback reports a load's start, the created view, errors and finish
 * requests.
 */
package dradelor.sdk.core.internal;

import android.view.KeyEvent;
import android.view.View;

import dradelor.sdk.support.EsEmptyCallback;
import dradelor.sdk.support.EsException;

public interface IEsActivityProxy {
    void onStart();
    void onResume();
    void onPause();
    void onStop();
    void onDestroy();
    boolean onBackPressed(EsEmptyCallback callback);
    void dispatchKeyEvent(KeyEvent keyEvent);
    void sendNativeEvent(String name, Object params);
    void sendUIEvent(int rootTag, String name, Object params);


    interface LoadCallback {
        void onStartLoad(IEsActivityProxy esActivityBridge);
        void onEsViewCreated(View esView);
        void onError(EsException exception);
        void requestFinish();
    }
}
