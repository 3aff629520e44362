/*
 * Estimates where an asset sits from the user's own walk past the asset's Bluetooth beacon, and
 * shows it on a map. Scan callbacks keep boundBeacon current with a Kalman-filtered RSSI for the
 * beacon whose name matches the asset id. Each accepted location fix copies that reading, attaches
 * the fix and appends it to locationsBeacon. After each addition all readings are trilaterated
 * into one point, which is written to the asset, sent to the server and drawn in red. Scanning and
 * location updates run between onResume and onPause, and a tune dialog changes the fix filters
 * while the screen is open.
 */
package io.belrero.project2812.ui.activities;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.snackbar.Snackbar;
import com.weltaria.kbeaconlib.KBeacon;
import com.weltaria.kbeaconlib.KBeaconsMgr;
import com.lemmingapex.trilateration.NonLinearLeastSquaresSolver;
import com.lemmingapex.trilateration.TrilaterationFunction;

import io.belrero.project2812.R;
import io.belrero.project2812.model.Asset;
import io.belrero.project2812.model.BoundBeacon;
import io.belrero.project2812.model.DefaultResponse;
import io.belrero.project2812.network.API;
import io.belrero.project2812.network.listeners.DefaultErrorListener;
import io.belrero.project2812.network.requests.UpdateAssetRequest;
import io.belrero.project2812.utils.BeaconUtils;
import io.belrero.project2812.utils.GlobalValues;
import io.intercom.android.sdk.Intercom;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

import org.apache.commons.math3.fitting.leastsquares.LeastSquaresOptimizer;
import org.apache.commons.math3.fitting.leastsquares.LevenbergMarquardtOptimizer;

import timber.log.Timber;

public class BeaconMapActivity extends BaseActivity implements OnMapReadyCallback, KBeaconsMgr.KBeaconMgrDelegate {

    private static final String ASSET = "asset";
    /**
     * Feet distances are divided by this so they are in degrees, the same unit as the lat/lng
     * positions given to the solver; for example 36 ft / 360892 is about 0.0001 degrees.
     */
    private static final int ONE_DEGREE_IN_FEET = 360892;
    private static final int LOCATION_PERMISSION_REQUEST = 200;
    /**
     * Fewest stored readings calculateTriangulation needs before it runs the solver; with one
     * reading nothing is computed.
     */
    private static final int MIN_POSITIONS = 2;
    private static final int USER_LOCATION_MAX_DISTANCE_FEET = 30;
    private static final int USER_LOCATION_MIN_DISTANCE_FEET = 5;
    /**
     * Interval bounds are in the unit that startLocationUpdates multiplies by GlobalValues.SEC.
     */
    private static final int MIN_INTERVAL_UPDATE_LOCATION = 1;
    private static final int MAX_INTERVAL_UPDATE_LOCATION = 10;
    /**
     * Accuracy limits in feet; a fix whose reported accuracy, in feet, is above the current limit
     * is ignored.
     */
    private static final int DEFAULT_ACCURACY_FT = 15;
    private static final int MAX_ACCURACY_FT = 50;
    private static final int MIN_ACCURACY_FT = 5;

    @BindView(R.id.toolbar) Toolbar toolBar;
    @BindView(R.id.iconTune) AppCompatImageView iconTune;

    private Asset asset;
    /**
     * One entry per accepted fix: the beacon reading current at that moment plus the fix location.
     * Trilateration reads every entry, and Reset empties the list.
     */
    private ArrayList<BoundBeacon> locationsBeacon = new ArrayList<>();
    private ArrayList<Marker> locationsBeaconMarkers = new ArrayList<>();
    private ArrayList<Circle> locationsBeaconCircles = new ArrayList<>();
    /**
     * Latest reading of the asset's beacon, replaced on each discovery. It is null until the
     * beacon is first seen, and until then location fixes are not recorded.
     */
    private BoundBeacon boundBeacon;
    private KBeaconsMgr beaconsManager;
    private GoogleMap map;
    /**
     * True until the first fix arrives, so the camera jumps to the user once and is then left
     * alone.
     */
    private boolean isCameraMove = true;
    /**
     * Last accepted fix, used as the reference for the minimum-distance check; null at start and
     * after Reset.
     */
    private Location userLocation;
    private FusedLocationProviderClient fusedLocationProviderClient;
    private LocationCallback locationCallback;

    /**
     * Working copies of the defaults; the tune dialog changes them and the location callback reads
     * them on each fix.
     */
    private int minUserLocationDistanceFeet = USER_LOCATION_MIN_DISTANCE_FEET;
    private int minIntervalUpdateLocation = MIN_INTERVAL_UPDATE_LOCATION;
    private int locationAccuracy = DEFAULT_ACCURACY_FT;
    /**
     * Current estimate overlay. It is replaced on each trilateration, so only one estimate is
     * shown at a time.
     */
    private Circle triangulationBeaconCircle;
    private Marker triangulationBeaconMarker;

    /**
     * The asset travels as a parcelable extra under ASSET and is read back in onCreate.
     */
    public static void start(Context from, Asset asset) {
        Intent intent = new Intent(from, BeaconMapActivity.class);
        intent.putExtra(ASSET, asset);
        from.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_beacon_map);
        setSupportActionBar(toolBar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        asset = getIntent().getParcelableExtra(ASSET);

        // Creates the client and callback that startLocationUpdates and stopLocationUpdates use,
        // so it has to run before onResume.
        initLocation();

        // Obtain the SupportMapFragment and get notified when the map is ready to be used.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // onMapReady arrives later. Until then map is null, and the drawing code skips its work
        // while fixes are still recorded.
        mapFragment.getMapAsync(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        startLocationUpdates();
        scanBeacons();
    }

    @Override
    protected void onPause() {
        super.onPause();
        stopLocationUpdates();
        // onResume starts scanning again and takes the delegate back.
        if (beaconsManager != null) {
            beaconsManager.stopScanning();
            beaconsManager.delegate = null;
        }
        // Cancels pending asset updates by the tag that updateLocationAsset sets, so their
        // responses are not delivered while the screen is paused.
        API.getInstance(this).getRequestQueue().cancelAll(BeaconMapActivity.class.getName());
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.map = googleMap;
        String[] permissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION};
        // Without fine location the my-location layer is not turned on; the request is made
        // directly, or from the snackbar action when a rationale should be shown.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.ACCESS_FINE_LOCATION)) {
                Snackbar.make(findViewById(android.R.id.content),
                        getString(R.string.grant_location_permissions_message),
                        Snackbar.LENGTH_INDEFINITE)
                        .setAction(getString(R.string.enable), view -> {
                            ActivityCompat.requestPermissions(this, permissions,
                                    LOCATION_PERMISSION_REQUEST);
                        })
                        .show();
            } else {
                ActivityCompat.requestPermissions(this, permissions, LOCATION_PERMISSION_REQUEST);
            }
        } else {
            map.setMyLocationEnabled(true);
        }
    }

    private void addLocationBeaconMarker(@NonNull Location location) {
        // Fixes can come before the map is ready: they are recorded, not drawn.
        if (map == null) return;
        // This is called right after userLocation is set to this same fix, so the distance is 0
        // and the 1.0 fallback draws a 1 m circle.
        float distanceToUserInMeter = location.distanceTo(userLocation);
        LatLng coordinates = new LatLng(location.getLatitude(), location.getLongitude());

        locationsBeaconCircles.add(
                map.addCircle(new CircleOptions()
                        .center(coordinates)
                        .radius(distanceToUserInMeter == 0.0F ? 1.0 : distanceToUserInMeter)
                        .strokeColor(ContextCompat.getColor(this, R.color.white))
                        .fillColor(ContextCompat.getColor(this, R.color.gray_transparent))
                )
        );

        locationsBeaconMarkers.add(
                map.addMarker(new MarkerOptions()
                        .position(coordinates)
                        .icon(BitmapDescriptorFactory.fromBitmap(drawableToBitmap(
                                ContextCompat.getDrawable(this, R.drawable.black_circle))))
                )
        );
    }

    /**
     * Reuses the bitmap of a BitmapDrawable that has one. Any other drawable is painted onto a new
     * ARGB_8888 bitmap of its intrinsic size, and a drawable with no intrinsic size, such as a
     * plain color, gets a 1x1 bitmap.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            if (bitmapDrawable.getBitmap() != null) {
                return bitmapDrawable.getBitmap();
            }
        }

        Bitmap bitmap;
        if (drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888); // Single color bitmap
        } else {
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(bitmap);
        // The bounds must match the canvas, or the drawable paints at its previous bounds.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    private void initLocation() {
        fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(this);

        locationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                if (locationResult == null) return;

                Timber.d("onLocationResult: " + locationResult);

                // Only the newest fix of the batch is used. Its accuracy is truncated to whole
                // feet below, so 15.9 ft becomes 15 and passes the default 15 ft limit, while 16.0
                // ft fails.
                Location newLocation = locationResult.getLastLocation();
                // Centers at maximum zoom on the first fix only; isCameraMove stays false
                // afterwards.
                if (map != null && isCameraMove) {
                    map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(
                                    newLocation.getLatitude(), newLocation.getLongitude()),
                            map.getMaxZoomLevel()));
                    isCameraMove = false;
                }

                // accuracy and distance are converted from meters to feet
                int userLocationAccuracy = (int) (newLocation.getAccuracy() * GlobalValues.METERS_TO_FEET_COEFFICIENT);

                // A fix is accepted only if it is within locationAccuracy and lies at least
                // minUserLocationDistanceFeet from the last accepted fix. The first fix has no
                // previous location, so it compares the minimum with itself and passes. For
                // example, a 2 m move is 6.56 ft, which passes the default 5 ft.
                if (userLocationAccuracy <= locationAccuracy && userLocation != newLocation && (
                        (userLocation != null
                                ? newLocation.distanceTo(userLocation) * GlobalValues.METERS_TO_FEET_COEFFICIENT
                                : minUserLocationDistanceFeet) >= minUserLocationDistanceFeet)) {
                    // A fix that passes the filter is dropped while no beacon has been seen, and
                    // userLocation does not advance either.
                    if (boundBeacon != null) {
                        Timber.d("User new location");
                        userLocation = newLocation;
                        // The copy pins this fix's location to the stored entry while boundBeacon
                        // keeps being replaced by discovery. It keeps the beacon's timestamp and
                        // filtered RSSI.
                        boundBeacon = new BoundBeacon(boundBeacon.getBeaconName(), boundBeacon.getMac(),
                                boundBeacon.getTimestamp(), boundBeacon.getPreviousFilteredRSSI());
                        boundBeacon.setLocation(newLocation);
                        locationsBeacon.add(boundBeacon);
                        addLocationBeaconMarker(newLocation);
                        calculateTriangulation(asset);
                        Timber.d("UPDATE ASSET POSITION");
                    }
                }
            }
        };
    }

    private void startLocationUpdates() {
        // Returns without a request when neither fine nor coarse location is granted; the next
        // onResume tries again.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // The interval is read only when the request is built, so a new value from the tune dialog
        // takes effect only after updates are restarted.
        int min = minIntervalUpdateLocation * GlobalValues.SEC;
        fusedLocationProviderClient.requestLocationUpdates(LocationRequest.create()
                        .setInterval(min)
                        .setFastestInterval(min)
                        .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY),
                locationCallback, Looper.getMainLooper());
    }

    private void stopLocationUpdates() {
        // Also called from onPause and the tune dialog; updates are delivered on the main looper,
        // so the callback shares state with the UI code without locking.
        fusedLocationProviderClient.removeLocationUpdates(locationCallback);
    }

    private void scanBeacons() {
        // A null manager means BLE scanning is unavailable; the user is told and nothing else
        // starts.
        beaconsManager = KBeaconsMgr.sharedBeaconManager(this);
        if (beaconsManager == null) {
            Toast.makeText(this, getString(R.string.ble_alert_message), Toast.LENGTH_LONG).show();
            return;
        }

        //set delegate
        beaconsManager.delegate = this;

        //set scan Rssi filter
        beaconsManager.setScanMinRssiFilter(-100);

        //set scan mode
        beaconsManager.setScanMode(2);

        //set scan condition
        beaconsManager.setScanAdvTypeFilter(31);

        //start Scanning
        int result = beaconsManager.startScanning();
        // Success is judged by isScanning, and the return code is checked only when scanning did
        // not start.
        if (beaconsManager.isScanning()) {
            Timber.d("stopScanning AssetList");
        } else if (result == 2) {
            //If bluetooth is not enabled, then open Bluetooth settings
            showBluetoothEnableActivity();
        } else {
            Toast.makeText(this, getString(R.string.beacons_scanning_error), Toast.LENGTH_LONG)
                    .show();
        }
    }

    private void showBluetoothEnableActivity() {
        Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        startActivityForResult(enableBtIntent, 2);
    }

    @Override
    public void onBeaconDiscovered(KBeacon[] beacons) {
        // Only a non-null beacon whose name has the asset id length and equals the asset id,
        // ignoring case, updates boundBeacon; every other beacon in the batch is skipped.
        for (KBeacon beacon : beacons) {
            if (beacon != null && !TextUtils.isEmpty(beacon.getName()) && beacon.getName().length()
                    == GlobalValues.ASSET_ID_LENGTH && beacon.getName().equalsIgnoreCase(asset.getAssetId())) {
                Timber.d("onBeaconDiscovered: %s", beacon.getName());
                // On the first sighting the raw RSSI seeds the filter. After that, each new RSSI
                // is filtered against the previous filtered value, so readings build on each
                // other.
                double previousRssiFiltered = beacon.getRssi();
                if (boundBeacon != null) {
                    previousRssiFiltered = boundBeacon.getPreviousFilteredRSSI();
                }
                double rssiFiltered = BeaconUtils.filterRSSIByKalmanFilter(
                        beacon.getRssi(), previousRssiFiltered);
                // Replaced rather than updated, so entries already copied into locationsBeacon
                // keep their own values.
                boundBeacon = new BoundBeacon(beacon.getName(), beacon.getMac(),
                        System.currentTimeMillis(), rssiFiltered);
            }
        }
    }

    @Override
    public void onScanFailed(int errorCode) {
        Toast.makeText(this, getString(R.string.scan_failed), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onCentralBleStateChang(int state) {
    }

    private void updateLocationAsset(Asset asset) {
        // Sends the asset with its new coordinates. On success it logs the Firebase and Intercom
        // events and shows a toast; errors go to the DefaultErrorListener behaviour.
        UpdateAssetRequest request = new UpdateAssetRequest<>(this, asset, DefaultResponse.class,
                response -> {
                    Bundle bundle = new Bundle();
                    mFirebaseAnalytics.logEvent(GlobalValues.UPDATE_ASSET_EVENT, bundle);
                    Intercom.client().logEvent(GlobalValues.UPDATE_ASSET_INTERCOM_EVENT);
                    Toast.makeText(this, getString(R.string.assets_position_updated,
                            asset.getAssetId()), Toast.LENGTH_SHORT).show();
                }, new DefaultErrorListener(this) {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
            }
        });
        // This tag lets onPause cancel the request.
        request.setTag(BeaconMapActivity.class.getName());
        API.getInstance(this).addToRequestQueue(request);
    }

    /**
     * Estimates {@link LatLng} of an asset based on saved locations in {@link #locationsBeacon}
     * and the filtered signal strength (RSSI) of the bound beacon. Using non linear least
     * squares trilateration to calculate the position.
     *
     * @param asset to relocate
     */
    private void calculateTriangulation(Asset asset) {
        // Arrays are sized to all stored readings, and index i in each refers to the same reading.
        double[][] positions = new double[locationsBeacon.size()][2];
        double[] distances = new double[locationsBeacon.size()];
        String[] distanceString = new String[locationsBeacon.size()];

        for (int i = 0; i < locationsBeacon.size(); i++) {
            // The distance computed from the filtered RSSI is converted from feet to degrees, so
            // the solver works in one unit with the lat/lng positions.
            distances[i] = (BeaconUtils.calculateDistanceInFt(locationsBeacon.get(i)
                    .getPreviousFilteredRSSI()) / ONE_DEGREE_IN_FEET);
            distanceString[i] = roundOffDecimal(distances[i]);
        }

        for (int i = 0; i < locationsBeacon.size(); i++) {
            // Every stored entry has a location, because entries are only added after setLocation.
            positions[i][0] = locationsBeacon.get(i).getLocation().getLatitude();
            positions[i][1] = locationsBeacon.get(i).getLocation().getLongitude();
        }

        // With fewer than two readings nothing is solved, drawn or sent.
        if (positions.length >= MIN_POSITIONS) {
            NonLinearLeastSquaresSolver solver = new NonLinearLeastSquaresSolver(
                    new TrilaterationFunction(positions, distances), new LevenbergMarquardtOptimizer());
            // The solver looks for the point whose distances to all reading positions best match
            // their RSSI-derived distances, using Levenberg-Marquardt least squares.
            LeastSquaresOptimizer.Optimum optimum = solver.solve();
            // The point comes back in the same order as the positions: latitude, then longitude.
            double[] centroid = optimum.getPoint().toArray();
            LatLng newLocation = new LatLng(centroid[0], centroid[1]);

            // The asset is changed and sent to the server before the map check, so updates go out
            // even while the map is not ready.
            asset.setLatitude(newLocation.latitude);
            asset.setLongitude(newLocation.longitude);
            updateLocationAsset(asset);
            if (map == null) return;

            // This Location only serves to measure the estimate's distance to userLocation.
            Location location = new Location("");
            location.setLatitude(newLocation.latitude);
            location.setLongitude(newLocation.longitude);
            // The previous estimate is removed before the new one is added, so only one is shown.
            if (triangulationBeaconCircle != null && triangulationBeaconMarker != null) {
                triangulationBeaconMarker.remove();
                triangulationBeaconCircle.remove();
            }
            // zIndex 1000 draws the estimate above the black fix markers, which keep the default
            // z-index.
            triangulationBeaconMarker = map.addMarker(new MarkerOptions()
                    .position(newLocation)
                    .icon(BitmapDescriptorFactory.fromBitmap(drawableToBitmap(
                            ContextCompat.getDrawable(this, R.drawable.red_circle))))
                    .zIndex(1000)
            );
            // The radius is the distance from the estimate to the user's current accepted fix.
            triangulationBeaconCircle = map.addCircle(new CircleOptions()
                    .center(newLocation)
                    .radius(location.distanceTo(userLocation))
                    .strokeColor(ContextCompat.getColor(this, R.color.red))
                    .zIndex(1000)
            );
        }
    }

    /**
     * Two decimals at most, with Locale.ENGLISH for a dot separator. CEILING rounds toward
     * positive infinity, so 1.231 gives "1.24" and -1.239 gives "-1.23".
     */
    private String roundOffDecimal(double number) {
        DecimalFormat df = new DecimalFormat("#.##", DecimalFormatSymbols
                .getInstance(Locale.ENGLISH));
        df.setRoundingMode(RoundingMode.CEILING);
        return df.format(number);
    }

    @OnClick(R.id.iconTune)
    public void onTune() {
        // Builds a new dialog on each tap. Every slider writes its field as it moves, so changes
        // apply without a confirm step.
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_tune, null);
        TextView labelMinUserDistance = view.findViewById(R.id.labelMinDistanceUser);
        AppCompatSeekBar seekMinDistance = view.findViewById(R.id.seekMinDistanceUser);
        TextView labelIntervalUpdateLocation = view.findViewById(R.id.labelIntervalUpdateLocation);
        AppCompatSeekBar seekIntervalUpdateLocation = view.findViewById(R.id
                .seekIntervalUpdateLocation);
        TextView labelLocationAccuracy = view.findViewById(R.id.labelAccuracyLocation);
        AppCompatSeekBar seekAccuracyLocation = view.findViewById(R.id.seekAccuracyLocation);
        AppCompatButton btnReset = view.findViewById(R.id.btnReset);

        // map.clear removes every marker and circle, so the stored references are dropped instead
        // of being removed one by one. With userLocation null the next fix counts as the first
        // one, while boundBeacon and the scan go on.
        btnReset.setOnClickListener(v -> {
            triangulationBeaconCircle = null;
            triangulationBeaconMarker = null;
            locationsBeaconMarkers.clear();
            locationsBeaconCircles.clear();
            locationsBeacon.clear();
            userLocation = null;
            map.clear();
            dialog.dismiss();
        });

        /**
         * MIN USER LOCATION DISTANCE
         */
        labelMinUserDistance.setText(getString(R.string.map_tune_min_user_distance_label,
                minUserLocationDistanceFeet));
        seekMinDistance.setProgress(minUserLocationDistanceFeet);
        // Range 0 to 30 ft; 0 accepts any fix that meets the accuracy limit.
        seekMinDistance.setMax(USER_LOCATION_MAX_DISTANCE_FEET);
        seekMinDistance.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Read by the location callback on the next fix, so no restart is needed.
                minUserLocationDistanceFeet = progress;
                labelMinUserDistance.setText(getString(R.string.map_tune_min_user_distance_label,
                        minUserLocationDistanceFeet));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        /**
         * INTERVAL START LOCATION UPDATES
         */
        labelIntervalUpdateLocation.setText(getString(R.string.map_tune_interval_update_location,
                minIntervalUpdateLocation));
        seekIntervalUpdateLocation.setProgress(minIntervalUpdateLocation);
        seekIntervalUpdateLocation.setMax(MAX_INTERVAL_UPDATE_LOCATION);
        // setMin exists only from API 26; on older versions the listener below snaps values under
        // the minimum back up.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            seekIntervalUpdateLocation.setMin(MIN_INTERVAL_UPDATE_LOCATION);
        }
        seekIntervalUpdateLocation.setOnSeekBarChangeListener(new SeekBar
                .OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Values below 1 would give a zero interval, so they are pushed back to 1 and the
                // field is not changed.
                if (progress >= MIN_INTERVAL_UPDATE_LOCATION) {
                    minIntervalUpdateLocation = progress;
                    labelIntervalUpdateLocation.setText(getString(R.string
                                    .map_tune_interval_update_location,
                            minIntervalUpdateLocation));
                } else {
                    seekIntervalUpdateLocation.setProgress(MIN_INTERVAL_UPDATE_LOCATION);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Restarting makes startLocationUpdates build a new request with the interval just
                // chosen.
                stopLocationUpdates();
                startLocationUpdates();
            }
        });

        /**
         * LOCATION ACCURACY
         */
        labelLocationAccuracy.setText(getString(R.string.map_tune_accuracy_location, locationAccuracy));
        seekAccuracyLocation.setProgress(locationAccuracy);
        seekAccuracyLocation.setMax(MAX_ACCURACY_FT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            seekAccuracyLocation.setMin(MIN_ACCURACY_FT);
        }
        seekAccuracyLocation.setOnSeekBarChangeListener(new SeekBar
                .OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Same snapping as the interval slider, keeping the accuracy limit at 5 ft or more
                // on every API level.
                if (progress >= MIN_ACCURACY_FT) {
                    locationAccuracy = progress;
                    labelLocationAccuracy.setText(getString(R.string.map_tune_accuracy_location,
                            locationAccuracy));
                } else {
                    seekAccuracyLocation.setProgress(MIN_ACCURACY_FT);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        dialog.setView(view);
        dialog.show();
    }
}
