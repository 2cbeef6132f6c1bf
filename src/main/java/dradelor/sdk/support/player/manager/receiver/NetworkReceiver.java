/*
 * Turns connectivity broadcasts into PlayerManager calls: the system connectivity change is
 * resolved by querying the active network, while two app-defined actions report connected or
 * disconnected directly. Any other action is ignored.
 */
package dradelor.sdk.support.player.manager.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import dradelor.sdk.support.player.manager.log.PLog;
import dradelor.sdk.support.player.manager.manager.PlayerManager;

/**
 * 网络回调
 *
 */

public class NetworkReceiver extends BroadcastReceiver {
    /**
     * App-defined broadcast actions that another component can send to report connection changes
     * without a system connectivity event.
     */
    public static final String NETWORK_CONNECT_ACTION = "tv.huan.channelzero.conn.NETWORK_CONNECT";
    public static final String NETWORK_DISCONNECT_ACTION = "tv.huan.channelzero.conn.NETWORK_DISCONNECT";

    private static final String TAG = NetworkReceiver.class.getSimpleName();

    private PlayerManager playerManager;

    public NetworkReceiver(PlayerManager playerManager){
        this.playerManager = playerManager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            if(PLog.isLoggable(Log.DEBUG)) {
                PLog.d(TAG, this + "#-------CONNECTIVITY_ACTION-------->>>>>");
            }
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
            // A null active network and one that exists but is not yet connected both count as
            // disconnected, so losing Wi-Fi with no fallback calls onNetworkDisconnected.
            if (activeNetInfo != null && activeNetInfo.isConnected()) {
                playerManager.onNetworkConnected();
            }else{
                playerManager.onNetworkDisconnected();
            }

        }else if(NETWORK_CONNECT_ACTION.equals(intent.getAction())){
            if(PLog.isLoggable(Log.DEBUG)) {
                PLog.d(TAG, this + "#-------NETWORK_CONNECT_ACTION-------->>>>>");
            }
            playerManager.onNetworkConnected();

        }else if(NETWORK_DISCONNECT_ACTION.equals(intent.getAction())){
            if(PLog.isLoggable(Log.DEBUG)) {
                PLog.d(TAG, this + "#-------NETWORK_DISCONNECT_ACTION-------->>>>>");
            }
            playerManager.onNetworkDisconnected();
        }
    }
}
