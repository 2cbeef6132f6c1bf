package unet.org.chromium.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import unet.org.chromium.base.ContextUtils;

/**
 * Stand-in for the engine's bundled copy of Chromium's NetworkChangeNotifier. It reads the
 * connection type from ConnectivityManager and tells observers when a connectivity broadcast
 * changes it. Types: 0 unknown, 1 ethernet, 2 wifi, 3 2g, 4 3g, 5 4g, 6 none, 7 bluetooth, 8 5g.
 */
public class NetworkChangeNotifier {

    public interface ConnectionTypeObserver {
        void onConnectionTypeChanged(int connectionType);
    }

    private static NetworkChangeNotifier instance;

    private final Context context;
    private final List<ConnectionTypeObserver> observers = new CopyOnWriteArrayList<>();
    private int connectionType;
    private boolean registered;

    private NetworkChangeNotifier(Context context) {
        this.context = context;
    }

    /** Needs ContextUtils.initApplicationContext first. */
    public static synchronized void init() {
        if (instance == null) {
            instance = new NetworkChangeNotifier(ContextUtils.getApplicationContext());
        }
    }

    public static synchronized NetworkChangeNotifier getInstance() {
        return instance;
    }

    public static void addConnectionTypeObserver(ConnectionTypeObserver observer) {
        getInstance().observers.add(observer);
    }

    public static void registerToReceiveNotificationsAlways() {
        getInstance().register();
    }

    private synchronized void register() {
        if (registered) {
            return;
        }
        registered = true;
        connectionType = getCurrentConnectionType();
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                onConnectivityChanged();
            }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    private void onConnectivityChanged() {
        int newType = getCurrentConnectionType();
        synchronized (this) {
            if (newType == connectionType) {
                return;
            }
            connectionType = newType;
        }
        for (ConnectionTypeObserver observer : observers) {
            observer.onConnectionTypeChanged(newType);
        }
    }

    /**
     * This asks ConnectivityManager afresh on every call, so the result can differ from the type
     * last sent to observers. Chromium's NetworkChangeNotifier returns its cached current type
     * here.
     */
    public int getCurrentConnectionType() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return 6;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_ETHERNET:
                return 1;
            case ConnectivityManager.TYPE_WIFI:
                return 2;
            case ConnectivityManager.TYPE_BLUETOOTH:
                return 7;
            case ConnectivityManager.TYPE_MOBILE:
                return mobileType(info.getSubtype());
            default:
                return 0;
        }
    }

    private static int mobileType(int subtype) {
        switch (subtype) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GSM:
                return 3;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                return 4;
            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_IWLAN:
                return 5;
            case TelephonyManager.NETWORK_TYPE_NR:
                return 8;
            default:
                return 0;
        }
    }
}
