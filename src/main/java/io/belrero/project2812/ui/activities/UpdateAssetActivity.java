/*
 * Edits one asset, or applies the same edits to a list of assets, through a form whose rows are
 * shown, relabelled and filled from server data. Four requests run in a fixed chain: asset types,
 * allowed values, custom field names, then updatable columns, with an optional asset search at the
 * end. Only after that chain does updateUI build the form, and setAssetInfo fills it when a single
 * asset is edited. Saving validates the form, copies its values into the Asset objects, then sends
 * any picture upload or delete before the field update. In bulk mode assetIndex walks assetList
 * one request at a time.
 */
package io.belrero.project2812.ui.activities;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.content.res.ResourcesCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.snackbar.Snackbar;
import com.joanzapata.iconify.IconDrawable;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import io.belrero.project2812.R;
import io.belrero.project2812.model.AllowedValues;
import io.belrero.project2812.model.Asset;
import io.belrero.project2812.model.AssetBase;
import io.belrero.project2812.model.AssetType;
import io.belrero.project2812.model.ColumnUpdatable;
import io.belrero.project2812.model.DefaultResponse;
import io.belrero.project2812.network.API;
import io.belrero.project2812.network.listeners.DefaultErrorListener;
import io.belrero.project2812.network.requests.DeleteAssetPictureRequest;
import io.belrero.project2812.network.requests.GetAllowedValuesRequest;
import io.belrero.project2812.network.requests.GetAssetTypesRequest;
import io.belrero.project2812.network.requests.GetAssetsRequest;
import io.belrero.project2812.network.requests.GetColumnUpdatableRequest;
import io.belrero.project2812.network.requests.GetCustomFieldNamesRequest;
import io.belrero.project2812.network.requests.UpdateAssetRequest;
import io.belrero.project2812.network.requests.UploadAssetPictureRequest;
import io.belrero.project2812.ui.adapters.SpinnerAdapter;
import io.belrero.project2812.ui.views.NetworkErrorDialog;
import io.belrero.project2812.utils.CustomNameField;
import io.belrero.project2812.utils.DataLoadingUtils;
import io.belrero.project2812.utils.GlobalValues;
import io.belrero.project2812.utils.ImageUtils;
import io.belrero.project2812.utils.NetworkValues;
import io.belrero.project2812.utils.SizeConverter;
import io.belrero.project2812.utils.Utils;
import io.belrero.project2812.utils.image_state.ImageStateHandler;
import io.belrero.project2812.utils.image_state.state.MultiInitialState;
import io.belrero.project2812.utils.image_state.state.SingleWithImageInitialState;
import io.belrero.project2812.utils.image_state.state.SingleWithoutImageInitialState;
import io.belrero.project2812.utils.image_state.state.State;
import io.intercom.android.sdk.Intercom;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.ByteArrayBody;

import static com.joanzapata.iconify.fonts.FontAwesomeIcons.fa_camera_retro;
import static com.joanzapata.iconify.fonts.FontAwesomeIcons.fa_check;
import static com.joanzapata.iconify.fonts.FontAwesomeIcons.fa_floppy_o;
import static com.joanzapata.iconify.fonts.FontAwesomeIcons.fa_image;
import static com.joanzapata.iconify.fonts.FontAwesomeIcons.fa_pencil_square_o;
import static com.joanzapata.iconify.fonts.FontAwesomeIcons.fa_picture_o;
import static com.joanzapata.iconify.fonts.FontAwesomeIcons.fa_qrcode;
import static com.joanzapata.iconify.fonts.FontAwesomeIcons.fa_times;

/**
 * Holds the form state for both modes. A null asset makes updateUI build the bulk layout with
 * placeholder entries, and a non-null assetList makes validateValues take the bulk path on save,
 * so most branches choose their mode by testing one of these two fields.
 */
public class UpdateAssetActivity extends BaseActivity {

    /**
     * Request codes passed to startActivityForResult and requestPermissions. onActivityResult and
     * onRequestPermissionsResult switch on them, so each value must differ from the others and
     * from the crop library's request code, or a result would land in the wrong branch.
     */
    private static final int LOAD_IMAGE_CODE = 100;
    private static final int IMAGE_CAPTURE_CODE = 200;
    private static final int CAMERA_AND_STORAGE_REQUEST = 300;
    private static final int STORAGE_REQUEST = 400;
    /**
     * The two scan codes are also the values scanInfo receives. Each one picks both the permission
     * request code used when the camera isn't yet allowed and the onActivityResult branch that
     * writes the scanned text into its field.
     */
    private static final int SCAN_SERIAL = 10;
    private static final int SCAN_SERIAL_PERMISSIONS_REQUEST = 500;
    private static final int SCAN_OTHER_ASSET_ID = 20;
    private static final int SCAN_OTHER_ASSET_ID_PERMISSIONS_REQUEST = 600;

    /**
     * Tag set on every network request this screen sends, so onDestroy can cancel them all with
     * one call.
     */
    private static final String TAG = "UpdateAssetActivity";

    @BindView(R.id.svRoot) ScrollView svRoot;


    @BindView(R.id.ivPicture) ImageView ivPicture;
    @BindView(R.id.ivPlaceholder) ImageView ivPlaceholder;
    @BindView(R.id.ivSave) ImageView ivSave;

    @BindView(R.id.toolbar) Toolbar toolBar;
    @BindView(R.id.flSelectImage) FrameLayout flSelectImage;
    @BindView(R.id.rlPicture) RelativeLayout rlPicture;

    @BindView(R.id.llAssetId) LinearLayout llAssetId;
    @BindView(R.id.tvAssetId) TextView tvAssetId;
    @BindView(R.id.tvTypeLabel) TextView tvTypeLabel;
    @BindView(R.id.tvModelLabel) TextView tvModelLabel;
    @BindView(R.id.tvRewardLabel) TextView tvRewardLabel;
    @BindView(R.id.tvDescriptionLabel) TextView tvDescriptionLabel;
    @BindView(R.id.tvSerialLabel) TextView tvSerialLabel;
    @BindView(R.id.tvSubTypeLabel) TextView tvSubTypeLabel;
    @BindView(R.id.tvGroupLabel) TextView tvGroupLabel;
    @BindView(R.id.tvStatusLabel) TextView tvStatusLabel;
    @BindView(R.id.tvHomeLocationLabel) TextView tvHomeLocationLabel;
    @BindView(R.id.tvLastServiceDateLabel) TextView tvLastServiceDateLabel;
    @BindView(R.id.tvLastServiceNoteLabel) TextView tvLastServiceNoteLabel;
    @BindView(R.id.tvNextServiceDateLabel) TextView tvNextServiceDateLabel;
    @BindView(R.id.tvPurchaseDateLabel) TextView tvPurchaseDateLabel;
    @BindView(R.id.tvOriginalCostLabel) TextView tvOriginalCostLabel;
    @BindView(R.id.tvSalvageLabel) TextView tvSalvageLabel;
    @BindView(R.id.tvLifespanInYearsLabel) TextView tvLifespanInYearsLabel;
    @BindView(R.id.tvCurrentValueLabel) TextView tvCurrentValueLabel;
    @BindView(R.id.tvWarrantyTermsLabel) TextView tvWarrantyTermsLabel;
    @BindView(R.id.tvQuantityLabel) TextView tvQuantityLabel;
    @BindView(R.id.tvQuantityMinimumLabel) TextView tvQuantityMinimumLabel;
    @BindView(R.id.tvDocumentationLabel) TextView tvDocumentationLabel;
    @BindView(R.id.tvOtherAssetIdLabel) TextView tvOtherAssetIdLabel;

    @BindView(R.id.llOtherAssetId) LinearLayout llOtherAssetId;
    @BindView(R.id.llType) LinearLayout llType;
    @BindView(R.id.llModel) LinearLayout llModel;
    @BindView(R.id.llReward) LinearLayout llReward;
    @BindView(R.id.llDescription) LinearLayout llDescription;
    @BindView(R.id.llSerial) LinearLayout llSerial;
    @BindView(R.id.llSubType) LinearLayout llSubType;
    @BindView(R.id.llGroup) LinearLayout llGroup;
    @BindView(R.id.llStatus) LinearLayout llStatus;
    @BindView(R.id.llHomeLocation) LinearLayout llHomeLocation;
    @BindView(R.id.llLastServiceDate) LinearLayout llLastServiceDate;
    @BindView(R.id.llLastServiceNote) LinearLayout llLastServiceNote;
    @BindView(R.id.llNextServiceDate) LinearLayout llNextServiceDate;
    @BindView(R.id.llPurchaseDate) LinearLayout llPurchaseDate;
    @BindView(R.id.llOriginalCost) LinearLayout llOriginalCost;
    @BindView(R.id.llSalvage) LinearLayout llSalvage;
    @BindView(R.id.llLifespanInYears) LinearLayout llLifespanInYears;
    @BindView(R.id.llCurrentValue) LinearLayout llCurrentValue;
    @BindView(R.id.llWarrantyTerms) LinearLayout llWarrantyTerms;
    @BindView(R.id.llQuantity) LinearLayout llQuantity;
    @BindView(R.id.llQuantityMinimum) LinearLayout llQuantityMinimum;
    @BindView(R.id.llDocumentation) LinearLayout llDocumentation;
    @BindView(R.id.llCustomValues) LinearLayout llCustomValues;
    @BindView(R.id.llOtherType) LinearLayout llOtherType;

    @BindView(R.id.spType) Spinner spType;
    @BindView(R.id.spModel) Spinner spModel;
    @BindView(R.id.spHomeLocation) Spinner spHomeLocation;
    @BindView(R.id.spStatus) Spinner spStatus;
    @BindView(R.id.spSubType) Spinner spSubType;
    @BindView(R.id.spGroup) Spinner spGroup;

    @BindView(R.id.etOtherAssetId) EditText etOtherAssetId;
    @BindView(R.id.etSerial) EditText etSerial;
    @BindView(R.id.etReward) EditText etReward;
    @BindView(R.id.etOriginalCost) EditText etOriginalCost;
    @BindView(R.id.etLifespanInYears) EditText etLifespanInYears;
    @BindView(R.id.etSalvage) EditText etSalvage;
    @BindView(R.id.etCurrentValue) EditText etCurrentValue;
    @BindView(R.id.etPurchaseDate) EditText etPurchaseDate;
    @BindView(R.id.etDescription) EditText etDescription;
    @BindView(R.id.etWarrantyTerms) EditText etWarrantyTerms;
    @BindView(R.id.etLastServiceDate) EditText etLastServiceDate;
    @BindView(R.id.etLastServiceNote) EditText etLastServiceNote;
    @BindView(R.id.etHomeLocation) EditText etHomeLocation;
    @BindView(R.id.etNextServiceDate) EditText etNextServiceDate;
    @BindView(R.id.etQuantity) EditText etQuantity;
    @BindView(R.id.etQuantityMinimum) EditText etQuantityMinimum;
    @BindView(R.id.etDocumentation) EditText etDocumentation;
    @BindView(R.id.etModel) EditText etModel;
    @BindView(R.id.etStatus) EditText etStatus;
    @BindView(R.id.etSubType) EditText etSubType;
    @BindView(R.id.etGroup) EditText etGroup;
    @BindView(R.id.etOtherType) EditText etOtherType;

    @BindView(R.id.ivImageIcon) ImageView ivImageIcon;
    @BindView(R.id.ivClearPurchaseDate) ImageView ivClearPurchaseDate;
    @BindView(R.id.ivLastServiceDate) ImageView ivLastServiceDate;
    @BindView(R.id.ivNextServiceDate) ImageView ivNextServiceDate;
    @BindView(R.id.ivScanSerial) ImageView ivScanSerial;
    @BindView(R.id.ivScanOtherAssetId) ImageView ivScanOtherAssetId;

    @BindView(R.id.pb) ProgressBar pb;

    /**
     * Given in the intent for a single edit; when present, its latitude and longitude are copied
     * into asset on save.
     */
    private AssetBase assetBase;
    /**
     * A non-null list selects bulk mode at save time. It comes from the intent or, in search mode,
     * is replaced by the search results.
     */
    private ArrayList<Asset> assetList;
    /**
     * Supplies coordinates for bulk saves; each asset takes them from the base that has the same
     * asset id.
     */
    private ArrayList<AssetBase> assetBaseList;
    /**
     * The single asset under edit. When null, updateUI adds placeholder entries meaning leave
     * unchanged, and setAssetInfo is not called.
     */
    private Asset asset;
    /**
     * When search is true, getColumnUpdatable hands off to searchAssets with this text before the
     * form is built.
     */
    private String searchText;
    private boolean search;

    /**
     * Which columns may be edited. Most rows in updateUI, setAssetInfo and both read methods are
     * shown, filled or read only when their flag is set.
     */
    private ColumnUpdatable columnUpdatable;
    /**
     * Maps field keys to display names. Keys that name built-in fields relabel existing rows, and
     * keys customName1 to customName10 create extra custom rows.
     */
    private Map<String, String> customFieldNames;

    /**
     * Custom-field widgets built by updateUI, keyed customValue1 to customValue10. For each slot
     * the widget goes into the text map when the field has no allowed values and into the spinner
     * map otherwise, never both.
     */
    private Map<String, EditText> customEditTextMap;
    private Map<String, Spinner> customSpinnerMap;

    /**
     * Tracks what should happen to the picture on save. Its action chooses the branch in
     * updatePicture, the hasPicture flag in both read methods and which picture request runs.
     */
    private ImageStateHandler imageStateHandler;

    /**
     * Allowed choices per field; a non-empty list turns that field into a spinner instead of a
     * free-text field.
     */
    private AllowedValues allowedValues;

    /**
     * Back the three date pickers. Each is created in updateUI only when its column is updatable
     * and stays null otherwise, so code that touches one must run only for an updatable column.
     */
    private Calendar purchaseCalendar;
    private Calendar lastServiceCalendar;
    private Calendar nextServiceCalendar;

    private String imagePath;

    /**
     * Local path of the cropped picture, set in onActivityResult and read by updatePicture and
     * uploadPicture.
     */
    private String compressedImagePath;

    /**
     * Starts as the server's types; updateUI replaces it with the list that has the added Other
     * and placeholder entries, so an index into this array equals a type spinner position.
     */
    private AssetType[] assetTypes;

    /**
     * Position in assetList of the asset whose picture upload or field update is in flight during
     * a bulk chain; the upload chain and the update chain both use it.
     */
    private int assetIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_asset);

        setSupportActionBar(toolBar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The intent decides the mode: a single asset plus its base, lists of assets and bases for
        // bulk editing, or a search whose results become the list later.
        asset = getIntent().getParcelableExtra(Asset.class.getCanonicalName());
        assetBase = getIntent().getParcelableExtra(AssetBase.class.getCanonicalName());
        assetList = getIntent().getParcelableArrayListExtra("assets");
        assetBaseList = getIntent().getParcelableArrayListExtra("assetBases");

        searchText = getIntent().getStringExtra("searchText");
        search = getIntent().getBooleanExtra("search", false);

        // Icons are font glyphs tinted with app colours; the check icon is the save button, which
        // updateUI makes visible once the form is built.
        ivSave.setImageDrawable(new IconDrawable(this, fa_check).color(ContextCompat.getColor(this, R.color.blue_light)));
        ivImageIcon.setImageDrawable(new IconDrawable(this, fa_image).color(ContextCompat.getColor(this, R.color.dark_gray)));
        ivPlaceholder.setImageDrawable(new IconDrawable(this, fa_picture_o).color(ContextCompat.getColor(this, R.color.dark_gray)));
        ivClearPurchaseDate.setImageDrawable(new IconDrawable(this, fa_times).color(ContextCompat.getColor(this, R.color.dark_gray)));
        ivLastServiceDate.setImageDrawable(new IconDrawable(this, fa_times).color(ContextCompat.getColor(this, R.color.dark_gray)));
        ivNextServiceDate.setImageDrawable(new IconDrawable(this, fa_times).color(ContextCompat.getColor(this, R.color.dark_gray)));
        ivScanOtherAssetId.setImageDrawable(new IconDrawable(this, fa_qrcode).color(ContextCompat.getColor(this, R.color.dark_gray)));
        ivScanSerial.setImageDrawable(new IconDrawable(this, fa_qrcode).color(ContextCompat.getColor(this, R.color.dark_gray)));

        // Typing an other-type name forces the type spinner to position 0, the Other entry that
        // updateUI always puts first, so the text and the selection can't disagree. Clearing the
        // text does nothing here.
        etOtherType.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                // The position test skips setSelection when Other is already chosen, so each
                // further keystroke doesn't reselect it.
                if (!TextUtils.isEmpty(editable) && spType.getSelectedItemPosition() != 0) {
                    spType.setSelection(0);
                }
            }
        });

        // The helper switches between the scroll view and the progress bar; every request path
        // below ends by showing one or the other.
        dataLoadingUtils = new DataLoadingUtils(svRoot, pb);

        // Starts the loading chain; the form stays behind the progress bar until the last step
        // calls updateUI.
        getAssetTypes();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Position 0 is Other in both modes, so choosing it shows the other-type row. Any other
        // choice, the bulk placeholder included, empties that text and hides the row; the emptied
        // text passes through the watcher without changing the selection because it is empty.
        spType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                if (i == 0) llOtherType.setVisibility(View.VISIBLE);
                else {
                    etOtherType.setText("");
                    llOtherType.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Builds the form once all lookups are in: it sets the picture state, hides rows whose column
     * isn't updatable, fills spinners with allowed values plus a trailing default entry, relabels
     * rows, builds custom rows, then fills a single asset and shows save. It reads
     * columnUpdatable, allowedValues, customFieldNames and assetTypes, so it must run only after
     * getColumnUpdatable succeeds.
     */
    private void updateUI() {
        // A new handler per build. A single asset starts with or without its server picture
        // depending on hasPicture; a bulk edit starts from the multi state.
        imageStateHandler = new ImageStateHandler();
        if (asset != null) {
            if (asset.hasPicture()) {
                imageStateHandler.setState(new SingleWithImageInitialState(imageStateHandler));
            } else {
                imageStateHandler.setState(new SingleWithoutImageInitialState(imageStateHandler));
            }
        } else imageStateHandler.setState(new MultiInitialState(imageStateHandler));

        if (!columnUpdatable.isOtherAssetIdColumnUpdatable()) llOtherAssetId.setVisibility(View.GONE);

        // Other is inserted first with id -1 so its position is always 0, which the text watcher,
        // the type listener, validateValues and both read methods all rely on.
        List<AssetType> types = new ArrayList<>(Arrays.asList(assetTypes));

        AssetType otherType = new AssetType();
        otherType.setId(-1);
        otherType.setName(getString(R.string.other));
        types.add(0, otherType);

        // Bulk mode only: a placeholder with id -2 is appended and selected, meaning keep each
        // asset's type; readValuesForMulti recognises it by its name. With three server types the
        // list is Other, the three types, then the placeholder, and position 4 is selected.
        if (asset == null) {
            AssetType emptyType = new AssetType();
            emptyType.setId(-2);
            emptyType.setName(getString(R.string.drop_down_placeholder));
            types.add(emptyType);
            llOtherType.setVisibility(View.GONE);
        }

        // Kept in step with the adapter list so setAssetInfo can use an array index as a spinner
        // position.
        assetTypes = types.toArray(new AssetType[types.size()]);

        SpinnerAdapter<AssetType> typeAdapter = new SpinnerAdapter<>(this, android.R.layout.simple_spinner_item, types);
        spType.setAdapter(typeAdapter);
        if (asset == null) spType.setSelection(types.size() - 1);

        if (!columnUpdatable.isSerialNumberColumnUpdatable()) llSerial.setVisibility(View.GONE);

        // Sub type, group, home location and status follow this same pattern. With allowed values
        // a spinner is shown and a trailing entry is selected, the placeholder text in bulk mode
        // or an empty string for a single asset, both meaning no choice. Without allowed values a
        // free-text field is shown, prefilled for a single asset.
        if (columnUpdatable.isModelColumnUpdatable()) {
            List<String> models = allowedValues.getModelValues();
            if (models.size() > 0) {
                // The trailing entry is appended to the list returned by getModelValues and then
                // selected as the default; setAssetInfo may later move the selection to the
                // asset's own value. With allowed values A and B the spinner holds A, B and the
                // entry, and position 2 is selected.
                if (asset == null) models.add(getString(R.string.drop_down_placeholder));
                else models.add("");
                SpinnerAdapter<String> modelAdapter = new SpinnerAdapter<>(this, android.R.layout.simple_spinner_item, models);
                spModel.setAdapter(modelAdapter);
                spModel.setSelection(models.size() - 1);
                spModel.setVisibility(View.VISIBLE);
                etModel.setVisibility(View.GONE);
            } else {
                if (asset != null) etModel.setText(asset.getModel());
                etModel.setVisibility(View.VISIBLE);
                spModel.setVisibility(View.GONE);
            }
        } else llModel.setVisibility(View.GONE);

        if (!columnUpdatable.isRewardColumnUpdatable()) llReward.setVisibility(View.GONE);

        if (!columnUpdatable.isDescriptionColumnUpdatable()) llDescription.setVisibility(View.GONE);

        if (columnUpdatable.isSubTypeColumnUpdatable()) {
            List<String> subTypes = allowedValues.getSubTypeValues();
            if (subTypes.size() > 0) {
                if (asset == null) subTypes.add(getString(R.string.drop_down_placeholder));
                else subTypes.add("");
                SpinnerAdapter<String> subTypeAdapter = new SpinnerAdapter<>(this, android.R.layout.simple_spinner_item, subTypes);
                spSubType.setAdapter(subTypeAdapter);
                spSubType.setSelection(subTypes.size() - 1);
                spSubType.setVisibility(View.VISIBLE);
                etSubType.setVisibility(View.GONE);
            } else {
                if (asset != null) etSubType.setText(asset.getSubType());
                etSubType.setVisibility(View.VISIBLE);
                spSubType.setVisibility(View.GONE);
            }
        } else llSubType.setVisibility(View.GONE);

        if (columnUpdatable.isGroupColumnUpdatable()) {
            List<String> groups = allowedValues.getGroupValues();
            if (groups.size() > 0) {
                if (asset == null) groups.add(getString(R.string.drop_down_placeholder));
                else groups.add("");
                SpinnerAdapter<String> groupAdapter = new SpinnerAdapter<>(this, android.R.layout.simple_spinner_item, groups);
                spGroup.setAdapter(groupAdapter);
                spGroup.setSelection(groups.size() - 1);
                spGroup.setVisibility(View.VISIBLE);
                etGroup.setVisibility(View.GONE);
            } else {
                if (asset != null) etGroup.setText(asset.getGroup());
                etGroup.setVisibility(View.VISIBLE);
                spGroup.setVisibility(View.GONE);
            }
        } else llGroup.setVisibility(View.GONE);

        // The calendar holds the date the picker opens on. A chosen date goes into the text field
        // in dd MMM yyyy form, and that text, not the calendar, is what the read methods parse on
        // save.
        if (columnUpdatable.isPurchaseDateColumnUpdatable()) {
            purchaseCalendar = Calendar.getInstance();
            final DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {

                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear,
                                      int dayOfMonth) {
                    purchaseCalendar.set(Calendar.YEAR, year);
                    purchaseCalendar.set(Calendar.MONTH, monthOfYear);
                    purchaseCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                    updateLabel(etPurchaseDate, purchaseCalendar);
                }

            };
            // Each tap builds a new dialog seeded from the calendar, so it reopens on the last
            // chosen or loaded date, or on today.
            etPurchaseDate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    new DatePickerDialog(UpdateAssetActivity.this, dateSetListener, purchaseCalendar.get(Calendar.YEAR),
                            purchaseCalendar.get(Calendar.MONTH),
                            purchaseCalendar.get(Calendar.DAY_OF_MONTH)).show();
                }
            });
        } else llPurchaseDate.setVisibility(View.GONE);

        if (!columnUpdatable.isOriginalCostColumnUpdatable()) llOriginalCost.setVisibility(View.GONE);

        if (!columnUpdatable.isSalvageValueColumnUpdatable()) llSalvage.setVisibility(View.GONE);

        if (!columnUpdatable.isLifespanInYearsColumnUpdatable()) llLifespanInYears.setVisibility(View.GONE);

        if (!columnUpdatable.isCurrentValueColumnUpdatable()) llCurrentValue.setVisibility(View.GONE);

        if (!columnUpdatable.isWarrantyTermsColumnUpdatable()) llWarrantyTerms.setVisibility(View.GONE);

        // Same picker wiring as the purchase date, with its own calendar and field.
        if (columnUpdatable.isLastServiceDateColumnUpdatable()) {
            lastServiceCalendar = Calendar.getInstance();
            final DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {

                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear,
                                      int dayOfMonth) {
                    lastServiceCalendar.set(Calendar.YEAR, year);
                    lastServiceCalendar.set(Calendar.MONTH, monthOfYear);
                    lastServiceCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                    updateLabel(etLastServiceDate, lastServiceCalendar);
                }

            };
            etLastServiceDate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    new DatePickerDialog(UpdateAssetActivity.this, dateSetListener, lastServiceCalendar.get(Calendar.YEAR),
                            lastServiceCalendar.get(Calendar.MONTH),
                            lastServiceCalendar.get(Calendar.DAY_OF_MONTH)).show();
                }
            });
        } else llLastServiceDate.setVisibility(View.GONE);

        if (!columnUpdatable.isLastServiceNoteColumnUpdatable()) llLastServiceNote.setVisibility(View.GONE);

        // Same picker wiring again, for the next service date.
        if (columnUpdatable.isNextServiceDateColumnUpdatable()) {
            nextServiceCalendar = Calendar.getInstance();
            final DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {

                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear,
                                      int dayOfMonth) {
                    nextServiceCalendar.set(Calendar.YEAR, year);
                    nextServiceCalendar.set(Calendar.MONTH, monthOfYear);
                    nextServiceCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                    updateLabel(etNextServiceDate, nextServiceCalendar);
                }

            };
            etNextServiceDate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    new DatePickerDialog(UpdateAssetActivity.this, dateSetListener, nextServiceCalendar.get(Calendar.YEAR),
                            nextServiceCalendar.get(Calendar.MONTH),
                            nextServiceCalendar.get(Calendar.DAY_OF_MONTH)).show();
                }
            });
        } else llNextServiceDate.setVisibility(View.GONE);

        if (columnUpdatable.isHomeLocationColumnUpdatable()) {
            List<String> locations = allowedValues.getHomeLocationValues();
            if (locations.size() > 0) {
                if (asset == null) locations.add(getString(R.string.drop_down_placeholder));
                else locations.add("");
                SpinnerAdapter<String> locationAdapter = new SpinnerAdapter<>(this, android.R.layout.simple_spinner_item, locations);
                spHomeLocation.setAdapter(locationAdapter);
                spHomeLocation.setSelection(locations.size() - 1);
                spHomeLocation.setVisibility(View.VISIBLE);
                etHomeLocation.setVisibility(View.GONE);
            } else {
                if (asset != null) etHomeLocation.setText(asset.getHomeLocation());
                etHomeLocation.setVisibility(View.VISIBLE);
                spHomeLocation.setVisibility(View.GONE);
            }
        } else llHomeLocation.setVisibility(View.GONE);

        if (columnUpdatable.isStatusColumnUpdatable()) {
            List<String> statuses = allowedValues.getStatusValues();
            if (statuses.size() > 0) {
                if (asset == null) statuses.add(getString(R.string.drop_down_placeholder));
                else statuses.add("");
                SpinnerAdapter<String> statusAdapter = new SpinnerAdapter<>(this, android.R.layout.simple_spinner_item, statuses);
                spStatus.setAdapter(statusAdapter);
                spStatus.setSelection(statuses.size() - 1);
                spStatus.setVisibility(View.VISIBLE);
                etStatus.setVisibility(View.GONE);
            } else {
                if (asset != null) etStatus.setText(asset.getStatus());
                etStatus.setVisibility(View.VISIBLE);
                spStatus.setVisibility(View.GONE);
            }
        } else llStatus.setVisibility(View.GONE);

        // One flag hides both quantity rows; setAssetInfo and both read methods handle the minimum
        // field without testing this flag.
        if (!columnUpdatable.isQuantityColumnUpdatable()) {
            llQuantity.setVisibility(View.GONE);
            llQuantityMinimum.setVisibility(View.GONE);
        }

        if (!columnUpdatable.isDocumentationUrlColumnUpdatable()) llDocumentation.setVisibility(View.GONE);

        // Clears rows from any earlier build before new ones are added, and both widget maps are
        // recreated empty.
        llCustomValues.removeAllViews();

        Map<String, List<String>> customValuesMap = allowedValues.getCustomValues();

        customEditTextMap = new HashMap<>();
        customSpinnerMap = new HashMap<>();

        // Each key is turned into a CustomNameField; when its name is non-empty, that name
        // replaces the label of the matching built-in row, and keys that match no built-in row
        // fall to the default case.
        for (Map.Entry<String, String> entry : customFieldNames.entrySet()) {
            CustomNameField field = CustomNameField.fromField(entry.getKey());
            String value = entry.getValue();
            if (!TextUtils.isEmpty(entry.getValue())) {
                switch (field) {

                    case OTHER_ASSET_ID:
                        tvOtherAssetIdLabel.setText(value);
                        break;
                    case TYPE:
                        tvTypeLabel.setText(value);
                        break;
                    case SERIAL_NUMBER:
                        tvSerialLabel.setText(value);
                        break;
                    case MODEL:
                        tvModelLabel.setText(value);
                        break;
                    case REWARD:
                        tvRewardLabel.setText(value);
                        break;
                    case DESCRIPTION:
                        tvDescriptionLabel.setText(value);
                        break;
                    case SUB_TYPE:
                        tvSubTypeLabel.setText(value);
                        break;
                    case GROUP:
                        tvGroupLabel.setText(value);
                        break;
                    case PURCHASE_DATE:
                        tvPurchaseDateLabel.setText(value);
                        break;
                    case ORIGINAL_COST:
                        tvOriginalCostLabel.setText(value);
                        break;
                    case SALVAGE_VALUE:
                        tvSalvageLabel.setText(value);
                        break;
                    case LIFESPAN_IN_YEARS:
                        tvLifespanInYearsLabel.setText(value);
                        break;
                    case CURRENT_VALUE:
                        tvCurrentValueLabel.setText(value);
                        break;
                    case WARRANTY_TERMS:
                        tvWarrantyTermsLabel.setText(value);
                        break;
                    case LAST_SERVICE_DATE:
                        tvLastServiceDateLabel.setText(value);
                        break;
                    case LAST_SERVICE_NOTE:
                        tvLastServiceNoteLabel.setText(value);
                        break;
                    case NEXT_SERVICE_DATE:
                        tvNextServiceDateLabel.setText(value);
                        break;
                    case HOME_LOCATION:
                        tvHomeLocationLabel.setText(value);
                        break;
                    case STATUS:
                        tvStatusLabel.setText(value);
                        break;
                    case QUANTITY:
                        tvQuantityLabel.setText(value);
                        break;
                    case QUANTITY_MINIMUM:
                        tvQuantityMinimumLabel.setText(value);
                        break;
                    case DOCUMENTATION_URL:
                        tvDocumentationLabel.setText(value);
                        break;
                    default:
                        break;
                }
            }
        }

        // Build a row for each named custom field: a spinner if allowed values exist, otherwise a text field
        for (int i = 1; i <= 10; i++) {
            // Only slots 1 to 10 are read. An empty or missing customNameN leaves that slot with
            // no row and no map entry, so a single save sends no value for it.
            String columnCustomName = customFieldNames.get("customName" + i);
            if (!TextUtils.isEmpty(columnCustomName)) {
                // Each row is a vertical wrapper with a 12dp bottom margin, holding a horizontal
                // label-and-value line and, for slots below 10, a 1dp divider.
                LinearLayout ll = new LinearLayout(this);
                ll.setOrientation(LinearLayout.VERTICAL);
                LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                llParams.setMargins(0, 0, 0, SizeConverter.dpToPx(12, this));
                ll.setLayoutParams(llParams);

                LinearLayout llCustom = new LinearLayout(this);
                llCustom.setOrientation(LinearLayout.HORIZONTAL);
                llCustom.setLayoutParams(llParams);
                llCustom.setGravity(Gravity.CENTER_VERTICAL);
                // Weights 0.4 and 0.6 split the line's width between label and value, with a 5dp
                // gap after the label.
                llParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 0.4f);
                llParams.setMargins(0, 0, SizeConverter.dpToPx(5, this), 0);
                TextView tvLabel = new TextView(this);
                tvLabel.setLayoutParams(llParams);
                tvLabel.setText(columnCustomName);
                tvLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                tvLabel.setTextColor(ContextCompat.getColor(this, R.color.gray_text));
                tvLabel.setTypeface(ResourcesCompat.getFont(this, R.font.montserrat_regular));
                tvLabel.setAllCaps(true);
                llCustom.addView(tvLabel);

                llParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 0.6f);
                // Allowed values for slot i sit under customValuesN, while the widget is stored
                // under customValueN, the key used in the asset's own custom-value map;
                // setAssetInfo converts one key into the other.
                List<String> customValues = customValuesMap.get("customValues" + i);
                // As with the built-in fields, a non-empty list gets a trailing placeholder or
                // empty entry that is selected by default.
                if (customValues.size() > 0) {
                    if (asset == null) customValues.add(getString(R.string.drop_down_placeholder));
                    else customValues.add("");
                    Spinner spCustomValue = new Spinner(this);
                    spCustomValue.setLayoutParams(llParams);
                    spCustomValue.setBackgroundResource(R.drawable.spinner_bg);
                    SpinnerAdapter<String> customValueAdapter =
                            new SpinnerAdapter<>(this, android.R.layout.simple_spinner_item, customValues);

                    spCustomValue.setAdapter(customValueAdapter);
                    spCustomValue.setSelection(customValues.size() - 1);
                    customSpinnerMap.put("customValue" + i, spCustomValue);
                    llCustom.addView(spCustomValue);
                } else {
                    EditText etCustomValue = new EditText(this);
                    etCustomValue.setLayoutParams(llParams);
                    etCustomValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                    etCustomValue.setTextColor(ContextCompat.getColor(this, R.color.gray_text));
                    etCustomValue.setTypeface(ResourcesCompat.getFont(this, R.font.montserrat_regular));
                    etCustomValue.setBackgroundResource(R.drawable.edit_text_bg);
                    etCustomValue.setGravity(Gravity.RIGHT);
                    customEditTextMap.put("customValue" + i, etCustomValue);
                    llCustom.addView(etCustomValue);
                }
                ll.addView(llCustom);

                // Slot 10 gets no divider; every lower slot that has a row gets one below it.
                if (i < 10) {
                    llParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, SizeConverter.dpToPx(1, this));
                    View vDivider = new View(this);
                    vDivider.setLayoutParams(llParams);
                    vDivider.setBackgroundColor(ContextCompat.getColor(this, R.color.gray_divider));
                    ll.addView(vDivider);
                }

                llCustomValues.addView(ll);
            }
        }

        // Only a single asset has values to show; a bulk form starts blank apart from its
        // placeholders.
        if (asset != null) setAssetInfo();

        // Save appears only once the form and its maps exist, so validateValues never reads unset
        // state.
        ivSave.setVisibility(View.VISIBLE);
    }

    /**
     * Fills the built form from the single asset: it shows the picture and id, selects spinner
     * entries that match the asset's values, and writes text, numbers and dates into their fields.
     * It must run after updateUI, which creates the calendars, adapters and custom-widget maps it
     * uses.
     */
    private void setAssetInfo() {
        updatePicture();
        llAssetId.setVisibility(View.VISIBLE);
        // A dash goes after the fourth character, so an id of ABCD1234 shows as ABCD-1234;
        // StringBuilder.insert throws if the id is shorter than four characters.
        tvAssetId.setText(new StringBuilder(asset.getAssetId()).insert(4, "-"));

        if (columnUpdatable.isOtherAssetIdColumnUpdatable()) {
            etOtherAssetId.setText(asset.getOtherAssetId());
        }

        // The type is matched by id against the extended array, whose index equals the spinner
        // position. With an empty type name or no matching id the spinner stays on its first item,
        // Other.
        int selectedTypePosition = -1;
        if (!TextUtils.isEmpty(asset.getAssetTypeName())) {
            for (int i = 0; i < assetTypes.length; i++) {
                if (assetTypes[i].getId() == asset.getAssetTypeId()) {
                    selectedTypePosition = i;
                    break;
                }
            }
        }

        if (selectedTypePosition != -1) {
            llOtherType.setVisibility(View.GONE);
            spType.setSelection(selectedTypePosition);
        }

        // Setting this text runs the watcher from onCreate, so a non-empty other type moves the
        // spinner back to Other even when a type was selected just above.
        etOtherType.setText(asset.getOtherType());

        if (columnUpdatable.isSerialNumberColumnUpdatable()) {
            etSerial.setText(asset.getSerialNumber());
        }

        // The asset's model is compared with each allowed value; when none equals it, the trailing
        // empty entry stays selected, and a save without a change then stores that empty entry as
        // the model.
        if (columnUpdatable.isModelColumnUpdatable()) {
            List<String> models = allowedValues.getModelValues();
            if (models.size() > 0 && !TextUtils.isEmpty(asset.getModel())) {
                for (int i = 0; i < models.size(); i++) {
                    if (asset.getModel().equals(models.get(i))) {
                        spModel.setSelection(i);
                        break;
                    }
                }
            }
        }

        // Zero shows as an empty field; any other value gets two decimals in US format, so 12.5
        // becomes 12.50. The read methods turn an empty field back into 0, so the round trip keeps
        // zero.
        if (columnUpdatable.isRewardColumnUpdatable() && asset.getReward() != 0) {
            etReward.setText(String.format(Locale.US, "%.2f", asset.getReward()));
        }

        if (columnUpdatable.isDescriptionColumnUpdatable()) {
            etDescription.setText(asset.getDescription());
        }

        if (columnUpdatable.isSubTypeColumnUpdatable()) {
            List<String> subTypes = allowedValues.getSubTypeValues();
            if (subTypes.size() > 0 && !TextUtils.isEmpty(asset.getSubType())) {
                for (int i = 0; i < subTypes.size(); i++) {
                    if (asset.getSubType().equals(subTypes.get(i))) {
                        spSubType.setSelection(i);
                        break;
                    }
                }
            }
        }

        if (columnUpdatable.isGroupColumnUpdatable()) {
            List<String> groups = allowedValues.getGroupValues();
            if (groups.size() > 0 && !TextUtils.isEmpty(asset.getGroup())) {
                for (int i = 0; i < groups.size(); i++) {
                    if (asset.getGroup().equals(groups.get(i))) {
                        spGroup.setSelection(i);
                        break;
                    }
                }
            }
        }

        // Server dates use the pattern yyyy-MM-dd'T'HH:mm:ss and are parsed in the device's
        // default locale and time zone. The calendar takes the parsed date so the picker opens on
        // it; a date that fails to parse leaves the field empty.
        if (columnUpdatable.isPurchaseDateColumnUpdatable() && !TextUtils.isEmpty(asset.getPurchaseDate())) {
            try {
                Date date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(asset.getPurchaseDate());
                purchaseCalendar.setTime(date);
                DateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.US);
                etPurchaseDate.setText(dateFormat.format(date));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        // Original cost, salvage value, lifespan and current value all use the same rule: blank
        // for zero, two decimals otherwise.
        if (columnUpdatable.isOriginalCostColumnUpdatable() && asset.getOriginalCost() != 0) {
            etOriginalCost.setText(String.format(Locale.US, "%.2f", asset.getOriginalCost()));
        }

        if (columnUpdatable.isSalvageValueColumnUpdatable() && asset.getSalvageValue() != 0) {
            etSalvage.setText(String.format(Locale.US, "%.2f", asset.getSalvageValue()));
        }

        if (columnUpdatable.isLifespanInYearsColumnUpdatable() && asset.getLifespanInYears() != 0) {
            etLifespanInYears.setText(String.format(Locale.US, "%.2f", asset.getLifespanInYears()));
        }

        if (columnUpdatable.isCurrentValueColumnUpdatable() && asset.getCurrentValue() != 0) {
            etCurrentValue.setText(String.format(Locale.US, "%.2f", asset.getCurrentValue()));
        }

        if (columnUpdatable.isWarrantyTermsColumnUpdatable()) {
            etWarrantyTerms.setText(asset.getWarrantyTerms());
        }

        // Same parsing and display as the purchase date, for the last service date.
        if (columnUpdatable.isLastServiceDateColumnUpdatable() && !TextUtils.isEmpty(asset.getLastServiceDate())) {
            try {
                Date date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(asset.getLastServiceDate());
                lastServiceCalendar.setTime(date);
                DateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.US);
                etLastServiceDate.setText(dateFormat.format(date));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        if (columnUpdatable.isLastServiceNoteColumnUpdatable()) {
            etLastServiceNote.setText(asset.getLastServiceNote());
        }

        // Same parsing and display again, for the next service date.
        if (columnUpdatable.isNextServiceDateColumnUpdatable() && !TextUtils.isEmpty(asset.getNextServiceDate())) {
            try {
                Date date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(asset.getNextServiceDate());
                nextServiceCalendar.setTime(date);
                DateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.US);
                etNextServiceDate.setText(dateFormat.format(date));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        if (columnUpdatable.isHomeLocationColumnUpdatable()) {
            List<String> locations = allowedValues.getHomeLocationValues();
            if (locations.size() > 0 && !TextUtils.isEmpty(asset.getHomeLocation())) {
                for (int i = 0; i < locations.size(); i++) {
                    if (asset.getHomeLocation().equals(locations.get(i))) {
                        spHomeLocation.setSelection(i);
                        break;
                    }
                }
            }
        }

        if (columnUpdatable.isStatusColumnUpdatable()) {
            List<String> statuses = allowedValues.getStatusValues();
            if (statuses.size() > 0 && !TextUtils.isEmpty(asset.getStatus())) {
                for (int i = 0; i < statuses.size(); i++) {
                    if (asset.getStatus().equals(statuses.get(i))) {
                        spStatus.setSelection(i);
                        break;
                    }
                }
            }
        }

        // Quantity is shown only when its string form is non-empty, so an asset with no stored
        // quantity keeps an empty field instead of a zero.
        if (columnUpdatable.isQuantityColumnUpdatable() && !TextUtils.isEmpty(asset.getQuantityStringValue())) {
            etQuantity.setText(String.valueOf(asset.getQuantity()));
        }

        // The minimum quantity is filled whenever the asset has one, without checking any column
        // flag.
        if (!TextUtils.isEmpty(asset.getQuantityMinimum())) {
            etQuantityMinimum.setText(asset.getQuantityMinimum());
        }

        if (columnUpdatable.isDocumentationUrlColumnUpdatable()) {
            etDocumentation.setText(asset.getDocumentationUrl());
        }

        // Custom text fields are filled by the same customValueN key; a missing key sets null
        // text, which a TextView shows as empty.
        Map<String, String> customValues = asset.getCustomValues();
        Map<String, List<String>> customAllowedValues = allowedValues.getCustomValues();

        for (Map.Entry<String, EditText> entry : customEditTextMap.entrySet()) {
            EditText et = entry.getValue();
            if (customValues != null) et.setText(customValues.get(entry.getKey()));
        }

        for (Map.Entry<String, Spinner> entry : customSpinnerMap.entrySet()) {
            Spinner sp = entry.getValue();
            // The allowed-value list is found by turning customValueN into customValuesN, so
            // customValue10 becomes customValues10. The asset's stored value is compared against
            // that list, and with no match the trailing entry stays selected.
            List<String> values = customAllowedValues.get(entry.getKey().replace("customValue", "customValues"));
            Log.d("myLogs", entry.getKey());
            if (customValues != null && !TextUtils.isEmpty(customValues.get(entry.getKey()))) {
                for (int i = 0; i < values.size(); i++) {
                    if (customValues.get(entry.getKey()).equals(values.get(i))) {
                        sp.setSelection(i);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Empties the field, which saves as an empty date, and resets the picker's start to today.
     * purchaseCalendar exists only when the purchase-date column is updatable.
     */
    @OnClick(R.id.ivClearPurchaseDate)
    public void clearPurchaseDate() {
        purchaseCalendar.setTime(new Date());
        etPurchaseDate.setText("");
    }

    /**
     * Same reset for the last service date field and its calendar.
     */
    @OnClick(R.id.ivLastServiceDate)
    public void clearLastServiceDate() {
        lastServiceCalendar.setTime(new Date());
        etLastServiceDate.setText("");
    }

    /**
     * Same reset for the next service date field and its calendar.
     */
    @OnClick(R.id.ivNextServiceDate)
    public void clearNextServiceDate() {
        nextServiceCalendar.setTime(new Date());
        etNextServiceDate.setText("");
    }

    /**
     * Save only runs validation; validateValues goes on to the single or bulk read only when every
     * check passes.
     */
    @OnClick(R.id.ivSave)
    public void saveUpdates() {
        validateValues();
    }

    @OnClick(R.id.ivScanSerial)
    public void scanSerial() {
        scanInfo(SCAN_SERIAL);
    }

    @OnClick(R.id.ivScanOtherAssetId)
    public void scanOtherAssetId() {
        scanInfo(SCAN_OTHER_ASSET_ID);
    }

    /**
     * Opens the scanner for the field named by info, asking for camera permission first when it
     * isn't granted. The permission request code is chosen from info so onRequestPermissionsResult
     * can start the matching scan once the grant arrives.
     */
    private void scanInfo(int info) {
        int permissionRequest;
        final String[] PERMISSIONS = { Manifest.permission.CAMERA };

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) !=
                PackageManager.PERMISSION_GRANTED) {

            if (info == SCAN_SERIAL) permissionRequest = SCAN_SERIAL_PERMISSIONS_REQUEST;
            else permissionRequest = SCAN_OTHER_ASSET_ID_PERMISSIONS_REQUEST;

            // When the system says to explain first, an indefinite snackbar waits for Enable
            // before asking; otherwise the request goes out at once.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                final int REQUEST = permissionRequest;
                Snackbar.make(findViewById(android.R.id.content), getString(R.string.grant_camera_permissions_message),
                        Snackbar.LENGTH_INDEFINITE).setAction(getString(R.string.enable), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ActivityCompat.requestPermissions(UpdateAssetActivity.this, PERMISSIONS,
                                REQUEST);
                    }
                }).show();
            } else ActivityCompat.requestPermissions(this, PERMISSIONS, permissionRequest);
        } else startBarcodeScannerActivity(info);
    }

    /**
     * The scan code doubles as the activity request code, so onActivityResult writes the
     * scannedInfo extra into the matching field.
     */
    private void startBarcodeScannerActivity(int info) {
        startActivityForResult(new Intent(this, InfoBarcodeScannerActivity.class), info);
    }

    /**
     * Writes the display form that the read methods parse back with the same pattern and
     * Locale.US; changing the pattern on one side only would make saved dates fail to parse.
     */
    private void updateLabel(EditText et, Calendar calendar) {
        SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy", Locale.US);

        et.setText(sdf.format(calendar.getTime()));
    }

    /**
     * Runs every check before deciding, so each bad field gets its own error mark and toast.
     * Number fields and the documentation URL are checked only when updatable and non-empty, so
     * blanks pass; the other-type name is required only when the type spinner sits on Other.
     */
    private void validateValues() {
        boolean hasErrors = false;
        int selectedPosition = spType.getSelectedItemPosition();
        String otherType = etOtherType.getText().toString();
        if (selectedPosition == 0 && TextUtils.isEmpty(otherType)) {
            etOtherType.setError(getResources().getString(R.string.other_type_required));
            Toast.makeText(this, getResources().getString(R.string.other_type_required),
                    Toast.LENGTH_SHORT).show();
            hasErrors = true;
        }
        if (columnUpdatable.isRewardColumnUpdatable()) {
            String reward = etReward.getText().toString();
            if (!TextUtils.isEmpty(reward) && !Utils.isValidDouble(reward)) {
                etReward.setError(getResources().getString(R.string.incorrect_reward));
                Toast.makeText(this, getResources().getString(R.string.incorrect_reward),
                        Toast.LENGTH_SHORT).show();
                hasErrors = true;
            }
        }
        if (columnUpdatable.isOriginalCostColumnUpdatable()) {
            String originalCost = etOriginalCost.getText().toString();
            if (!TextUtils.isEmpty(originalCost) && !Utils.isValidDouble(originalCost)) {
                etOriginalCost.setError(getResources().getString(R.string.incorrect_original_cost));
                Toast.makeText(this, getResources().getString(R.string.incorrect_original_cost),
                        Toast.LENGTH_SHORT).show();
                hasErrors = true;
            }
        }
        if (columnUpdatable.isSalvageValueColumnUpdatable()) {
            String salvage = etSalvage.getText().toString();
            if (!TextUtils.isEmpty(salvage) && !Utils.isValidDouble(salvage)) {
                etSalvage.setError(getResources().getString(R.string.incorrect_salvage));
                Toast.makeText(this, getResources().getString(R.string.incorrect_salvage),
                        Toast.LENGTH_SHORT).show();
                hasErrors = true;
            }
        }
        if (columnUpdatable.isLifespanInYearsColumnUpdatable()) {
            String lifespan = etLifespanInYears.getText().toString();
            if (!TextUtils.isEmpty(lifespan) && !Utils.isValidDouble(lifespan)) {
                etLifespanInYears.setError(getResources().getString(R.string.incorrect_lifespan));
                Toast.makeText(this, getResources().getString(R.string.incorrect_lifespan),
                        Toast.LENGTH_SHORT).show();
                hasErrors = true;
            }
        }
        if (columnUpdatable.isCurrentValueColumnUpdatable()) {
            String currentValue = etCurrentValue.getText().toString();
            if (!TextUtils.isEmpty(currentValue) && !Utils.isValidDouble(currentValue)) {
                etCurrentValue.setError(getResources().getString(R.string.incorrect_current));
                Toast.makeText(this, getResources().getString(R.string.incorrect_current),
                        Toast.LENGTH_SHORT).show();
                hasErrors = true;
            }
        }
        if (columnUpdatable.isDocumentationUrlColumnUpdatable()) {
            String docUrl = etDocumentation.getText().toString();
            if (!TextUtils.isEmpty(docUrl) && !Utils.isValidUrl(docUrl)) {
                etDocumentation.setError(getResources().getString(R.string.incorrect_documentation_url));
                Toast.makeText(this, getResources().getString(R.string.incorrect_documentation_url),
                        Toast.LENGTH_SHORT).show();
                hasErrors = true;
            }
        }

        // Bulk edits need a confirmation naming how many assets will change; single edits go
        // straight on. Either way save is hidden first so it can't be tapped while requests run,
        // and each request error path shows it again.
        if (hasErrors) return;
        if (assetList != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);

            final AlertDialog dialog = builder.create();
            dialog.setTitle(getString(R.string.update_all_title));
            // The number of assets in assetList fills the format argument of the confirmation
            // message.
            dialog.setMessage(String.format(getString(R.string.update_all_message), assetList.size()));

            // OK hides save and applies the form to every asset; Cancel only closes the dialog and
            // leaves the form as it is.
            dialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK", (di, which) -> {
                ivSave.setVisibility(View.GONE);
                readValuesForMulti(); });

            dialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Cancel", (di, which) -> {});

            dialog.show();
        }
        else {
            ivSave.setVisibility(View.GONE);
            readValuesForSingle();
        }
    }

    /**
     * Copies every updatable field from the form into asset, overwriting values even when a field
     * is empty, then sends the picture change, if any, before the field update.
     */
    private void readValuesForSingle() {
        if (assetBase != null) {
            // Coordinates come from the base passed in the intent, when one was given; otherwise
            // the asset keeps its own.
            asset.setLatitude(assetBase.getLatitude());
            asset.setLongitude(assetBase.getLongitude());
        }

        if (columnUpdatable.isOtherAssetIdColumnUpdatable()) {
            asset.setOtherAssetId(etOtherAssetId.getText().toString());
        }

        // The asset keeps a picture when a new one is uploaded or the existing one stays; any
        // other action marks it as having none.
        if (imageStateHandler.getAction() == State.ImageAction.UPLOAD_IMAGE
                || imageStateHandler.getAction() == State.ImageAction.NONE_WITH_IMAGE) {
            asset.setHasPicture(true);
        } else asset.setHasPicture(false);

        // Any position other than 0 is a real type here, because the placeholder exists only in
        // bulk forms. Position 0 stores type id 0 with an empty name plus the typed other-type
        // text.
        if (spType.getSelectedItemPosition() != 0) {
            AssetType assetType = (AssetType) spType.getSelectedItem();
            asset.setAssetTypeId(assetType.getId());
            asset.setAssetTypeName(assetType.getName());
            asset.setOtherType("");
        } else {
            asset.setAssetTypeId(0);
            asset.setAssetTypeName("");
            asset.setOtherType(etOtherType.getText().toString());
        }

        if (columnUpdatable.isSerialNumberColumnUpdatable()) {
            asset.setSerialNumber(etSerial.getText().toString());
        }

        if (columnUpdatable.isModelColumnUpdatable()) {
            // With allowed values the spinner item is saved as is, so the trailing empty entry
            // saves an empty model; without them the free-text field is saved.
            if (allowedValues.getModelValues().size() > 0) asset.setModel((String) spModel.getSelectedItem());
            else asset.setModel(etModel.getText().toString());
        }

        if (columnUpdatable.isRewardColumnUpdatable()) {
            // An empty field saves 0; any other text has already passed Utils.isValidDouble in
            // validateValues and is parsed as a float. The same rule holds for the other number
            // fields below.
            if (TextUtils.isEmpty(etReward.getText())) asset.setReward(0);
            else asset.setReward(Float.valueOf(etReward.getText().toString()));
        }

        if (columnUpdatable.isDescriptionColumnUpdatable()) {
            asset.setDescription(etDescription.getText().toString());
        }

        if (columnUpdatable.isSubTypeColumnUpdatable()) {
            if (allowedValues.getSubTypeValues().size() > 0) {
                asset.setSubType((String) spSubType.getSelectedItem());
            } else asset.setSubType(etSubType.getText().toString());
        }

        if (columnUpdatable.isGroupColumnUpdatable()) {
            if (allowedValues.getGroupValues().size() > 0) asset.setGroup((String) spGroup.getSelectedItem());
            else asset.setGroup(etGroup.getText().toString());
        }

        // The displayed dd MMM yyyy text is parsed and rewritten in the server pattern. An empty
        // field, or a column that isn't updatable, saves an empty string; a failed parse leaves
        // the asset's earlier value. The two service dates below follow the same rule.
        if (columnUpdatable.isPurchaseDateColumnUpdatable()) {
            if (!TextUtils.isEmpty(etPurchaseDate.getText())) {
                try {
                    DateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.US);
                    Date date = dateFormat.parse(etPurchaseDate.getText().toString());
                    DateFormat requiredDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                    asset.setPurchaseDate(requiredDateFormat.format(date));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            } else asset.setPurchaseDate("");
        } else asset.setPurchaseDate("");

        if (columnUpdatable.isOriginalCostColumnUpdatable()) {
            if (TextUtils.isEmpty(etOriginalCost.getText())) asset.setOriginalCost(0);
            else asset.setOriginalCost(Float.valueOf(etOriginalCost.getText().toString()));
        }

        if (columnUpdatable.isSalvageValueColumnUpdatable()) {
            if (TextUtils.isEmpty(etSalvage.getText())) asset.setSalvageValue(0);
            else asset.setSalvageValue(Float.valueOf(etSalvage.getText().toString()));
        }

        if (columnUpdatable.isLifespanInYearsColumnUpdatable()) {
            if (TextUtils.isEmpty(etLifespanInYears.getText())) asset.setLifespanInYears(0);
            else asset.setLifespanInYears(Float.valueOf(etLifespanInYears.getText().toString()));
        }

        if (columnUpdatable.isCurrentValueColumnUpdatable()) {
            if (TextUtils.isEmpty(etCurrentValue.getText())) asset.setCurrentValue(0);
            else asset.setCurrentValue(Float.valueOf(etCurrentValue.getText().toString()));
        }

        if (columnUpdatable.isWarrantyTermsColumnUpdatable()) {
            asset.setWarrantyTerms(etWarrantyTerms.getText().toString());
        }

        if (columnUpdatable.isLastServiceDateColumnUpdatable()) {
            if (!TextUtils.isEmpty(etLastServiceDate.getText())) {
                try {
                    DateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.US);
                    Date date = dateFormat.parse(etLastServiceDate.getText().toString());
                    DateFormat requiredDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                    asset.setLastServiceDate(requiredDateFormat.format(date));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            } else asset.setLastServiceDate("");
        } else asset.setLastServiceDate("");

        if (columnUpdatable.isLastServiceNoteColumnUpdatable()) {
            asset.setLastServiceNote(etLastServiceNote.getText().toString());
        }

        if (columnUpdatable.isNextServiceDateColumnUpdatable()) {
            if (!TextUtils.isEmpty(etNextServiceDate.getText())) {
                try {
                    DateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.US);
                    Date date = dateFormat.parse(etNextServiceDate.getText().toString());
                    DateFormat requiredDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                    asset.setNextServiceDate(requiredDateFormat.format(date));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            } else asset.setNextServiceDate("");
        } else asset.setNextServiceDate("");

        if (columnUpdatable.isHomeLocationColumnUpdatable()) {
            if (allowedValues.getHomeLocationValues().size() > 0) {
                asset.setHomeLocation((String) spHomeLocation.getSelectedItem());
            } else asset.setHomeLocation(etHomeLocation.getText().toString());
        }

        if (columnUpdatable.isStatusColumnUpdatable()) {
            if (allowedValues.getStatusValues().size() > 0) {
                asset.setStatus((String) spStatus.getSelectedItem());
            } else asset.setStatus(etStatus.getText().toString());
        }

        // An empty quantity clears the string form instead of setting 0; otherwise the text is
        // parsed as an integer.
        if (columnUpdatable.isQuantityColumnUpdatable()) {
            if (TextUtils.isEmpty(etQuantity.getText())) asset.setQuantityStringValue("");
            else asset.setQuantity(Integer.valueOf(etQuantity.getText().toString()));
        }

        // An empty minimum leaves the asset's earlier value in place, so this field can't be
        // cleared by emptying it.
        if (!etQuantityMinimum.getText().toString().isEmpty()) {
            asset.setQuantityMinimum(etQuantityMinimum.getText().toString());
        }

        if (columnUpdatable.isDocumentationUrlColumnUpdatable()) {
            asset.setDocumentationUrl(etDocumentation.getText().toString());
        }

        // A new map replaces the asset's custom values and holds only slots that have widgets in
        // this form. Spinner slots save the selected item, so the trailing empty entry saves an
        // empty string.
        Map<String, String> values = new HashMap<>();
        for (Map.Entry<String, EditText> entry : customEditTextMap.entrySet()) {
            values.put(entry.getKey(), entry.getValue().getText().toString());
        }
        for (Map.Entry<String, Spinner> entry : customSpinnerMap.entrySet()) {
            values.put(entry.getKey(), (String) entry.getValue().getSelectedItem());
        }
        asset.setCustomValues(values);

        // Picture changes go first, and their success callbacks call updateInfo, so the field
        // update is sent only after the picture request succeeds. Without a picture change
        // updateInfo runs at once.
        if (imageStateHandler.getAction() == State.ImageAction.REMOVE_IMAGE) {
            deletePicture();
        } else if (imageStateHandler.getAction() == State.ImageAction.UPLOAD_IMAGE) {
            try {
                dataLoadingUtils.updateState(DataLoadingUtils.State.SHOW_LOADING, this);
                // readValuesForSingle runs only when assetList is null, so this upload always
                // targets asset.
                if (assetList == null) uploadPicture(asset);
                else uploadPicture(assetList.get(0));
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else updateInfo();
    }

    /**
     * Applies the form to each asset in assetList, writing a field only when the form holds a
     * value for it: non-empty text, or a spinner entry other than the placeholder. Blank fields
     * leave each asset's own value, so one form can change a few fields across many assets at
     * once.
     */
    private void readValuesForMulti() {
        for (Asset a : assetList) {
            // Each asset takes its coordinates from a base with the same asset id; with no match
            // they stay as they were, and with several matches the last one wins.
            if (assetBaseList != null) {
                for (AssetBase ab : assetBaseList) {
                    if (a.getAssetId().equals(ab.getAssetId())) {
                        a.setLatitude(ab.getLatitude());
                        a.setLongitude(ab.getLongitude());
                    }
                }
            }

            if (columnUpdatable.isOtherAssetIdColumnUpdatable() && !TextUtils.isEmpty(etOtherAssetId.getText())) {
                a.setOtherAssetId(etOtherAssetId.getText().toString());
            }

            // A new picture marks every asset as having one; no other picture action changes this
            // flag in bulk mode.
            if (imageStateHandler.getAction() == State.ImageAction.UPLOAD_IMAGE) {
                a.setHasPicture(true);
            }

            // The placeholder at the end of the type list means keep each asset's type, and it is
            // recognised by its display name. Otherwise position 0 writes the other-type text and
            // any other position writes the chosen type.
            if (!((AssetType) spType.getSelectedItem()).getName().
                    equals(getString(R.string.drop_down_placeholder))) {
                if (spType.getSelectedItemPosition() != 0) {
                    AssetType assetType = (AssetType) spType.getSelectedItem();
                    a.setAssetTypeId(assetType.getId());
                    a.setAssetTypeName(assetType.getName());
                    a.setOtherType("");
                } else {
                    a.setAssetTypeId(0);
                    a.setAssetTypeName("");
                    a.setOtherType(etOtherType.getText().toString());
                }
            }

            if (columnUpdatable.isSerialNumberColumnUpdatable() && !TextUtils.isEmpty(etSerial.getText())) {
                a.setSerialNumber(etSerial.getText().toString());
            }

            if (columnUpdatable.isModelColumnUpdatable()) {
                if (allowedValues.getModelValues().size() > 0) {
                    // The placeholder is recognised by comparing strings, so an allowed value with
                    // the same text as the placeholder is skipped as well. Sub type, group, home
                    // location and status use the same test.
                    if (!((String) spModel.getSelectedItem()).equals(getString(R.string.drop_down_placeholder)))
                        a.setModel((String) spModel.getSelectedItem());
                }
                else if (!TextUtils.isEmpty(etModel.getText())) a.setModel(etModel.getText().toString());
            }

            if (columnUpdatable.isRewardColumnUpdatable() && !TextUtils.isEmpty(etReward.getText())) {
                a.setReward(Float.valueOf(etReward.getText().toString()));
            }

            if (columnUpdatable.isDescriptionColumnUpdatable() && !TextUtils.isEmpty(etDescription.getText())) {
                a.setDescription(etDescription.getText().toString());
            }

            if (columnUpdatable.isSubTypeColumnUpdatable()) {
                if (allowedValues.getSubTypeValues().size() > 0) {
                    if (!((String) spSubType.getSelectedItem()).equals(getString(R.string.drop_down_placeholder))) {
                        a.setSubType((String) spSubType.getSelectedItem());
                    }
                } else if (!TextUtils.isEmpty(etSubType.getText())) {
                    a.setSubType(etSubType.getText().toString());
                }
            }

            if (columnUpdatable.isGroupColumnUpdatable()) {
                if (allowedValues.getGroupValues().size() > 0) {
                    if (!((String) spGroup.getSelectedItem()).equals(getString(R.string.drop_down_placeholder)))
                        a.setGroup((String) spGroup.getSelectedItem());
                } else if (!TextUtils.isEmpty(etGroup.getText())) {
                    a.setGroup(etGroup.getText().toString());
                }
            }

            if (columnUpdatable.isPurchaseDateColumnUpdatable()) {
                if (!TextUtils.isEmpty(etPurchaseDate.getText())) {
                    try {
                        DateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.US);
                        Date date = dateFormat.parse(etPurchaseDate.getText().toString());
                        DateFormat requiredDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                        a.setPurchaseDate(requiredDateFormat.format(date));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            }
            // A date the form leaves alone may be null on an asset; it is turned into an empty
            // string before sending. The two service dates below get the same treatment.
            if (a.getPurchaseDate() == null) a.setPurchaseDate("");

            if (columnUpdatable.isOriginalCostColumnUpdatable() && !TextUtils.isEmpty(etOriginalCost.getText())) {
                a.setOriginalCost(Float.valueOf(etOriginalCost.getText().toString()));
            }

            if (columnUpdatable.isSalvageValueColumnUpdatable() && !TextUtils.isEmpty(etSalvage.getText())) {
                a.setSalvageValue(Float.valueOf(etSalvage.getText().toString()));
            }

            if (columnUpdatable.isLifespanInYearsColumnUpdatable() && !TextUtils.isEmpty(etLifespanInYears.getText())) {
                a.setLifespanInYears(Float.valueOf(etLifespanInYears.getText().toString()));
            }

            if (columnUpdatable.isCurrentValueColumnUpdatable() && !TextUtils.isEmpty(etCurrentValue.getText())) {
                a.setCurrentValue(Float.valueOf(etCurrentValue.getText().toString()));
            }

            if (columnUpdatable.isWarrantyTermsColumnUpdatable() && !TextUtils.isEmpty(etWarrantyTerms.getText())) {
                a.setWarrantyTerms(etWarrantyTerms.getText().toString());
            }

            if (columnUpdatable.isLastServiceDateColumnUpdatable() && !TextUtils.isEmpty(etLastServiceDate.getText())) {
                try {
                    DateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.US);
                    Date date = dateFormat.parse(etLastServiceDate.getText().toString());
                    DateFormat requiredDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                    a.setLastServiceDate(requiredDateFormat.format(date));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            if (a.getLastServiceDate() == null) a.setLastServiceDate("");

            if (columnUpdatable.isLastServiceNoteColumnUpdatable() && !TextUtils.isEmpty(etLastServiceNote.getText())) {
                a.setLastServiceNote(etLastServiceNote.getText().toString());
            }

            if (columnUpdatable.isNextServiceDateColumnUpdatable() && !TextUtils.isEmpty(etNextServiceDate.getText())) {
                try {
                    DateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.US);
                    Date date = dateFormat.parse(etNextServiceDate.getText().toString());
                    DateFormat requiredDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                    a.setNextServiceDate(requiredDateFormat.format(date));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            if (a.getNextServiceDate() == null) a.setNextServiceDate("");

            if (columnUpdatable.isHomeLocationColumnUpdatable()) {
                if (allowedValues.getHomeLocationValues().size() > 0) {
                    if (!((String) spHomeLocation.getSelectedItem()).equals(getString(R.string.drop_down_placeholder)))
                        a.setHomeLocation((String) spHomeLocation.getSelectedItem());
                }
                else if (!TextUtils.isEmpty(etHomeLocation.getText())) a.setHomeLocation(etHomeLocation.getText().toString());
            }

            if (columnUpdatable.isStatusColumnUpdatable()) {
                if (allowedValues.getStatusValues().size() > 0) {
                    if (!((String) spStatus.getSelectedItem()).equals(getString(R.string.drop_down_placeholder)))
                        a.setStatus((String) spStatus.getSelectedItem());
                }
                else if (!TextUtils.isEmpty(etStatus.getText())) a.setStatus(etStatus.getText().toString());
            }

            if (columnUpdatable.isQuantityColumnUpdatable() && !TextUtils.isEmpty(etQuantity.getText())) {
                a.setQuantity(Integer.valueOf(etQuantity.getText().toString()));
            }

            if (!etQuantityMinimum.getText().toString().isEmpty()) {
                a.setQuantityMinimum(etQuantityMinimum.getText().toString());
            }

            if (columnUpdatable.isDocumentationUrlColumnUpdatable() && !TextUtils.isEmpty(etDocumentation.getText())) {
                a.setDocumentationUrl(etDocumentation.getText().toString());
            }

            // Custom values are merged into the asset's existing map, so slots left blank or on
            // the placeholder keep their stored values; an asset with no map gets a new one.
            Map<String, String> values = a.getCustomValues();
            if (values == null) values = new HashMap<>();
            for (Map.Entry<String, EditText> entry : customEditTextMap.entrySet()) {
                if (!TextUtils.isEmpty(entry.getValue().getText()))
                    values.put(entry.getKey(), entry.getValue().getText().toString());
            }
            for (Map.Entry<String, Spinner> entry : customSpinnerMap.entrySet()) {
                String s = (String) entry.getValue().getSelectedItem();
                if (!TextUtils.isEmpty(s) && !s.equals(getString(R.string.drop_down_placeholder))) {
                    values.put(entry.getKey(), s);
                }
            }
            a.setCustomValues(values);
        }

        if (imageStateHandler.getAction() == State.ImageAction.UPLOAD_IMAGE) {
            try {
                // Above GlobalValues.MAX_ASSET_FOR_PIC_UPDATE assets nothing is sent: a dialog
                // shows the limit and save returns. The form values already written into the Asset
                // objects stay in them for the next attempt.
                if (assetList.size() > GlobalValues.MAX_ASSET_FOR_PIC_UPDATE) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(UpdateAssetActivity.this);
                    final AlertDialog dialog = builder.create();
                    dialog.setMessage(String.format(getString(R.string.update_pic_limit_message), GlobalValues.MAX_ASSET_FOR_PIC_UPDATE));

                    dialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                        }
                    });

                    dialog.show();
                    ivSave.setVisibility(View.VISIBLE);
                } else {
                    dataLoadingUtils.updateState(DataLoadingUtils.State.SHOW_LOADING, this);
                    // Uploads start at assetList.get(0), so the count starts at 0 too, also after a
                    // failed chain. The upload callback then walks the remaining assets in order.
                    assetIndex = 0;
                    uploadPicture(assetList.get(0));
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else updateInfo();
    }

    /**
     * Opens a two-choice dialog for a shown picture: change goes on to the image source dialog,
     * remove asks for confirmation first.
     */
    @OnClick(R.id.ivPicture)
    public void changePicture() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View v = getLayoutInflater().inflate(R.layout.dialog_picture_action, null);
        builder.setView(v);

        ImageView ivChange = v.findViewById(R.id.ivChange);
        ImageView ivRemove = v.findViewById(R.id.ivRemove);

        LinearLayout llChange = v.findViewById(R.id.llChange);
        LinearLayout llRemove = v.findViewById(R.id.llRemove);

        ivChange.setImageDrawable(new IconDrawable(this, fa_pencil_square_o).
                color(ContextCompat.getColor(this, R.color.dark_gray)));
        ivRemove.setImageDrawable(new IconDrawable(this, fa_times).
                color(ContextCompat.getColor(this, R.color.dark_gray)));

        final AlertDialog dialog = builder.create();
        llChange.setOnClickListener(view -> { showImageSourceDialog(); dialog.dismiss(); });

        llRemove.setOnClickListener(view -> {
            AlertDialog.Builder innerBuilder = new AlertDialog.Builder(this);
            final AlertDialog innerDialog = innerBuilder.create();
            innerDialog.setTitle(getString(R.string.warning));
            innerDialog.setMessage(getString(R.string.remove_picture_message));

            // Confirmation only updates the picture state and the view; no request is sent here.
            // On save, readValuesForSingle sends the delete if the handler then reports
            // REMOVE_IMAGE.
            innerDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK", (di, which) -> {
                imageStateHandler.removePicture();
                updatePicture();
            });

            innerDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.cancel), (di, which) -> {});

            // The first dialog is dismissed before the confirmation appears, so only one dialog is
            // on screen.
            dialog.dismiss();
            innerDialog.show(); });

        dialog.show();
    }

    /**
     * Lets the user pick a gallery image or take a photo. Each choice checks its permissions first
     * and, once they are granted here or in onRequestPermissionsResult, leads through
     * onActivityResult to the crop screen.
     */
    @OnClick(R.id.flSelectImage)
    public void showImageSourceDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View v = getLayoutInflater().inflate(R.layout.dialog_select_image_source, null);
        builder.setView(v);

        ImageView ivStorage = v.findViewById(R.id.ivStorage);
        ImageView ivCamera = v.findViewById(R.id.ivCamera);

        LinearLayout llStorage = v.findViewById(R.id.llStorage);
        LinearLayout llCamera = v.findViewById(R.id.llCamera);

        ivStorage.setImageDrawable(new IconDrawable(this, fa_floppy_o).
                color(ContextCompat.getColor(this, R.color.dark_gray)));
        ivCamera.setImageDrawable(new IconDrawable(this, fa_camera_retro).
                color(ContextCompat.getColor(this, R.color.dark_gray)));

        final AlertDialog dialog = builder.create();

        llStorage.setOnClickListener(view -> {
            // A gallery pick needs only storage permission; its grant arrives under
            // STORAGE_REQUEST.
            final String[] PERMISSIONS = { Manifest.permission.WRITE_EXTERNAL_STORAGE };

            if (ContextCompat.checkSelfPermission(UpdateAssetActivity.this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                    PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(UpdateAssetActivity.this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    Snackbar.make(findViewById(android.R.id.content), getString(R.string.grant_storage_permissions_message),
                            Snackbar.LENGTH_INDEFINITE).setAction(getString(R.string.enable), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ActivityCompat.requestPermissions(UpdateAssetActivity.this, PERMISSIONS,
                                    STORAGE_REQUEST);
                        }
                    }).show();
                }
                else ActivityCompat.requestPermissions(this, PERMISSIONS, STORAGE_REQUEST);
            }
            else loadFromStorage();
            // The dialog closes on every path, including one that is waiting on a permission
            // request or a snackbar.
            dialog.dismiss();
        });

        llCamera.setOnClickListener(view -> {
            final String[] PERMISSIONS = { Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            };

            // PERMISSION_GRANTED is 0 and PERMISSION_DENIED is -1, so the sum is 0 only when both
            // are granted; one denial gives -1 and two give -2.
            if (ContextCompat.checkSelfPermission(UpdateAssetActivity.this, Manifest.permission.CAMERA) +
                    ContextCompat.checkSelfPermission(UpdateAssetActivity.this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(UpdateAssetActivity.this, Manifest.permission.CAMERA) ||
                        ActivityCompat.shouldShowRequestPermissionRationale(UpdateAssetActivity.this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    Snackbar.make(findViewById(android.R.id.content), getString(R.string.grant_storage_and_camera_permissions_message),
                            Snackbar.LENGTH_INDEFINITE).setAction(getString(R.string.enable), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ActivityCompat.requestPermissions(UpdateAssetActivity.this, PERMISSIONS,
                                    CAMERA_AND_STORAGE_REQUEST);
                        }
                    }).show();
                }
                else ActivityCompat.requestPermissions(this, PERMISSIONS, CAMERA_AND_STORAGE_REQUEST);
            }
            else imageCapture();
            dialog.dismiss();
        });

        dialog.show();
    }

    /**
     * Shows the picture area that matches the handler's action: the picker frame when there is no
     * picture, the server picture when the existing one stays, or the cropped file after a new
     * pick.
     */
    private void updatePicture() {
        switch (imageStateHandler.getAction()) {
            case NONE_WITHOUT_IMAGE:
            case REMOVE_IMAGE:
                flSelectImage.setVisibility(View.VISIBLE);
                rlPicture.setVisibility(View.GONE);
                ivPicture.setImageResource(android.R.color.transparent);
                break;
            case NONE_WITH_IMAGE:
                flSelectImage.setVisibility(View.GONE);
                rlPicture.setVisibility(View.VISIBLE);
                String imageUrl = NetworkValues.getAssetPictureRequestUrl(this, asset.getAssetId());
                if (!isFinishing()) {
                    // Disk and memory caches are both skipped, so the picture is fetched fresh
                    // from its URL each time; the load is skipped once the activity is finishing.
                    Glide.with(this).load(imageUrl)
                            .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true))
                            .into(ivPicture);
                }
                break;
            case UPLOAD_IMAGE:
                flSelectImage.setVisibility(View.GONE);
                rlPicture.setVisibility(View.VISIBLE);
                // A missing cropped file leaves the earlier image in the view.
                File newFile = new File(compressedImagePath);
                if (newFile.exists()) ivPicture.setImageURI(Uri.fromFile(newFile));
                break;
        }
    }

    /**
     * The photo arrives as a file, not as result data, so onActivityResult for IMAGE_CAPTURE_CODE
     * reads it back from the cache path.
     */
    private void imageCapture() {
        startActivityForResult(getCameraIntent(), IMAGE_CAPTURE_CODE);
    }

    /**
     * The camera app writes to the URI from getCaptureImageOutputUri, and onActivityResult reads
     * the same pickImageResult.jpeg in the external cache, so the two file names must match.
     */
    private Intent getCameraIntent() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, getCaptureImageOutputUri());
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        return intent;
    }

    /**
     * Returns null when there is no external cache directory. The authority is the package name
     * plus a fixed suffix, and FileProvider rejects an authority that no declared provider uses.
     */
    private Uri getCaptureImageOutputUri() {
        Uri outputFileUri = null;
        File cacheDir = getExternalCacheDir();
        if (cacheDir != null) {
            outputFileUri = FileProvider.getUriForFile(this,
                    getApplicationContext().getPackageName() + ".io.belrero.project2812.provider",
                    new File(cacheDir.getPath(), "pickImageResult.jpeg"));
        }

        return outputFileUri;
    }

    /**
     * ACTION_PICK on the external images collection, limited to image types; the result arrives
     * under LOAD_IMAGE_CODE.
     */
    private void loadFromStorage() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, LOAD_IMAGE_CODE);
    }

    /**
     * Routes results by request code: picked or captured images go to the crop screen, the cropped
     * file becomes the new picture, and scanned text fills its field. Results that aren't
     * RESULT_OK change nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode) {
            case LOAD_IMAGE_CODE:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    Uri uri = data.getData();
                    // Gallery picks open the cropper with a square starting window from
                    // ImageUtils.getInitCropSquareArea.
                    CropImage.activity(uri).setGuidelines(CropImageView.Guidelines.ON)
                            .setInitialCropWindowRectangle(ImageUtils.getInitCropSquareArea(this, uri))
                            .start(this);
                }
                break;
            case IMAGE_CAPTURE_CODE:
                if (resultCode == Activity.RESULT_OK) {
                    // The photo is read from the file the camera intent was told to write, not
                    // from the result intent.
                    File file = new File(getExternalCacheDir().getPath() + "/pickImageResult.jpeg");
                    CropImage.activity (Uri.fromFile(file))
                            .setGuidelines(CropImageView.Guidelines.ON)
                            .setCropShape(CropImageView.CropShape.RECTANGLE)
                            .start(this);
                }
                break;
            case CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE:
                CropImage.ActivityResult result = CropImage.getActivityResult(data);
                if (resultCode == Activity.RESULT_OK && result != null) {
                    // This path is what updatePicture shows and uploadPicture sends on save.
                    compressedImagePath = result.getUri().getPath();
                    // A picture can arrive before updateUI has built the handler; a new
                    // single-with-image handler is made so addPicture has a state to act on.
                    if (imageStateHandler == null) {
                        imageStateHandler = new ImageStateHandler();
                        imageStateHandler.setState(new SingleWithImageInitialState(imageStateHandler));
                    }
                    imageStateHandler.addPicture();
                    updatePicture();
                } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                    Log.d("myLogs", result.getError().toString());
                }
                break;
            case SCAN_SERIAL:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    String scannedInfo = data.getStringExtra("scannedInfo");
                    etSerial.setText(scannedInfo);
                    // The cursor moves to the end of the scanned text and the field takes focus,
                    // as for the other-asset-id scan below.
                    etSerial.setSelection(scannedInfo.length());
                    etSerial.requestFocus();
                }
                break;
            case SCAN_OTHER_ASSET_ID:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    String scannedInfo = data.getStringExtra("scannedInfo");
                    etOtherAssetId.setText(scannedInfo);
                    etOtherAssetId.setSelection(etOtherAssetId.length());
                    etOtherAssetId.requestFocus();
                }
                break;
        }
    }

    /**
     * First step of the loading chain. Success stores the types and calls getAllowedValues, which
     * calls getCustomFieldNames, which calls getColumnUpdatable. Any failure stops the chain,
     * shows an error and reveals the screen without a built form; none of these steps retries by
     * itself.
     */
    private void getAssetTypes() {
        GetAssetTypesRequest<AssetType[]> assetTypesRequest = new GetAssetTypesRequest<>(this,
                AssetType[].class, new Response.Listener<AssetType[]>() {
            @Override
            public void onResponse(AssetType[] response) {
                assetTypes = response;
                getAllowedValues();
            }
        }, new DefaultErrorListener(this) {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                // A networkResponse means the server answered with an error, shown with this
                // step's code from GlobalValues; without one no answer came and the generic
                // network dialog is shown. The next steps handle errors the same way.
                if (error.networkResponse != null) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(UpdateAssetActivity.this);

                    final AlertDialog dialog = builder.create();
                    dialog.setTitle(getString(R.string.error));
                    dialog.setMessage(String.format(getString(R.string.server_error_message), GlobalValues.GET_ASSET_TYPES_CODE));

                    dialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                        }
                    });

                    // The dialog is skipped when the activity is already finishing.
                    if (!isFinishing()) {
                        dialog.show();
                    }
                } else
                    NetworkErrorDialog.show(UpdateAssetActivity.this);

                dataLoadingUtils.updateState(DataLoadingUtils.State.SHOW_CONTENT, UpdateAssetActivity.this);
            }
        });
        assetTypesRequest.setTag(TAG);
        // Loading is shown once here and stays through the whole chain; the later steps don't set
        // it again, and the last one, or any error, reveals the content.
        dataLoadingUtils.updateState(DataLoadingUtils.State.SHOW_LOADING, this);
        API.getInstance(this).addToRequestQueue(assetTypesRequest);
    }

    /**
     * Second step; the stored lists decide in updateUI which fields become spinners and what they
     * offer.
     */
    private void getAllowedValues() {
        GetAllowedValuesRequest<AllowedValues> allowedValuesRequest = new GetAllowedValuesRequest<>(this, AllowedValues.class,
                new Response.Listener<AllowedValues>() {
                    @Override
                    public void onResponse(AllowedValues response) {
                        allowedValues = response;
                        getCustomFieldNames();
                    }
                }, new DefaultErrorListener(this) {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                if (error.networkResponse != null) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(UpdateAssetActivity.this);

                    final AlertDialog dialog = builder.create();
                    dialog.setTitle(getString(R.string.error));
                    dialog.setMessage(String.format(getString(R.string.server_error_message), GlobalValues.UPDATE_GET_ALLOWED_VALUES_ERROR));

                    dialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK", (dialogInterface, i) -> {});

                    if (!isFinishing()) {
                        dialog.show();
                    }
                } else
                    NetworkErrorDialog.show(UpdateAssetActivity.this);

                dataLoadingUtils.updateState(DataLoadingUtils.State.SHOW_CONTENT, UpdateAssetActivity.this);
            }
        });
        allowedValuesRequest.setTag(TAG);
        API.getInstance(this).addToRequestQueue(allowedValuesRequest);
    }

    /**
     * Third step; the raw Map response is assigned to the typed field, and updateUI reads its keys
     * and values as strings.
     */
    private void getCustomFieldNames() {
        GetCustomFieldNamesRequest<Map> customFieldNamesRequest = new GetCustomFieldNamesRequest<>(this, Map.class,
                new Response.Listener<Map>() {
                    @Override
                    public void onResponse(Map response) {
                        customFieldNames = response;
                        getColumnUpdatable();
                    }
                }, new DefaultErrorListener(this) {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                if (error.networkResponse != null) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(UpdateAssetActivity.this);

                    final AlertDialog dialog = builder.create();
                    dialog.setTitle(getString(R.string.error));
                    dialog.setMessage(String.format(getString(R.string.server_error_message), GlobalValues.CUSTOM_NAMES_ERROR_CODE));

                    dialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                        }
                    });

                    if (!isFinishing()) {
                        dialog.show();
                    }
                } else
                    NetworkErrorDialog.show(UpdateAssetActivity.this);

                dataLoadingUtils.updateState(DataLoadingUtils.State.SHOW_CONTENT, UpdateAssetActivity.this);
            }
        });
        customFieldNamesRequest.setTag(TAG);
        API.getInstance(this).addToRequestQueue(customFieldNamesRequest);
    }

    /**
     * Last step. In search mode it hands off to searchAssets, which builds the form when results
     * arrive; otherwise it builds the form and reveals it now.
     */
    private void getColumnUpdatable() {
        GetColumnUpdatableRequest<ColumnUpdatable> columnUpdatableRequest = new GetColumnUpdatableRequest<>(this,
                ColumnUpdatable.class, new Response.Listener<ColumnUpdatable>() {
            @Override
            public void onResponse(ColumnUpdatable response) {
                columnUpdatable = response;

                if (search) searchAssets(searchText);
                else {
                    updateUI();
                    dataLoadingUtils.updateState(DataLoadingUtils.State.SHOW_CONTENT, UpdateAssetActivity.this);
                }
            }
        }, new DefaultErrorListener(this) {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                if (error.networkResponse != null) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(UpdateAssetActivity.this);

                    final AlertDialog dialog = builder.create();
                    dialog.setTitle(getString(R.string.error));
                    dialog.setMessage(String.format(getString(R.string.server_error_message), GlobalValues.COLUMN_UPDATABLE_CODE));

                    dialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK", (dialogInterface, i) -> {});

                    if (!isFinishing()) {
                        dialog.show();
                    }
                } else
                    NetworkErrorDialog.show(UpdateAssetActivity.this);

                dataLoadingUtils.updateState(DataLoadingUtils.State.SHOW_CONTENT, UpdateAssetActivity.this);
            }
        });
        columnUpdatableRequest.setTag(TAG);
        API.getInstance(this).addToRequestQueue(columnUpdatableRequest);
    }

    /**
     * Fetches assets matching the text and makes them assetList, so saving takes the bulk path. A
     * null response leaves the form unbuilt but still reveals the screen.
     */
    private void searchAssets(String searchText) {
        GetAssetsRequest<Asset[]> assetsRequest = new GetAssetsRequest<>(this, searchText, Asset[].class,
                new Response.Listener<Asset[]>() {
                    @Override
                    public void onResponse(Asset[] response) {
                        if (response != null) {
                            assetList = new ArrayList<>(Arrays.asList(response));
                            updateUI();
                        }
                        dataLoadingUtils.updateState(DataLoadingUtils.State.SHOW_CONTENT, UpdateAssetActivity.this);
                    }
                }, new DefaultErrorListener(this) {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                if (error.networkResponse != null) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(UpdateAssetActivity.this);

                    final AlertDialog dialog = builder.create();
                    dialog.setTitle(getString(R.string.error));
                    dialog.setMessage(String.format(getString(R.string.server_error_message), 5));

                    // The OK button retries this search with the field searchText, while the other
                    // steps' dialogs only close.
                    dialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK", (dialogInterface, i) -> searchAssets(UpdateAssetActivity.this.searchText));

                    if (!isFinishing()) {
                        dialog.show();
                    }
                } else
                    NetworkErrorDialog.show(UpdateAssetActivity.this);

                dataLoadingUtils.updateState(DataLoadingUtils.State.SHOW_CONTENT, UpdateAssetActivity.this);
            }
        });
        assetsRequest.setTag(TAG);
        API.getInstance(this).addToRequestQueue(assetsRequest);
    }

    private void updateInfo() {
        // In bulk mode the chain starts at the first asset, so the count starts at 0 too, also
        // after a failed chain.
        assetIndex = 0;
        dataLoadingUtils.updateState(DataLoadingUtils.State.SHOW_LOADING, this);
        // Sends the field update for the single asset, or starts the bulk chain with the first
        // asset in assetList.
        if (assetList == null) updateAsset(asset);
        else updateAsset(assetList.get(0));
    }

    /**
     * Sends one asset's fields. In bulk mode each success sends the next asset, so updates run one
     * at a time in list order. After the last success, or the only one in single mode, it logs
     * analytics events, returns RESULT_OK and closes the screen.
     */
    private void updateAsset(Asset asset) {
        UpdateAssetRequest<DefaultResponse> updateAssetRequest = new UpdateAssetRequest<>(this,
                asset, DefaultResponse.class, new Response.Listener<DefaultResponse>() {
            @Override
            public void onResponse(DefaultResponse response) {
                if (assetList != null) {
                    // With three assets the first request goes out at index 0; the responses raise
                    // it to 1 and 2, sending the second and third, and the third raises it to 3,
                    // which is not below 3, so the chain ends.
                    assetIndex++;
                    if (assetIndex < assetList.size()) {
                        updateAsset(assetList.get(assetIndex));
                        return;
                    }
                }
                dataLoadingUtils.updateState(DataLoadingUtils.State.SHOW_CONTENT, UpdateAssetActivity.this);
                Bundle bundle = new Bundle();
                mFirebaseAnalytics.logEvent(GlobalValues.UPDATE_ASSET_EVENT, bundle);
                Intercom.client().logEvent(GlobalValues.UPDATE_ASSET_INTERCOM_EVENT);
                setResult(RESULT_OK);
                finish();
            }
        }, new DefaultErrorListener(this) {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                // A failure stops the chain at that asset; earlier assets stay updated on the
                // server, save returns and the screen stays open.
                if (error.networkResponse != null) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(UpdateAssetActivity.this);

                    final AlertDialog dialog = builder.create();
                    dialog.setTitle(getString(R.string.error));
                    dialog.setMessage(String.format(getString(R.string.server_error_message), GlobalValues.UPDATE_ASSET_ERROR_CODE));

                    dialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK", (dialogInterface, i) -> {});

                    if (!isFinishing()) {
                        dialog.show();
                    }
                } else
                    NetworkErrorDialog.show(UpdateAssetActivity.this);
                ivSave.setVisibility(View.VISIBLE);
                dataLoadingUtils.updateState(DataLoadingUtils.State.SHOW_CONTENT, UpdateAssetActivity.this);
            }
        });
        updateAssetRequest.setTag(TAG);
        API.getInstance(this).addToRequestQueue(updateAssetRequest);
    }

    /**
     * Reads the whole cropped file into memory and posts it as the multipart part uploadedfile,
     * named name.jpg, for the given asset's id. An unreadable file throws IOException before any
     * request is queued.
     */
    private void uploadPicture(Asset asset) throws IOException {
        Log.d("myLogs", "uploadPicture");
        MultipartEntityBuilder builder = MultipartEntityBuilder.create();

        byte[] pictureBytes = ImageUtils.fullyReadFileToBytes(new File(compressedImagePath));

        builder.addPart("uploadedfile", new ByteArrayBody(pictureBytes, "name.jpg"));
        UploadAssetPictureRequest<DefaultResponse> uploadAssetPictureRequest = new UploadAssetPictureRequest<>(this, asset.getAssetId(),
                builder.build(), DefaultResponse.class, new Response.Listener<DefaultResponse>() {
            @Override
            public void onResponse(DefaultResponse response) {
                // Bulk uploads follow the same one-at-a-time pattern as updateAsset, rereading the
                // file for each asset. After the last upload, or the single one, the field update
                // chain starts.
                if (UpdateAssetActivity.this.assetList != null) {
                    assetIndex++;
                    if (assetIndex < assetList.size()) {
                        try {
                            uploadPicture(assetList.get(assetIndex));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        return;
                    }
                }
                assetIndex = 0;
                updateInfo();
            }
        }, new DefaultErrorListener(this) {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                // A picture failure stops before any field update is sent; assets already uploaded
                // keep their new picture, and save returns.
                if (error.networkResponse != null) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(UpdateAssetActivity.this);

                    final AlertDialog dialog = builder.create();
                    dialog.setTitle(getString(R.string.error));
                    dialog.setMessage(String.format(getString(R.string.server_error_message), GlobalValues.UPLOAD_ASSET_PICTURE_CODE));

                    dialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                        }
                    });

                    if (!isFinishing()) {
                        dialog.show();
                    }
                } else
                    NetworkErrorDialog.show(UpdateAssetActivity.this);
                ivSave.setVisibility(View.VISIBLE);
                dataLoadingUtils.updateState(DataLoadingUtils.State.SHOW_CONTENT, UpdateAssetActivity.this);
            }
        });
        uploadAssetPictureRequest.setTag(TAG);
        API.getInstance(this).addToRequestQueue(uploadAssetPictureRequest);
    }

    /**
     * Deletes the single asset's server picture, then sends the field update. It uses asset and is
     * called only from readValuesForSingle.
     */
    private void deletePicture() {
        Log.d("myLogs", "deletePicture");
        DeleteAssetPictureRequest<DefaultResponse> deleteAssetPictureRequest = new DeleteAssetPictureRequest<>(
                this, asset.getAssetId(), DefaultResponse.class, new Response.Listener<DefaultResponse>() {
            @Override
            public void onResponse(DefaultResponse response) {
                updateInfo();
            }
        }, new DefaultErrorListener(this) {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                if (error.networkResponse != null) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(UpdateAssetActivity.this);

                    final AlertDialog dialog = builder.create();
                    dialog.setTitle(getString(R.string.error));
                    dialog.setMessage(String.format(getString(R.string.server_error_message), GlobalValues.DELETE_ASSET_PICTURE_CODE));

                    dialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                        }
                    });

                    if (!isFinishing()) {
                        dialog.show();
                    }
                } else
                    NetworkErrorDialog.show(UpdateAssetActivity.this);
                ivSave.setVisibility(View.VISIBLE);
                dataLoadingUtils.updateState(DataLoadingUtils.State.SHOW_CONTENT, UpdateAssetActivity.this);
            }
        });
        deleteAssetPictureRequest.setTag(TAG);
        // Loading is shown here because readValuesForSingle doesn't show it before calling this
        // method.
        dataLoadingUtils.updateState(DataLoadingUtils.State.SHOW_LOADING, this);
        API.getInstance(this).addToRequestQueue(deleteAssetPictureRequest);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Every request tagged TAG is cancelled when the screen closes. While it is only paused,
        // the loading chain and any upload or update chain go on to their end.
        API.getInstance(this).getRequestQueue().cancelAll(TAG);
    }

    /**
     * Continues the action that asked for permission once its request code shows a grant; a denial
     * does nothing, so the user has to tap again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        switch (requestCode) {
            case CAMERA_AND_STORAGE_REQUEST:
                // Camera and storage must both be granted, checked in the order they were
                // requested.
                if (grantResults.length > 0 &&
                        grantResults[0] == PackageManager.PERMISSION_GRANTED &&
                        grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    imageCapture();
                }
                break;
            case STORAGE_REQUEST:
                if (grantResults.length > 0 &&
                        grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    loadFromStorage();
                }
                break;
            case SCAN_SERIAL_PERMISSIONS_REQUEST:
                if (grantResults.length > 0 &&
                        grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startBarcodeScannerActivity(SCAN_SERIAL);
                }
                break;
            case SCAN_OTHER_ASSET_ID_PERMISSIONS_REQUEST:
                if (grantResults.length > 0 &&
                        grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startBarcodeScannerActivity(SCAN_OTHER_ASSET_ID);
                }
                break;
        }
    }
}
