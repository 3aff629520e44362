/*
 * Shows a list of assets and runs bulk actions on them. The launching intent picks one of three
 * ways to load the rows: a fixed list of asset ids fetched one request at a time, the names of
 * bound beacons that a Bluetooth scan then tracks, or a server-side text or barcode search.
 * Selection, update, check-in, check-out and transfer act on the selected assets, or on the whole
 * list when none are selected, and each multi-asset action is a chain in which every server
 * response starts the request for the next asset. The fields index, indexCheckedOut,
 * checkedOutAssets and selectedAssets carry the chain and selection state between callbacks. In
 * beacon mode a one-second timer drops beacons that have not been seen recently, and guardian mode
 * keeps chosen assets on screen and alerts by email, vibration and sound when one goes missing.
 */
package io.belrero.project2812.ui.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.material.snackbar.Snackbar;
import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.FontAwesomeIcons;
import com.weltaria.kbeaconlib.KBeacon;
import com.weltaria.kbeaconlib.KBeaconsMgr;

import io.belrero.project2812.R;
import io.belrero.project2812.model.Asset;
import io.belrero.project2812.model.AssetBase;
import io.belrero.project2812.model.AuthResponse;
import io.belrero.project2812.model.BoundBeacon;
import io.belrero.project2812.model.DefaultResponse;
import io.belrero.project2812.network.API;
import io.belrero.project2812.network.listeners.DefaultErrorListener;
import io.belrero.project2812.network.requests.CheckInAssetRequest;
import io.belrero.project2812.network.requests.CheckInAssetWithHomeLocationRequest;
import io.belrero.project2812.network.requests.CheckOutAssetRequest;
import io.belrero.project2812.network.requests.GetAssetRequest;
import io.belrero.project2812.network.requests.GetAssetsRequest;
import io.belrero.project2812.network.requests.GetCustomFieldNamesRequest;
import io.belrero.project2812.network.requests.SendMessageToEmailRequest;
import io.belrero.project2812.network.requests.SignInRequest;
import io.belrero.project2812.network.requests.UpdateAssetRequest;
import io.belrero.project2812.ui.adapters.AssetsAdapter;
import io.belrero.project2812.ui.views.NetworkErrorDialog;
import io.belrero.project2812.utils.BeaconUtils;
import io.belrero.project2812.utils.DataLoadingUtils;
import io.belrero.project2812.utils.GlobalValues;
import io.intercom.android.sdk.Intercom;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import timber.log.Timber;

/**
 * Receives beacon sightings and scan errors as the delegate of the shared beacon manager, which
 * scanBeacons registers and onPause releases.
 */
public class AssetsListActivity extends BaseActivity implements KBeaconsMgr.KBeaconMgrDelegate {
    private static final String TAG = "AssetListActivity";
    /**
     * Request code for the single-asset screen. onActivityResult swaps the returned asset into its
     * row, at the reported position outside beacon mode.
     */
    public static final int ASSET_ACTIVITY_RESULT = 10;
    /**
     * Request code for the fine-location permission prompt; onRequestPermissionsResult acts only
     * on this code.
     */
    private static final int PERMISSIONS_REQUEST_CODE = 100;
    /**
     * Request codes whose results onActivityResult handles: bulk update reloads the list, check-in
     * with home location starts the check-in chain, and check-out asks for confirmation and then
     * starts the check-out or transfer chain.
     */
    private static final int UPDATE_ALL_RESULT = 20;
    private static final int CHECK_IN_WITH_HOME_RESULT = 30;
    private static final int CHECK_OUT_RESULT = 40;

    @BindView(R.id.toolbar)
    Toolbar toolBar;
    @BindView(R.id.refreshLayout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.pb)
    ProgressBar pb;
    @BindView(R.id.ivRefresh)
    ImageView ivRefresh;
    @BindView(R.id.llTryAgain)
    LinearLayout llTryAgain;
    @BindView(R.id.rvAssets)
    RecyclerView rvAssets;
    @BindView(R.id.llUpdateAll)
    LinearLayout llUpdateAll;
    @BindView(R.id.ivUpdateAll)
    ImageView ivUpdateAll;
    @BindView(R.id.tvUpdateAll)
    TextView tvUpdateAll;
    @BindView(R.id.llAction)
    LinearLayout llAction;
    @BindView(R.id.ivSelect)
    ImageView ivSelect;
    @BindView(R.id.ivTransfer)
    ImageView ivTransfer;
    @BindView(R.id.llTransfer)
    LinearLayout llTransfer;
    @BindView(R.id.ivAction)
    ImageView ivAction;
    @BindView(R.id.tvAction)
    TextView tvAction;
    @BindView(R.id.tvTitle)
    TextView tvTitle;

    /**
     * Rows shown on screen. The adapter receives this same list object in onCreate, so every
     * change is made in place (clear, add, sort, iterator remove) and is followed by
     * notifyDataSetChanged.
     */
    private ArrayList<Asset> assets = new ArrayList<>();
    /**
     * Ids to fetch one by one with getAsset. It is null in search mode. In beacon mode it starts
     * as the bound beacon names and is emptied after check-ins, check-outs and bulk updates; after
     * that, discovery alone refills the list.
     */
    private ArrayList<AssetBase> assetIds;
    /**
     * Bound beacons from the intent; a non-empty list is what turns on scanning and the expiry
     * timer in onResume.
     */
    private List<BoundBeacon> boundBeaconList;
    private AssetsAdapter assetsAdapter;
    /**
     * Position in assetIds of the asset whose fetch is in flight; fillList resets it to 0 and each
     * successful fetch advances it.
     */
    private int index = 0;
    /**
     * Progress counter shared by the check-in, home-location check-in and check-out chains. Each
     * response increments it and compares it with its list's size, so it must be 0 before the
     * first request of a chain.
     */
    private int indexCheckedOut = 0;
    /**
     * Custom field labels shared with the adapter; getCustomFieldNames refills this same map, so
     * the adapter sees new labels without being rebuilt.
     */
    private Map customFieldNames;
    /**
     * Text sent to the asset search. It is also shown, and can be copied, when a barcode search
     * finds nothing.
     */
    private String searchText;
    /**
     * True while a pull-to-refresh runs, so the loaders skip the full-screen loading state. Every
     * completion and error path of the list loaders sets it back to false.
     */
    private boolean swipeRefresh;
    public boolean selectionModeEnabled;
    private ArrayList<Asset> selectedAssets = new ArrayList<>();
    /**
     * Checked-out members of the list that the action button was last built for. updateAction
     * recomputes it, and it is narrowed to the selection before a check-in. It is saved with the
     * instance state, and the check-in chains walk it by indexCheckedOut.
     */
    private ArrayList<Asset> checkedOutAssets;
    /**
     * Assets watched in guardian mode. They are copied from the selection when the mode starts and
     * removed when it is cancelled.
     */
    private ArrayList<Asset> guardAssets = new ArrayList<>();
    private Timer removeExpiredBeaconsTimer;
    /**
     * Bound beacons keyed by lower-cased beacon name, each holding the time it was last seen and
     * its smoothed signal strength. The map is non-null only in beacon mode, and the code uses
     * that null test to tell the modes apart.
     */
    private HashMap<String, BoundBeacon> beaconsMap;
    private KBeaconsMgr beaconsManager;
    /**
     * search marks a list that came from a search, which decides what the bulk update screen
     * receives. barcodeResult changes the empty-result dialog and the error code shown.
     */
    private boolean search, barcodeResult;
    /**
     * Check-out parameters of a transfer. They are kept here because a transfer first checks every
     * asset in, and only the last check-in response starts the check-out phase. checkInNotes also
     * carries the notes typed for a plain check-in.
     */
    private String transferAssignTo = "", transferReturnDate = "", checkInNotes;
    private static final String CHECKED_OUT_ASSETS_KEY = "CHECKED_OUT_ASSETS_KEY";
    /**
     * A beacon whose estimated distance is at most this many feet counts as next to the user and
     * receives the user's coordinates.
     */
    private static final int MIN_DISTANCE_FEET = 10;
    /**
     * The user must move at least this many feet from the last accepted fix before beacon
     * positions are sent again.
     */
    private static final int USER_LOCATION_MIN_DISTANCE_FEET = 15;
    /**
     * Period in milliseconds of the timer that removes expired beacons.
     */
    private static final long DEFAULT_INTERVAL = 1000;

    @BindView(R.id.btnGuardianMode)
    TextView btnGuardianMode;
    @BindView(R.id.containerGuardianMode)
    ConstraintLayout containerGuardianMode;
    @BindView(R.id.guardianModeBottomBorder)
    ConstraintLayout guardianModeBottomBorder;

    private FusedLocationProviderClient fusedLocationProviderClient;
    private LocationCallback locationCallback;
    private Location currentLocation;
    private boolean isGuardianMode = false;

    /**
     * When onBeaconDiscovered last ran; checkAndRemoveExpiredBeacons only logs the gap since then.
     */
    private long timeLastOnBeaconDiscovered = 0L;
    /**
     * In guardian mode a beacon expires after 60 000 ms unseen, instead of after the shared expiry
     * time used otherwise.
     */
    private static final long GUARDIAN_BEACON_EXPIRES_MILLIS = 60 * 1000; //1 min
    /**
     * When scanBeacons last tried to start the scanner. A lost guarded beacon restarts the scan
     * only once more than 15 s have passed since then. Example: if the last start was 10 s ago,
     * the restart is skipped on that tick and tried again on a later one.
     */
    private long timeLastStartBluetoothScan = 0L;
    private static final long ALLOW_BLUETOOTH_START_SCAN_AFTER = 15 * 1000; //15 sec
    /**
     * Vibration length in milliseconds for a lost-beacon alert.
     */
    private static final long VIBRATE_DURATION = 2000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assets_list);
        setSupportActionBar(toolBar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ivRefresh.setImageDrawable(new IconDrawable(this, FontAwesomeIcons.fa_refresh)
                .color(ContextCompat.getColor(this, R.color.dark_gray)));
        refreshLayout.setColorSchemeResources(R.color.blue_light);
        refreshLayout.setProgressBackgroundColorSchemeResource(R.color.colorPrimary);
        // Pull-to-refresh gives the adapter a new image signature, so row pictures are fetched
        // again. It also sets swipeRefresh, so the reload keeps the refresh spinner instead of
        // switching to the loading screen.
        refreshLayout.setOnRefreshListener(() -> {
            assetsAdapter.setGlideSignature(String.valueOf(System.currentTimeMillis()));
            swipeRefresh = true;

            updateListAction();
        });
        rvAssets.setLayoutManager(new LinearLayoutManager(this));
        customFieldNames = new HashMap();
        String role = GlobalValues.getRole(this);
        // Only group administrators and asset managers get a clickable bulk-update button; other
        // roles see it greyed out and inert.
        if (role.equals(GlobalValues.GROUP_ADMINISTRATOR_ROLE) || role.equals(GlobalValues.ASSET_MANAGER_ROLE)) {
            tvUpdateAll.setTextColor(ContextCompat.getColor(this, R.color.white));
            ivUpdateAll.setImageDrawable(new IconDrawable(this, FontAwesomeIcons.fa_pencil)
                    .color(ContextCompat.getColor(this, R.color.white)));
            llUpdateAll.setClickable(true);
        } else {
            tvUpdateAll.setTextColor(ContextCompat.getColor(this, R.color.gray_light_2));
            ivUpdateAll.setImageDrawable(new IconDrawable(this, FontAwesomeIcons.fa_pencil)
                    .color(ContextCompat.getColor(this, R.color.gray_light_2)));
            llUpdateAll.setClickable(false);
        }
        ivSelect.setImageDrawable(new IconDrawable(this, FontAwesomeIcons.fa_check_square_o)
                .color(ContextCompat.getColor(this, R.color.blue_light)));
        ivTransfer.setImageDrawable(new IconDrawable(this, FontAwesomeIcons.fa_arrows_h)
                .color(ContextCompat.getColor(this, R.color.white)));

        dataLoadingUtils = new DataLoadingUtils(refreshLayout, pb, llTryAgain);

        Intent intent = getIntent();
        // The intent picks the mode. An "assets" list means fetch those ids; otherwise a non-empty
        // "beacons" list means beacon mode; otherwise the list comes from searching "searchText".
        assetIds = intent.getParcelableArrayListExtra("assets");
        search = intent.getBooleanExtra("search", false);

        if (assetIds == null) {
            boundBeaconList = intent.getParcelableArrayListExtra("beacons");
            if (boundBeaconList == null || boundBeaconList.isEmpty()) {
                searchText = intent.getStringExtra("searchText");
                barcodeResult = intent.getBooleanExtra("barcodeResult", false);
            } else {
                // Each bound beacon's name becomes an asset id to fetch and a key in beaconsMap.
                // Example: a beacon named "AB12CD34" yields an AssetBase with that id and the map
                // key "ab12cd34", and later sightings and lookups match that key after
                // lower-casing.
                assetIds = new ArrayList<>();
                beaconsMap = new HashMap<>();
                for (BoundBeacon boundBeacon : boundBeaconList) {
                    AssetBase assetBase = new AssetBase();
                    assetBase.setAssetId(boundBeacon.getBeaconName());
                    assetIds.add(assetBase);
                    beaconsMap.put(boundBeacon.getBeaconName().toLowerCase(), boundBeacon);
                }
            }
        }

        assetsAdapter = new AssetsAdapter(assets, assetIds, customFieldNames, selectedAssets, this);
        assetsAdapter.setGlideSignature(String.valueOf(System.currentTimeMillis()));
        // Opens the beacon map for every loaded asset whose id matches the row's id, ignoring
        // case.
        assetsAdapter.setOnFindingBeaconListener(id -> {
            for (Asset asset : assets) {
                if (asset.getAssetId().equalsIgnoreCase(id)) {
                    BeaconMapActivity.start(this, asset);
                }
            }
        });
        rvAssets.setAdapter(assetsAdapter);
        // Starts the first load. With the default item layout this fetches right away; otherwise
        // the field names are fetched first.
        updateListAction();

        // Only builds the location callback here; updates are requested in onResume and removed in
        // onPause.
        initLocation();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // Brings back the checked-out list, so the check-in and transfer chains still have their
        // targets after the activity is recreated.
        checkedOutAssets = savedInstanceState.getParcelableArrayList(CHECKED_OUT_ASSETS_KEY);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putParcelableArrayList(CHECKED_OUT_ASSETS_KEY, checkedOutAssets);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case ASSET_ACTIVITY_RESULT:
                if (resultCode == RESULT_OK && data != null) {
                    // -1 marks a result without a row position, and such a result is ignored.
                    int position = data.getIntExtra("position", -1);
                    Asset asset = data.getParcelableExtra(Asset.class.getCanonicalName());
                    if (position != -1 && asset != null && assetsAdapter != null) {
                        assetsAdapter.setGlideSignature(String.valueOf(System.currentTimeMillis()));
                        // Outside beacon mode the reported position still matches the row. In
                        // beacon mode discovery re-sorts the list while the detail screen is open,
                        // so the overload without a position is used.
                        if (beaconsMap == null) {
                            assetsAdapter.replaceItem(asset, position);
                        } else {//show assets by beacon connections
                            assetsAdapter.replaceItem(asset);
                        }
                    }
                }
                break;
            case UPDATE_ALL_RESULT:
                if (resultCode == RESULT_OK) {
                    if (assetsAdapter != null) {
                        assetsAdapter.setGlideSignature(String.valueOf(System.currentTimeMillis()));
                    }
                    // In beacon mode the ids and beacons are dropped, so fillList fetches nothing,
                    // and rows come back only as beacons are discovered again.
                    if (beaconsMap != null) {
                        beaconsMap.clear();
                        assetIds.clear();
                    }
                    updateListAction();
                }
                break;
            case CHECK_IN_WITH_HOME_RESULT:
                if (resultCode == RESULT_OK && data != null) {
                    String homeLocation = data.getStringExtra("homeLocation");
                    checkInNotes = data.getStringExtra("notesExtra");
                    // Counts the assets the check-in is meant for: the selection if there is one,
                    // else the whole list. With a selection, checkedOutAssets is rebuilt from it;
                    // otherwise it keeps what updateAction computed for the whole list.
                    int checkedInAssetsSize = selectedAssets.size() == 0 ? assets.size() : selectedAssets.size();
                    if (selectedAssets.size() != 0) {
                        checkedOutAssets.clear();
                        for (Asset asset : selectedAssets)
                            if (asset.isCheckedOut()) checkedOutAssets.add(asset);
                    }
                    int size = checkedOutAssets.size();
                    int diff = checkedInAssetsSize - size;

                    // Warns whenever some targeted assets are not checked out, or more than ten
                    // are. Examples: 4 checked out of 15 gives message 1 with 15 and 11; 12 of 15
                    // gives message 2 with 15, 3 and 12; 12 of 12 gives message 3 with 12; 5 of 5
                    // goes straight to the chain. After a warning, the notes dialog asks for notes
                    // again, while the direct path keeps the notes returned by the check-in
                    // screen.
                    if (isConditionsSatisfyAction(checkedOutAssets)) {
                        if (size < checkedInAssetsSize && size < 11) {
                            showCheckInWarningDialog(String.format(getString(R.string.check_in_message_1), checkedInAssetsSize, diff), homeLocation);
                        } else if (size < checkedInAssetsSize && size > 10) {
                            showCheckInWarningDialog(String.format(getString(R.string.check_in_message_2), checkedInAssetsSize, diff, size), homeLocation);
                        } else if (size == checkedInAssetsSize && size > 10) {
                            showCheckInWarningDialog(String.format(getString(R.string.check_in_message_3), size), homeLocation);
                        } else {
                            checkInAssetWithHomeLocation(checkedOutAssets.get(0).getAssetId(), homeLocation);
                        }
                    }
                }
                break;
            case CHECK_OUT_RESULT:
                if (resultCode == RESULT_OK && data != null) {
                    String assignedTo = data.getStringExtra("assignedTo");
                    String returnDate = data.getStringExtra("returnDate");
                    String notes = data.getStringExtra(CheckOutActivity.NOTES_EXTRA);
                    boolean isTransfer = data.getBooleanExtra(CheckOutActivity.IS_TRANSFER, false);

                    // checkOutAsset counts progress in indexCheckedOut, so it must be zero before the
                    // chain starts.
                    indexCheckedOut = 0;
                    // A copy, so that assets fetched or re-sorted in beacon mode meanwhile leave the
                    // chain's list as confirmed.
                    List<Asset> assignedAssets = new ArrayList<>(selectedAssets.size() == 0 ? assets : selectedAssets);
                    // With nothing to act on there is no first id to start the chain with, so the
                    // result is dropped.
                    if (assignedAssets.isEmpty()) return;

                    // Asks for confirmation, showing the number of assets, before anything is
                    // sent; Cancel leaves every asset unchanged.
                    final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
                    alertDialog.setTitle(getString(R.string.warning));
                    if (isTransfer) {
                        alertDialog.setMessage(String.format(getString(R.string.transfer_message), assignedAssets.size()));
                    } else {
                        alertDialog.setMessage(String.format(getString(R.string.check_out_message), assignedAssets.size()));
                    }
                    alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", (dialog, which) -> {
                        // The transfer parameters are stored in fields because the check-out phase
                        // starts later, from the last check-in response. The check-out notes serve
                        // as notes for both phases. Only the first id comes from the confirmed
                        // list; the later check-ins and the check-out phase walk checkedOutAssets.
                        if (isTransfer) {
                            transferAssignTo = assignedTo;
                            transferReturnDate = returnDate;
                            this.checkInNotes = notes;
                            transfer(assignedAssets.get(0).getAssetId());
                        } else {
                            checkOutAsset(assignedAssets, assignedAssets.get(0).getAssetId(), assignedTo, returnDate, notes);
                        }
                    });
                    alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.cancel), (dialog, which) -> {});
                    alertDialog.show();
                }
                break;
        }
    }

    @OnClick(R.id.llUpdateAll)
    public void updateAll() {
        // The item limit is checked against the whole list, even when only a few assets are
        // selected.
        if (isConditionsSatisfyAction(assets)) {
            Intent intent = new Intent(this, UpdateAssetActivity.class);
            if (!selectedAssets.isEmpty()) {
                // A single selection passes that asset and, when ids are known, the AssetBase
                // whose id matches it ignoring case.
                if (selectedAssets.size() == 1) {
                    intent.putExtra(Asset.class.getCanonicalName(), selectedAssets.get(0));
                    if (!(assetIds == null || assetIds.isEmpty())) {
                        for (Asset asset : selectedAssets) {
                            for (AssetBase assetBase : assetIds) {
                                if (asset.getAssetId().equalsIgnoreCase(assetBase.getAssetId())) {
                                    intent.putExtra(AssetBase.class.getCanonicalName(), assetBase);
                                    break;
                                }
                            }
                        }
                    }
                } else {
                    // Several selected assets are passed as a list, together with their matching
                    // AssetBase entries when at least one match is found.
                    intent.putExtra("assets", selectedAssets);
                    if (!(assetIds == null || assetIds.isEmpty())) {
                        ArrayList<AssetBase> assetBases = new ArrayList<>();
                        for (Asset asset : selectedAssets) {
                            for (AssetBase assetBase : assetIds) {
                                if (asset.getAssetId().equalsIgnoreCase(assetBase.getAssetId())) {
                                    assetBases.add(assetBase);
                                }
                            }
                        }
                        if (!assetBases.isEmpty()) {
                            intent.putExtra("assetBases", assetBases);
                        }
                    }
                }
            } else {
                // With no selection, a non-search list goes with its ids, and a search of up to
                // 100 results goes as is. A larger search sends the search text instead of the
                // assets. Example: a search returning 150 assets sends only searchText and
                // search=true.
                if (!search) {
                    intent.putExtra("assets", assets);
                    intent.putExtra("assetBases", assetIds);
                } else if (search && assets.size() <= 100) {
                    intent.putExtra("assets", assets);
                } else {
                    intent.putExtra("searchText", searchText);
                    intent.putExtra("search", true);
                }
            }
            startActivityForResult(intent, UPDATE_ALL_RESULT);
        }
    }

    @OnClick(R.id.ivSelect)
    public void onClickSelect() {
        // Toggles selection mode; leaving it also clears any selection.
        selectionModeEnabled = !selectionModeEnabled;
        showSelectionState(selectionModeEnabled);
    }

    /**
     * Turning selection on changes only the toolbar and shows the guardian button. Turning it off
     * empties the selection and rebuilds the action button from the whole list.
     */
    private void showSelectionState(final boolean selectionModeEnabled) {
        if (selectionModeEnabled) {
            btnGuardianMode.setVisibility(View.VISIBLE);
            tvTitle.setText(getString(R.string.select_assets));
            toolBar.setBackgroundColor(ContextCompat.getColor(this, R.color.toolbar_selected_items_background));
            tvUpdateAll.setText(getString(R.string.update_selected));
            ivSelect.setImageDrawable(new IconDrawable(this, FontAwesomeIcons.fa_times)
                    .color(ContextCompat.getColor(this, R.color.blue_light)));
        } else {
            selectedAssets.clear();
            assetsAdapter.notifyDataSetChanged();
            tvTitle.setText(R.string.asset_list);
            toolBar.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary));
            tvUpdateAll.setText(getString(R.string.update_all));
            ivSelect.setImageDrawable(new IconDrawable(this, FontAwesomeIcons.fa_check_square_o)
                    .color(ContextCompat.getColor(this, R.color.blue_light)));
            btnGuardianMode.setVisibility(View.GONE);
            updateAction(assets);
        }
    }

    @OnClick(R.id.btnGuardianMode)
    public void onClickGuardianMode() {
        // The selection is copied into guardAssets before showSelectionState(false) empties
        // selectedAssets, so this order must stay. The screen is kept on and the toolbar hidden
        // while guarding.
        isGuardianMode = true;
        selectionModeEnabled = false;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        guardAssets.addAll(selectedAssets);
        showSelectionState(false);
        showGuardianMode(true);
        toolBar.setVisibility(View.GONE);
    }

    @OnClick(R.id.btnCancelGuardianMode)
    public void onClickCancelGuardianMode() {
        // Clearing the flag lets back navigation work again and makes expired beacons use the
        // normal expiry time.
        isGuardianMode = false;
        showGuardianMode(false);
        guardAssets.clear();
        toolBar.setVisibility(View.VISIBLE);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @OnClick(R.id.llTryAgain)
    public void refresh() {
        // Runs the text search again with the stored search text.
        searchAssets(searchText);
    }

    /**
     * Loads the list from the search endpoint in one request. A null response changes nothing, so
     * the loading state stays as it was.
     */
    private void searchAssets(String text) {
        GetAssetsRequest request = new GetAssetsRequest(this, text, Asset[].class,
                new Response.Listener<Asset[]>() {
                    @Override
                    public void onResponse(Asset[] response) {
                        if (response != null) {
                            // An empty result shows a dialog, and dismissing it closes this
                            // screen. For a scanned barcode the dialog also offers to copy the
                            // scanned text.
                            if (response.length == 0) {
                                final AlertDialog alertDialog = new AlertDialog.Builder(AssetsListActivity.this).create();
                                if (barcodeResult) {
                                    alertDialog.setMessage(String.format(getString(R.string.no_matching_asset), searchText));
                                    alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, getString(R.string.copy_result), (dialog, which) -> {
                                        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                                        ClipData clip = ClipData.newPlainText(getString(R.string.scanned_text), searchText);
                                        clipboard.setPrimaryClip(clip);
                                        Toast.makeText(AssetsListActivity.this, getString(R.string.result_copied), Toast.LENGTH_LONG).show();
                                    });
                                } else {
                                    alertDialog.setMessage(getString(R.string.no_matching_assets));
                                }
                                alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", (dialog, which) -> {});
                                alertDialog.setOnDismissListener(dialog -> finish());
                                alertDialog.show();
                            } else {
                                // Replaces the rows in place, stores them globally, clears any
                                // selection and rebuilds the action button from the new results.
                                assets.clear();
                                assets.addAll(Arrays.asList(response));
                                GlobalValues.setListAssets(assets, AssetsListActivity.this);
                                selectedAssets.clear();
                                assetsAdapter.notifyDataSetChanged();
                                ivSelect.setVisibility(View.VISIBLE);
                                clearAssetsSelection();
                                updateAction(Arrays.asList(response));
                            }
                            refreshLayout.setRefreshing(false);
                            dataLoadingUtils.updateState(DataLoadingUtils.State.SHOW_CONTENT, AssetsListActivity.this);
                            swipeRefresh = false;
                        }
                    }
                },
                new DefaultErrorListener(this) {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        super.onErrorResponse(error);
                        if (error.networkResponse != null) {
                            final AlertDialog alertDialog = new AlertDialog.Builder(AssetsListActivity.this).create();
                            alertDialog.setTitle(getString(R.string.error));
                            // The code shown in the message is 8 for a barcode search and 5
                            // otherwise; OK runs the search again.
                            int code = barcodeResult ? 8 : 5;
                            alertDialog.setMessage(String.format(getString(R.string.server_error_message), code));
                            alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", (dialog, which) -> searchAssets(searchText));
                            if (!isFinishing())
                                alertDialog.show();
                        } else {
                            // Without a server response the network dialog is shown, and closing
                            // it closes this screen.
                            NetworkErrorDialog.show(AssetsListActivity.this).setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    if (AssetsListActivity.this != null && !AssetsListActivity.this.isFinishing())
                                        finish();
                                }
                            });
                        }

                        refreshLayout.setRefreshing(false);
                        dataLoadingUtils.updateState(DataLoadingUtils.State.SHOW_CONTENT, AssetsListActivity.this);
                        swipeRefresh = false;
                    }
                });
        request.setTag(TAG);
        // A pull-to-refresh already shows its own spinner, so the full-screen loading state is
        // used only for other loads.
        if (!swipeRefresh) {
            dataLoadingUtils.updateState(DataLoadingUtils.State.SHOW_LOADING, this);
        }
        API.getInstance(this).addToRequestQueue(request);
    }

    /**
     * Fetches one asset and, on success, the next id in assetIds, so at most one fetch of the
     * chain is in flight. The list is sorted and shown only after the last id. Beacon discovery
     * also calls this for beacons that have no row yet.
     */
    private void getAsset(String id) {
        GetAssetRequest request = new GetAssetRequest(this, id, Asset.class, new Response.Listener<Asset>() {
            @Override
            public void onResponse(Asset response) {
                if (response != null) {
                    double previousRssi = GlobalValues.NO_RSSI;
                    if (beaconsMap != null) {
                        // In beacon mode a sighting can ask for an asset that is already listed,
                        // so an equal asset is skipped. Otherwise the bound beacon's smoothed RSSI
                        // is copied onto the asset, so sorting by signal works before the next
                        // sighting.
                        if (assets.contains(response)) return;
                        BoundBeacon boundBeacon = beaconsMap.get(response.getAssetId().toLowerCase());
                        if (boundBeacon != null) {
                            previousRssi = boundBeacon.getPreviousFilteredRSSI();
                        }
                    }
                    response.setPreviousFilteredRSSI(previousRssi);
                    assets.add(response);
                    GlobalValues.setListAssets(assets, AssetsListActivity.this);
                    index++;
                    // Example: with three ids, the first two responses move index to 1 and 2 and
                    // fetch the next id each time; the third makes it 3, so the list is sorted and
                    // shown.
                    if (index < assetIds.size()) {
                        getAsset(assetIds.get(index).getAssetId());
                    } else {
                        Collections.sort(assets);
                        assetsAdapter.notifyDataSetChanged();
                        ivSelect.setVisibility(View.VISIBLE);
                        updateAction(assets);
                        refreshLayout.setRefreshing(false);
                        dataLoadingUtils.updateState(DataLoadingUtils.State.SHOW_CONTENT, AssetsListActivity.this);
                        swipeRefresh = false;
                    }
                }
            }
        },
                new DefaultErrorListener(this) {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (error != null && error.networkResponse != null) {
                            String title = getString(R.string.error);
                            String message = getString(R.string.barcode_not_found);
                            // A 401 in guardian mode signs in again with the stored credentials
                            // and refetches this id, so watching goes on without a dialog. Outside
                            // guardian mode the message shows code 7; other server errors show the
                            // not-found message.
                            if (error.networkResponse.statusCode == 401) {
                                if (isGuardianMode) {
                                    refreshLogin(id);
                                    return;
                                } else {
                                    title = String.format(getString(R.string.server_error_message), 7);
                                    message = String.format(getString(R.string.server_error_message), 7);
                                }
                            }
                            AlertDialog alertDialog = new AlertDialog.Builder(AssetsListActivity.this).create();
                            alertDialog.setTitle(title);
                            alertDialog.setMessage(message);
                            alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", (dialog, which) -> {
                                // In beacon mode after a reload the ids are empty and discovery
                                // refills the list, so there is no chain to restart.
                                if (assetIds.isEmpty()) return;
                                dataLoadingUtils.updateState(DataLoadingUtils.State.SHOW_LOADING, AssetsListActivity.this);
                                // Otherwise OK restarts the whole chain from the first id, since a
                                // failed fetch stops the chain and leaves later ids unfetched.
                                index = 0;
                                assets.clear();
                                getAsset(assetIds.get(0).getAssetId());
                            });
                            if (!isFinishing())
                                alertDialog.show();
                        } else {
                            NetworkErrorDialog.show(AssetsListActivity.this);
                        }
                        refreshLayout.setRefreshing(false);
                        dataLoadingUtils.updateState(DataLoadingUtils.State.SHOW_CONTENT, AssetsListActivity.this);
                        swipeRefresh = false;
                    }
                });
        request.setTag(TAG);
        API.getInstance(this).addToRequestQueue(request);
    }

    /**
     * Checks in one asset and, on success, the next entry of checkedOutAssets at indexCheckedOut,
     * so callers must reset that counter and fill checkedOutAssets first. Example with three
     * targets: the first two responses raise the counter to 1 and 2 and start the next check-in
     * each time; the third makes it 3 and ends the chain.
     */
    private void checkInAsset(String id, final boolean isTransfer) {
        double latitude = 0, longitude = 0;
        // The coordinates come from the AssetBase whose id equals this one exactly. An asset
        // without one, or any asset in a search list, is sent with 0 and 0.
        if (assetIds != null) {
            for (AssetBase assetBase : assetIds) {
                if (assetBase.getAssetId().equals(id)) {
                    latitude = assetBase.getLatitude();
                    longitude = assetBase.getLongitude();
                    break;
                }
            }
        }
        CheckInAssetRequest<DefaultResponse> request = new CheckInAssetRequest<>(this, id, latitude, longitude, checkInNotes,
                DefaultResponse.class, new Response.Listener<DefaultResponse>() {
            @Override
            public void onResponse(DefaultResponse response) {
                indexCheckedOut++;
                if (indexCheckedOut < checkedOutAssets.size()) {
                    checkInAsset(checkedOutAssets.get(indexCheckedOut).getAssetId(), isTransfer);
                } else {
                    // A plain check-in ends with a success dialog, an analytics event and a
                    // reload; a transfer instead goes on to check the same assets out.
                    if (!isTransfer) {
                        final AlertDialog alertDialog = new AlertDialog.Builder(AssetsListActivity.this).create();
                        alertDialog.setTitle(getString(R.string.success));
                        alertDialog.setMessage(getString(R.string.checked_in_message));
                        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK",
                                (dialog, which) -> {});
                        alertDialog.show();
                        Bundle bundle = new Bundle();
                        mFirebaseAnalytics.logEvent("CHECK_IN_ASSET", bundle);

                        if (beaconsMap != null) {
                            beaconsMap.clear();
                            assetIds.clear();
                        }
                        updateListAction();
                    } else {
                        // The transfer continues with a check-out of the same assets, which counts
                        // in indexCheckedOut again from 0.
                        indexCheckedOut = 0;
                        checkOutAsset(checkedOutAssets, checkedOutAssets.get(0).getAssetId(), transferAssignTo, transferReturnDate, checkInNotes);
                    }
                }
            }
        },
                new DefaultErrorListener(this) {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        super.onErrorResponse(error);
                        // An error stops the chain, and assets already handled stay checked in. OK
                        // reloads the list so the rows show their current state.
                        if (error.networkResponse != null) {
                            final AlertDialog alertDialog = new AlertDialog.Builder(AssetsListActivity.this).create();
                            alertDialog.setTitle(getString(R.string.error));
                            alertDialog.setMessage(String.format(getString(R.string.server_error_message), GlobalValues.CHECK_IN_OUT_ERROR));
                            alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", (dialog, which) -> {
                                if (beaconsMap != null) {
                                    beaconsMap.clear();
                                    assetIds.clear();
                                }
                                updateListAction();
                            });
                            if (!isFinishing())
                                alertDialog.show();
                        } else {
                            NetworkErrorDialog.show(AssetsListActivity.this);
                        }
                        dataLoadingUtils.updateState(DataLoadingUtils.State.SHOW_CONTENT, AssetsListActivity.this);
                    }
                });
        request.setTag(TAG);
        dataLoadingUtils.updateState(DataLoadingUtils.State.SHOW_LOADING, this);
        API.getInstance(this).addToRequestQueue(request);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // In beacon mode the list follows the scan, so pull-to-refresh is turned off, and scanning
        // and the expiry timer start; both stop in onPause.
        if (boundBeaconList != null && !boundBeaconList.isEmpty()) {
            refreshLayout.setEnabled(false);
            scanBeacons();
            startTimerManagerBeacons();
        } else {
            refreshLayout.setEnabled(true);
        }
        // Location updates run in every mode, but the callback acts only when the list has rows
        // and beaconsMap exists.
        startLocationUpdates();
    }

    /**
     * Works like checkInAsset but sends the chosen home location instead of coordinates. It walks
     * checkedOutAssets by indexCheckedOut in the same way and reloads the list after the last
     * asset.
     */
    private void checkInAssetWithHomeLocation(String id, final String homeLocation) {
        CheckInAssetWithHomeLocationRequest request = new CheckInAssetWithHomeLocationRequest<>(this, id, homeLocation,
                checkInNotes, DefaultResponse.class, new Response.Listener<DefaultResponse>() {
            @Override
            public void onResponse(DefaultResponse response) {
                indexCheckedOut++;
                if (indexCheckedOut < checkedOutAssets.size()) {
                    checkInAssetWithHomeLocation(checkedOutAssets.get(indexCheckedOut).getAssetId(), homeLocation);
                } else {
                    final AlertDialog alertDialog = new AlertDialog.Builder(AssetsListActivity.this).create();
                    alertDialog.setTitle(getString(R.string.success));
                    alertDialog.setMessage(getString(R.string.checked_in_message));
                    alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK",
                            (dialog, which) -> {
                            });
                    alertDialog.show();
                    Bundle bundle = new Bundle();
                    mFirebaseAnalytics.logEvent("CHECK_IN_ASSET_H", bundle);

                    if (beaconsMap != null) {
                        beaconsMap.clear();
                        assetIds.clear();
                    }
                    updateListAction();
                }
            }
        },
                new DefaultErrorListener(this) {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        super.onErrorResponse(error);
                        if (error.networkResponse != null) {
                            final AlertDialog alertDialog = new AlertDialog.Builder(AssetsListActivity.this).create();
                            alertDialog.setTitle(getString(R.string.error));
                            alertDialog.setMessage(String.format(getString(R.string.server_error_message), GlobalValues.CHECK_IN_OUT_ERROR));
                            alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", (dialog, which) -> {
                                if (beaconsMap != null) {
                                    beaconsMap.clear();
                                    assetIds.clear();
                                }
                                updateListAction();
                            });
                            if (!isFinishing())
                                alertDialog.show();
                        } else {
                            NetworkErrorDialog.show(AssetsListActivity.this);
                        }
                        dataLoadingUtils.updateState(DataLoadingUtils.State.SHOW_CONTENT, AssetsListActivity.this);
                    }
                });
        request.setTag(TAG);
        dataLoadingUtils.updateState(DataLoadingUtils.State.SHOW_LOADING, this);
        API.getInstance(this).addToRequestQueue(request);
    }

    /**
     * Checks out the given list one asset after another, counting in indexCheckedOut. The
     * assignee, return date and notes stay the same for the whole chain. In a plain check-out the
     * list is a copy; in a transfer it is checkedOutAssets.
     */
    private void checkOutAsset(final List<Asset> assignedAssets, String id, String assignedTo, String returnDate, String notes) {
        double latitude = 0, longitude = 0;
        // Coordinates are looked up as in checkInAsset: an exact id match in assetIds, otherwise 0
        // and 0.
        if (assetIds != null) {
            for (AssetBase assetBase : assetIds) {
                if (assetBase.getAssetId().equals(id)) {
                    latitude = assetBase.getLatitude();
                    longitude = assetBase.getLongitude();
                    break;
                }
            }
        }
        CheckOutAssetRequest<DefaultResponse> request = new CheckOutAssetRequest<>(this, id, assignedTo, returnDate,
                latitude, longitude, notes, DefaultResponse.class, new Response.Listener<DefaultResponse>() {
            @Override
            public void onResponse(DefaultResponse response) {
                indexCheckedOut++;
                if (indexCheckedOut < assignedAssets.size()) {
                    checkOutAsset(assignedAssets, assignedAssets.get(indexCheckedOut).getAssetId(), assignedTo, returnDate, notes);
                } else {
                    final AlertDialog alertDialog = new AlertDialog.Builder(AssetsListActivity.this).create();
                    alertDialog.setTitle(getString(R.string.success));
                    alertDialog.setMessage(getString(R.string.checked_out_message));
                    alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK",
                            (dialog, which) -> {});
                    alertDialog.show();
                    Bundle bundle = new Bundle();
                    mFirebaseAnalytics.logEvent("CHECK_OUT_ASSET", bundle);

                    // After a completed check-out in beacon mode the ids and beacons are dropped,
                    // and the list is rebuilt from discovery.
                    if (beaconsMap != null) {
                        beaconsMap.clear();
                        assetIds.clear();
                    }
                    updateListAction();
                }
            }
        },
                new DefaultErrorListener(this) {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        super.onErrorResponse(error);
                        if (error.networkResponse != null) {
                            final AlertDialog alertDialog = new AlertDialog.Builder(AssetsListActivity.this).create();
                            alertDialog.setTitle(getString(R.string.error));
                            alertDialog.setMessage(String.format(getString(R.string.server_error_message), GlobalValues.CHECK_IN_OUT_ERROR));
                            alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", (dialog, which) -> {
                                if (beaconsMap != null) {
                                    beaconsMap.clear();
                                    assetIds.clear();
                                }
                                updateListAction();
                            });
                            if (!isFinishing())
                                alertDialog.show();
                        } else {
                            NetworkErrorDialog.show(AssetsListActivity.this);
                        }
                        dataLoadingUtils.updateState(DataLoadingUtils.State.SHOW_CONTENT, AssetsListActivity.this);
                    }
                });
        request.setTag(TAG);
        dataLoadingUtils.updateState(DataLoadingUtils.State.SHOW_LOADING, this);
        API.getInstance(this).addToRequestQueue(request);
    }

    /**
     * Resets the selection and then reloads. With the custom item layout the field labels are
     * fetched first, and their response goes on to fillList.
     */
    private void updateListAction() {
        clearAssetsSelection();
        selectedAssets.clear();
        assetsAdapter.notifyDataSetChanged();
        if (GlobalValues.isDefaultItemLayout(this))
            fillList();
        else
            getCustomFieldNames();
    }

    /**
     * With ids, restarts the id chain from the first one; an empty id list, as in beacon mode
     * after an action, only empties the rows. Without ids it runs the search.
     */
    private void fillList() {
        if (assetIds != null) {
            if (!swipeRefresh) {
                dataLoadingUtils.updateState(DataLoadingUtils.State.SHOW_LOADING, this);
            }
            index = 0;
            assets.clear();
            if (assetIds.size() > 0) {
                getAsset(assetIds.get(0).getAssetId());
            }
        } else {
            searchAssets(searchText);
        }
    }

    private void getCustomFieldNames() {
        GetCustomFieldNamesRequest request = new GetCustomFieldNamesRequest(this,
                Map.class,
                new Response.Listener<Map>() {
                    @Override
                    public void onResponse(Map response) {
                        if (response != null) {
                            // The adapter's map is refilled in place. The global copy stores the
                            // response as received, while entries with an empty label are removed
                            // from the adapter's map. Example: {"f1": "Color", "f2": ""} is stored
                            // whole, but only f1 stays in the adapter's map.
                            customFieldNames.clear();
                            customFieldNames.putAll(response);
                            GlobalValues.setCustomFields(response, AssetsListActivity.this);
                            Iterator<Map.Entry<String, String>> i = customFieldNames.entrySet().iterator();
                            while (i.hasNext()) {
                                if (TextUtils.isEmpty(i.next().getValue())) {
                                    i.remove();
                                }
                            }
                        }
                        // The list loads only after a successful response. On error, OK retries
                        // the labels, and fillList waits until they arrive.
                        fillList();
                    }
                },
                new DefaultErrorListener(this) {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        super.onErrorResponse(error);
                        if (error.networkResponse != null) {
                            final AlertDialog alertDialog = new AlertDialog.Builder(AssetsListActivity.this).create();
                            alertDialog.setTitle(getString(R.string.error));
                            alertDialog.setMessage(String.format(getString(R.string.server_error_message), GlobalValues.CUSTOM_NAMES_ERROR_CODE));
                            alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    getCustomFieldNames();
                                }
                            });
                            if (!isFinishing())
                                alertDialog.show();
                        } else {
                            NetworkErrorDialog.show(AssetsListActivity.this);
                        }
                        dataLoadingUtils.updateState(DataLoadingUtils.State.SHOW_CONTENT, AssetsListActivity.this);
                    }
                });
        request.setTag(TAG);
        if (!swipeRefresh) {
            dataLoadingUtils.updateState(DataLoadingUtils.State.SHOW_LOADING, this);
        }
        API.getInstance(this).addToRequestQueue(request);
    }

    /**
     * Builds the action button from the given list, which is either the whole list or the
     * selection. If any asset in it is checked out the button checks in; otherwise it checks out.
     */
    private void updateAction(final List<Asset> assets) {
        checkedOutAssets = new ArrayList<>();
        boolean allCheckedIn = true;
        for (Asset asset : assets) {
            if (asset.isCheckedOut()) {
                checkedOutAssets.add(asset);
                allCheckedIn = false;
            }
        }
        String text;
        FontAwesomeIcons icon;
        if (allCheckedIn) {
            text = getString(R.string.check_out);
            icon = FontAwesomeIcons.fa_users;
            llAction.setOnClickListener(v -> {
                // The check-out button applies the item limit to the list it was built for before
                // it opens the check-out screen.
                if (isConditionsSatisfyAction(assets)) {
                    startActivityForResult(new Intent(AssetsListActivity.this, CheckOutActivity.class), CHECK_OUT_RESULT);
                }
            });
        } else {
            text = getString(R.string.check_in);
            icon = FontAwesomeIcons.fa_sign_in;
            llAction.setOnClickListener(v -> {
                // Resets the chain counter before either check-in path, since
                // showDialogCheckInNotes and the home-location result start their chains without
                // resetting it.
                indexCheckedOut = 0;
                // With home-location updates on, the check-in screen opens first and its result
                // continues in onActivityResult. Otherwise the same warning thresholds apply here
                // and lead to the notes dialog with an empty home location.
                if (GlobalValues.isUpdateHomeLocationOnCheckIn(this)) {
                    startActivityForResult(new Intent(AssetsListActivity.this, CheckInActivity.class), CHECK_IN_WITH_HOME_RESULT);
                } else {
                    // When nothing is selected this uses the screen's full list, not the
                    // parameter. Example: 3 of 8 selected assets checked out gives message 1 with
                    // 8 and 5.
                    int checkedInAssetsSize = selectedAssets.size() == 0 ? this.assets.size() : selectedAssets.size();
                    if (selectedAssets.size() != 0) {
                        checkedOutAssets.clear();
                        for (Asset asset : selectedAssets)
                            if (asset.isCheckedOut()) checkedOutAssets.add(asset);
                    }
                    int size = checkedOutAssets.size();
                    int diff = checkedInAssetsSize - size;
                    if (isConditionsSatisfyAction(checkedOutAssets)) {
                        if (size < checkedInAssetsSize && size < 11) {
                            showCheckInWarningDialog(String.format(getString(R.string.check_in_message_1), checkedInAssetsSize, diff));
                        } else if (size < checkedInAssetsSize && size > 10) {
                            showCheckInWarningDialog(String.format(getString(R.string.check_in_message_2), checkedInAssetsSize, diff, size));
                        } else if (size == checkedInAssetsSize && size > 10) {
                            showCheckInWarningDialog(String.format(getString(R.string.check_in_message_3), size));
                        } else {
                            showDialogCheckInNotes("");
                        }
                    }
                }
            });
        }
        tvAction.setText(text);

        // The customer role sees the button greyed out and cannot click it.
        if (GlobalValues.getRole(this).equals("customer")) {
            tvAction.setTextColor(ContextCompat.getColor(this, R.color.gray_light_2));
            ivAction.setImageDrawable(new IconDrawable(this, icon)
                    .color(ContextCompat.getColor(this, R.color.gray_light_2)));
            llAction.setClickable(false);
        } else {
            tvAction.setTextColor(ContextCompat.getColor(this, R.color.white));
            ivAction.setImageDrawable(new IconDrawable(this, icon)
                    .color(ContextCompat.getColor(this, R.color.white)));
            llAction.setClickable(true);
        }

        // Transfer is offered only when every asset in the list is checked out. Example: 3 of 3
        // shows it, and 2 of 3 hides it.
        if (checkedOutAssets.size() == assets.size()) {
            llTransfer.setVisibility(View.VISIBLE);
            llTransfer.setOnClickListener(v -> CheckOutActivity.startTransfer(this));
        } else {
            llTransfer.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The expiry timer and location updates stop here and restart in onResume, so no beacons
        // expire and no positions are sent while the screen is paused.
        stopTimerManagerBeacons();
        stopLocationUpdates();
        // The beacon scan started in onResume stops here, and the shared manager lets go of this
        // screen.
        if (beaconsManager != null) {
            beaconsManager.stopScanning();
            beaconsManager.delegate = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Every pending request tagged here is dropped when the screen closes. While it is only
        // paused, a fetch, check-in or check-out chain goes on to its end.
        API.getInstance(this).getRequestQueue().cancelAll(TAG);
    }

    /**
     * Check-in without home-location updates passes an empty home location, which the notes dialog
     * does not use in that case.
     */
    private void showCheckInWarningDialog(String message) {
        showCheckInWarningDialog(message, "");
    }

    /**
     * Continue opens the notes dialog, which starts the check-in chain; Cancel leaves everything
     * unchanged.
     */
    private void showCheckInWarningDialog(String message, String homeLocation) {
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setTitle(getString(R.string.warning));
        alertDialog.setMessage(message);
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.continue_title), (dialog, which) -> {
            showDialogCheckInNotes(homeLocation);
        });
        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.cancel), (dialog, which) -> {});
        alertDialog.show();
    }

    /**
     * Roles other than group administrator may act on at most 20 assets at once. A larger list
     * shows the limit dialog and returns false. Example: 21 assets are refused and 20 pass, while
     * an administrator passes with any count.
     */
    private boolean isConditionsSatisfyAction(final List<Asset> assets) {
        if (!GlobalValues.getRole(this).equals(GlobalValues.GROUP_ADMINISTRATOR_ROLE)) {
            if (assets.size() > 20) {
                showItemsCountLimitDialog();
                return false;
            } else return true;
        }
        return true;
    }

    private void showItemsCountLimitDialog() {
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setMessage(getString(R.string.items_count_limit_message));
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", (dialog, which) -> {});
        alertDialog.show();
    }

    /**
     * Shows one picture in a dialog. Glide skips both its disk and memory caches, so the image is
     * always loaded from the URL again.
     */
    public void showImage(String pictureUrl) {
        AlertDialog.Builder b = new AlertDialog.Builder(this);

        View view = getLayoutInflater().inflate(R.layout.dialog_image, null);
        b.setView(view);
        ((ImageView) view.findViewById(R.id.ivPlaceholder))
                .setImageDrawable(new IconDrawable(this, FontAwesomeIcons.fa_picture_o)
                        .color(ContextCompat.getColor(this, R.color.dark_gray)));
        ImageView imageView = view.findViewById(R.id.ivImage);
        Glide.with(this)
                .load(pictureUrl)
                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true))
                .into(imageView);

        final AlertDialog dialog = b.create();
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK",
                (dialogInterface, which) -> {
                });
        dialog.show();
    }

    /**
     * Runs on the timer's background thread, so the work is posted to the UI thread, where the
     * list and adapter are changed. A beacon expires when it has not been seen for longer than the
     * limit, and the adapter is refreshed only when the map shrank.
     */
    private void checkAndRemoveExpiredBeacons() {
        runOnUiThread(() -> {
            long currentTimestamp = System.currentTimeMillis();
            long onBeaconDiscoveredTimeout = currentTimestamp - timeLastOnBeaconDiscovered;
            Timber.d("checkAndRemoveExpiredBeacons: onBeaconDiscoveredTimeout = %s", onBeaconDiscoveredTimeout);
            int size = beaconsMap.size();
            // Example in guardian mode: a beacon last seen 61 000 ms ago is expired, and one seen
            // 59 000 ms ago is kept.
            long expiresMillis = isGuardianMode ? GUARDIAN_BEACON_EXPIRES_MILLIS : GlobalValues.BEACON_INFO_EXPIRES_IN;
            Iterator<Map.Entry<String, BoundBeacon>> beaconIterator = beaconsMap.entrySet().iterator();
            while (beaconIterator.hasNext()) {
                Map.Entry<String, BoundBeacon> beaconEntry = beaconIterator.next();
                BoundBeacon bb = beaconEntry.getValue();
                // An expired entry leaves the map only when an asset with its name is not marked
                // for guardian mode. removeAssetById still runs for every expired entry, and that
                // is where guardian handling and row removal happen.
                if (currentTimestamp - bb.getTimestamp() > expiresMillis) {
                    for (Asset asset : assets) {
                        if (asset.getAssetId().equalsIgnoreCase(bb.getBeaconName()) && !asset.isSelectedGuardianMode()) {
                            beaconIterator.remove();
                        }
                    }
                    removeAssetById(bb.getBeaconName());
                }
            }
            if (size != beaconsMap.size()) {
                assetsAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * TimerTask that runs the expiry check; each start of the timer schedules a new one.
     */
    class CheckAndRemoveExpiredBeaconsTask extends TimerTask {
        public void run() {
            checkAndRemoveExpiredBeacons();
        }
    }

    /**
     * A new Timer on each resume runs the check at once and then every DEFAULT_INTERVAL ms, until
     * onPause cancels it.
     */
    private void startTimerManagerBeacons() {
        removeExpiredBeaconsTimer = new Timer();
        removeExpiredBeaconsTimer.schedule(new CheckAndRemoveExpiredBeaconsTask(), 0, DEFAULT_INTERVAL);
    }

    /**
     * A cancelled Timer cannot be reused, which is why startTimerManagerBeacons always creates a
     * new one.
     */
    private void stopTimerManagerBeacons() {
        if (removeExpiredBeaconsTimer != null) {
            removeExpiredBeaconsTimer.cancel();
            removeExpiredBeaconsTimer.purge();
        }
    }

    /**
     * Registers this screen with the shared beacon manager and starts scanning. It runs on resume
     * in beacon mode, and again when a guarded beacon goes missing.
     */
    private void scanBeacons() {
        beaconsManager = KBeaconsMgr.sharedBeaconManager(this);
        if (beaconsManager == null) {
            Toast.makeText(this, getString(R.string.ble_alert_message), Toast.LENGTH_LONG).show();
            return;
        }
        beaconsManager.delegate = this;
        // Scan settings; sightings weaker than an RSSI of -100 are filtered out.
        beaconsManager.setScanMinRssiFilter(-100);
        beaconsManager.setScanMode(2);
        beaconsManager.setScanAdvTypeFilter(31);
        int result = beaconsManager.startScanning();
        // The attempt time is recorded whatever the result, so a failed start also delays the next
        // guardian restart by 15 s.
        timeLastStartBluetoothScan = System.currentTimeMillis();
        Timber.d("startScanning AssetList");
        // Result 0 only logs, 2 asks the user to turn Bluetooth on, and 1 asks for location
        // permission if it is missing; any other result shows a scanning error.
        if (result == 0) {
            Timber.d("startScanning AssetList %s", result);
        } else if (result == 2) {
            showBluetoothEnableActivity();
        } else if (result == 1) {
            String[] requiredPermissions = requiredPermissions();
            if (requiredPermissions != null) {
                ActivityCompat.requestPermissions(this, requiredPermissions, PERMISSIONS_REQUEST_CODE);
            }
        } else {
            Toast.makeText(this, getString(R.string.beacons_scanning_error), Toast.LENGTH_LONG).show();
        }
    }

    private void showBluetoothEnableActivity() {
        // The system prompt pauses this screen. Resuming calls scanBeacons again in beacon mode,
        // so scanning is retried after Bluetooth is turned on.
        Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        startActivityForResult(intent, 2);
    }

    /**
     * Returns the whole permission array if any entry is not granted, else null, so the caller
     * asks only when something is missing.
     */
    private String[] requiredPermissions() {
        final String[] targetPermissions =
                {
                        Manifest.permission.ACCESS_FINE_LOCATION
                };

        for (int i = 0; i < targetPermissions.length; ++i) {
            if (ContextCompat.checkSelfPermission(this, targetPermissions[i]) != PackageManager.PERMISSION_GRANTED) {
                return targetPermissions;
            }
        }
        return null;
    }

    /**
     * Uses only beacons whose names are exactly eight characters. Each sighting smooths its RSSI
     * through BeaconUtils from the last filtered value and updates or fetches the matching asset.
     * It then stores a newly built BoundBeacon with the current time, which is what keeps the
     * beacon from expiring.
     */
    @Override
    public void onBeaconDiscovered(KBeacon[] beacons) {
        for (KBeacon beacon : beacons) {
            Timber.d("onBeaconDiscovered: %s, in last time = %s", beacon.getName(), timeLastOnBeaconDiscovered);
            if (beacon != null && beacon.getName() != null && !TextUtils.isEmpty(beacon.getName()) && beacon.getName().length() == 8) {
                BoundBeacon boundBeacon = beaconsMap.get(beacon.getName().toLowerCase());
                // For a beacon seen for the first time, the raw RSSI also serves as the previous
                // value, so smoothing starts from the reading itself.
                double previousRssi = beacon.getRssi();
                if (boundBeacon != null) {
                    previousRssi = boundBeacon.getPreviousFilteredRSSI();
                }
                double filteredRSSI = BeaconUtils.filterRSSIByKalmanFilter(beacon.getRssi(), previousRssi);
                if (beaconsMap.containsKey(beacon.getName().toLowerCase())) {
                    for (Asset asset : assets) {
                        if (asset.getAssetId().equalsIgnoreCase(beacon.getName())) {
                            asset.setPreviousFilteredRSSI(filteredRSSI);

                            // A guarded asset that was marked lost and is seen again sends a
                            // back-in-range email with the minutes it was missing. Example: lost
                            // 150 000 ms ago gives 150000 / 1000 / 60 = 2 minutes with integer
                            // division.
                            if (isGuardianMode && asset.isLostBeacon()) {
                                long minutesLost = (System.currentTimeMillis() - asset.getDateLostBeaconMillis()) / 1000 / 60;
                                sendEmail(getString(R.string.guardian_mode_sms_message_back_beacon, asset.getAssetIdWithHyphen(), minutesLost, asset.getAssetId()));
                            }
                            asset.setLostBeacon(false);

                            // Sorting after each update keeps the rows in the order Asset defines,
                            // now using the new signal strength.
                            Collections.sort(assets);
                            assetsAdapter.notifyDataSetChanged();

                            break;
                        }
                    }
                } else {
                    // An unknown beacon is fetched as an asset, and getAsset adds its row when the
                    // response arrives.
                    getAsset(beacon.getName());
                }
                beaconsMap.put(beacon.getName().toLowerCase(), new BoundBeacon(beacon.getName(),
                        beacon.getMac(), System.currentTimeMillis(), filteredRSSI));
            }
        }
        // Once the map holds any beacon, every sighting batch ends the loading state, even before
        // all assets have been fetched.
        if (beaconsMap.size() > 0)
            dataLoadingUtils.updateState(DataLoadingUtils.State.SHOW_CONTENT, this);

        timeLastOnBeaconDiscovered = System.currentTimeMillis();
    }

    @Override
    public void onCentralBleStateChang(int i) {
        Timber.d("onCentralBleStateChang: %s", i);
    }

    /**
     * Toggles the asset in the selection and rebuilds the toolbar and the action button from the
     * selection. Removing the last selected asset returns the screen to the whole-list state and
     * leaves selection mode.
     */
    public void onAssetSelected(Asset asset) {
        if (selectedAssets.contains(asset)) {
            selectedAssets.remove(asset);
        } else {
            selectedAssets.add(asset);
        }
        assetsAdapter.notifyDataSetChanged();

        if (selectedAssets.size() > 0) {
            btnGuardianMode.setVisibility(View.VISIBLE);
            if (selectedAssets.size() == 1) {
                // The singular and plural titles use different string resources, both formatted
                // with the count.
                tvTitle.setText(String.format(getString(R.string.asset_selected), selectedAssets.size()));
            } else {
                tvTitle.setText(String.format(getString(R.string.assets_selected), selectedAssets.size()));
            }
            toolBar.setBackgroundColor(ContextCompat.getColor(this, R.color.toolbar_selected_items_background));
            tvUpdateAll.setText(getString(R.string.update_selected));
            ivSelect.setImageDrawable(new IconDrawable(this, FontAwesomeIcons.fa_times)
                    .color(ContextCompat.getColor(this, R.color.blue_light)));
            updateAction(selectedAssets);
        } else {
            clearAssetsSelection();
            btnGuardianMode.setVisibility(View.GONE);
        }
    }

    @Override
    public void onScanFailed(int errorCode) {
        Timber.d("onScanFailed: %s", errorCode);
        // A scan failure is only logged and shown; the scan is tried again on the next resume or
        // guardian restart.
        Toast.makeText(this, getString(R.string.scan_failed), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == PERMISSIONS_REQUEST_CODE) {
            // Only the first result is checked, since only fine location is requested. If Android
            // would still show a rationale, the snackbar asks again; otherwise it opens this app's
            // settings page.
            if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                    Snackbar.make(findViewById(android.R.id.content), getString(R.string.grant_location_permissions_message),
                            Snackbar.LENGTH_INDEFINITE).setAction(getString(R.string.enable), (view) -> {
                        ActivityCompat.requestPermissions(this,
                                requiredPermissions(),
                                PERMISSIONS_REQUEST_CODE);
                    }).show();
                } else {
                    Snackbar.make(findViewById(android.R.id.content), getString(R.string.enable_location_in_settings_message),
                            Snackbar.LENGTH_INDEFINITE).setAction(getString(R.string.enable), (view) -> {
                        try {
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                    Uri.fromParts("package", getPackageName(), null));
                            startActivity(intent);
                        } catch (Exception ignored) {
                        }
                    }).show();
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back does nothing in guardian mode, so that mode can only be left with the cancel
        // button. With a selection, back clears it instead of closing the screen.
        if(isGuardianMode) return;
        if (selectedAssets.size() == 0)
            super.onBackPressed();
        else {
            clearAssetsSelection();
            selectedAssets.clear();
            assetsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Resets the toolbar and the action button to the whole list and leaves selection mode. It
     * does not empty selectedAssets; callers clear that themselves.
     */
    private void clearAssetsSelection() {
        tvTitle.setText(R.string.asset_list);
        toolBar.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary));
        tvUpdateAll.setText(getString(R.string.update_all));
        ivSelect.setImageDrawable(new IconDrawable(this, FontAwesomeIcons.fa_check_square_o)
                .color(ContextCompat.getColor(this, R.color.blue_light)));
        selectionModeEnabled = false;
        updateAction(assets);
    }

    /**
     * Removes the rows of an expired beacon. Each matching row is first deselected, then removed
     * unless it is marked for guardian mode. Guarded rows first go through the restart and alert
     * steps below.
     */
    private void removeAssetById(final String beaconName) {
        final Iterator<Asset> iterator = assets.iterator();
        while (iterator.hasNext()) {
            final Asset asset = iterator.next();
            if (asset.getAssetId().equalsIgnoreCase(beaconName)) {
                //uncheck not discovered asset
                if (selectedAssets.contains(asset)) {
                    // onAssetSelected toggles, so calling it for a selected asset deselects it and
                    // updates the toolbar.
                    runOnUiThread(() -> onAssetSelected(asset));
                }

                if (guardAssets.contains(asset) && isGuardianMode && !asset.isLostBeacon()) {
                    // Guardian mode: We lost the connection to the beacon.
                    // Maybe its beacon scanning from Android isn't active any longer,
                    // so let's try to restart it.
                    long millisSinceLastStartBluetoothScan = System.currentTimeMillis() - timeLastStartBluetoothScan;
                    BoundBeacon beacon = beaconsMap.get(beaconName.toLowerCase());

                    Timber.d("removeAssetById: Beacon = %s, isTriedToFind = %s, millisSinceLastStartBluetoothScan = %s", beacon.getBeaconName(), beacon.isTriedToFind(), millisSinceLastStartBluetoothScan);

                    if(!beacon.isTriedToFind()) {
                        if(millisSinceLastStartBluetoothScan > ALLOW_BLUETOOTH_START_SCAN_AFTER) {
                            Timber.d("Restart bluetooth scanner");
                            beacon.setTimestamp(System.currentTimeMillis());
                            beacon.setTriedToFind(true);
                            scanBeacons();
                            // Returning here also skips removal of this row and of any later
                            // matching rows on this tick.
                            return;
                        }
                    } else {
                        // The scanner was restarted but we didn't discovered
                        // the lost beacon. So, notify the user.
                        runOnUiThread(() -> guardianModeNotifyLostBeacon(asset));
                    }
                }
                // Rows marked for guardian mode stay in the list even after their beacon expires.
                if (!asset.isSelectedGuardianMode())
                    iterator.remove();
            }
        }
    }

    /**
     * Asks for check-in notes. The positive button stores them in checkInNotes and starts a
     * check-in chain at the first entry of checkedOutAssets, relying on the action button having
     * reset indexCheckedOut.
     */
    private void showDialogCheckInNotes(final String homeLocation) {
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_check_in, null);
        final AppCompatEditText etNotes = dialogView.findViewById(R.id.editNotes);
        TextView btnPositive = dialogView.findViewById(R.id.btnPositive);
        btnPositive.setOnClickListener(v -> {
            checkInNotes = etNotes.getText().toString();

            // The setting is read again here to choose between the home-location check-in and the
            // coordinate check-in.
            if (GlobalValues.isUpdateHomeLocationOnCheckIn(this)) {
                checkInAssetWithHomeLocation(checkedOutAssets.get(0).getAssetId(), homeLocation);
            } else {
                checkInAsset(checkedOutAssets.get(0).getAssetId(), false);
            }

            alertDialog.dismiss();
        });
        TextView btnNegative = dialogView.findViewById(R.id.btnNegative);
        btnNegative.setOnClickListener(v -> alertDialog.dismiss());
        alertDialog.setView(dialogView);
        alertDialog.show();
    }

    /**
     * Starts a transfer as a check-in chain with isTransfer set. Its last response resets the
     * counter and starts checking out checkedOutAssets with the stored transfer parameters.
     */
    private void transfer(String id) {
        indexCheckedOut = 0;
        checkInAsset(id, true);
    }

    private void initLocation() {
        fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(this);

        locationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                if (locationResult == null) {
                    return;
                }
                Location newLocation = locationResult.getLastLocation();

                // The first fix always counts, because the distance is set to the threshold when
                // there is no earlier fix. Later fixes count only after a move of at least 15 ft,
                // and only while the list has rows. Example: a move computed as 14.9 ft truncates
                // to 14 and is ignored.
                if (currentLocation != newLocation) {

                    int distance;
                    if (currentLocation != null) {
                        // distanceTo gives metres, which the shared coefficient turns into feet
                        // before truncation to int.
                        distance = (int) (newLocation.distanceTo(currentLocation) * GlobalValues.METERS_TO_FEET_COEFFICIENT);
                    } else {
                        distance = USER_LOCATION_MIN_DISTANCE_FEET;
                    }

                    Timber.d("distance from oldPosition to newPosition = " + distance);
                    if (distance >= USER_LOCATION_MIN_DISTANCE_FEET && !assets.isEmpty()) {
                        Timber.d("User new location");
                        currentLocation = newLocation;
                        if (beaconsMap != null) {
                            for (String key : beaconsMap.keySet()) {
                                BoundBeacon beacon = beaconsMap.get(key);
                                // Distance in feet that BeaconUtils derives from the beacon's
                                // smoothed RSSI, compared with MIN_DISTANCE_FEET.
                                int distanceFeets = (int) BeaconUtils
                                        .calculateDistanceInFt(beacon.getPreviousFilteredRSSI());
                                Timber.d("distance beacon: " + distanceFeets);
                                // For each beacon estimated within 10 ft, the asset bound to it is
                                // given the current coordinates and sent to the server.
                                if (distanceFeets <= MIN_DISTANCE_FEET) {
                                    Timber.d("distance beacon <= 10 feet");
                                    beacon.setLocation(currentLocation);
                                    Timber.d("Assets " + assets.size());
                                    for (Asset asset : assets) {
                                        final BoundBeacon b = beaconsMap.get(asset.getAssetId().toLowerCase(Locale.ROOT));
                                        Timber.d("Asset :" + asset.getAssetId() + ", Beacon: " + (b != null ? b.getMac() : null));
                                        // This compares references, so only the asset whose map
                                        // entry is this exact BoundBeacon is moved and uploaded.
                                        if (b == beacon) {
                                            asset.setLatitude(currentLocation.getLatitude());
                                            asset.setLongitude(currentLocation.getLongitude());
                                            updateAsset(asset);
                                            Timber.d("UPDATE ASSET POSITION");
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        };
    }

    /**
     * Requests updates only if fine or coarse location is granted; otherwise it returns without a
     * request. Results arrive on the main looper, so the callback runs on the UI thread, alongside
     * the list and beaconsMap changes. The request asks for high accuracy with an interval of 5
     * ms.
     */
    @SuppressLint("MissingPermission")
    private void startLocationUpdates() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

            fusedLocationProviderClient.requestLocationUpdates(
                    LocationRequest.create()
                            .setInterval(5)
                            .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY),
                    locationCallback,
                    Looper.getMainLooper());
        }
    }

    private void stopLocationUpdates() {
        // Removes the same callback object that startLocationUpdates registered.
        fusedLocationProviderClient.removeLocationUpdates(locationCallback);
    }

    /**
     * Sends an asset's new coordinates and shows the progress bar until the request ends. Success
     * logs an analytics event and an Intercom event.
     */
    private void updateAsset(final Asset asset) {
        pb.setVisibility(View.VISIBLE);
        UpdateAssetRequest request = new UpdateAssetRequest(this, asset, DefaultResponse.class, response -> {
            Bundle bundle = new Bundle();
            mFirebaseAnalytics.logEvent(GlobalValues.UPDATE_ASSET_EVENT, bundle);
            Intercom.client().logEvent(GlobalValues.UPDATE_ASSET_INTERCOM_EVENT);
            pb.setVisibility(View.GONE);
        }, new DefaultErrorListener(this) {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error != null && error.networkResponse != null) {
                    // Only a 401 is handled. In guardian mode it signs in again without retrying
                    // the update; outside guardian mode the default error handling runs. Any other
                    // error just hides the progress bar.
                    if (error.networkResponse.statusCode == 401) {
                        if (isGuardianMode) {
                            refreshLogin(null);
                        } else {
                            super.onErrorResponse(error);
                        }
                    }
                }
                pb.setVisibility(View.GONE);
            }
        });
        request.setTag(TAG);
        API.getInstance(this).addToRequestQueue(request);
    }

    /**
     * Raises the lost-beacon alert: an email naming the asset, a lost mark on its row, a 2000 ms
     * vibration and the default notification sound. A failure to play the sound is caught and
     * printed, so the alert still completes.
     */
    private void guardianModeNotifyLostBeacon(final Asset asset) {
        sendEmail(getString(R.string.guardian_mode_sms_message_lost_beacon, asset.getAssetIdWithHyphen(), asset.getAssetId()));

        assetsAdapter.setLostBeacon(asset.getAssetId());

        Vibrator v = (Vibrator) getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);

        v.vibrate(VIBRATE_DURATION);

        try {
            Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            Ringtone r = RingtoneManager.getRingtone(getApplicationContext(), notification);
            r.play();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * In guardianMode only certain screen elements are shown:
     * - guardianModeBottomBorder
     * - containerGuardianMode
     */
    private void showGuardianMode(final boolean enabled) {
        containerGuardianMode.setVisibility(enabled ? View.VISIBLE : View.GONE);
        guardianModeBottomBorder.setVisibility(enabled ? View.VISIBLE : View.GONE);

        // The adapter receives the guardAssets list itself, which onClickCancelGuardianMode later
        // clears.
        assetsAdapter.setGuardianMode(enabled, guardAssets);
    }

    /**
     * Queues an email with the given text. A failed send is only logged, and the encoding
     * exception from building the request is caught and printed.
     */
    private void sendEmail(String message) {
        Timber.d("sendEmail:%s", message);
        try {
            SendMessageToEmailRequest request = new SendMessageToEmailRequest(message, DefaultResponse.class, response -> {
                Timber.d("Email was sent");
            }, new DefaultErrorListener(this) {
                @Override
                public void onErrorResponse(VolleyError error) {
                    super.onErrorResponse(error);
                    Timber.e(error);
                }
            });
            request.setTag(TAG);
            API.getInstance(this).addToRequestQueue(request);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Signs in again with the stored email and password and saves the new token. Given an asset
     * id, it then refetches that asset, as getAsset does after a 401 in guardian mode. A failed
     * sign-in goes only to the default error handling.
     */
    private void refreshLogin(String assetId) {
        String email = GlobalValues.getEmail(this);
        String password = GlobalValues.getPassword(this);
        try {
            SignInRequest<AuthResponse> request = new SignInRequest<>(email, password, AuthResponse.class, response -> {
                GlobalValues.setAuth(response.getToken(), this);
                if (assetId != null) {
                    getAsset(assetId);
                }
            }, new DefaultErrorListener(this) {
                @Override
                public void onErrorResponse(VolleyError error) {
                    super.onErrorResponse(error);
                }
            });
            request.setTag(TAG);
            API.getInstance(this).addToRequestQueue(request);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
}
