/*
 * Lists nearby KBeacons found by Bluetooth scanning and lets the user bind, rebind or unbind the
 * one they tap. Scan callbacks write into a map keyed by MAC address that the list adapter also
 * holds, and each entry carries a smoothed RSSI. A timer started in onResume and cancelled in
 * onPause drops entries that have not been heard from recently. Binding runs in
 * BindingBeaconActivity once camera permission is granted, and a MAC it returns is removed from
 * the list. Unbinding connects to the beacon, rewrites its common configuration and disconnects,
 * and the isActionPerforming flag keeps the loading view up until that finishes.
 */
package io.belrero.project2812.ui.activities;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.google.android.material.snackbar.Snackbar;
import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.FontAwesomeIcons;
import com.weltaria.kbeaconlib.KBCfgPackage.KBCfgCommon;
import com.weltaria.kbeaconlib.KBConnPara;
import com.weltaria.kbeaconlib.KBException;
import com.weltaria.kbeaconlib.KBeacon;
import com.weltaria.kbeaconlib.KBeaconsMgr;
import com.weltaria.kbeaconlib.UTCTime;

import io.belrero.project2812.R;
import io.belrero.project2812.model.DetectedKBeacon;
import io.belrero.project2812.ui.adapters.UnboundBeaconsAdapter;
import io.belrero.project2812.utils.BeaconUtils;
import io.belrero.project2812.utils.DataLoadingUtils;
import io.belrero.project2812.utils.GlobalValues;
import io.belrero.project2812.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class BeaconListActivity extends BaseActivity implements KBeaconsMgr.KBeaconMgrDelegate, KBeacon.ConnStateDelegate {
    class CheckAndRemoveExpiredBeaconsTask extends TimerTask {
        @Override
        public void run() {
            // Runs on the Timer's own background thread; checkAndRemoveExpiredBeacons posts the
            // real work to the UI thread.
            checkAndRemoveExpiredBeacons();
        }
    }

    private static final int PERMISSIONS_REQUEST_CODE = 100;
    private static final int BEACON_BINDING_RESULT = 200;
    private static final int CAMERA_PERMISSION_REQUEST = 300;
    /**
     * MAC of the beacon being bound, kept in a field so that a camera permission grant arriving
     * later in onRequestPermissionsResult can still open the binding screen for it.
     */
    private String selectedBeaconMac;

    @BindView(R.id.toolbar)
    Toolbar toolBar;
    @BindView(R.id.rvBeacons)
    RecyclerView rvBeacons;
    @BindView(R.id.refreshLayout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.rlRoot)
    RelativeLayout rlRoot;
    @BindView(R.id.pb)
    ProgressBar pb;
    @BindView(R.id.llTryAgain)
    LinearLayout llTryAgain;

    private KBeaconsMgr beaconsManager;
    /**
     * Keyed by MAC, so repeated sightings of a beacon replace its entry rather than adding rows.
     * The same instance is handed to the adapter, so code that changes it must then call
     * notifyDataSetChanged.
     */
    private HashMap<String, DetectedKBeacon> beaconsMap = new HashMap<>();


    private UnboundBeaconsAdapter unboundBeaconsAdapter;
    private Timer removeExpiredBeaconsTimer;
    /**
     * True while an unbind connection is in progress. While it is set, new scan results do not
     * switch the screen from loading to content; onConnStateChange clears it.
     */
    private boolean isActionPerforming;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unbound_beacon_list);

        setSupportActionBar(toolBar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Log.d("myLogs","onCreate");

        unboundBeaconsAdapter = new UnboundBeaconsAdapter(beaconsMap, this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(BeaconListActivity.this);
        rvBeacons.setLayoutManager(linearLayoutManager);
        rvBeacons.setAdapter(unboundBeaconsAdapter);
        // Swipe-to-refresh is turned off; scanning is continuous while the activity is resumed.
        refreshLayout.setEnabled(false);

        // Switches the screen between loading, content and try-again using the root layout, the
        // progress bar and the try-again view.
        dataLoadingUtils = new DataLoadingUtils(rlRoot, pb, llTryAgain);
    }

    @Override
    protected void onResume() {
        super.onResume();
        scanBeacons();
        // A new Timer is created on every resume because onPause cancels the old one, and a
        // cancelled java.util.Timer cannot schedule again.
        removeExpiredBeaconsTimer = new Timer();
        removeExpiredBeaconsTimer.schedule(new CheckAndRemoveExpiredBeaconsTask(), 0, GlobalValues.SEC); // Every 1 sec check and if it item is expired remove it.

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with onResume. Expiry and scanning stop while paused, and the next resume starts
        // a fresh Timer and scans again.
        removeExpiredBeaconsTimer.cancel();
        removeExpiredBeaconsTimer.purge();
        if (beaconsManager != null) {
            beaconsManager.stopScanning();
            // Stops scan callbacks from reaching this activity while it is paused; scanBeacons
            // assigns the delegate again on resume.
            beaconsManager.delegate = null;
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        if (requestCode == PERMISSIONS_REQUEST_CODE) {
            // Only the first result is checked, which is ACCESS_FINE_LOCATION because
            // requiredPermissions lists it first. An empty result array counts as a denial.
            if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                    Snackbar.make(findViewById(android.R.id.content), getString(R.string.grant_location_permissions_message), Snackbar.LENGTH_INDEFINITE).setAction(getString(R.string.enable), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ActivityCompat.requestPermissions(BeaconListActivity.this, requiredPermissions(), PERMISSIONS_REQUEST_CODE);
                        }
                    }).show();
                } else {
                    // With no rationale to show, the app asks again only through its system
                    // settings screen.
                    Snackbar.make(findViewById(android.R.id.content), getString(R.string.enable_location_in_settings_message), Snackbar.LENGTH_INDEFINITE).setAction(getString(R.string.enable), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                        Uri.fromParts("package", getPackageName(), null));

                                startActivity(intent);
                            } catch (Exception e) {
                                //ignore
                            }
                        }
                    }).show();
                }
            }
        }

        if (requestCode == CAMERA_PERMISSION_REQUEST) {
            // Finishes the binding flow that startBindingProcess paused for the camera permission,
            // using the MAC it saved.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(BeaconListActivity.this, BindingBeaconActivity.class);
                intent.putExtra(KBeacon.class.getCanonicalName(), selectedBeaconMac);
                startActivityForResult(intent, BEACON_BINDING_RESULT);
            }
        }
    }

    private void scanBeacons() {
        // The shared manager is fetched again on every scan. A null result shows the Bluetooth
        // alert and returns without scanning, which is why onPause checks for null.
        beaconsManager = KBeaconsMgr.sharedBeaconManager(this);
        if (beaconsManager == null){
            Toast.makeText(this, getString(R.string.ble_alert_message), Toast.LENGTH_LONG).show();
            return;
        }
        beaconsManager.delegate = this;
        //set scan paramters
        beaconsManager.setScanMinRssiFilter(-100);
        beaconsManager.setScanMode(2);
        beaconsManager.setScanAdvTypeFilter(31);
        // A scan already running is not restarted; only the loading state is shown.
        if (beaconsManager.isScanning()){
            dataLoadingUtils.updateState(DataLoadingUtils.State.SHOW_LOADING, BeaconListActivity.this);
        }else{
            int result = beaconsManager.startScanning();
            if (result == 0){
                dataLoadingUtils.updateState(DataLoadingUtils.State.SHOW_LOADING, BeaconListActivity.this);
            }else{
                if (result == 2){
                    //BlueTooth not enabled
                    showBluetoothEnableActivity();
                }else if (result == 1){ //SCAN_RESULT_NO_PERMISSION
                    checkPermissions();
                }else{
                    // Any other nonzero code both asks for missing permissions and shows the
                    // generic scanning error.
                    checkPermissions();
                    Toast.makeText(this, getString(R.string.beacons_scanning_error), Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    private void checkPermissions() {
        // requiredPermissions is called twice; the request goes out only when at least one
        // permission is still missing.
        if (requiredPermissions() != null)
            ActivityCompat.requestPermissions(this, requiredPermissions(), PERMISSIONS_REQUEST_CODE);
    }

    private void showBluetoothEnableActivity() {
        Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);

        // On Android 12 and above the enable request is launched only if BLUETOOTH_CONNECT is
        // already granted; otherwise nothing is shown.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S || ActivityCompat.checkSelfPermission(this, android.Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED) {
            startActivityForResult(enableBtIntent, 2);

        }
    }


    private String[] requiredPermissions() {
        // Android 12 and above need the Bluetooth scan and connect permissions as well as fine
        // location; older versions need only fine location.
        String[] permissions = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                ? new String[]{
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT
        }
                : new String[]{
                Manifest.permission.ACCESS_FINE_LOCATION
        };

        boolean shouldRequest = false;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                shouldRequest = true;
                break;
            }
        }

        // Returns null when every permission is already granted, so callers must check for null
        // before requesting.
        return shouldRequest ? permissions : null;
    }

    @Override
    public void onBeaconDiscovered(KBeacon[] beacons) {
        for (KBeacon beacon : beacons) {
            // A beacon seen for the first time seeds the filter with its own raw reading. For
            // example, a first reading of -70 is filtered against -70, and later readings are
            // filtered against the value stored in its map entry.
            double previousFilteredRSSI = beacon.getRssi();
            if (beaconsMap.get(beacon.getMac()) != null) {
                previousFilteredRSSI = beaconsMap.get(beacon.getMac()).getPreviousFilteredRSSI();
            }

            double currentFilteredRSSI = BeaconUtils.filterRSSIByKalmanFilter(beacon.getRssi(), previousFilteredRSSI);

            // The entry is replaced with a fresh timestamp, which restarts the beacon's expiry
            // clock.
            beaconsMap.put(beacon.getMac(), new DetectedKBeacon(beacon, System.currentTimeMillis(), currentFilteredRSSI));
        }
        // Checks the whole map rather than this batch, so an empty batch still refreshes the list
        // if earlier beacons remain.
        if (beaconsMap.size() > 0) {
            Log.d("myLogs","THREAD " + (Looper.myLooper() == Looper.getMainLooper()));
            unboundBeaconsAdapter.notifyDataSetChanged();
            if (!isActionPerforming)
                dataLoadingUtils.updateState(DataLoadingUtils.State.SHOW_CONTENT, BeaconListActivity.this);
        }

    }

    @Override
    public void onScanFailed(int errorCode) {
        Toast.makeText(this, getString(R.string.scan_failed), Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == BEACON_BINDING_RESULT) {
            //Result from bound Activity
            if (resultCode == RESULT_OK && data != null) {
                String bindedBeaconMacAddress = data.getStringExtra(KBeacon.class.getCanonicalName());

                beaconsMap.remove(bindedBeaconMacAddress);
                Log.d("myLogs","THREAD " + (Looper.myLooper() == Looper.getMainLooper()));

                unboundBeaconsAdapter.notifyDataSetChanged();
            }
        }
    }

    private void checkAndRemoveExpiredBeacons() {
        // The map is changed only on the UI thread, so the Timer thread never edits it while the
        // adapter is reading it.
        runOnUiThread(() -> {
                    long now = System.currentTimeMillis();
                    int previousSize = beaconsMap.size();
                    for (Iterator<Map.Entry<String, DetectedKBeacon>> iterator = beaconsMap.entrySet().iterator(); iterator.hasNext(); ) {
                        Map.Entry<String, DetectedKBeacon> entry = iterator.next();
                        // For example, an entry stamped at time t is removed once now reaches t +
                        // BEACON_INFO_EXPIRES_IN + 1 milliseconds.
                        if (now - entry.getValue().getTimestamp() > GlobalValues.BEACON_INFO_EXPIRES_IN) {
                            Log.d("myLogs","THREAD " + (Looper.myLooper() == Looper.getMainLooper()));
                            // Removal goes through the iterator; removing through the map while
                            // looping would throw ConcurrentModificationException.
                            iterator.remove();
                        }
                    }
                    // Refreshes the list only when something was actually removed. When the last
                    // beacon expires, the screen goes back to loading.
                    if (previousSize != beaconsMap.size()) {
                        Log.d("myLogs","THREAD " + (Looper.myLooper() == Looper.getMainLooper()));
                        unboundBeaconsAdapter.notifyDataSetChanged();
                        if (beaconsMap.size() == 0)
                            dataLoadingUtils.updateState(DataLoadingUtils.State.SHOW_LOADING, BeaconListActivity.this);
                    }
                }
        );
    }

    @Override
    public void onCentralBleStateChang(int nNewState) {

    }

    public void onBeaconSelected(final KBeacon beacon) {
        // Whether a beacon is bound is judged from its advertised name alone. Bound beacons get
        // the rebind or unbind dialog, and unbound ones go straight to binding.
        if (Utils.isBeaconBound(beacon.getName())) {
            showBoundedBeaconActionsDialog(beacon);
        } else {
            startBindingProcess(beacon);
        }
    }

    private void showBoundedBeaconActionsDialog(final KBeacon beacon) {
        final AlertDialog.Builder alert = new AlertDialog.Builder(BeaconListActivity.this);

        View view = getLayoutInflater().inflate(R.layout.dialog_bound_beacon_changes, null);
        alert.setView(view);

        ImageView ivRebindIcon = view.findViewById(R.id.ivRebind);
        ImageView ivUnbindIcon = view.findViewById(R.id.ivUnbind);

        LinearLayout llRebindButton = view.findViewById(R.id.llRebind);
        LinearLayout llUnBindButton = view.findViewById(R.id.llUnbind);

        //set icons to Actions
        ivRebindIcon.setImageDrawable(new IconDrawable(this, FontAwesomeIcons.fa_refresh).color(ContextCompat.getColor(this, R.color.dark_gray)));
        ivUnbindIcon.setImageDrawable(new IconDrawable(this, FontAwesomeIcons.fa_times).color(ContextCompat.getColor(this, R.color.dark_gray)));

        final AlertDialog alertDialog = alert.create();

        String beaconMac = beacon.getMac();
        StringBuilder beaconFullName = new StringBuilder(beacon.getName().toUpperCase());
        // Requires the name to have at least four characters, otherwise insert throws. For
        // example, "abcd1234" becomes "ABCD-1234".
        beaconFullName = beaconFullName.insert(4, "-");
        String messageInfo = String.format(getString(R.string.bound_beacon_actions_message), beaconMac, beaconFullName);

        alertDialog.setMessage(messageInfo);

        // Rebinding runs the same flow as a first binding, camera permission check included.
        llRebindButton.setOnClickListener(view1 -> {
            startBindingProcess(beacon);
            alertDialog.dismiss();
        });

        // Unbinding is done over a Bluetooth connection, and the rest of the work continues in
        // onConnStateChange.
        llUnBindButton.setOnClickListener(view2 -> {
            connectToBeacon(beacon);
            alertDialog.dismiss();
        });

        alertDialog.show();
    }

    private void startBindingProcess(KBeacon beacon) {
        selectedBeaconMac = beacon.getMac();
        // Holds only the camera permission; the location and Bluetooth permissions are handled by
        // checkPermissions.
        final String[] PERMISSIONS = {Manifest.permission.CAMERA};
        if (ContextCompat.checkSelfPermission(BeaconListActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {

            // After an earlier denial a Snackbar explains the reason before asking again;
            // otherwise the system dialog is shown directly.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {

                Snackbar.make(findViewById(android.R.id.content), getString(R.string.grant_location_and_camera_permissions_message), Snackbar.LENGTH_INDEFINITE).setAction(getString(R.string.enable), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActivityCompat.requestPermissions(BeaconListActivity.this, PERMISSIONS, CAMERA_PERMISSION_REQUEST);
                    }
                }).show();
            } else {
                ActivityCompat.requestPermissions(this, PERMISSIONS, CAMERA_PERMISSION_REQUEST);
            }
        } else {
            // The MAC is passed under KBeacon's canonical class name, the same key
            // onActivityResult reads back.
            Intent intent = new Intent(BeaconListActivity.this, BindingBeaconActivity.class);
            intent.putExtra(KBeacon.class.getCanonicalName(), selectedBeaconMac);
            startActivityForResult(intent, BEACON_BINDING_RESULT);
        }
    }

    private void connectToBeacon(KBeacon beacon) {
        dataLoadingUtils.updateState(DataLoadingUtils.State.SHOW_LOADING,BeaconListActivity.this);
        // Set before connecting so that scan results arriving during the connection leave the
        // loading view in place.
        isActionPerforming = true;
        KBConnPara connPara = new KBConnPara(); //connection parameter structure
        connPara.utcTime = UTCTime.getUTCTimeSeconds();  //Set UTC time parameter
        //start connect to beacon
        beacon.connectEnhanced(GlobalValues.DEFAULT_BEACON_PASSWORD, 20000, connPara, BeaconListActivity.this);
    }
    @Override
    public void onConnStateChange(KBeacon kBeacon, int state, int reason) {
        // State 3 is the branch that reads and rewrites the beacon's configuration; states 1 and 2
        // keep the loading view; any other state ends the action.
        if (state == 3){
            KBCfgCommon commonCfg = (KBCfgCommon) kBeacon.getConfigruationByType(32);
            // With no common configuration, the beacon is disconnected without any change; the
            // flag is cleared when the resulting state change arrives.
            if (null == commonCfg){
                Toast.makeText(this, getString(R.string.unable_unbind_beacon), Toast.LENGTH_LONG).show();
                kBeacon.disconnect();
                return;
            }

            //modify the beacon and disconnect
            try
            {
                // An unbound beacon advertises its own MAC as its name, with the unbound
                // advertising period and transmit power.
                commonCfg.setName(kBeacon.getMac());
                commonCfg.setAdvPeriod(GlobalValues.BEACON_UNBOUND_ADVERTISEMENT_PERIOD);
                commonCfg.setTxPower(GlobalValues.BEACON_UNBOUND_TX_POWER);
            }
            catch (KBException exception)
            {
                // If a setter throws, the setters after it are skipped, but the configuration is
                // still sent below with whatever was already set.
                exception.printStackTrace();
            }
            ArrayList cfgList = new ArrayList<>(1);
            cfgList.add(commonCfg);
            // Success and failure both end in a disconnect, whose state change then clears
            // isActionPerforming.
            kBeacon.modifyConfig(cfgList, (success, exception) -> {
                if(success){
                    Toast.makeText(this, getString(R.string.beacon_success_unbind), Toast.LENGTH_LONG).show(); //Show message. new advertisement parameters had been apply to the beacon
                }else {
                    Toast.makeText(this, getString(R.string.beacon_unbinding_failed), Toast.LENGTH_LONG).show();
                }
                //as there is an active connection, need to disconnect the ble connection by calling function "disconnect()" after modify
                kBeacon.disconnect();
            });

        }else if (state == 1){
            dataLoadingUtils.updateState(DataLoadingUtils.State.SHOW_LOADING,BeaconListActivity.this);
        }else if (state == 2){
            dataLoadingUtils.updateState(DataLoadingUtils.State.SHOW_LOADING,BeaconListActivity.this);
        }else{
            // Reached for every state other than 1, 2 and 3, including the end of an unbind, so
            // content is shown again.
            isActionPerforming = false;
            dataLoadingUtils.updateState(DataLoadingUtils.State.SHOW_CONTENT,BeaconListActivity.this);
        }
    }
}
