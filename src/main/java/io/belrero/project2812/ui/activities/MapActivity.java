/*
 * Shows one asset's position on a Google map with a spinner for the map type. onCreate reads the
 * asset id and coordinates from the launching intent and requests the map asynchronously.
 * onMapReady then asks for fine location permission and installs a two-line info window. It either
 * drops a marker and starts FetchAddressIntentService, or shows an error when no position was
 * passed. The service answers through AddressResultReceiver, which puts an address in place of the
 * marker's coordinate snippet, and onRequestPermissionsResult turns on the my-location layer once
 * permission is granted.
 */
package io.belrero.project2812.ui.activities;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.os.ResultReceiver;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.snackbar.Snackbar;

import io.belrero.project2812.R;
import io.belrero.project2812.services.FetchAddressIntentService;
import io.belrero.project2812.utils.GlobalValues;

public class MapActivity extends BaseActivity implements OnMapReadyCallback {

    @BindView(R.id.spMapType)
    Spinner spMapType;

    private GoogleMap map;

    /**
     * Taken from the intent with 0 as the default; onMapReady treats a zero in either coordinate
     * as no position.
     */
    private double latitude;

    private double longitude;

    private String assetId;

    // Counts spinner selections so the initial automatic selection is ignored
    private int mapTypeSelections = 0;

    /**
     * Request code that ties the permission request made in onMapReady to its answer in
     * onRequestPermissionsResult.
     */
    private static final int LOCATION_PERMISSION_REQUEST = 200;

    /**
     * Gets the address lookup result on the handler it was built with; only a success code changes
     * the marker, so on any other code the snippet keeps the coordinates.
     */
    private class AddressResultReceiver extends ResultReceiver {
        public AddressResultReceiver(Handler handler) {
            super(handler);
        }

        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            if (resultCode == GlobalValues.SUCCESS_RESULT) {
                String address = resultData.getString(GlobalValues.RESULT_DATA_KEY);
                marker.setSnippet(address);
            }
        }
    }

    /**
     * Set only when a position was passed; AddressResultReceiver writes the looked-up address into
     * it.
     */
    private Marker marker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);

        assetId = getIntent().getStringExtra("assetId");
        latitude = getIntent().getDoubleExtra("latitude", 0);
        longitude = getIntent().getDoubleExtra("longitude", 0);

        spMapType = findViewById(R.id.spMapType);

        spMapType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (++mapTypeSelections > 1) {
                    // Spinner positions 0, 1 and 2 pick normal, hybrid and satellite; any other
                    // position leaves the map type unchanged.
                    switch (position) {
                        case 0:
                            map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                            break;
                        case 1:
                            map.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                            break;
                        case 2:
                            map.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                            break;
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        // onMapReady is called with the map once it is ready; until then map stays null.
        mapFragment.getMapAsync(this);
    }

    @Override
    public void onMapReady(final GoogleMap map) {
        this.map = map;

        // Shared by both request paths below so the answer always arrives under the same request
        // code.
        String[] PERMISSIONS = new String[]{Manifest.permission.ACCESS_FINE_LOCATION};

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {

            // When the user declined before, a persistent Snackbar explains why and asks again
            // only when its action is tapped; otherwise the system dialog is requested at once.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.ACCESS_FINE_LOCATION)) {
                Snackbar.make(findViewById(android.R.id.content),
                        getString(R.string.grant_location_permissions_message),
                        Snackbar.LENGTH_INDEFINITE).setAction(getString(R.string.enable),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                ActivityCompat.requestPermissions(MapActivity.this, PERMISSIONS, LOCATION_PERMISSION_REQUEST);
                            }
                        }).show();
            } else {
                ActivityCompat.requestPermissions(this, PERMISSIONS, LOCATION_PERMISSION_REQUEST);
            }
        } else {
            // Permission is already held, so the my-location layer is enabled without asking.
            this.map.setMyLocationEnabled(true);
        }

        this.map.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
            @Override
            public View getInfoWindow(Marker marker) {
                return null;
            }

            @Override
            public View getInfoContents(Marker marker) {

                // Built anew each time a window opens: the asset id as a bold centred title over a
                // grey snippet holding the coordinates or, once fetched, the address.
                LinearLayout info = new LinearLayout(MapActivity.this);
                info.setOrientation(LinearLayout.VERTICAL);

                TextView title = new TextView(MapActivity.this);
                title.setTextColor(Color.BLACK);
                title.setGravity(Gravity.CENTER);
                title.setTypeface(null, Typeface.BOLD);
                title.setText(marker.getTitle());

                TextView snippet = new TextView(MapActivity.this);
                snippet.setTextColor(Color.GRAY);
                snippet.setGravity(Gravity.CENTER);
                snippet.setText(marker.getSnippet());

                info.addView(title);
                info.addView(snippet);

                return info;
            }
        });

        // A zero in either coordinate counts as no position; for example latitude 0 with longitude
        // 12.5 still shows the error dialog.
        if (latitude != 0 && longitude != 0) {
            LatLng latLng = new LatLng(latitude, longitude);
            // The snippet starts as the raw pair, for example "48.1 11.6", until the address
            // arrives.
            marker = this.map.addMarker(new MarkerOptions().position(latLng).title(assetId).snippet(latitude + " " + longitude));
            this.map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 12));

            Intent intent = new Intent(this, FetchAddressIntentService.class);
            // A Handler made here posts the service's result back to this thread, where it changes
            // the marker.
            intent.putExtra(GlobalValues.RECEIVER, new AddressResultReceiver(new Handler()));
            intent.putExtra(GlobalValues.LOCATION_DATA_EXTRA, latLng);
            startService(intent);
        } else {
            // OK only dismisses the dialog; the map stays open without a marker.
            AlertDialog alertDialog = new AlertDialog.Builder(this).create();
            alertDialog.setTitle(getString(R.string.error));
            alertDialog.setMessage(getString(R.string.no_gps_info));
            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
            alertDialog.show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case LOCATION_PERMISSION_REQUEST:
                // An empty result array means the request was interrupted, so nothing is enabled
                // then.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    map.setMyLocationEnabled(true);
                }
                break;
        }
    }
}
