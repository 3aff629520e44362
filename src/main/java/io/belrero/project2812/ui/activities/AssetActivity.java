/*
 * Shows one asset's details on a scrolling screen and lets the user update, copy, swap, map,
 * refresh or swipe to neighbouring assets. The asset either arrives as an intent extra, in which
 * case getCustomFieldNames runs, or is fetched by id through getAsset. Both paths store the
 * display names in customFieldNames before calling updateUI, which fills or hides each row and
 * builds the custom value rows. Every request carries TAG so that onPause can cancel them
 * together, and loadCancelled tells onResume to start the lost load again. Copy and swap need the
 * camera permission before their confirm dialog starts CopySwapActivity, and results come back
 * through onActivityResult.
 */
package io.belrero.project2812.ui.activities;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.snackbar.Snackbar;
import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.FontAwesomeIcons;

import io.belrero.project2812.R;
import io.belrero.project2812.model.Asset;
import io.belrero.project2812.model.AssetBase;
import io.belrero.project2812.network.API;
import io.belrero.project2812.network.listeners.DefaultErrorListener;
import io.belrero.project2812.network.requests.GetAssetRequest;
import io.belrero.project2812.network.requests.GetCustomFieldNamesRequest;
import io.belrero.project2812.ui.views.NetworkErrorDialog;
import io.belrero.project2812.utils.CustomNameField;
import io.belrero.project2812.utils.DataLoadingUtils;
import io.belrero.project2812.utils.GlobalValues;
import io.belrero.project2812.utils.NetworkValues;
import io.belrero.project2812.utils.OrientationManager;
import io.belrero.project2812.utils.SizeConverter;
import io.intercom.android.sdk.Intercom;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

/**
 * Acts as its own gesture listener, fed from dispatchTouchEvent, and as its own orientation
 * listener, so turning to landscape opens the picture full-screen.
 */
public class AssetActivity extends BaseActivity implements GestureDetector.OnGestureListener,
		OrientationManager.OrientationListener {

	/**
	 * Tag set on every request this screen queues; onPause cancels by it, so any new request needs
	 * it to be cancelled along with the screen.
	 */
	private static final String TAG = "AssetActivity";

	/**
	 * Request codes for startActivityForResult, matched in onActivityResult, so they must stay
	 * distinct from each other.
	 */
	private static final int UPDATE_ACTIVITY_RESULT = 10;
	private static final int COPY_RESULT = 20;
	private static final int SWAP_RESULT = 30;
	/**
	 * Permission request codes, matched in onRequestPermissionsResult to decide which dialog
	 * follows a grant.
	 */
	private static final int COPY_PERMISSIONS_REQUEST = 100;
	private static final int SWAP_PERMISSIONS_REQUEST = 200;
	/**
	 * Fling limits in pixels and pixels per second: horizontal travel must exceed 120, vertical
	 * drift must not exceed 250, and horizontal speed must exceed 200 for onFling to navigate.
	 */
	private static final int SWIPE_MIN_DISTANCE = 120;
	private static final int SWIPE_MAX_OFF_PATH = 250;
	private static final int SWIPE_THRESHOLD_VELOCITY = 200;

	@BindView(R.id.refreshLayout)
	SwipeRefreshLayout refreshLayout;
	@BindView(R.id.rlRoot)
	RelativeLayout rlRoot;
	@BindView(R.id.pb)
	ProgressBar pb;
	@BindView(R.id.sv)
	ScrollView sv;
	@BindView(R.id.ivCopy)
	ImageView ivCopy;
	@BindView(R.id.ivMap)
	ImageView ivMap;
	@BindView(R.id.ivRefresh)
	ImageView ivRefresh;
	@BindView(R.id.ivPicture)
	ImageView ivPicture;
	@BindView(R.id.ivPlaceholder)
	ImageView ivPlaceholder;
	@BindView(R.id.ivUpdate)
	ImageView ivUpdate;
	@BindView(R.id.ivSwap)
	ImageView ivSwap;

	@BindView(R.id.rlPicture)
	RelativeLayout rlPicture;

	@BindView(R.id.toolbar)
	Toolbar toolBar;

	/**
	 * Value views; each has a matching Label view further down whose text a custom name may
	 * replace, and a container row that updateUI shows or hides.
	 */
	@BindView(R.id.tvAssetId)
	TextView tvAssetId;
	@BindView(R.id.tvType)
	TextView tvType;
	@BindView(R.id.tvOtherType)
	TextView tvOtherType;
	@BindView(R.id.tvSerial)
	TextView tvSerial;
	@BindView(R.id.tvModel)
	TextView tvModel;
	@BindView(R.id.tvReward)
	TextView tvReward;
	@BindView(R.id.tvDescription)
	TextView tvDescription;
	@BindView(R.id.tvSubType)
	TextView tvSubType;
	@BindView(R.id.tvGroup)
	TextView tvGroup;
	@BindView(R.id.tvPurchaseDate)
	TextView tvPurchaseDate;
	@BindView(R.id.tvOriginalCost)
	TextView tvOriginalCost;
	@BindView(R.id.tvCurrentValue)
	TextView tvCurrentValue;
	@BindView(R.id.tvWarrantyTerms)
	TextView tvWarrantyTerms;
	@BindView(R.id.tvLastServiceDate)
	TextView tvLastServiceDate;
	@BindView(R.id.tvLastServiceNote)
	TextView tvLastServiceNote;
	@BindView(R.id.tvNextServiceDate)
	TextView tvNextServiceDate;
	@BindView(R.id.tvHomeLocation)
	TextView tvHomeLocation;
	@BindView(R.id.tvStatus)
	TextView tvStatus;
	@BindView(R.id.tvQuantity)
	TextView tvQuantity;
	@BindView(R.id.tvQuantityMinimum)
	TextView tvQuantityMinimum;
	@BindView(R.id.tvDocumentation)
	TextView tvDocumentation;
	@BindView(R.id.tvAssignedTo)
	TextView tvAssignedTo;
	@BindView(R.id.tvReturnDate)
	TextView tvReturnDate;
	@BindView(R.id.tvCheckState)
	TextView tvCheckState;
	@BindView(R.id.tvSalvage)
	TextView tvSalvage;
	@BindView(R.id.tvLifespanInYears)
	TextView tvLifespanInYears;
	@BindView(R.id.tvLastUpdated)
	TextView tvLastUpdated;
	@BindView(R.id.tvCopy)
	TextView tvCopy;
	@BindView(R.id.tvSwap)
	TextView tvSwap;

	/**
	 * Label views whose default text comes from the layout and is overwritten by non-empty custom
	 * names in updateUI.
	 */
	@BindView(R.id.tvOtherAssetId)
	TextView tvOtherAssetId;
	@BindView(R.id.tvOtherAssetIdLabel)
	TextView tvOtherAssetIdLabel;
	@BindView(R.id.tvSerialLabel)
	TextView tvSerialLabel;
	@BindView(R.id.tvTypeLabel)
	TextView tvTypeLabel;
	@BindView(R.id.tvModelLabel)
	TextView tvModelLabel;
	@BindView(R.id.tvRewardLabel)
	TextView tvRewardLabel;
	@BindView(R.id.tvDescriptionLabel)
	TextView tvDescriptionLabel;
	@BindView(R.id.tvSubTypeLabel)
	TextView tvSubTypeLabel;
	@BindView(R.id.tvGroupLabel)
	TextView tvGroupLabel;
	@BindView(R.id.tvPurchaseDateLabel)
	TextView tvPurchaseDateLabel;
	@BindView(R.id.tvOriginalCostLabel)
	TextView tvOriginalCostLabel;
	@BindView(R.id.tvCurrentValueLabel)
	TextView tvCurrentValueLabel;
	@BindView(R.id.tvWarrantyTermsLabel)
	TextView tvWarrantyTermsLabel;
	@BindView(R.id.tvLastServiceDateLabel)
	TextView tvLastServiceDateLabel;
	@BindView(R.id.tvLastServiceNoteLabel)
	TextView tvLastServiceNoteLabel;
	@BindView(R.id.tvNextServiceDateLabel)
	TextView tvNextServiceDateLabel;
	@BindView(R.id.tvHomeLocationLabel)
	TextView tvHomeLocationLabel;
	@BindView(R.id.tvStatusLabel)
	TextView tvStatusLabel;
	@BindView(R.id.tvQuantityLabel)
	TextView tvQuantityLabel;
	@BindView(R.id.tvQuantityMinimumLabel)
	TextView tvQuantityMinimumLabel;
	@BindView(R.id.tvDocumentationLabel)
	TextView tvDocumentationLabel;
	@BindView(R.id.tvAssignedToLabel)
	TextView tvAssignedToLabel;
	@BindView(R.id.tvReturnDateLabel)
	TextView tvReturnDateLabel;
	@BindView(R.id.tvCheckStateLabel)
	TextView tvCheckStateLabel;
	@BindView(R.id.tvSalvageLabel)
	TextView tvSalvageLabel;
	@BindView(R.id.tvLifespanInYearsLabel)
	TextView tvLifespanInYearsLabel;

	/**
	 * Row containers toggled between VISIBLE and GONE; llCustomValues instead receives rows built
	 * in code.
	 */
	@BindView(R.id.llCustomValues)
	LinearLayout llCustomValues;
	@BindView(R.id.llOtherAssetId)
	LinearLayout llOtherAssetId;
	@BindView(R.id.llOtherType)
	LinearLayout llOtherType;
	@BindView(R.id.llSerial)
	LinearLayout llSerial;
	@BindView(R.id.llModel)
	LinearLayout llModel;
	@BindView(R.id.llReward)
	LinearLayout llReward;
	@BindView(R.id.llDescription)
	LinearLayout llDescription;
	@BindView(R.id.llSubType)
	LinearLayout llSubType;
	@BindView(R.id.llGroup)
	LinearLayout llGroup;
	@BindView(R.id.llPurchaseDate)
	LinearLayout llPurchaseDate;
	@BindView(R.id.llOriginalCost)
	LinearLayout llOriginalCost;
	@BindView(R.id.llCurrentValue)
	LinearLayout llCurrentValue;
	@BindView(R.id.llWarrantyTerms)
	LinearLayout llWarrantyTerms;
	@BindView(R.id.llLastServiceDate)
	LinearLayout llLastServiceDate;
	@BindView(R.id.llLastServiceNote)
	LinearLayout llLastServiceNote;
	@BindView(R.id.llNextServiceDate)
	LinearLayout llNextServiceDate;
	@BindView(R.id.llHomeLocation)
	LinearLayout llHomeLocation;
	@BindView(R.id.llStatus)
	LinearLayout llStatus;
	@BindView(R.id.llQuantity)
	LinearLayout llQuantity;
	@BindView(R.id.llQuantityMinimum)
	LinearLayout llQuantityMinimum;
	@BindView(R.id.llDocumentation)
	LinearLayout llDocumentation;
	@BindView(R.id.llAssignedTo)
	LinearLayout llAssignedTo;
	@BindView(R.id.llReturnDate)
	LinearLayout llReturnDate;
	@BindView(R.id.llCopy)
	LinearLayout llCopy;
	@BindView(R.id.llSwap)
	LinearLayout llSwap;
	@BindView(R.id.llSalvage)
	LinearLayout llSalvage;
	@BindView(R.id.llLifespanInYears)
	LinearLayout llLifespanInYears;
	@BindView(R.id.llLastUpdated)
	LinearLayout llLastUpdated;
	@BindView(R.id.llTryAgain)
	LinearLayout llTryAgain;

	/**
	 * Asset currently shown; it is null until the intent extra or the first non-null getAsset
	 * response supplies it, and the click handlers return early while it is null.
	 */
	private Asset asset;
	/**
	 * Stored list read from GlobalValues that flings walk through by index.
	 */
	private ArrayList<Asset> assetList;
	/**
	 * Summary entry handed on to UpdateAssetActivity when the intent supplied one.
	 */
	private AssetBase assetBase;
	/**
	 * Passed on to each swiped-to screen so that screen can look up its own summary entry by asset
	 * id.
	 */
	private ArrayList<AssetBase> assetBaseList;
	/**
	 * Id of the last requested asset; getAsset sets it, so a refresh or a retry after onPause
	 * reloads the same asset.
	 */
	private String id;
	/**
	 * Set after a successful update so that onBackPressed returns the changed asset to the caller.
	 */
	private boolean assetWasUpdated;
	/**
	 * Index of the shown asset in assetList, -1 when the intent had none.
	 */
	private int position;
	/**
	 * Index in the caller's own list, -1 when not given; onBackPressed prefers it over position.
	 */
	private int originalPosition;
	/**
	 * Maps field keys to display names, covering both renamed built-in fields and the customName
	 * slots; updateUI iterates it, so both load paths assign it before calling updateUI.
	 */
	private Map<String, String> customFieldNames;

	private OrientationManager orientationManager;
	private GestureDetector gDetector;

	/**
	 * True while a pull-to-refresh load runs, so getAsset skips the full loading state and only
	 * the refresh spinner shows progress.
	 */
	private boolean swipeRefresh;
	/**
	 * Set in onPause and consumed once in onResume.
	 */
	private boolean loadCancelled;

	/**
	 * Sets up the toolbar, action icons and pull-to-refresh, then reads the extras and starts
	 * whichever load the screen still lacks.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_asset);
		setSupportActionBar(toolBar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		Intercom.client().logEvent(GlobalValues.VIEW_ASSET_INTERCOM_EVENT);

		ivUpdate.setImageDrawable(new IconDrawable(this, FontAwesomeIcons.fa_pencil)
				.color(ContextCompat.getColor(this, R.color.blue_light)));
		findViewById(R.id.llUpdate).setClickable(true);

		// Only group administrators and asset managers get active copy and swap buttons, and they
		// keep the update button enabled above.
		String role = GlobalValues.getRole(this);
		if (role.equals(GlobalValues.GROUP_ADMINISTRATOR_ROLE) || role.equals(GlobalValues.ASSET_MANAGER_ROLE)) {
			tvCopy.setTextColor(ContextCompat.getColor(this, R.color.white));
			ivCopy.setImageDrawable(new IconDrawable(this, FontAwesomeIcons.fa_copy)
					.color(ContextCompat.getColor(this, R.color.white)));
			llCopy.setClickable(true);

			tvSwap.setTextColor(ContextCompat.getColor(this, R.color.white));
			ivSwap.setImageDrawable(new IconDrawable(this, FontAwesomeIcons.fa_exchange)
					.color(ContextCompat.getColor(this, R.color.white)));
			llSwap.setClickable(true);
		} else {
			// Every other role has update, copy and swap greyed out and unclickable, overriding
			// the update setup made a few lines earlier.
			ivUpdate.setImageDrawable(new IconDrawable(this, FontAwesomeIcons.fa_pencil)
					.color(ContextCompat.getColor(this, R.color.gray_light_2)));
			findViewById(R.id.llUpdate).setClickable(false);

			tvCopy.setTextColor(ContextCompat.getColor(this, R.color.gray_light_2));
			ivCopy.setImageDrawable(new IconDrawable(this, FontAwesomeIcons.fa_copy)
					.color(ContextCompat.getColor(this, R.color.gray_light_2)));
			llCopy.setClickable(false);

			tvSwap.setTextColor(ContextCompat.getColor(this, R.color.gray_light_2));
			ivSwap.setImageDrawable(new IconDrawable(this, FontAwesomeIcons.fa_exchange)
					.color(ContextCompat.getColor(this, R.color.gray_light_2)));
			llSwap.setClickable(false);
		}

		ivMap.setImageDrawable(new IconDrawable(this, FontAwesomeIcons.fa_map_marker)
				.color(ContextCompat.getColor(this, R.color.white)));
		ivRefresh.setImageDrawable(new IconDrawable(this, FontAwesomeIcons.fa_refresh)
				.color(ContextCompat.getColor(this, R.color.dark_gray)));

		refreshLayout.setColorSchemeResources(R.color.blue_light);
		refreshLayout.setProgressBackgroundColorSchemeResource(R.color.colorPrimary);
		refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				swipeRefresh = true;
				// Pull-to-refresh reloads by the asset id currently shown, or by the stored id when
				// no asset has loaded yet.
				getAsset(asset == null ? id : asset.getAssetId());
			}
		});

		// The single-argument GestureDetector constructor takes this activity as its listener;
		// touches reach it from dispatchTouchEvent and onTouchEvent.
		gDetector = new GestureDetector(this);

		// Switches between the root content, the progress bar and the try-again row; both loads
		// below drive it through updateState.
		dataLoadingUtils = new DataLoadingUtils(rlRoot, pb, llTryAgain);

		Intent intent = getIntent();
		// The asset and summary extras are keyed by class canonical name, while the list and
		// indices use plain string keys; missing indices default to -1.
		asset = intent.getParcelableExtra(Asset.class.getCanonicalName());
		assetList = GlobalValues.getListAssetsDetails(this);
		assetBase = intent.getParcelableExtra(AssetBase.class.getCanonicalName());
		assetBaseList = intent.getParcelableArrayListExtra("assetBaseList");
		position = intent.getIntExtra("position", -1);
		originalPosition = intent.getIntExtra("originalPosition", -1);

		// With only an id, the whole asset is fetched, and it carries its own custom names; with a
		// full asset, only the names are fetched.
		if (asset == null) {
			id = getIntent().getStringExtra("id");
			getAsset(id);
		} else {
			getCustomFieldNames();
		}
	}

	/**
	 * Creates a fresh orientation listener each time, because onPause disables the previous one,
	 * and enables it only when the rotate-to-full-screen setting is on.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		orientationManager = new OrientationManager(this,
				SensorManager.SENSOR_DELAY_NORMAL,
				this,
				false);
		if (GlobalValues.isRotateToFullScreen(this))
			orientationManager.enable();
		// A load that onPause cancelled is started again.
		if (loadCancelled) {
			loadCancelled = false;
			// If the asset is present but the names never arrived, only the names are fetched
			// again; otherwise the asset is reloaded by id, which also brings the names.
			if (asset != null && customFieldNames == null)
				getCustomFieldNames();
			else
				getAsset(id);
		}
	}

	/**
	 * Copies each field of the asset into its row. Text is hidden when empty, numbers are hidden
	 * when exactly zero, and dates are reformatted. It then applies renamed labels, rebuilds the
	 * custom value rows and logs a view event. It runs again on every reload.
	 */
	private void updateUI(Asset asset) {
		refreshImage(asset);

		// Shows the id with a dash after its fourth character, so ABCD1234 becomes ABCD-1234;
		// StringBuilder.insert throws if the id is shorter than four characters.
		tvAssetId.setText(new StringBuilder(asset.getAssetId())
				.insert(4, "-"));

		if (TextUtils.isEmpty(asset.getOtherAssetId()))
			llOtherAssetId.setVisibility(View.GONE);
		else {
			tvOtherAssetId.setText(asset.getOtherAssetId());
			llOtherAssetId.setVisibility(View.VISIBLE);
		}

		// An asset without a type name shows the Other string, with the free-text other type in
		// its own row when one is present.
		if (TextUtils.isEmpty(asset.getAssetTypeName())) {
			tvType.setText(getString(R.string.other));
			if (!TextUtils.isEmpty(asset.getOtherType())) {
				tvOtherType.setText(asset.getOtherType());
				llOtherType.setVisibility(View.VISIBLE);
			} else
				llOtherType.setVisibility(View.GONE);
		} else {
			tvType.setText(asset.getAssetTypeName());
			llOtherType.setVisibility(View.GONE);
		}

		if (TextUtils.isEmpty(asset.getSerialNumber()))
			llSerial.setVisibility(View.GONE);
		else {
			tvSerial.setText(asset.getSerialNumber());
			llSerial.setVisibility(View.VISIBLE);
		}

		if (TextUtils.isEmpty(asset.getModel()))
			llModel.setVisibility(View.GONE);
		else {
			tvModel.setText(asset.getModel());
			llModel.setVisibility(View.VISIBLE);
		}

		// Amounts print with two decimals in US format, so 12.5 shows as 12.50; exactly zero
		// counts as unset and hides the row.
		if (asset.getReward() == 0)
			llReward.setVisibility(View.GONE);
		else {
			tvReward.setText(String.format(Locale.US, "%.2f", asset.getReward()));
			llReward.setVisibility(View.VISIBLE);
		}

		if (TextUtils.isEmpty(asset.getDescription()))
			llDescription.setVisibility(View.GONE);
		else {
			tvDescription.setText(asset.getDescription());
			llDescription.setVisibility(View.VISIBLE);
		}

		if (TextUtils.isEmpty(asset.getSubType()))
			llSubType.setVisibility(View.GONE);
		else {
			tvSubType.setText(asset.getSubType());
			llSubType.setVisibility(View.VISIBLE);
		}

		if (TextUtils.isEmpty(asset.getGroup()))
			llGroup.setVisibility(View.GONE);
		else {
			tvGroup.setText(asset.getGroup());
			llGroup.setVisibility(View.VISIBLE);
		}

		if (TextUtils.isEmpty(asset.getPurchaseDate()))
			llPurchaseDate.setVisibility(View.GONE);
		else {
			// DateFormat.parse(String) reads the leading yyyy-MM-ddTHH:mm:ss part and ignores any
			// trailing offset text. Both formats use the default time zone, so the displayed day
			// is not shifted, and the output is day, short month and year in US English. A parse
			// failure hides the row.
			try {
				Date date = new SimpleDateFormat(
						"yyyy-MM-dd'T'HH:mm:ss").parse(asset.getPurchaseDate());
				DateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.US);
				tvPurchaseDate.setText(dateFormat.format(date));
				llPurchaseDate.setVisibility(View.VISIBLE);
			} catch (ParseException e) {
				e.printStackTrace();
				llPurchaseDate.setVisibility(View.GONE);
			}
		}

		if (asset.getOriginalCost() == 0)
			llOriginalCost.setVisibility(View.GONE);
		else {
			tvOriginalCost.setText(String.format(Locale.US, "%.2f", asset.getOriginalCost()));
			llOriginalCost.setVisibility(View.VISIBLE);
		}

		if (asset.getLifespanInYears() == 0)
			llLifespanInYears.setVisibility(View.GONE);
		else {
			tvLifespanInYears.setText(String.format(Locale.US, "%.2f", asset.getLifespanInYears()));
			llLifespanInYears.setVisibility(View.VISIBLE);
		}

		if (asset.getCurrentValue() == 0)
			llCurrentValue.setVisibility(View.GONE);
		else {
			tvCurrentValue.setText(String.format(Locale.US, "%.2f", asset.getCurrentValue()));
			llCurrentValue.setVisibility(View.VISIBLE);
		}

		if (TextUtils.isEmpty(asset.getWarrantyTerms()))
			llWarrantyTerms.setVisibility(View.GONE);
		else {
			tvWarrantyTerms.setText(asset.getWarrantyTerms());
			llWarrantyTerms.setVisibility(View.VISIBLE);
		}

		if (TextUtils.isEmpty(asset.getLastServiceDate()))
			llLastServiceDate.setVisibility(View.GONE);
		else {
			try {
				Date date = new SimpleDateFormat(
						"yyyy-MM-dd'T'HH:mm:ss").parse(asset.getLastServiceDate());
				DateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.US);
				tvLastServiceDate.setText(dateFormat.format(date));
				llLastServiceDate.setVisibility(View.VISIBLE);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}

		if (TextUtils.isEmpty(asset.getLastServiceNote()))
			llLastServiceNote.setVisibility(View.GONE);
		else {
			tvLastServiceNote.setText(asset.getLastServiceNote());
			llLastServiceNote.setVisibility(View.VISIBLE);
		}

		if (TextUtils.isEmpty(asset.getNextServiceDate()))
			llNextServiceDate.setVisibility(View.GONE);
		else {
			try {
				Date date = new SimpleDateFormat(
						"yyyy-MM-dd'T'HH:mm:ss").parse(asset.getNextServiceDate());
				DateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.US);
				tvNextServiceDate.setText(dateFormat.format(date));
				llNextServiceDate.setVisibility(View.VISIBLE);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}

		if (TextUtils.isEmpty(asset.getHomeLocation()))
			llHomeLocation.setVisibility(View.GONE);
		else {
			tvHomeLocation.setText(asset.getHomeLocation());
			llHomeLocation.setVisibility(View.VISIBLE);
		}

		if (TextUtils.isEmpty(asset.getStatus()))
			llStatus.setVisibility(View.GONE);
		else {
			tvStatus.setText(asset.getStatus());
			llStatus.setVisibility(View.VISIBLE);
		}

		// Visibility follows the quantity's string form, while the shown text comes from the
		// numeric getter.
		if (TextUtils.isEmpty(asset.getQuantityStringValue()))
			llQuantity.setVisibility(View.GONE);
		else {
			tvQuantity.setText(String.valueOf(asset.getQuantity()));
			llQuantity.setVisibility(View.VISIBLE);
		}

		if (TextUtils.isEmpty(asset.getQuantityMinimum()))
			llQuantityMinimum.setVisibility(View.GONE);
		else {
			tvQuantityMinimum.setText(String.valueOf(asset.getQuantityMinimum()));
			llQuantityMinimum.setVisibility(View.VISIBLE);
		}

		if (TextUtils.isEmpty(asset.getDocumentationUrl()))
			llDocumentation.setVisibility(View.GONE);
		else {
			tvDocumentation.setText(asset.getDocumentationUrl());
			llDocumentation.setVisibility(View.VISIBLE);
		}

		if (TextUtils.isEmpty(asset.getAssignedTo()))
			llAssignedTo.setVisibility(View.GONE);
		else {
			tvAssignedTo.setText(asset.getAssignedTo());
			llAssignedTo.setVisibility(View.VISIBLE);
		}

		// The return date shows only while the asset is checked out and the date is present.
		if (TextUtils.isEmpty(asset.getReturnDate()) || !asset.isCheckedOut()) {
			llReturnDate.setVisibility(View.GONE);
		} else {
			try {
				Date date = new SimpleDateFormat(
						"yyyy-MM-dd'T'HH:mm:ss").parse(asset.getReturnDate());
				DateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.US);
				tvReturnDate.setText(dateFormat.format(date));
				llReturnDate.setVisibility(View.VISIBLE);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}

		// The check state row is never hidden; it always reads either checked out or checked in.
		if (asset.isCheckedOut())
			tvCheckState.setText(getString(R.string.checked_out));
		else
			tvCheckState.setText(getString(R.string.checked_in));

		if (asset.getSalvageValue() == 0)
			llSalvage.setVisibility(View.GONE);
		else {
			tvSalvage.setText(String.format(Locale.US, "%.2f", asset.getSalvageValue()));
			llSalvage.setVisibility(View.VISIBLE);
		}

		// A value equal to this literal is hidden just like an empty one. Otherwise the time is
		// shown as well, in 12-hour form with AM or PM.
		if (TextUtils.isEmpty(asset.getLastUpdated()) || asset.getLastUpdated().equals("0001-01-01T00:00:00+00:00"))
			llLastUpdated.setVisibility(View.GONE);
		else {
			try {
				Date date = new SimpleDateFormat(
						"yyyy-MM-dd'T'HH:mm:ss").parse(asset.getLastUpdated());
				DateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy, h:mm:ss a",
						Locale.US);
				tvLastUpdated.setText(dateFormat.format(date));
				llLastUpdated.setVisibility(View.VISIBLE);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}

		// Old custom rows are removed first, because every reload calls updateUI again and would
		// otherwise stack duplicate rows.
		llCustomValues.removeAllViews();
		Map<String, String> values = asset.getCustomValues();
		// Each non-empty name whose key maps to a built-in field replaces that field's label;
		// empty names leave the layout's default label in place.
		for (Map.Entry<String, String> entry : customFieldNames.entrySet()) {
			CustomNameField customNameField = CustomNameField.fromField(entry.getKey());
			String currentName = entry.getValue();
			if (!TextUtils.isEmpty(entry.getValue()))
				switch (customNameField) {
					case OTHER_ASSET_ID:
						tvOtherAssetIdLabel.setText(currentName);
						break;
					case SERIAL_NUMBER:
						tvSerialLabel.setText(currentName);
						break;
					case TYPE:
						tvTypeLabel.setText(currentName);
						break;
					case MODEL:
						tvModelLabel.setText(currentName);
						break;
					case REWARD:
						tvRewardLabel.setText(currentName);
						break;
					case DESCRIPTION:
						tvDescriptionLabel.setText(currentName);
						break;
					case SUB_TYPE:
						tvSubTypeLabel.setText(currentName);
						break;
					case GROUP:
						tvGroupLabel.setText(currentName);
						break;
					case PURCHASE_DATE:
						tvPurchaseDateLabel.setText(currentName);
						break;
					case ORIGINAL_COST:
						tvOriginalCostLabel.setText(currentName);
						break;
					case CURRENT_VALUE:
						tvCurrentValueLabel.setText(currentName);
						break;
					case WARRANTY_TERMS:
						tvWarrantyTermsLabel.setText(currentName);
						break;
					case LAST_SERVICE_DATE:
						tvLastServiceDateLabel.setText(currentName);
						break;
					case LAST_SERVICE_NOTE:
						tvLastServiceNoteLabel.setText(currentName);
						break;
					case NEXT_SERVICE_DATE:
						tvNextServiceDateLabel.setText(currentName);
						break;
					case HOME_LOCATION:
						tvHomeLocationLabel.setText(currentName);
						break;
					case STATUS:
						tvStatusLabel.setText(currentName);
						break;
					case QUANTITY:
						tvQuantityLabel.setText(currentName);
						break;
					case QUANTITY_MINIMUM:
						tvQuantityMinimumLabel.setText(currentName);
						break;
					case DOCUMENTATION_URL:
						tvDocumentationLabel.setText(currentName);
						break;
					case ASSIGNED_TO:
						tvAssignedToLabel.setText(currentName);
						break;
					case RETURN_DATE:
						tvReturnDateLabel.setText(currentName);
						break;
					case CHECKED_OUT:
						tvCheckStateLabel.setText(currentName);
						break;
					case SALVAGE_VALUE:
						tvSalvageLabel.setText(currentName);
						break;
					case LIFESPAN_IN_YEARS:
						tvLifespanInYearsLabel.setText(currentName);
						break;
				}
		}

		// Slots customName1 to customName10 are checked in order. Only named slots get a row, and
		// the value comes from customValue with the same number. For example, the name Room in
		// slot 3 with customValue3 of 12 gives ROOM on the left and 12 right-aligned. The name
		// takes 40 percent of the width and the value 60, with a 1 dp divider below the row and a
		// 32 dp bottom margin on the block.
		for (int i = 1; i <= 10; i++) {
			String name = customFieldNames.get("customName" + i);
			if (!TextUtils.isEmpty(name)) {
				LinearLayout mainCustomValueLayout = new LinearLayout(this);
				mainCustomValueLayout.setOrientation(LinearLayout.VERTICAL);
				LinearLayout.LayoutParams mainCustomValueLayoutParams =
						new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT,
								LinearLayout.LayoutParams.WRAP_CONTENT);
				mainCustomValueLayoutParams.setMargins(
						0,
						0,
						0,
						SizeConverter.dpToPx(32, this));
				mainCustomValueLayout.setLayoutParams(mainCustomValueLayoutParams);

				LinearLayout.LayoutParams customValueLayoutParams =
						new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT,
								LinearLayout.LayoutParams.WRAP_CONTENT);
				customValueLayoutParams.setMargins(
						0,
						0,
						0,
						SizeConverter.dpToPx(10, this));

				LinearLayout customValueLayout = new LinearLayout(this);
				customValueLayout.setOrientation(LinearLayout.HORIZONTAL);
				customValueLayout.setLayoutParams(customValueLayoutParams);

				LinearLayout.LayoutParams customNameParams =
						new LinearLayout.LayoutParams
								(0, LinearLayout.LayoutParams.WRAP_CONTENT, 0.4f);
				customNameParams.setMargins(0,
						0,
						SizeConverter.dpToPx(5, this),
						0);
				TextView tvCustomName = new TextView(this);
				tvCustomName.setLayoutParams(customNameParams);
				tvCustomName.setText(name);
				tvCustomName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
				tvCustomName.setTextColor(ContextCompat.getColor(this, R.color.gray_text));
				tvCustomName.setTypeface(ResourcesCompat.getFont(this, R.font.montserrat_regular));
				tvCustomName.setAllCaps(true);
				customValueLayout.addView(tvCustomName);

				LinearLayout.LayoutParams customValueParams =
						new LinearLayout.LayoutParams
								(0, LinearLayout.LayoutParams.WRAP_CONTENT, 0.6f);
				TextView tvCustomValue = new TextView(this);
				tvCustomValue.setLayoutParams(customValueParams);
				// Without a custom values map the value stays blank while the name still shows.
				if (values != null)
					tvCustomValue.setText(values.get("customValue" + i));
				tvCustomValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
				tvCustomValue.setTextColor(ContextCompat.getColor(this, R.color.gray_text));
				tvCustomValue.setGravity(Gravity.RIGHT);
				tvCustomValue.setTypeface(ResourcesCompat.getFont(this, R.font.montserrat_regular));
				customValueLayout.addView(tvCustomValue);

				mainCustomValueLayout.addView(customValueLayout);

				LinearLayout.LayoutParams layoutParamsForDivider = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						SizeConverter.dpToPx(1, this));
				View view = new View(this);
				view.setLayoutParams(layoutParamsForDivider);
				view.setBackgroundColor(ContextCompat.getColor(this, R.color.gray_divider));
				mainCustomValueLayout.addView(view);

				llCustomValues.addView(mainCustomValueLayout);
			}

		}

		// Logging to Firebase
		Bundle bundle = new Bundle();
		// The bundle is empty, so the event records only that an asset was viewed.
		mFirebaseAnalytics.logEvent(GlobalValues.ASSET_VIEW_EVENT, bundle);
	}

	/**
	 * Shows the placeholder icon and loads the picture by asset id when the asset has one;
	 * otherwise hides the picture block and clears the image view.
	 */
	private void refreshImage(Asset asset) {
		if (asset.hasPicture()) {
			rlPicture.setVisibility(View.VISIBLE);
			ivPlaceholder.setImageDrawable(new IconDrawable(this, FontAwesomeIcons.fa_picture_o)
					.color(ContextCompat.getColor(this, R.color.dark_gray)));

			String imageRequest = NetworkValues.getAssetPictureRequestUrl(this,
					asset.getAssetId());

			// The load is skipped while the activity finishes, and Glide is given the application
			// context. Disk and memory caching are both off, so a replaced picture appears on the
			// next refresh instead of a cached copy.
			if (!isFinishing()) {
				Glide.with(getApplicationContext())
						.load(imageRequest)
						.apply(new RequestOptions()
								.diskCacheStrategy(DiskCacheStrategy.NONE)
								.skipMemoryCache(true))
						.into(ivPicture);
			}
		} else {
			rlPicture.setVisibility(View.GONE);
			ivPicture.setImageResource(android.R.color.transparent);
		}
	}

	/**
	 * Fetches the full asset by id. On success it becomes the shown asset, its embedded names
	 * replace customFieldNames and the UI is rebuilt. Both success and error stop the refresh
	 * spinner, show the content and clear swipeRefresh.
	 */
	private void getAsset(String assetId) {
		// Stored before the request goes out, so onResume and refresh retry this id even if the
		// request is cancelled.
		id = assetId;
		GetAssetRequest getAssetRequest = new GetAssetRequest<Asset>(
				this,
				assetId,
				Asset.class,
				new Response.Listener<Asset>() {
					@Override
					public void onResponse(Asset asset) {
						// A null parsed asset is ignored and the screen keeps its current state.
						if (asset != null) {
							AssetActivity.this.asset = asset;
							customFieldNames = AssetActivity.this.asset.getCustomNames();
							updateUI(AssetActivity.this.asset);
							refreshLayout.setRefreshing(false);
							dataLoadingUtils.updateState(
									DataLoadingUtils.State.SHOW_CONTENT,
									AssetActivity.this);
							swipeRefresh = false;
						}
					}
				},
				new DefaultErrorListener(this) {
					@Override
					public void onErrorResponse(VolleyError error) {
						// A 401 status shows the barcode-not-found dialog; any other status, or no
						// response at all, opens the network error dialog. This listener does not
						// call the parent handler, unlike the one in getCustomFieldNames.
						if (error != null && error.networkResponse != null) {
							if (error.networkResponse.statusCode == 401) {
								AlertDialog alertDialog = new AlertDialog.Builder(AssetActivity.this).create();
								alertDialog.setTitle(getString(R.string.barcode_not_found_title));
								alertDialog.setMessage(getString(R.string.barcode_not_found_message));
								alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK",
										new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
									}
								});
								// The dialog is skipped while the activity is finishing.
								if (!isFinishing())
									alertDialog.show();
							} else
								NetworkErrorDialog.show(AssetActivity.this);
						} else
							NetworkErrorDialog.show(AssetActivity.this);
						refreshLayout.setRefreshing(false);
						dataLoadingUtils.updateState(
								DataLoadingUtils.State.SHOW_CONTENT,
								AssetActivity.this);
						swipeRefresh = false;
					}
				});
		getAssetRequest.setTag(TAG);

		// Pull-to-refresh already shows its own spinner, so the full loading state is set only for
		// other loads.
		if (!swipeRefresh)
			dataLoadingUtils.updateState(
					DataLoadingUtils.State.SHOW_LOADING,
					this);

		API.getInstance(this).addToRequestQueue(getAssetRequest);
	}

	/**
	 * Fetches the custom field names map and then renders the asset that came with the intent.
	 * Here the loading state is set whether or not a swipe refresh is running.
	 */
	private void getCustomFieldNames() {
		GetCustomFieldNamesRequest getCustomFieldNamesRequest =
				new GetCustomFieldNamesRequest<Map>(this,
						Map.class,
						new Response.Listener<Map>() {
							@Override
							public void onResponse(Map response) {
								Log.d("myLogs", "onResponse");
								customFieldNames = response;
								updateUI(asset);
								refreshLayout.setRefreshing(false);
								dataLoadingUtils.updateState(
										DataLoadingUtils.State.SHOW_CONTENT,
										AssetActivity.this);
								swipeRefresh = false;
							}
						},
						new DefaultErrorListener(this) {
							@Override
							public void onErrorResponse(VolleyError error) {
								super.onErrorResponse(error);
								// When the server answered, a dialog quotes the custom-names error
								// code; with no response, the network error dialog opens instead.
								if (error.networkResponse != null) {
									AlertDialog alertDialog = new AlertDialog.Builder(AssetActivity.this).create();
									alertDialog.setTitle(getString(R.string.error));
									alertDialog.setMessage(String.format(getString(R.string.server_error_message),
											GlobalValues.CUSTOM_NAMES_ERROR_CODE));
									alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK",
											new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int which) {
										}
									});
									if (!isFinishing())
										alertDialog.show();
								} else
									NetworkErrorDialog.show(AssetActivity.this);
								refreshLayout.setRefreshing(false);
								dataLoadingUtils.updateState(
										DataLoadingUtils.State.SHOW_CONTENT,
										AssetActivity.this);
								swipeRefresh = false;
							}
						});
		getCustomFieldNamesRequest.setTag(TAG);
		dataLoadingUtils.updateState(
				DataLoadingUtils.State.SHOW_LOADING,
				this);

		API.getInstance(this).addToRequestQueue(getCustomFieldNamesRequest);
	}

	/**
	 * A successful update reloads the asset and marks it as changed for onBackPressed. A
	 * successful swap shows a toast and reloads whichever asset id CopySwapActivity returned. A
	 * successful copy only shows a toast. Canceled results do nothing.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			case UPDATE_ACTIVITY_RESULT:
				if (resultCode == Activity.RESULT_OK) {
					assetWasUpdated = true;
					getAsset(asset.getAssetId());
				}
				break;
			case COPY_RESULT:
				if (resultCode == Activity.RESULT_OK)
					Toast.makeText(getApplicationContext(),
							getString(R.string.copied),
							Toast.LENGTH_SHORT).show();
				break;
			case SWAP_RESULT:
				if (resultCode == Activity.RESULT_OK) {
					Toast.makeText(getApplicationContext(),
							getString(R.string.swapped),
							Toast.LENGTH_SHORT).show();
					if (data != null) {
						getAsset(data.getStringExtra("assetId"));
					}
				}
				break;
		}
	}

	@OnClick(R.id.llUpdate)
	public void openUpdateActivity() {
		// Until an asset has loaded there is nothing to update, map, copy, swap or show.
		if (asset == null) return;
		// The summary entry is included only when this screen received one.
		Intent intent = new Intent(this, UpdateAssetActivity.class);
		intent.putExtra(Asset.class.getCanonicalName(), asset);
		if (assetBase != null)
			intent.putExtra(AssetBase.class.getCanonicalName(), assetBase);
		startActivityForResult(intent, UPDATE_ACTIVITY_RESULT);
	}

	@OnClick(R.id.llMap)
	public void showOnMap() {
		if (asset == null) return;
		Intent intent = new Intent(this, MapActivity.class);
		// The map screen receives the dashed id for display together with the coordinates.
		intent.putExtra("assetId", new StringBuilder(asset.getAssetId())
				.insert(4, "-").toString());
		intent.putExtra("latitude", asset.getLatitude());
		intent.putExtra("longitude", asset.getLongitude());
		startActivity(intent);
	}

	/**
	 * Copy needs the camera permission. If it is granted, the confirm dialog opens at once. If a
	 * rationale is due, an indefinite Snackbar explains and its action requests the permission.
	 * Otherwise the request goes out directly, and onRequestPermissionsResult opens the dialog on
	 * a grant.
	 */
	@OnClick(R.id.llCopy)
	public void copy() {
		if (asset == null) return;
		String[] PERMISSIONS = {Manifest.permission.CAMERA};
		if (ContextCompat.checkSelfPermission(this,
				Manifest.permission.CAMERA)
				!= PackageManager.PERMISSION_GRANTED) {

			if (ActivityCompat.shouldShowRequestPermissionRationale(this,
					Manifest.permission.CAMERA)) {
				Snackbar.make(findViewById(android.R.id.content),
						getString(R.string.grant_camera_permissions_message),
						Snackbar.LENGTH_INDEFINITE)
						.setAction(getString(R.string.enable), new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								ActivityCompat.requestPermissions(AssetActivity.this,
										PERMISSIONS,
										COPY_PERMISSIONS_REQUEST);
							}
						})
						.show();
			} else
				ActivityCompat.requestPermissions(this, PERMISSIONS, COPY_PERMISSIONS_REQUEST);
		} else
			showCopyDialog();
	}

	/**
	 * Same permission flow as copy, but with its own request code so that a grant opens the swap
	 * dialog.
	 */
	@OnClick(R.id.llSwap)
	public void swap() {
		if (asset == null) return;
		String[] PERMISSIONS = {Manifest.permission.CAMERA};
		if (ContextCompat.checkSelfPermission(this,
				Manifest.permission.CAMERA)
				!= PackageManager.PERMISSION_GRANTED) {

			if (ActivityCompat.shouldShowRequestPermissionRationale(this,
					Manifest.permission.CAMERA)) {
				Snackbar.make(findViewById(android.R.id.content),
						getString(R.string.grant_camera_permissions_message),
						Snackbar.LENGTH_INDEFINITE)
						.setAction(getString(R.string.enable), new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								ActivityCompat.requestPermissions(AssetActivity.this,
										PERMISSIONS,
										SWAP_PERMISSIONS_REQUEST);
							}
						})
						.show();
			} else
				ActivityCompat.requestPermissions(this, PERMISSIONS, SWAP_PERMISSIONS_REQUEST);
		} else
			showSwapDialog();
	}

	/**
	 * Reloads with the full loading state, since swipeRefresh is false on this path, and falls
	 * back to the stored id before any asset has loaded.
	 */
	@OnClick(R.id.llRefresh)
	public void refresh() {
		getAsset(asset == null ? id : asset.getAssetId());
	}

	/**
	 * OK starts CopySwapActivity in copy mode for the shown asset; the confirming toast comes
	 * later from onActivityResult.
	 */
	private void showCopyDialog() {
		AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.setTitle(getString(R.string.copy));
		alertDialog.setMessage(getString(R.string.copy_message));
		alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(AssetActivity.this,
								CopySwapActivity.class);
						intent.putExtra("copy", true);
						intent.putExtra("assetId", asset.getAssetId());
						startActivityForResult(intent, COPY_RESULT);
					}
				});
		alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.cancel),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				});
		alertDialog.show();
	}

	/**
	 * OK starts CopySwapActivity in swap mode; its result may name a different asset id, which
	 * onActivityResult then loads.
	 */
	private void showSwapDialog() {
		AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.setTitle(getString(R.string.swap));
		alertDialog.setMessage(getString(R.string.swap_message));
		alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(AssetActivity.this,
								CopySwapActivity.class);
						intent.putExtra("swap", true);
						intent.putExtra("assetId", asset.getAssetId());
						startActivityForResult(intent, SWAP_RESULT);
					}
				});
		alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.cancel),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				});
		alertDialog.show();
	}

	/**
	 * Each event goes to the normal view hierarchy first, so buttons and scrolling still work,
	 * then to the gesture detector, whose result is returned.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent e) {
		super.dispatchTouchEvent(e);
		return gDetector.onTouchEvent(e);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return true;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return true;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2,
							float distanceX, float distanceY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	/**
	 * Moves to the neighbouring asset in assetList by starting a new AssetActivity and finishing
	 * this one. For example, a swipe from x 400 to x 250 at 900 px/s with 30 px of vertical drift
	 * passes every check and opens position plus one. Apart from the two early exits, it returns
	 * true even when no navigation happens.
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2,
						   float velocityX, float velocityY) {
		if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH)
			return false;

		if (assetList == null)
			return false;

		// right to left swipe
		if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE
				&& Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
			// originalPosition moves in step with position so the caller's index stays aligned; -1
			// stays -1.
			int newPosition = position + 1;
			int newOriginalPosition = -1;
			if (originalPosition != -1)
				newOriginalPosition = originalPosition + 1;

			// At the last entry, position plus one equals the size and the swipe does nothing.
			if (newPosition != assetList.size()) {
				Intent intent = new Intent(this, AssetActivity.class);
				Asset asset = assetList.get(newPosition);
				intent.putExtra(Asset.class.getCanonicalName(), asset);
				intent.putExtra("position", newPosition);
				if (originalPosition != -1)
					intent.putExtra("originalPosition", newOriginalPosition);
				intent.putExtra("assetBaseList", assetBaseList);
				// The matching summary entry is found by asset id, so the next screen can pass it
				// to UpdateAssetActivity.
				if (assetBaseList != null)
					for (AssetBase assetBase : assetBaseList)
						if (asset.getAssetId().equals(assetBase.getAssetId())) {
							intent.putExtra(AssetBase.class.getCanonicalName(), assetBase);
							break;
						}
				startActivity(intent);
				// The slide animation follows the swipe direction, and finish removes this screen
				// so swipes do not build up a back stack of assets.
				overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
				finish();
			}
		}
		// left to right swipe
		else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE
				&& Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
			int newPosition = position - 1;
			int newOriginalPosition = -1;
			if (originalPosition != -1)
				newOriginalPosition = originalPosition - 1;

			// At index 0 a left-to-right swipe does nothing.
			if (newPosition >= 0) {
				Intent intent = new Intent(this, AssetActivity.class);
				Asset asset = assetList.get(newPosition);
				intent.putExtra(Asset.class.getCanonicalName(), asset);
				intent.putExtra("position", newPosition);
				if (originalPosition != -1)
					intent.putExtra("originalPosition", newOriginalPosition);
				intent.putExtra("assetBaseList", assetBaseList);
				if (assetBaseList != null)
					for (AssetBase assetBase : assetBaseList)
						if (asset.getAssetId().equals(assetBase.getAssetId())) {
							intent.putExtra(AssetBase.class.getCanonicalName(), assetBase);
							break;
						}
				startActivity(intent);
				overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
				finish();
			}
		}
		return true;
	}

	/**
	 * Routes activity-level touches to the same gesture detector.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return gDetector.onTouchEvent(event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// This cancels every request tagged by this screen, including the custom-name fetch. A
		// load that is cancelled this way never reaches its listeners, so onResume starts it again.
		loadCancelled = rlRoot.getVisibility() != View.VISIBLE || refreshLayout.isRefreshing();
		API.getInstance(this).getRequestQueue().cancelAll(TAG);
		orientationManager.disable();
	}

	/**
	 * When the asset changed, the caller gets RESULT_OK with the updated asset and its index,
	 * preferring originalPosition when it was given; otherwise back behaves as usual.
	 */
	@Override
	public void onBackPressed() {
		if (assetWasUpdated) {
			Intent intent = new Intent();
			if (originalPosition == -1)
				intent.putExtra("position", position);
			else
				intent.putExtra("position", originalPosition);

			intent.putExtra(Asset.class.getCanonicalName(), asset);
			setResult(Activity.RESULT_OK, intent);
			finish();
		} else
			super.onBackPressed();
	}

	/**
	 * Only the first result is checked, since each request asks for the camera permission alone; a
	 * denial or an empty result opens nothing.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode,
										   String[] permissions, int[] grantResults) {
		switch (requestCode) {
			case COPY_PERMISSIONS_REQUEST:
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED)
					showCopyDialog();
				break;
			case SWAP_PERMISSIONS_REQUEST:
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED)
					showSwapDialog();
				break;
		}
	}

	/**
	 * Landscape in either direction opens the full-screen picture view for the shown asset; other
	 * orientations are ignored.
	 */
	@Override
	public void onOrientationChange(OrientationManager.ScreenOrientation orientation) {
		if (orientation == OrientationManager.ScreenOrientation.REVERSED_LANDSCAPE ||
				orientation == OrientationManager.ScreenOrientation.LANDSCAPE) {
			if (asset == null) return;
			Intent intent = new Intent(AssetActivity.this, AssetImageActivity.class);
			intent.putExtra("imageURL", NetworkValues.getAssetPictureRequestUrl(this, asset.getAssetId()));
			AssetActivity.this.startActivity(intent);
		}
	}
}
