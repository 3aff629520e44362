package com.weltaria.kbeaconlib;

import android.os.Handler;
import android.os.Looper;

import com.weltaria.kbeaconlib.KBCfgPackage.KBCfgCommon;

import java.util.List;

/**
 * Stand-in for the beacon library's beacon, used because that library can't be had here.
 * A beacon "in the air" of the stand-in KBeaconsMgr: it has a MAC, a name and an RSSI set by
 * KBeaconsMgr.advertise, can be connected to, and takes a written name, advertising period and
 * TX power. Connection states and results are delivered on the main thread.
 */
public class KBeacon {

    /** Receives connection state changes: 0 disconnected, 1 connecting, 2 disconnecting, 3 connected. */
    public interface ConnStateDelegate {
        void onConnStateChange(KBeacon beacon, int state, int nReason);
    }

    /** Result of modifyConfig; error is null on success. */
    public interface ActionCallback {
        void onActionComplete(boolean success, KBException error);
    }

    private static final int STATE_DISCONNECTED = 0;
    private static final int STATE_CONNECTING = 1;
    private static final int STATE_CONNECTED = 3;

    private static final int CFG_TYPE_COMMON = 32;

    // Reasons handed with a disconnected state.
    private static final int REASON_NONE = 0;
    private static final int REASON_TIMEOUT = 1;

    private final String mac;
    private volatile String name;
    private volatile int rssi;
    private volatile boolean inAir;
    private float advPeriod = 1000.0f;
    private int txPower = 0;

    private int state = STATE_DISCONNECTED;
    private ConnStateDelegate connDelegate;

    KBeacon(String mac) {
        this.mac = mac;
    }

    public String getMac() {
        return mac;
    }

    public String getName() {
        return name;
    }

    public int getRssi() {
        return rssi;
    }

    void advertised(String name, int rssi) {
        this.name = name;
        this.rssi = rssi;
        this.inAir = true;
    }

    void removed() {
        inAir = false;
    }

    /**
     * Reports connecting at once, then connected. A beacon that is no longer in the air is
     * reported disconnected after the timeout (ms).
     */
    public void connectEnhanced(String password, int timeout, KBConnPara para, ConnStateDelegate delegate) {
        connDelegate = delegate;
        setState(STATE_CONNECTING, REASON_NONE, 0);
        if (inAir) {
            setState(STATE_CONNECTED, REASON_NONE, 0);
        } else {
            setState(STATE_DISCONNECTED, REASON_TIMEOUT, timeout);
        }
    }

    public void disconnect() {
        if (state == STATE_DISCONNECTED) {
            return;
        }
        setState(STATE_DISCONNECTED, REASON_NONE, 0);
    }

    /** The beacon's common configuration (a copy) while connected, otherwise null. */
    public KBCfgCommon getConfigruationByType(int type) {
        if (state != STATE_CONNECTED || type != CFG_TYPE_COMMON) {
            return null;
        }
        return new KBCfgCommon(name, advPeriod, txPower);
    }

    /** Writes the given common configurations to the beacon; fails when not connected. */
    public void modifyConfig(List<?> cfgs, ActionCallback callback) {
        Handler handler = new Handler(Looper.getMainLooper());
        if (state != STATE_CONNECTED) {
            handler.post(() -> callback.onActionComplete(false, new KBException("beacon not connected")));
            return;
        }
        for (Object cfg : cfgs) {
            if (cfg instanceof KBCfgCommon) {
                KBCfgCommon common = (KBCfgCommon) cfg;
                name = common.getName();
                advPeriod = common.getAdvPeriod();
                txPower = common.getTxPower();
            }
        }
        handler.post(() -> callback.onActionComplete(true, null));
    }

    // The state changes at once; the delegate hears of it on the main thread.
    private void setState(int newState, int reason, long delayMs) {
        state = newState;
        final ConnStateDelegate delegate = connDelegate;
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (delegate != null) {
                delegate.onConnStateChange(this, newState, reason);
            }
        }, delayMs);
    }
}
