/*
 * The app's home screen. From here the user can search assets by text, pick single or multi mode
 * and open the barcode scanner, or open settings. When beacon support is on, it also keeps a live
 * table of nearby beacons. onResume starts beacon scanning and a once-per-second expiry timer.
 * onBeaconDiscovered adds or refreshes entries in a map keyed by MAC, with smoothed RSSI. The
 * timer task prunes stale entries. Both keep the beacons icon visible only while the map is
 * non-empty. onPause stops the timer and scanning and detaches the delegate.
 */
package io.belrero.project2812.ui.activities;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.snackbar.Snackbar;
import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.FontAwesomeIcons;
import com.weltaria.kbeaconlib.KBeacon;
import com.weltaria.kbeaconlib.KBeaconsMgr;

import io.belrero.project2812.R;
import io.belrero.project2812.model.BoundBeacon;
import io.belrero.project2812.ui.views.AppRater;
import io.belrero.project2812.utils.BeaconUtils;
import io.belrero.project2812.utils.GlobalValues;
import io.belrero.project2812.utils.Utils;
import io.intercom.android.sdk.Intercom;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

import timber.log.Timber;

public class MainActivity extends BaseActivity implements KBeaconsMgr.KBeaconMgrDelegate {

    /**
     * Request codes passed to requestPermissions; onRequestPermissionsResult switches on them to
     * tell which request answered.
     */
    private static final int BLUETOOTH_PERMISSIONS_REQUEST = 200; //Id to identify a runtime permissions requests
    private static final int CAMERA_AND_LOCATION_PERMISSIONS_REQUEST = 100;
    @BindView(R.id.toolbar)
    Toolbar toolBar;
    @BindView(R.id.ivLogOut)
    ImageView ivLogOut;
    @BindView(R.id.ivSettings)
    ImageView ivSettings;
    @BindView(R.id.ivBeacons)
    ImageView ivBeacons;
    @BindView(R.id.etSearch)
    EditText etSearch;
    @BindView(R.id.btnSingle)
    TextView btnSingle;
    @BindView(R.id.btnMulti)
    TextView btnMulti;
    @BindView(R.id.tvAuditMode)
    TextView tvAuditMode;
    @BindView(R.id.tvSearchAssetsTitle)
    TextView tvSearchAssetsTitle;
    @BindView(R.id.llSingleMulti)
    LinearLayout llSingleMulti;
    /**
     * Single/multi choice from the toggle buttons; sent as the "scanMultiAssets" extra when the
     * barcode scanner starts.
     */
    private boolean multi;
    /**
     * Keyed by beacon MAC, so repeated sightings replace one entry. Concurrent because discovery
     * callbacks write it while the Timer thread removes expired entries.
     */
    private ConcurrentHashMap<String, BoundBeacon> beaconsMap = new ConcurrentHashMap<>();
    /**
     * Stays null until scanBeacons runs; onPause checks for null before stopping it.
     */
    private KBeaconsMgr beaconsManager; // manger to manager all KBeacon devices

    /**
     * Recreated in every onResume, because a cancelled java.util.Timer cannot schedule new tasks.
     */
    private Timer removeExpiredBeaconsTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        setSupportActionBar(toolBar);

        ivLogOut.setImageDrawable(new IconDrawable(this, FontAwesomeIcons.fa_sign_out)
                .color(ContextCompat.getColor(this, R.color.blue_light)));

        ivSettings.setImageDrawable(new IconDrawable(this, FontAwesomeIcons.fa_gear)
                .color(ContextCompat.getColor(this, R.color.blue_light)));

        ivBeacons.setImageDrawable(new IconDrawable(this, FontAwesomeIcons.fa_bluetooth)
                .color(ContextCompat.getColor(this, R.color.blue_light)));

        // Only the keyboard's search action triggers a search; other editor actions return false
        // so default handling continues.
        etSearch.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                searchText();
                return true;
            }
            return false;
        });

        // In audit mode the scanner opens straight away, without waiting for a button press.
        if (GlobalValues.isAuditModeEnabled(this)) {
            scanBarcode();
        }

        // The icon starts hidden and only appears once onBeaconDiscovered has at least one beacon
        // in the map.
        if (GlobalValues.isBeaconsSupport(this)) {
            ivBeacons.setVisibility(View.INVISIBLE);
        }
        initUI();
        AppRater.checkForDialog(this);
    }

    /**
     * A boolean resource decides whether the search title is shown, so layouts per configuration
     * can change it without code changes.
     */
    private void initUI() {
        if (getResources().getBoolean(R.bool.main_show_search_title)) {
            tvSearchAssetsTitle.setVisibility(View.VISIBLE);
        } else {
            tvSearchAssetsTitle.setVisibility(View.GONE);
        }
    }

    /**
     * Needs camera and fine location before opening the scanner. If either is missing it asks for
     * both, using the same request code that onRequestPermissionsResult answers.
     */
    @OnClick(R.id.btnBarcode)
    public void scanBarcode() {
        String[] permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION};
        // PERMISSION_GRANTED is 0 and PERMISSION_DENIED is -1, so the sum is 0 only when both are
        // granted. For example, 0 + -1 = -1 means a request is needed.
        int permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) +
                ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {

            // If the system says a rationale is due for either permission, a persistent snackbar
            // explains why, and its action button sends the request.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.CAMERA) || ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.ACCESS_FINE_LOCATION)) {
                Snackbar.make(findViewById(android.R.id.content), getString(R.string.grant_location_and_camera_permissions_message),
                        Snackbar.LENGTH_INDEFINITE).setAction(getString(R.string.enable),
                        view -> ActivityCompat.requestPermissions(MainActivity.this, permissions,
                                CAMERA_AND_LOCATION_PERMISSIONS_REQUEST)).show();
            } else {
                ActivityCompat.requestPermissions(this, permissions, CAMERA_AND_LOCATION_PERMISSIONS_REQUEST);
            }
        } else {
            Intent intent = new Intent(this, BarcodeScannerActivity.class);
            intent.putExtra("scanMultiAssets", multi);
            startActivity(intent);
        }
    }

    /**
     * Logs the Intercom user out before closing the screen; onBackPressed does the same.
     */
    @OnClick(R.id.ivLogOut)
    public void logOut() {
        Intercom.client().logout();
        finish();
    }

    @OnClick(R.id.ivSettings)
    public void openSettings() {
        startActivity(new Intent(MainActivity.this, SettingsActivity.class));
    }

    @OnClick(R.id.btnSearch)
    public void searchText() {
        // AssetsListActivity receives the raw text, and the "search" flag set true, to mark a text
        // search.
        Intent intent = new Intent(this, AssetsListActivity.class);
        intent.putExtra("searchText", etSearch.getText().toString());
        intent.putExtra("search", true);
        startActivity(intent);

    }

    /**
     * Switching modes only changes the flag and which button gets the highlighted background. The
     * flag is read when the scanner is launched.
     */
    @OnClick(R.id.btnSingle)
    public void clickSingle() {
        multi = false;
        btnSingle.setBackgroundResource(R.drawable.button_yellow_background);
        btnMulti.setBackgroundResource(R.drawable.button_gray_light_background);
    }

    @OnClick(R.id.btnMulti)
    public void clickMulti() {
        multi = true;
        btnSingle.setBackgroundResource(R.drawable.button_gray_light_background);
        btnMulti.setBackgroundResource(R.drawable.button_yellow_background);
    }

    @OnClick(R.id.tvAuditMode)
    public void auditMode() {
        startActivity(new Intent(MainActivity.this, SettingsActivity.class));
    }

    /**
     * Sends a snapshot of the current beacons, so later map changes do not affect the list sent.
     */
    @OnClick(R.id.ivBeacons)
    public void showBeacons() {
        Intent intent = new Intent(this, AssetsListActivity.class);
        ArrayList<BoundBeacon> beacons = new ArrayList<>(beaconsMap.values());
        // Sorts in ascending order of filtered RSSI. For example, -80 comes before -60.
        Collections.sort(beacons, (o1, o2) -> {
            if (o1.getPreviousFilteredRSSI() < o2.getPreviousFilteredRSSI()) {
                return -1;
            } else if (o1.getPreviousFilteredRSSI() > o2.getPreviousFilteredRSSI()) {
                return 1;
            } else {
                return 0;
            }
        });
        intent.putExtra("beacons", beacons);
        startActivity(intent);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The Intercom launcher is shown only while this screen is in the foreground; onPause
        // hides it again.
        Intercom.client().setLauncherVisibility(Intercom.Visibility.VISIBLE);
        if (GlobalValues.isAuditModeEnabled(this)) {
            llSingleMulti.setVisibility(View.GONE);
            tvAuditMode.setVisibility(View.VISIBLE);
        } else {
            llSingleMulti.setVisibility(View.VISIBLE);
            tvAuditMode.setVisibility(View.GONE);
        }
        // Scanning is restarted on each resume because onPause stops it and clears the delegate.
        if (GlobalValues.isBeaconsSupport(this)) {
            scanBeacons();
        }

        // The first run is immediate (delay 0), then it repeats every GlobalValues.SEC
        // milliseconds.
        removeExpiredBeaconsTimer = new Timer();
        removeExpiredBeaconsTimer.schedule(new CheckAndRemoveExpiredBeaconsTask(), 0, GlobalValues.SEC);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Intercom.client().setLauncherVisibility(Intercom.Visibility.GONE);
        // purge drops the cancelled tasks from the timer's queue.
        removeExpiredBeaconsTimer.cancel();
        removeExpiredBeaconsTimer.purge();
        // onResume starts scanning again and takes the delegate back.
        if (beaconsManager != null) {
            beaconsManager.stopScanning();
            beaconsManager.delegate = null;
        }
    }

    /**
     * Runs on the Timer's own thread, not the UI thread.
     */
    class CheckAndRemoveExpiredBeaconsTask extends TimerTask{
        @Override
        public void run() {
            checkAndRemoveExpiredBeacons();
        }
    }

    /**
     * Hides the keyboard on an up or move touch outside the focused EditText; WebView inputs are
     * left alone. The event is always passed on to super.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        View v = getCurrentFocus();

        // hide the keyboard when touching outside the focused text field
        if (v != null && (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_MOVE)
                && v instanceof EditText && !v.getClass().getName().startsWith("android.webkit.")) {
            int scrcoords[] = new int[2];
            v.getLocationOnScreen(scrcoords);
            // Converts the screen touch point into the parent's coordinates, where
            // getLeft/getRight apply. Example: left 20, view at screen x 120, rawX 100 gives x =
            // 100 + 20 - 120 = 0, which is below 20, so it is outside.
            float x = event.getRawX() + v.getLeft() - scrcoords[0];
            float y = event.getRawY() + v.getTop() - scrcoords[1];

            if (x < v.getLeft() || x > v.getRight() || y < v.getTop() || y > v.getBottom()) {
                Utils.hideKeyboard(this);
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Only the camera-and-location code is handled; any other request code gets no action.
     * grantResults follow the order of the request array: camera, then location.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case CAMERA_AND_LOCATION_PERMISSIONS_REQUEST: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(this, BarcodeScannerActivity.class);
                    intent.putExtra("scanMultiAssets", multi);
                    startActivity(intent);

                }
                break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        Intercom.client().logout();
        super.onBackPressed();
    }

    /**
     * Asks the system to turn Bluetooth on. On Android 12 and above the request is skipped unless
     * BLUETOOTH_CONNECT is already granted.
     */
    private void showBluetoothEnableActivity() {
        Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        // BLUETOOTH_CONNECT is needed for this request on Android 12 and above
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S
                || ActivityCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED) {
            startActivityForResult(intent, 2);
        }
    }

    /**
     * Returns the permissions needed for beacon scanning (ACCESS_FINE_LOCATION, plus BLUETOOTH_SCAN and
     * BLUETOOTH_CONNECT on Android 12 and above) if any of them is not granted, otherwise null.
     */
    private String[] requiredPermissions() {
        String[] permissions;
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            permissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT};
        } else {
            permissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION};
        }

        // One missing permission is enough to return the whole set, so the request covers all of
        // them.
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(this, p) != PackageManager.PERMISSION_GRANTED) {
                return permissions;
            }
        }
        return null;
    }

    /**
     * Gets the shared beacon manager, sets this activity as its delegate, applies the scan filters
     * and starts scanning unless it is already running. The startScanning result code chooses the
     * follow-up.
     */
    private void scanBeacons() {
        // 1. create KBeaconsMrg beacon manger
        beaconsManager = KBeaconsMgr.sharedBeaconManager(this);
        // A null manager stops beacon scanning entirely, and the user gets a toast.
        if (beaconsManager == null) {
            Toast.makeText(this, getString(R.string.ble_alert_message), Toast.LENGTH_LONG).show();
            return;
        }

        // 2. set manger delegate object to receive over beacon events
        beaconsManager.delegate = this;

        // 3. set scan filters parameter for beacons: set minimum rssi value for beacons can be find
        beaconsManager.setScanMinRssiFilter(-100);

        // 4. set scan filters parameter for beacons: set beacons scan mode
        beaconsManager.setScanMode(2);

        // 5. set scan filters parameter for beacons: set adv type for beacons can be find
        beaconsManager.setScanAdvTypeFilter(31);

        // 6. start beacon scanning
        if (beaconsManager.isScanning()) {
            Timber.d("stopScanning MAIN %s", this);
        } else {
            // Code 0 counts as started; 2 opens the Bluetooth enable request; 1 asks for
            // permissions. Any other code also asks for permissions, logs the code and shows an
            // error toast.
            int result = beaconsManager.startScanning();
            Timber.d("startScanning MAIN %s", this);
            if (result == 0) {
                //scan started
                Timber.d("startScanning MAIN %s", result);
            } else if (result == 2) {
                showBluetoothEnableActivity();
            } else if (result == 1) {
                checkPermissions();
            } else {
                checkPermissions();
                Timber.d("Beacon scanning error: %s", result);
                Toast.makeText(this, getString(R.string.beacons_scanning_error), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Does nothing when everything is already granted, because requiredPermissions then returns
     * null.
     */
    private void checkPermissions() {
        if (requiredPermissions() != null) {
            ActivityCompat.requestPermissions(this, requiredPermissions(), BLUETOOTH_PERMISSIONS_REQUEST);
        }
    }


    /**
     * Only beacons whose name is non-empty and exactly ASSET_ID_LENGTH characters are kept. Others
     * are logged and skipped.
     */
    @Override
    public void onBeaconDiscovered(KBeacon[] beacons) {
        for (KBeacon beacon : beacons) {
            Timber.d("%s FOUND Main", beacon.getName());
            if (beacon != null && !TextUtils.isEmpty(beacon.getName()) && beacon.getName().length() == GlobalValues.ASSET_ID_LENGTH) {
                // On a first sighting the raw RSSI is also the "previous" value. Otherwise the
                // stored filtered value carries the filter state forward.
                double previousRSSI = beacon.getRssi();
                BoundBeacon oldBeacon = beaconsMap.get(beacon.getMac());
                if (oldBeacon != null) {
                    previousRSSI = oldBeacon.getPreviousFilteredRSSI();
                }
                double filteredRSSI = BeaconUtils.filterRSSIByKalmanFilter(beacon.getRssi(), previousRSSI);
                // A new entry always replaces the old one, so the timestamp is refreshed and
                // expiry restarts from this sighting.
                beaconsMap.put(beacon.getMac(), new BoundBeacon(beacon.getName(), beacon.getMac(), System.currentTimeMillis(), filteredRSSI));
            }
        }
        ivBeacons.setVisibility(beaconsMap.size() > 0 ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Drops beacons not seen for more than BEACON_INFO_EXPIRES_IN milliseconds. The
     * ConcurrentHashMap iterator tolerates puts from discovery callbacks during the loop.
     */
    private void checkAndRemoveExpiredBeacons() {
        long currentTime = System.currentTimeMillis();
        int prevSize = beaconsMap.size();
        Iterator<Map.Entry<String, BoundBeacon>> iterator = beaconsMap.entrySet().iterator();
        while (iterator.hasNext()){
            Map.Entry<String, BoundBeacon> entry = iterator.next();
            if(currentTime - entry.getValue().getTimestamp() > GlobalValues.BEACON_INFO_EXPIRES_IN){
                 iterator.remove();
            }
        }
        // The UI is touched only when something was removed. The update is posted to the UI thread
        // because this runs on the Timer thread.
        if(prevSize != beaconsMap.size()) {

            runOnUiThread(() -> {
                ivBeacons.setVisibility(beaconsMap.size() == 0 ? View.INVISIBLE : View.VISIBLE);
            });
        }
    }

    /**
     * Delegate interface callbacks; Bluetooth state changes and scan failures get no handling
     * here.
     */
    @Override
    public void onCentralBleStateChang(int newState) {
    }

    @Override
    public void onScanFailed(int i) {
    }
}
