/*
 * Runs a continuous camera barcode scanner and sends each accepted code down one flow, chosen from
 * intent extras and the audit-mode setting: returning the text to a caller, opening a URL, saving
 * a location in audit mode, collecting several codes, or looking up one asset. Location settings
 * are checked once at start, and while they are enabled each scan makes a one-shot fused location
 * request whose callback passes the coordinates on to the asset lookups. Every Volley request
 * carries TAG so onPause can cancel all pending ones. The fields lastText, isBlockedScanner and
 * barcodeAction decide which scan results are handled, and the view is paused while a code is
 * processed and resumed by the callback that ends that flow or by onResume. An inventory asset
 * opens a quantity dialog whose scan-to buttons arm barcodeAction, after which later scans apply
 * the armed change without showing the dialog.
 */
package io.belrero.project2812.ui.activities;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStates;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.zxing.ResultPoint;
import com.google.zxing.client.android.BeepManager;
import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.FontAwesomeIcons;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import io.belrero.project2812.R;
import io.belrero.project2812.model.Asset;
import io.belrero.project2812.model.AssetBase;
import io.belrero.project2812.model.Barcode;
import io.belrero.project2812.model.ColumnUpdatable;
import io.belrero.project2812.model.DefaultResponse;
import io.belrero.project2812.network.API;
import io.belrero.project2812.network.listeners.DefaultErrorListener;
import io.belrero.project2812.network.requests.GetAssetRequest;
import io.belrero.project2812.network.requests.GetAssetsRequest;
import io.belrero.project2812.network.requests.GetColumnUpdatableRequest;
import io.belrero.project2812.network.requests.UpdateAssetRequest;
import io.belrero.project2812.ui.adapters.BarcodesAdapter;
import io.belrero.project2812.ui.views.NetworkErrorDialog;
import io.belrero.project2812.utils.BarcodeAction;
import io.belrero.project2812.utils.BarcodeUtils;
import io.belrero.project2812.utils.GlobalValues;
import io.belrero.project2812.utils.Utils;
import io.intercom.android.sdk.Intercom;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Implements the GoogleApiClient callbacks so the client can be built with this activity as its
 * listener. All three callbacks are empty, so nothing here depends on the client's connection
 * state.
 */
public class BarcodeScannerActivity extends BaseActivity implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {

    /**
     * Used as the tag on every network request, which lets onPause cancel them all in one
     * cancelAll call.
     */
    private static final String TAG = "BarcodeScannerActivity";

    /**
     * Intent key set only by startForResult. When it is true, the first accepted code is returned
     * to the caller and the activity finishes.
     */
    private static final String GET_BARCODE = "getBarcode";
    /**
     * Key under which the scanned text is put into the result intent for the caller of
     * startForResult.
     */
    public static final String BARCODE_EXTRA = "barcodeExtra";
    /**
     * Request code passed to startResolutionForResult; onActivityResult matches it to learn
     * whether the user turned location on.
     */
    protected static final int REQUEST_CHECK_SETTINGS = 1;

    /**
     * Camera preview and decoder. decodeContinuous in onCreate wires it to callback, and the flows
     * below pause it while a code is handled and resume it when they end.
     */
    @BindView(R.id.barcodeView)
    DecoratedBarcodeView barcodeView;
    /**
     * Counter panel shown only in audit mode; tvBarcodesCount inside it shows
     * scannedBarcodesInAuditMode.
     */
    @BindView(R.id.llQRCodesCount)
    LinearLayout llQRCodesCount;
    /**
     * Activity-level progress bar for location and network waits. The inventory dialog has its own
     * bar, passed separately into updateAsset.
     */
    @BindView(R.id.pb)
    ProgressBar pb;
    @BindView(R.id.ivQRCode)
    ImageView ivQRCode;
    @BindView(R.id.tvBarcodesCount)
    TextView tvBarcodesCount;
    /**
     * Container for the multi-asset list, made visible only in multi-scan mode.
     */
    @BindView(R.id.rlBarcodes)
    RelativeLayout rlBarcodes;
    @BindView(R.id.rvBarcodes)
    RecyclerView rvBarcodes;
    @BindView(R.id.tvNoBarcodes)
    TextView tvNoBarcodes;
    /**
     * Opens the collected assets. addBarcode enables it when the first code is added and
     * removeBarcode disables it when the list becomes empty.
     */
    @BindView(R.id.btnShowInfo)
    Button btnShowInfo;
    /**
     * Shown only in audit mode, where the scanner view is laid out above it.
     */
    @BindView(R.id.btnCancel)
    Button btnCancel;
    @BindView(R.id.ivFlash)
    ImageView ivFlash;
    /**
     * Overlay on the flash icon, visible while the torch is off.
     */
    @BindView(R.id.ivOff)
    ImageView ivOff;

    private BeepManager beepManager;
    /**
     * Text of the last accepted result. Flows that end in an error, a dismissed inventory dialog
     * or onResume set it to an empty string so the same code can be read again.
     */
    private String lastText;
    /**
     * True from onStart until onPause. The inventory dialog's dismiss listener resumes the camera
     * only while this is true.
     */
    private boolean isActive = false;
    /**
     * Used only for the location settings check; it is connected in onCreate and disconnected in
     * onDestroy.
     */
    private GoogleApiClient mGoogleApiClient;
    private FusedLocationProviderClient fusedLocationClient;
    /**
     * Counts audit saves the server accepted; it grows only in the success listener of
     * updateAsset(Asset).
     */
    private int scannedBarcodesInAuditMode = 0;
    /**
     * Read from the "scanURL" extra; when true, codes are treated as web addresses instead of
     * assets.
     */
    private boolean scanUrl;
    private boolean scanMultiAssets;
    /**
     * False until the settings check or its resolution reports that location is on. While false,
     * scans skip the location request and each flow shows the location-not-saved toast.
     */
    private boolean locationEnabled;
    /**
     * Posts the 1.5 second reset of the status text. Pending posts are removed before each new
     * one, so only the latest reset is waiting.
     */
    private Handler handler;
    /**
     * Collected codes in multi-scan mode, newest first. It is created only in onCreate's
     * multi-scan branch and stays null in every other mode.
     */
    private List<Barcode> scannedInfo;
    private BarcodesAdapter barcodesAdapter;
    private boolean getBarcode;
    /**
     * Mirrors the torch state; starts false because the torch starts off.
     */
    private boolean flashEnabled;
    /**
     * While true, scan results are dropped. Only barcodeResult sets it, and only while an action
     * is armed.
     */
    private boolean isBlockedScanner = false;
    /**
     * Null until a scan-to button in the inventory dialog arms it. It then holds one of the
     * BarcodeAction constants carrying the note and quantity entered, and no line here sets it
     * back to null.
     */
    private BarcodeAction barcodeAction;

    /**
     * Opens the scanner in return mode. The caller gets RESULT_OK with the text under
     * BARCODE_EXTRA in its onActivityResult, matched by requestCode.
     */
    public static void startForResult(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, BarcodeScannerActivity.class);
        intent.putExtra(GET_BARCODE, true);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Receives every decode from barcodeView. Routing follows a fixed priority: return mode first,
     * then URL mode, then audit mode, then multi-scan, and single lookup last, so extras set
     * together resolve in that order.
     */
    private BarcodeCallback callback = new BarcodeCallback() {
        @Override
        public void barcodeResult(BarcodeResult result) {
            // Locks on the anonymous callback instance, so two results cannot pass the checks and
            // set lastText at the same moment.
            synchronized (this) {
                Log.d("myLogs", result.getText() + " " + lastText);
                // A result is handled only when its text differs from the last accepted one,
                // unless a scan-to action is armed. Then the same code may repeat, and
                // isBlockedScanner holds off further results until the quantity update or a lookup
                // ends, or the use is refused.
                if (result.getText() != null &&
                        (!result.getText().equals(lastText) || barcodeAction != null)
                        && !isBlockedScanner) {
                    // Blocking is set only while a scan-to action is armed. The inventory
                    // updateAsset clears it on its response or error, as do the lookups' errors
                    // and onResume. In the other modes, pausing the view and keeping lastText stop
                    // one code from being handled twice.
                    isBlockedScanner = barcodeAction != null;
                    // Stored before dispatch, so a second read of the same code arriving during
                    // processing is already dropped by the text check.
                    lastText = result.getText();
                    // No beep on a read in audit mode; the audit flow beeps only after the server
                    // accepts the save.
                    if (!GlobalValues.isAuditModeEnabled(BarcodeScannerActivity.this)) {
                        beepManager.playBeepSoundAndVibrate();
                    }
                    Log.d("myLogs", "beep");
                    // Return mode ignores every other flag: the raw text, without asset id
                    // trimming, goes back to the caller and the activity closes.
                    if (getBarcode) {
                        Intent intent = new Intent();
                        intent.putExtra(BARCODE_EXTRA, lastText);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    } else if (scanUrl) {
                        handleURL(result.getText());
                    } else {
                        // The asset event is logged for audit, multi-scan and single lookups
                        // alike, but not in return or URL mode.
                        Intercom.client().logEvent(GlobalValues.SCAN_ASSET_INTERCOM_EVENT);
                        if (GlobalValues.isAuditModeEnabled(BarcodeScannerActivity.this)) {
                            handleBarcodeInAuditMode(result.getText());
                        } else if (scanMultiAssets) {
                            // The frame with its result points drawn in yellow is stored on the
                            // Barcode together with its text.
                            handleMultiBarcodes(result.getText(), result.getBitmapWithResultPoints(Color.YELLOW));
                        } else {
                            handleSingleBarcode(result.getText());
                        }
                    }
                }
            }
        }

        // Left empty: candidate points are not used for any feedback.
        @Override
        public void possibleResultPoints(List<ResultPoint> resultPoints) {
        }
    };

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_barcode_scanner);
        // Created on the main thread during onCreate, so the delayed status resets posted through
        // it run on the UI thread.
        handler = new Handler();

        // Create an instance of GoogleAPIClient.
        if (mGoogleApiClient == null) {
            mGoogleApiClient = new GoogleApiClient.Builder(this)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(LocationServices.API)
                    .build();
        }
        // Connects asynchronously; the settings check below uses this client for its answer.
        mGoogleApiClient.connect();

        // Runs at start so locationEnabled is known before most scans; the answer arrives later in
        // the settings result callback.
        locationSettingsRequest();
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);

        // Both mode flags default to false, which leaves the single-asset lookup as the default
        // flow.
        scanUrl = getIntent().getBooleanExtra("scanURL", false);
        scanMultiAssets = getIntent().getBooleanExtra("scanMultiAssets", false);
        getBarcode = getIntent().getBooleanExtra(GET_BARCODE, false);
        // Registers the callback; results only start arriving once barcodeView.resume is called,
        // which onResume does.
        barcodeView.decodeContinuous(callback);

        // Audit layout applies only when not in URL mode, matching the callback, where URL mode is
        // checked before audit mode.
        if (GlobalValues.isAuditModeEnabled(this) && !scanUrl) {
            tvBarcodesCount.setText(String.valueOf(scannedBarcodesInAuditMode));
            ivQRCode.setImageDrawable(new IconDrawable(this, FontAwesomeIcons.fa_qrcode).color(Color.WHITE));

            llQRCodesCount.setVisibility(View.VISIBLE);
            btnCancel.setVisibility(View.VISIBLE);

            // Places the preview above the cancel button so the button is not covered by the
            // camera view.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ABOVE, R.id.btnCancel);
            barcodeView.setLayoutParams(params);

            barcodeView.setStatusText(getString(R.string.scan_barcode));
        } else if (scanMultiAssets) {
            barcodeView.setStatusText(getString(R.string.scan_barcodes));
            rlBarcodes.setVisibility(View.VISIBLE);
            btnShowInfo.setVisibility(View.VISIBLE);
            scannedInfo = new ArrayList<>();
            // Horizontal list of collected codes; the adapter is given the same list object that
            // addBarcode and removeBarcode change.
            LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
            rvBarcodes.setLayoutManager(layoutManager);
            barcodesAdapter = new BarcodesAdapter(scannedInfo, this);
            rvBarcodes.setAdapter(barcodesAdapter);
        } else {
            barcodeView.setStatusText(getString(R.string.scan_barcode));
        }

        beepManager = new BeepManager(this);

        // Both icons are drawn white to show over the camera preview.
        ivFlash.setImageDrawable(new IconDrawable(this, FontAwesomeIcons.fa_flash).color(Color.WHITE));
        ivOff.setImageDrawable(new IconDrawable(this, FontAwesomeIcons.fa_close).color(Color.WHITE));
    }

    /**
     * Builds a high-accuracy request for one update at the GlobalValues.SEC interval. It is used
     * only to ask whether the settings allow it; no location is fetched here.
     */
    private void locationSettingsRequest() {
        LocationRequest locationRequest = new LocationRequest();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(GlobalValues.SEC);
        locationRequest.setNumUpdates(1);
        locationSettingsRequest(locationRequest);
    }

    /**
     * A valid URL pauses the scanner and opens it in WebViewActivity, and onResume restarts
     * scanning on return. An invalid one only shows a toast; lastText keeps its value, so the same
     * code does not repeat the toast until another code is read.
     */
    private void handleURL(String text) {
        if (Utils.isValidUrl(text)) {
            barcodeView.pause();
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("url", text);
            startActivity(intent);
        } else {
            Toast.makeText(getApplicationContext(), getString(R.string.wrong_data_format), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The audit flow needs both an asset id and a location. When location is off it shows the
     * toast, asks for the settings again and resumes without saving anything.
     */
    private void handleBarcodeInAuditMode(String text) {
        barcodeView.pause();
        if (BarcodeUtils.scannedTextContainsAssetId(text)) {
            // Keeps only the trailing GlobalValues.ASSET_ID_LENGTH characters of the text, so a
            // code with text before the id still yields the id alone.
            final String assetId = text.substring(text.length() - GlobalValues.ASSET_ID_LENGTH);
            if (locationEnabled) {
                pb.setVisibility(View.VISIBLE);
                LocationRequest locationRequest = new LocationRequest();
                locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
                locationRequest.setInterval(GlobalValues.SEC);
                locationRequest.setNumUpdates(1);
                // One update only; the null looper makes the callback run on the calling main
                // thread. AuditLocationCallback carries on with the lookup.
                fusedLocationClient.requestLocationUpdates(locationRequest, new AuditLocationCallback(assetId), null);
            } else {
                Toast.makeText(this, getString(R.string.location_was_not_saved), Toast.LENGTH_SHORT).show();
                locationSettingsRequest();
                barcodeView.resume();
            }
        } else {
            Toast.makeText(getApplicationContext(), getString(R.string.wrong_data_format), Toast.LENGTH_SHORT).show();
            barcodeView.resume();
        }
    }

    /**
     * With an action armed the camera keeps decoding and isBlockedScanner alone holds off further
     * results; otherwise the view is paused for the whole lookup.
     */
    private void handleSingleBarcode(String text) {
        if (barcodeAction == null) barcodeView.pause();
        // When the text has no asset id, the full text is kept and used later as a search term
        // instead of an id.
        final boolean scannedGCBarcode = BarcodeUtils.scannedTextContainsAssetId(text);
        if (scannedGCBarcode) {
            text = text.substring(text.length() - GlobalValues.ASSET_ID_LENGTH);
        }
        final String assetId = text;
        // Unlike audit mode, a single lookup goes on without location: it shows the toast and
        // proceeds with an AssetBase that has no coordinates.
        if (locationEnabled) {
            pb.setVisibility(View.VISIBLE);
            LocationRequest locationRequest = new LocationRequest();
            locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            locationRequest.setInterval(GlobalValues.SEC);
            locationRequest.setNumUpdates(1);
            fusedLocationClient.requestLocationUpdates(locationRequest, new SingleLocationCallback(assetId, scannedGCBarcode), null);
        } else {
            Toast.makeText(this, getString(R.string.location_was_not_saved), Toast.LENGTH_SHORT).show();
            AssetBase assetBase = new AssetBase();
            assetBase.setAssetId(assetId);
            actionWithSingleAsset(assetBase, scannedGCBarcode);
        }
    }

    /**
     * Builds a one-item list, since the list screen and the inventory dialog both take a list of
     * AssetBase.
     */
    private void actionWithSingleAsset(AssetBase assetBase, boolean scannedGCBarcode) {
        ArrayList<AssetBase> assets = new ArrayList<>();
        assets.add(assetBase);
        String role = GlobalValues.getRole(this);
        // Only these three roles go through the inventory check; any other role goes straight to
        // the list screen.
        if (role.equals(GlobalValues.GROUP_ADMINISTRATOR_ROLE) || role.equals
                (GlobalValues.ASSET_MANAGER_ROLE) || role.equals(GlobalValues.ASSET_ASSIGNER_ROLE)) {
            getColumnUpdatable(assetBase.getAssetId(), assets, scannedGCBarcode);
        } else {
            // Codes with an asset id are opened by id; any other text is handed over as a search
            // term with the barcodeResult flag set.
            if (scannedGCBarcode) {
                Intent intent = new Intent(BarcodeScannerActivity.this, AssetsListActivity.class);
                intent.putExtra("assets", assets);
                startActivity(intent);
            } else {
                Intent intent = new Intent(BarcodeScannerActivity.this, AssetsListActivity.class);
                intent.putExtra("searchText", assetBase.getAssetId());
                intent.putExtra("barcodeResult", true);
                startActivity(intent);
            }
        }
    }

    /**
     * Adds a code to the collected list. A code with an asset id is added as its trimmed id, and
     * any other text is first searched so the stored id is the matched asset's id.
     */
    private void handleMultiBarcodes(String text, Bitmap bitmapWithResultPoints) {
        final boolean scannedGCBarcode = BarcodeUtils.scannedTextContainsAssetId(text);
        if (scannedGCBarcode) {
            text = text.substring(text.length() - GlobalValues.ASSET_ID_LENGTH);
        }
        final Barcode barcode = new Barcode();
        barcode.setBarcodeId(text);
        barcode.setBarcodeImage(bitmapWithResultPoints);
        // contains compares through Barcode.equals. A duplicate neither pauses the view nor is
        // searched; it only shows the already-scanned notice.
        if (!scannedInfo.contains(barcode)) {
            barcodeView.pause();
            // Each new code is paused on while its location is fetched, so scans cannot overlap.
            if (locationEnabled) {
                pb.setVisibility(View.VISIBLE);
                LocationRequest locationRequest = new LocationRequest();
                locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
                locationRequest.setInterval(GlobalValues.SEC);
                locationRequest.setNumUpdates(1);
                fusedLocationClient.requestLocationUpdates(locationRequest, new MultiLocationCallback(barcode, scannedGCBarcode), null);
            } else {
                Toast.makeText(this, getString(R.string.location_was_not_saved), Toast.LENGTH_SHORT).show();
                // Without location, an id code is added at once and scanning resumes, while a
                // search keeps the view paused until searchAssets ends.
                if (scannedGCBarcode) {
                    addBarcode(barcode);
                    barcodeView.resume();
                } else {
                    searchAssets(barcode);
                }
            }
        } else {
            barcodeView.setStatusText(getString(R.string.barcode_already_scanned));
            handler.removeCallbacksAndMessages(null);
            // Puts the scanning prompt back after 1500 milliseconds, replacing any reset still
            // pending from an earlier notice.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    barcodeView.setStatusText(getString(R.string.scan_barcodes));
                }
            }, 1500);
        }
    }

    /**
     * Adding the first item swaps the empty-state text for the list and enables the show button.
     * This method does not resume the scanner; its callers do that.
     */
    private void addBarcode(Barcode barcode) {
        if (scannedInfo.size() == 0) {
            rvBarcodes.setVisibility(View.VISIBLE);
            tvNoBarcodes.setVisibility(View.GONE);
            btnShowInfo.setEnabled(true);
        }
        // Inserted at index 0, so the newest code shows first; showInfo reverses the list back to
        // scan order.
        scannedInfo.add(0, barcode);
        barcodesAdapter.notifyDataSetChanged();
        barcodeView.setStatusText(getString(R.string.scan_barcodes));
    }

    /**
     * Asks before removing a code. Yes removes it by equals and restores the empty state when the
     * last item goes; No leaves the list as it is.
     */
    public void removeBarcode(final Barcode barcode) {
        final AlertDialog alertDialog = new AlertDialog.Builder(BarcodeScannerActivity.this).create();
        alertDialog.setTitle(getString(R.string.remove_scanned_info));

        alertDialog.setMessage(getString(R.string.asset_id) + " " + barcode.getBarcodeId());

        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.yes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                scannedInfo.remove(barcode);
                barcodesAdapter.notifyDataSetChanged();
                if (scannedInfo.size() == 0) {
                    btnShowInfo.setEnabled(false);
                    rvBarcodes.setVisibility(View.GONE);
                    tvNoBarcodes.setVisibility(View.VISIBLE);
                }
            }
        });
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        alertDialog.show();
    }

    /**
     * Toggles the torch, showing the off overlay when it is turned off. flashEnabled is flipped
     * after the call so it matches the new state.
     */
    @OnClick(R.id.rlFlash)
    public void flashControl() {
        if (flashEnabled) {
            ivOff.setVisibility(View.VISIBLE);
            barcodeView.setTorchOff();
        } else {
            ivOff.setVisibility(View.GONE);
            barcodeView.setTorchOn();
        }
        flashEnabled = !flashEnabled;
    }

    /**
     * Copies each collected code's id and coordinates into an AssetBase for the list screen. Codes
     * scanned A then B are held as [B, A] and sent as [A, B].
     */
    @OnClick(R.id.btnShowInfo)
    public void showInfo() {
        ArrayList<AssetBase> assets = new ArrayList<>();
        for (Barcode barcode : scannedInfo) {
            AssetBase assetBase = new AssetBase();
            assetBase.setAssetId(barcode.getBarcodeId());
            assetBase.setLatitude(barcode.getLatitude());
            assetBase.setLongitude(barcode.getLongitude());
            assets.add(assetBase);
        }
        Collections.reverse(assets);
        Intent intent = new Intent(this, AssetsListActivity.class);
        intent.putExtra("assets", assets);
        startActivity(intent);
    }

    /**
     * Closes the scanner; shown only in audit mode.
     */
    @OnClick(R.id.btnCancel)
    public void cancel() {
        finish();
    }

    /**
     * Audit lookup. A found asset gets the fresh coordinates and is saved through
     * updateAsset(Asset); a null response only hides progress.
     */
    private void getAsset(final String assetId, final Location location) {
        GetAssetRequest<Asset> request = new GetAssetRequest<>(this, assetId, Asset.class, new
                Response.Listener<Asset>() {
                    @Override
                    public void onResponse(Asset response) {
                        if (response != null) {
                            response.setLatitude(location.getLatitude());
                            response.setLongitude(location.getLongitude());
                            updateAsset(response);
                        } else {
                            pb.setVisibility(View.GONE);
                        }
                    }
                }, new DefaultErrorListener(this) {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A 401 status shows the barcode-not-found dialog. Any other status, or an error
                // with no response, shows the network error dialog.
                if (error != null && error.networkResponse != null) {
                    if (error.networkResponse.statusCode == 401) {
                        final AlertDialog alertDialog = new AlertDialog.Builder(BarcodeScannerActivity.this).create();
                        alertDialog.setTitle(getString(R.string.barcode_not_found_title));
                        alertDialog.setMessage(getString(R.string.barcode_not_found_message));
                        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE,
                                "OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                });
                        // Showing a dialog on a finishing activity fails, so the dialog is skipped
                        // then.
                        if (!isFinishing()) {
                            alertDialog.show();
                        }
                    } else {
                        NetworkErrorDialog.show(BarcodeScannerActivity.this);
                    }
                } else {
                    NetworkErrorDialog.show(BarcodeScannerActivity.this);
                }
                // Cleared so the same code can be scanned again right after the error.
                lastText = "";
                barcodeView.resume();
                pb.setVisibility(View.GONE);
            }
        });
        request.setTag(TAG);
        pb.setVisibility(View.VISIBLE);
        API.getInstance(this).addToRequestQueue(request);
    }

    /**
     * Inventory lookup for a code with an asset id. An asset with an empty quantity value is an
     * ordinary asset and opens in the list; otherwise the quantity dialog opens, or the armed
     * action is applied at once.
     */
    private void getAsset(String assetId, final ArrayList<AssetBase> assets) {
        GetAssetRequest<Asset> request = new GetAssetRequest<>(this, assetId, Asset.class, new
                Response.Listener<Asset>() {
                    @Override
                    public void onResponse(Asset response) {
                        if (response != null) {
                            if (TextUtils.isEmpty(response.getQuantityStringValue())) {
                                Intent intent = new Intent(BarcodeScannerActivity.this, AssetsListActivity.class);
                                intent.putExtra("assets", assets);
                                startActivity(intent);
                            } else {
                                if (barcodeAction == null) showQuantityDialog(response, assets);
                                else onScanToAction(response);
                            }
                        }
                        // Progress is hidden on every response, including a null one, which starts
                        // nothing further.
                        pb.setVisibility(View.GONE);
                    }
                }, new DefaultErrorListener(this) {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error != null && error.networkResponse != null) {
                    if (error.networkResponse.statusCode == 401) {
                        final AlertDialog alertDialog = new AlertDialog.Builder(BarcodeScannerActivity.this).create();
                        alertDialog.setTitle(getString(R.string.barcode_not_found_title));
                        alertDialog.setMessage(getString(R.string.barcode_not_found_message));
                        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE,
                                "OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                });
                        if (!isFinishing()) {
                            alertDialog.show();
                        }
                    } else {
                        NetworkErrorDialog.show(BarcodeScannerActivity.this);
                    }
                } else {
                    NetworkErrorDialog.show(BarcodeScannerActivity.this);
                }
                lastText = "";
                // Unlike the audit lookup, this error path also frees the scanner, since it can be
                // reached while an action is armed.
                isBlockedScanner = false;
                barcodeView.resume();
                pb.setVisibility(View.GONE);
            }
        });
        request.setTag(TAG);
        API.getInstance(this).addToRequestQueue(request);
    }

    /**
     * Asks the server whether inventory is enabled before deciding the path. barcodeData is the
     * trimmed asset id when scannedGCBarcode is true and the raw search text when it is false.
     */
    private void getColumnUpdatable(final String barcodeData, final ArrayList<AssetBase>
            assets, final boolean scannedGCBarcode) {
        GetColumnUpdatableRequest<ColumnUpdatable> request = new
                GetColumnUpdatableRequest<>(this, ColumnUpdatable.class, new Response.Listener<ColumnUpdatable>() {
                    @Override
                    public void onResponse(ColumnUpdatable response) {
                        // When enabled, the progress bar stays visible into the follow-up lookup,
                        // whose response hides it.
                        if (response.isEnableInventory()) {
                            if (scannedGCBarcode) {
                                getAsset(barcodeData, assets);
                            } else {
                                searchAssets(barcodeData, assets);
                            }
                        } else {
                            // When inventory is disabled, the result matches the non-inventory
                            // roles: the list screen, opened by id or by search text.
                            pb.setVisibility(View.GONE);
                            if (scannedGCBarcode) {
                                Intent intent = new Intent(BarcodeScannerActivity.this, AssetsListActivity.class);
                                intent.putExtra("assets", assets);
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(BarcodeScannerActivity.this, AssetsListActivity.class);
                                intent.putExtra("searchText", barcodeData);
                                intent.putExtra("barcodeResult", true);
                                startActivity(intent);
                            }
                        }
                    }
                }, new DefaultErrorListener(this) {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                // A server response shows the error dialog with COLUMN_UPDATABLE_CODE in the
                // message; no response means a network failure.
                if (error.networkResponse != null) {
                    final AlertDialog alertDialog = new AlertDialog.Builder(BarcodeScannerActivity.this).create();
                    alertDialog.setTitle(getString(R.string.error));
                    alertDialog.setMessage(String.format(getString(R.string.server_error_message), GlobalValues.COLUMN_UPDATABLE_CODE));
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });
                    if (!isFinishing()) {
                        alertDialog.show();
                    }
                } else {
                    NetworkErrorDialog.show(BarcodeScannerActivity.this);
                }
                lastText = "";
                isBlockedScanner = false;
                barcodeView.resume();
                pb.setVisibility(View.GONE);
            }
        });
        request.setTag(TAG);
        pb.setVisibility(View.VISIBLE);
        API.getInstance(this).addToRequestQueue(request);
    }

    /**
     * Search path for a code without an asset id. Only exactly one non-null match is treated as a
     * found asset. Zero or several matches open the list with the search text, so two matches show
     * both.
     */
    private void searchAssets(final String barcodeData, final ArrayList<AssetBase> assets) {
        GetAssetsRequest<Asset[]> request = new GetAssetsRequest<>(this, barcodeData, Asset[].class, new
                Response.Listener<Asset[]>() {
                    @Override
                    public void onResponse(Asset[] response) {
                        if (response != null) {
                            if (response.length == 1 && response[0] != null) {
                                Asset asset = response[0];
                                if (TextUtils.isEmpty(asset.getQuantityStringValue())) {
                                    Intent intent = new Intent(BarcodeScannerActivity.this, AssetsListActivity.class);
                                    intent.putExtra("searchText", barcodeData);
                                    intent.putExtra("barcodeResult", true);
                                    startActivity(intent);
                                } else {
                                    // A matched inventory asset opens the dialog, or with an
                                    // action armed has the change applied without asking.
                                    if (barcodeAction == null) showQuantityDialog(asset, assets);
                                    else onScanToAction(asset);
                                }
                            } else {
                                Intent intent = new Intent(BarcodeScannerActivity.this, AssetsListActivity.class);
                                intent.putExtra("searchText", barcodeData);
                                intent.putExtra("barcodeResult", true);
                                startActivity(intent);
                            }
                        }
                        // Progress is hidden on every response; a null response starts nothing
                        // further.
                        pb.setVisibility(View.GONE);
                    }
                }, new DefaultErrorListener(this) {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                searchAssetError(error);
            }
        });
        request.setTag(TAG);
        API.getInstance(this).addToRequestQueue(request);
    }

    /**
     * Search path for multi-scan. No match shows a short notice, and several matches show an error
     * naming the scanned text. In every case that gets a response, progress is hidden and scanning
     * resumes.
     */
    private void searchAssets(final Barcode barcode) {
        GetAssetsRequest<Asset[]> request = new
                GetAssetsRequest<>(this, barcode.getBarcodeId(), Asset[].class, new Response.Listener<Asset[]>() {
                    @Override
                    public void onResponse(Asset[] response) {
                        if (response != null) {
                            if (response.length == 0) {
                                barcodeView.setStatusText(getString(R.string.no_matching_assets));
                                handler.removeCallbacksAndMessages(null);
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        barcodeView.setStatusText(getString(R.string.scan_barcodes));
                                    }
                                }, 1500);
                            } else if (response.length == 1 && response[0] != null) {
                                Asset asset = response[0];
                                // The id is swapped for the matched asset's id before the
                                // duplicate check, so a different text that finds an already
                                // collected asset is reported as already scanned.
                                barcode.setBarcodeId(asset.getAssetId());
                                if (!scannedInfo.contains(barcode)) {
                                    addBarcode(barcode);
                                } else {
                                    barcodeView.setStatusText(getString(R.string.barcode_already_scanned));
                                    handler.removeCallbacksAndMessages(null);
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            barcodeView.setStatusText(getString(R.string.scan_barcodes));
                                        }
                                    }, 1500);
                                }
                            } else {
                                final AlertDialog alertDialog = new AlertDialog.Builder(BarcodeScannerActivity.this).create();
                                alertDialog.setTitle(getString(R.string.error));
                                alertDialog.setMessage(String.format(getString(R.string.multiple_matches), barcode.getBarcodeId()));
                                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE,
                                        "OK", new DialogInterface.OnClickListener
                                                () {
                                            public void onClick(DialogInterface dialog, int which) {
                                            }
                                        });
                                if (!isFinishing()) {
                                    alertDialog.show();
                                }
                            }
                        }
                        pb.setVisibility(View.GONE);
                        barcodeView.resume();
                    }
                }, new DefaultErrorListener(this) {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                searchAssetError(error);
            }
        });
        request.setTag(TAG);
        pb.setVisibility(View.VISIBLE);
        API.getInstance(this).addToRequestQueue(request);
    }

    /**
     * Shared error handling for both searches. A server response shows the dialog with
     * SEARCH_BARCODE_ERROR_CODE; no response shows the network dialog.
     */
    private void searchAssetError(VolleyError error) {
        if (error.networkResponse != null) {
            final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
            alertDialog.setTitle(getString(R.string.error));
            alertDialog.setMessage(String.format(getString(R.string.server_error_message), GlobalValues.SEARCH_BARCODE_ERROR_CODE));
            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE,
                    "OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
            if (!isFinishing()) {
                alertDialog.show();
            }
        } else {
            NetworkErrorDialog.show(BarcodeScannerActivity.this).setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                }
            });
        }
        // Every search failure resets the same state: the text can be read again, the scanner is
        // freed and resumed, and progress is hidden.
        lastText = "";
        isBlockedScanner = false;
        barcodeView.resume();
        pb.setVisibility(View.GONE);
    }

    /**
     * The inventory dialog's Use: takes the entered amount off the quantity read when the dialog
     * opened and sends the update.
     */
    void useQuantity(EditText etQuantity, int quantity, Asset asset, EditText etNote, Button btnUse,
                     Button btnRestock, AlertDialog alertDialog, ProgressBar pb, View view) {
        // An empty field stops the update with an error on the field, and nothing is sent.
        if (TextUtils.isEmpty(etQuantity.getText())) {
            etQuantity.setError(getString(R.string.please_enter_value));
            return;
        }
        int enteredQuantity = Integer.valueOf(etQuantity.getText().toString());
        // The amount may equal the stock but not exceed it: with 10 on hand, 4 leaves 6, and 11
        // shows the limit error.
        if (enteredQuantity > quantity) {
            etQuantity.setError(String.format(getString(R.string.value_limit), quantity));
            return;
        }
        asset.setQuantity(quantity - enteredQuantity);
        asset.setInventoryNote(etNote.getText().toString());

        // Every control is disabled before the request, so a second tap cannot send another update
        // while this one runs.
        btnUse.setEnabled(false);
        btnRestock.setEnabled(false);
        etQuantity.setEnabled(false);
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setEnabled(false);

        updateAsset(asset, alertDialog, pb);
    }

    /**
     * Builds the inventory dialog for an asset that has a quantity. Use and Restock send an update
     * at once, while the scan-to buttons only arm barcodeAction and close the dialog.
     */
    private void showQuantityDialog(final Asset asset, final ArrayList<AssetBase> assets) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.dialog_inventory, null);
        builder.setView(view);
        final Button btnUse = view.findViewById(R.id.btnUse);
        final Button btnRestock = view.findViewById(R.id.btnRestock);
        final Button btnScanToUse = view.findViewById(R.id.btnScanToUse);
        final Button btnScanToRestock = view.findViewById(R.id.btnScanToRestock);
        final EditText etQuantity = view.findViewById(R.id.etQuantity);
        final EditText etNote = view.findViewById(R.id.etNote);
        final TextView tvAssetInfo = view.findViewById(R.id.tvAssetInfo);
        final TextView tvQuantity = view.findViewById(R.id.tvQuantity);
        final ProgressBar pb = view.findViewById(R.id.pb);

        String assetId = asset.getAssetId();
        // Puts a dash after the fourth character, so "ABCD1234" is shown as "ABCD-1234".
        String assetIdWithDash = new StringBuilder(assetId).insert(4, "-").toString();
        // Falls back to the free-text type when the asset has no type name.
        String assetType = TextUtils.isEmpty(asset.getAssetTypeName()) ? asset.getOtherType() : asset.getAssetTypeName();
        String assetInfo = assetIdWithDash + " - " + getString(R.string.item) + " " + assetType;
        SpannableString content = new SpannableString(assetInfo);
        content.setSpan(new UnderlineSpan(), 0, assetInfo.length(), 0);
        tvAssetInfo.setText(content);

        // Captured once when the dialog opens; Use and Restock both work from this value.
        final int quantity = asset.getQuantity();
        tvQuantity.setText(String.format(getString(R.string.quantity_on_hand), quantity));

        final AlertDialog alertDialog = builder.create();

        // Carries the scan's coordinates, held on the first list entry, onto the asset so the
        // quantity update also sends them.
        if (assets != null && assets.size() > 0) {
            asset.setLatitude(assets.get(0).getLatitude());
            asset.setLongitude(assets.get(0).getLongitude());
        }

        // With no stock, Use and Scan to Use are disabled and only restocking is offered.
        if (asset.getQuantity() > 0) {
            btnUse.setOnClickListener(new BarcodeScannerActivityQuantityClickListener(this, etQuantity,
                    quantity, asset, etNote, btnUse, btnRestock, alertDialog, pb));
            btnScanToUse.setOnClickListener(v -> {
                if (TextUtils.isEmpty(etQuantity.getText())) {
                    etQuantity.setError(getString(R.string.please_enter_value));
                    return;
                }
                // Arms the action with the entered note and amount. The dismissal then resumes the
                // camera through the dismiss listener, and later scans go through onScanToAction.
                barcodeAction = BarcodeAction.SCAN_TO_USE;
                barcodeAction.setNote(etNote.getText().toString());
                barcodeAction.setQuantity(Integer.valueOf(etQuantity.getText().toString()));
                alertDialog.dismiss();
            });
        } else {
            btnUse.setEnabled(false);
            btnScanToUse.setEnabled(false);
        }
        btnRestock.setOnClickListener(v -> {
            if (TextUtils.isEmpty(etQuantity.getText())) {
                etQuantity.setError(getString(R.string.please_enter_value));
                return;
            }
            // Restocking has no upper limit: 10 on hand plus 5 entered sends 15.
            int enteredQuantity = Integer.valueOf(etQuantity.getText().toString());
            asset.setQuantity(quantity + enteredQuantity);
            asset.setInventoryNote(etNote.getText().toString());

            btnUse.setEnabled(false);
            btnRestock.setEnabled(false);
            etQuantity.setEnabled(false);
            alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
            alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setEnabled(false);

            updateAsset(asset, alertDialog, pb);
        });
        btnScanToRestock.setOnClickListener(v -> {
            if (TextUtils.isEmpty(etQuantity.getText())) {
                etQuantity.setError(getString(R.string.please_enter_value));
                return;
            }
            barcodeAction = BarcodeAction.SCAN_TO_RESTOCK;
            barcodeAction.setNote(etNote.getText().toString());
            barcodeAction.setQuantity(Integer.valueOf(etQuantity.getText().toString()));
            alertDialog.dismiss();
        });

        alertDialog.setTitle(getString(R.string.manage_inventory_items));
        // View item opens the list screen with the one-item list instead of changing the quantity.
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.view_item),
                (dialog, which) -> {
                    Intent intent = new Intent(BarcodeScannerActivity.this, AssetsListActivity.class);
                    intent.putExtra("assets", assets);
                    startActivity(intent);
                });
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.cancel),
                (dialog, which) -> {
                });
        // Runs for every way the dialog closes, including the dismiss after a successful update.
        // Resuming only while active keeps a paused activity from restarting the camera, and
        // onResume covers that case.
        alertDialog.setOnDismissListener(dialog -> {
            if (isActive) {
                lastText = "";
                barcodeView.resume();
            }
        });

        // Skipped while finishing, for the same reason as the error dialogs.
        if (!isFinishing()) {
            alertDialog.show();
        }
    }

    /**
     * Audit save. On success it hides progress, increments the counter, beeps and resumes
     * scanning. A failure hides progress and resumes scanning.
     */
    private void updateAsset(final Asset asset) {
        UpdateAssetRequest<DefaultResponse> request = new UpdateAssetRequest<>(this, asset,
                DefaultResponse.class, new Response.Listener<DefaultResponse>() {
            @Override
            public void onResponse(DefaultResponse response) {
                Bundle analyticsBundle = new Bundle();
                mFirebaseAnalytics.logEvent(GlobalValues.UPDATE_ASSET_EVENT, analyticsBundle);
                Intercom.client().logEvent(GlobalValues.UPDATE_ASSET_INTERCOM_EVENT);

                pb.setVisibility(View.GONE);
                // Counts only saves the server accepted, so the figure shown is the number of
                // successful audit saves.
                scannedBarcodesInAuditMode++;
                tvBarcodesCount.setText(String.valueOf(scannedBarcodesInAuditMode));
                Toast.makeText(getApplicationContext(),
                        getString(R.string.location_updated), Toast.LENGTH_SHORT).show();
                beepManager.playBeepSoundAndVibrate();
                barcodeView.resume();
            }
        }, new DefaultErrorListener(this) {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                // A server response shows the dialog with UPDATE_ASSET_ERROR_CODE. lastText is not
                // cleared here, so the failed code stays ignored until another code is read.
                if (error.networkResponse != null) {
                    final AlertDialog alertDialog = new AlertDialog.Builder(BarcodeScannerActivity.this).create();
                    alertDialog.setTitle(getString(R.string.error));
                    alertDialog.setMessage(String.format(getString(R.string.server_error_message), GlobalValues.UPDATE_ASSET_ERROR_CODE));
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });
                    if (!isFinishing()) {
                        alertDialog.show();
                    }
                } else {
                    NetworkErrorDialog.show(BarcodeScannerActivity.this);
                }
                pb.setVisibility(View.GONE);
                barcodeView.resume();
            }
        });
        request.setTag(TAG);
        API.getInstance(this).addToRequestQueue(request);
    }

    /**
     * Sends a quantity change. The inventory dialog passes itself and its own progress bar;
     * onScanToAction passes null and the activity's bar.
     */
    private void updateAsset(final Asset asset, final AlertDialog alertDialog, ProgressBar pb) {
        UpdateAssetRequest<DefaultResponse> request = new UpdateAssetRequest<>(this, asset,
                DefaultResponse.class, new Response.Listener<DefaultResponse>() {
            @Override
            public void onResponse(DefaultResponse response) {
                Bundle analyticsBundle = new Bundle();
                mFirebaseAnalytics.logEvent(GlobalValues.UPDATE_ASSET_EVENT, analyticsBundle);
                Intercom.client().logEvent(GlobalValues.UPDATE_ASSET_INTERCOM_EVENT);

                // Closing the dialog fires its dismiss listener, which clears lastText and resumes
                // scanning.
                if (alertDialog != null) {
                    alertDialog.dismiss();
                }
                pb.setVisibility(View.GONE);
                // Without an armed action a toast confirms the change. With one, the scanner is
                // only unblocked, so the next scan is taken straight away.
                if (barcodeAction == null) Toast.makeText(getApplicationContext(),
                        getString(R.string.quantity_updated), Toast.LENGTH_SHORT).show();
                else isBlockedScanner = false;
            }
        }, new DefaultErrorListener(this) {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                if (error.networkResponse != null) {
                    final AlertDialog alertDialog = new AlertDialog.Builder(BarcodeScannerActivity.this).create();
                    alertDialog.setTitle(getString(R.string.error));
                    alertDialog.setMessage(String.format(getString(R.string.server_error_message), GlobalValues.UPDATE_ASSET_ERROR_CODE));
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });
                    if (!isFinishing()) {
                        alertDialog.show();
                    }
                } else {
                    NetworkErrorDialog.show(BarcodeScannerActivity.this);
                }
                pb.setVisibility(View.GONE);
                // Frees the scanner after a failed update, as the success path does when an action
                // is armed.
                isBlockedScanner = false;
            }
        });
        request.setTag(TAG);
        pb.setVisibility(View.VISIBLE);
        API.getInstance(this).addToRequestQueue(request);
    }

    /**
     * Asks whether the current settings allow the request. Success turns location on. A resolvable
     * case opens the system dialog and leaves locationEnabled as it is until onActivityResult.
     * Unavailable turns it off.
     */
    private void locationSettingsRequest(LocationRequest locationRequest) {
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(locationRequest);
        PendingResult<LocationSettingsResult> result =
                LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient,
                        builder.build());
        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(LocationSettingsResult result) {
                final Status status = result.getStatus();
                switch (status.getStatusCode()) {
                    case LocationSettingsStatusCodes.SUCCESS:
                        locationEnabled = true;
                        break;
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        try {
                            // A failure to start the system dialog is ignored, leaving
                            // locationEnabled unchanged.
                            status.startResolutionForResult(BarcodeScannerActivity.this, REQUEST_CHECK_SETTINGS);
                        } catch (IntentSender.SendIntentException e) {
                            // Ignore the error.
                        }
                        break;
                    case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                        locationEnabled = false;
                        break;
                }
            }
        });
    }

    /**
     * Applies the armed action without asking. Use is refused when the armed amount is more than
     * the stock, as in the dialog. With 5 on hand, armed 5 leaves 0, while armed 6 shows the limit
     * toast and sends nothing. Restock adds, so 5 plus armed 3 gives 8.
     */
    private void onScanToAction(Asset asset) {
        if (barcodeAction == BarcodeAction.SCAN_TO_USE) {
            if (barcodeAction.getQuantity() > asset.getQuantity()) {
                Toast.makeText(this, String.format(getString(R.string.value_limit),
                        asset.getQuantity()), Toast.LENGTH_LONG).show();
                // A refused use sends no request, so the scanner is freed here instead of in the
                // update's listener.
                isBlockedScanner = false;
                return;
            }
            asset.setQuantity(asset.getQuantity() - barcodeAction.getQuantity());
        } else {
            asset.setQuantity(asset.getQuantity() + barcodeAction.getQuantity());
        }
        asset.setInventoryNote(barcodeAction.getNote());
        // No dialog is open on this path, so null is passed and the activity's progress bar is
        // used.
        updateAsset(asset, null, pb);
    }

    /**
     * Only the settings resolution result is handled. OK and Canceled set locationEnabled, and any
     * other result code leaves it as it was.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        final LocationSettingsStates states = LocationSettingsStates.fromIntent(data);
        switch (requestCode) {
            case REQUEST_CHECK_SETTINGS:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        locationEnabled = true;
                        break;
                    case Activity.RESULT_CANCELED:
                        locationEnabled = false;
                        break;
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared so the code that was in view before the pause can be read again. The requests
        // onPause cancelled never answer, so their progress is hidden and the scanner freed here.
        lastText = "";
        isBlockedScanner = false;
        pb.setVisibility(View.GONE);
        barcodeView.resume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Marks the activity active for the dialog's dismiss listener.
        isActive = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cleared first so a dialog dismissed after this point does not restart the camera.
        isActive = false;
        barcodeView.pause();
        // Drops every pending request so none of their listeners touch the paused activity.
        API.getInstance(this).getRequestQueue().cancelAll(TAG);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the client that onCreate connected.
        mGoogleApiClient.disconnect();
    }

    @Override
    public void onConnected(Bundle bundle) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    /**
     * Created for each audit scan with its trimmed asset id. It fires once, because the request
     * asks for a single update.
     */
    private class AuditLocationCallback extends LocationCallback {

        private String assetId;

        public AuditLocationCallback(String assetId) {
            this.assetId = assetId;
        }

        @Override
        public void onLocationResult(LocationResult locationResult) {
            super.onLocationResult(locationResult);
            Location lastLocation = locationResult.getLastLocation();
            // An audit save needs coordinates, so a null location ends the flow with a toast and
            // resumes scanning without saving.
            if (lastLocation != null) {
                getAsset(assetId, lastLocation);
            } else {
                Toast.makeText(BarcodeScannerActivity.this, getString(R.string.location_was_not_saved), Toast.LENGTH_SHORT).show();
                pb.setVisibility(View.GONE);
                barcodeView.resume();
            }
        }
    }

    /**
     * Created for each single lookup, carrying the id or search text and whether it had an asset
     * id.
     */
    private class SingleLocationCallback extends LocationCallback {

        private String assetId;
        private boolean scannedGCBarcode;

        public SingleLocationCallback(String assetId, boolean scannedGCBarcode) {
            this.assetId = assetId;
            this.scannedGCBarcode = scannedGCBarcode;
        }

        @Override
        public void onLocationResult(LocationResult locationResult) {
            super.onLocationResult(locationResult);
            AssetBase assetBase = new AssetBase();
            assetBase.setAssetId(assetId);
            Location lastLocation = locationResult.getLastLocation();
            // A null location only shows a toast; the lookup still runs, with the coordinates left
            // unset.
            if (lastLocation != null) {
                assetBase.setLatitude(lastLocation.getLatitude());
                assetBase.setLongitude(lastLocation.getLongitude());
            } else {
                Toast.makeText(BarcodeScannerActivity.this, getString(R.string.location_was_not_saved), Toast.LENGTH_SHORT).show();
            }
            // Hidden before actionWithSingleAsset, which shows it again if it starts a request.
            pb.setVisibility(View.GONE);
            actionWithSingleAsset(assetBase, scannedGCBarcode);
        }
    }

    /**
     * Created for each new multi-scan code. The coordinates are stored on the Barcode and later
     * copied into the list by showInfo.
     */
    private class MultiLocationCallback extends LocationCallback {

        private Barcode barcode;
        private boolean scannedGCBarcode;

        public MultiLocationCallback(Barcode barcode, boolean scannedGCBarcode) {
            this.barcode = barcode;
            this.scannedGCBarcode = scannedGCBarcode;
        }

        @Override
        public void onLocationResult(LocationResult locationResult) {
            super.onLocationResult(locationResult);
            Location lastLocation = locationResult.getLastLocation();
            if (lastLocation != null) {
                barcode.setLatitude(lastLocation.getLatitude());
                barcode.setLongitude(lastLocation.getLongitude());
            } else {
                Toast.makeText(BarcodeScannerActivity.this, getString(R.string.location_was_not_saved), Toast.LENGTH_SHORT).show();
            }
            // A code with an asset id is added and scanning resumed here; any other text is
            // searched, and searchAssets hides progress and resumes scanning.
            if (scannedGCBarcode) {
                addBarcode(barcode);
                pb.setVisibility(View.GONE);
                barcodeView.resume();
            } else {
                searchAssets(barcode);
            }
        }
    }
}
