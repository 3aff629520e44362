package com.weltaria.kbeaconlib;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the beacon library's scan manager, used because that library can't be had here.
 * There is no radio: the beacons "in the air" are the ones a run (a test or a developer) puts
 * there with advertise(mac, name, rssi) and takes away with remove(mac). While scanning, the
 * beacons in the air whose RSSI passes the minimum RSSI filter are reported to the delegate on
 * the main thread, at once when one is advertised and again every second.
 */
public class KBeaconsMgr {

    /** Receives scan results and scanner events on the main thread. */
    public interface KBeaconMgrDelegate {
        void onBeaconDiscovered(KBeacon[] beacons);

        void onCentralBleStateChang(int state);

        void onScanFailed(int errorCode);
    }

    // startScanning results
    private static final int SCAN_STARTED = 0;
    private static final int SCAN_NO_PERMISSION = 1;
    private static final int SCAN_BLUETOOTH_OFF = 2;
    private static final int SCAN_NO_ADAPTER = 3;

    private static final long REPORT_INTERVAL_MS = 1000L;

    private static KBeaconsMgr sharedManager;

    public KBeaconMgrDelegate delegate;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, KBeacon> beaconsInAir = new LinkedHashMap<>();
    private boolean scanning;
    private int minRssi = -100;

    private final Runnable reportTask = new Runnable() {
        @Override
        public void run() {
            if (!scanning) {
                return;
            }
            report(null);
            handler.postDelayed(this, REPORT_INTERVAL_MS);
        }
    };

    private KBeaconsMgr(Context context) {
        this.context = context;
    }

    /**
     * The one manager of the application, or null when the device has no Bluetooth LE. A new
     * application (as in each Robolectric test) gets a new manager with nothing in the air.
     */
    public static synchronized KBeaconsMgr sharedBeaconManager(Context context) {
        if (!context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            return null;
        }
        Context appContext = context.getApplicationContext();
        if (sharedManager == null || sharedManager.context != appContext) {
            if (sharedManager != null) {
                sharedManager.scanning = false;
            }
            sharedManager = new KBeaconsMgr(appContext);
        }
        return sharedManager;
    }

    public void setScanMinRssiFilter(int minRssi) {
        this.minRssi = minRssi;
    }

    /** Accepted and ignored: the stand-in has no radio to tune. */
    public void setScanMode(int scanMode) {
    }

    /** Accepted and ignored: the stand-in beacons have a single advertisement type. */
    public void setScanAdvTypeFilter(int advTypes) {
    }

    /** 0 started, 1 location permission missing, 2 Bluetooth off, 3 no Bluetooth adapter. */
    public int startScanning() {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            return SCAN_NO_PERMISSION;
        }
        BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter adapter = bluetoothManager == null ? null : bluetoothManager.getAdapter();
        if (adapter == null) {
            return SCAN_NO_ADAPTER;
        }
        if (!adapter.isEnabled()) {
            return SCAN_BLUETOOTH_OFF;
        }
        if (!scanning) {
            scanning = true;
            handler.post(reportTask);
        }
        return SCAN_STARTED;
    }

    public void stopScanning() {
        scanning = false;
        handler.removeCallbacks(reportTask);
    }

    public boolean isScanning() {
        return scanning;
    }

    /** A beacon in the air with this MAC, or null. */
    public synchronized KBeacon getBeacon(String mac) {
        return beaconsInAir.get(mac);
    }

    /**
     * Puts a beacon in the air, or changes the name and RSSI of the one with this MAC. While
     * scanning it is reported at once.
     */
    public synchronized void advertise(String mac, String name, int rssi) {
        KBeacon beacon = beaconsInAir.get(mac);
        if (beacon == null) {
            beacon = new KBeacon(mac);
            beaconsInAir.put(mac, beacon);
        }
        beacon.advertised(name, rssi);
        final KBeacon advertised = beacon;
        handler.post(() -> report(advertised));
    }

    /** Takes the beacon with this MAC out of the air; it is no longer reported. */
    public synchronized void remove(String mac) {
        KBeacon beacon = beaconsInAir.remove(mac);
        if (beacon != null) {
            beacon.removed();
        }
    }

    // Reports the given beacon, or all beacons in the air when null; runs on the main thread.
    private void report(KBeacon only) {
        List<KBeacon> found = new ArrayList<>();
        synchronized (this) {
            for (KBeacon beacon : beaconsInAir.values()) {
                if ((only == null || beacon == only) && beacon.getRssi() >= minRssi) {
                    found.add(beacon);
                }
            }
        }
        if (scanning && delegate != null && !found.isEmpty()) {
            delegate.onBeaconDiscovered(found.toArray(new KBeacon[0]));
        }
    }
}
