/*
 * Edits the app's stored preferences and the fields shown in the custom item layout. Each switch
 * is loaded from GlobalValues and writes its new state straight back; the radio group picks the
 * default or custom layout and shows the field editor only for custom. selectedFields is the
 * persisted list of chosen fields, up to five, shown through ItemLayoutFieldsAdapter, while fields
 * holds the names still offered by the add dialog. Both depend on customFieldNames, which
 * getCustomFieldNames loads from the server, and addItem and removeItem keep the list, its
 * storage, the add button and the offered names in step.
 */
package io.belrero.project2812.ui.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import io.belrero.project2812.R;
import io.belrero.project2812.network.API;
import io.belrero.project2812.network.listeners.DefaultErrorListener;
import io.belrero.project2812.network.requests.GetCustomFieldNamesRequest;
import io.belrero.project2812.ui.adapters.ItemLayoutFieldsAdapter;
import io.belrero.project2812.ui.adapters.SelectFieldAdapter;
import io.belrero.project2812.ui.adapters.helpers.SimpleItemTouchHelperCallback;
import io.belrero.project2812.ui.views.NetworkErrorDialog;
import io.belrero.project2812.utils.CustomNameField;
import io.belrero.project2812.utils.DataLoadingUtils;
import io.belrero.project2812.utils.GlobalValues;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SettingsActivity extends BaseActivity {

    private static final String TAG = "SettingsActivity";

    @BindView(R.id.toolbar)
    Toolbar toolBar;

    @BindView(R.id.sAuditMode)
    SwitchCompat sAuditMode;

    @BindView(R.id.sShowImage)
    SwitchCompat sShowImage;

    @BindView(R.id.sHighResolutionImages)
    SwitchCompat sHighResolutionImages;

    @BindView(R.id.sRotateFullscreen)
    SwitchCompat sRotateFullscreen;

    @BindView(R.id.sHomeLocationOnCheckIn)
    SwitchCompat sHomeLocationOnCheckIn;

    @BindView(R.id.sBeacons)
    SwitchCompat sBeacons;

    @BindView(R.id.btnSearchBeacons)
    Button btnSearchBeacons;

    @BindView(R.id.rvFields)
    RecyclerView rvFields;

    @BindView(R.id.btnAddItem)
    Button btnAddItem;

    @BindView(R.id.llCustomLayout)
    LinearLayout llCustomLayout;

    @BindView(R.id.rgItemLayout)
    RadioGroup rgItemLayout;

    @BindView(R.id.rbDefault)
    RadioButton rbDefault;

    @BindView(R.id.rbCustom)
    RadioButton rbCustom;

    @BindView(R.id.pb)
    ProgressBar pb;

    @BindView(R.id.scrollView)
    NestedScrollView scrollView;

    /**
     * Stays false after a failed or cancelled load, which makes the Add button retry the request
     * instead of opening the dialog.
     */
    private boolean successLoadedCustomFieldNames;

    /**
     * Field key to display name, in the order received; an empty name means the field has no
     * custom name.
     */
    private Map customFieldNames;

    /**
     * Names offered in the add dialog: the known fields minus those already selected.
     */
    private ArrayList<String> fields;
    /**
     * Persisted choice, holding display names for regular fields and keys for custom ones; it is
     * passed to the adapter and changed in place here.
     */
    private List<String> selectedFields;

    private ItemLayoutFieldsAdapter itemLayoutFieldsAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        setSupportActionBar(toolBar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Each switch is set before its listener is attached, so loading the stored state does not
        // write it back.
        sAuditMode.setChecked(GlobalValues.isAuditModeEnabled(this));
        sAuditMode.setOnCheckedChangeListener((buttonView, isChecked) -> GlobalValues.setAuditMode(isChecked, this));

        sShowImage.setChecked(GlobalValues.isShowThumbnail(this));
        sShowImage.setOnCheckedChangeListener((buttonView, isChecked) -> GlobalValues.setShowThumbnail(isChecked, this));

        sHighResolutionImages.setChecked(GlobalValues.isHighResolution(this));
        sHighResolutionImages.setOnCheckedChangeListener((buttonView, isChecked) -> GlobalValues.setHighResolution(isChecked, this));

        sRotateFullscreen.setChecked(GlobalValues.isRotateToFullScreen(this));
        sRotateFullscreen.setOnCheckedChangeListener((buttonView, isChecked) -> GlobalValues.setRotateToFullScreen(isChecked, this));

        sBeacons.setChecked(GlobalValues.isBeaconsSupport(this));
        btnSearchBeacons.setVisibility(GlobalValues.isBeaconsSupport(this) ? View.VISIBLE : View.GONE);
        sBeacons.setOnCheckedChangeListener((buttonView, isChecked) -> {
            GlobalValues.setBeaconsSupport(isChecked, this);
            btnSearchBeacons.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            if (isChecked) {
                // Posted so the scroll runs after the newly visible button has been laid out and
                // getBottom gives its real position.
                scrollView.post(() -> scrollView.smoothScrollTo(0, btnSearchBeacons.getBottom()));
            }
        });

        sHomeLocationOnCheckIn.setChecked(GlobalValues.isUpdateHomeLocationOnCheckIn(this));
        sHomeLocationOnCheckIn.setOnCheckedChangeListener((buttonView, isChecked) -> GlobalValues.setUpdateHomeLocationOnCheckIn(isChecked, this));

        rgItemLayout.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                switch (checkedId) {
                    case R.id.rbDefault:
                        GlobalValues.setDefaultItemLayout(true, SettingsActivity.this);
                        llCustomLayout.setVisibility(View.GONE);
                        break;
                    case R.id.rbCustom:
                        GlobalValues.setDefaultItemLayout(false, SettingsActivity.this);
                        llCustomLayout.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });

        // The group's listener is attached above first, so checking the stored choice fires it,
        // which sets the editor's visibility to match.
        rbDefault.setChecked(GlobalValues.isDefaultItemLayout(this));
        rbCustom.setChecked(!GlobalValues.isDefaultItemLayout(this));

        selectedFields = GlobalValues.getCustomLayoutItems(this);

        // An empty layout gets the asset id label, stored too, so it never shows zero fields.
        if (selectedFields.size() == 0) {
            selectedFields.add(getString(R.string.asset_id_label));
            GlobalValues.setCustomLayoutItems(selectedFields, this);
        }

        // More than four entries means five or more, the most the layout takes, so adding is
        // disabled.
        if (selectedFields.size() > 4) {
            btnAddItem.setEnabled(false);
        }

        // The map and list must exist before the adapter is created, since it is handed the same
        // map.
        initFields();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rvFields.setLayoutManager(layoutManager);
        itemLayoutFieldsAdapter = new ItemLayoutFieldsAdapter(selectedFields, customFieldNames, this);
        rvFields.setAdapter(itemLayoutFieldsAdapter);
        SimpleItemTouchHelperCallback callback = new SimpleItemTouchHelperCallback(itemLayoutFieldsAdapter);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(rvFields);

        // Created before the request because getCustomFieldNames switches it to the loading state.
        dataLoadingUtils = new DataLoadingUtils(scrollView, pb);
        getCustomFieldNames();
    }

    private void initFields() {
        fields = new ArrayList<>();
        customFieldNames = new LinkedHashMap<>();
    }

    /**
     * Rebuilds the offered names after the selection changes: start from all known fields, then
     * drop selected display names and the names mapped from selected keys. With customName1 mapped
     * to Color and a selection of [customName1], Color is no longer offered.
     */
    public void refreshFields() {
        fields.clear();
        fillFields();

        fields.removeAll(selectedFields);
        for (String item : selectedFields) {
            if (fields.contains(customFieldNames.get(item))) {
                fields.remove(customFieldNames.get(item));
            }
        }
    }

    /**
     * Appends one name per known field: the custom name if set, else the field's built-in name,
     * and nothing for a key CustomNameField does not recognise. It only appends, so refreshFields
     * clears fields first.
     */
    private void fillFields() {
        for (Object o : customFieldNames.entrySet()) {
            Map.Entry pair = (Map.Entry) o;
            CustomNameField fieldName = CustomNameField.fromField((String) pair.getKey());
            if (TextUtils.isEmpty((String) pair.getValue())) {
                if (fieldName != CustomNameField.UNKNOWN) {
                    fields.add(fieldName.getName());
                }
            } else {
                fields.add((String) pair.getValue());
            }
        }
    }

    /**
     * Before a successful load there is nothing to offer, so a tap retries the request instead.
     */
    @OnClick(R.id.btnAddItem)
    public void onClickAddItem() {
        if (successLoadedCustomFieldNames) {
            showSelectFieldDialog();
        } else {
            getCustomFieldNames();
        }
    }

    public void addItem(String value) {
        String key = getCustomFieldKeyByName(value);

        // A custom field is stored by its key, so a later rename or removal of its name still
        // matches; the other fields are stored by the name they are shown and read by.
        if (TextUtils.isEmpty(key) || !key.startsWith("customName")) {
            selectedFields.add(value);
        } else {
            selectedFields.add(key);
        }

        itemLayoutFieldsAdapter.notifyDataSetChanged();

        // The fifth entry disables the button, because size 5 is greater than 4.
        if (selectedFields.size() > 4) {
            changeAddFieldsButtonStatus(false);
        }

        // Stored before refreshFields, which rebuilds the offered names from the updated
        // selection.
        GlobalValues.setCustomLayoutItems(selectedFields, SettingsActivity.this);
        refreshFields();
    }

    public void removeItem(int position) {
        selectedFields.remove(position);
        // Rows after the removed one are rebound so the positions they show and report are current
        // again.
        itemLayoutFieldsAdapter.notifyItemRemoved(position);
        itemLayoutFieldsAdapter.notifyItemRangeChanged(position, selectedFields.size());

        // Dropping below five entries re-enables adding.
        if (selectedFields.size() < 5) {
            changeAddFieldsButtonStatus(true);
        }

        GlobalValues.setCustomLayoutItems(selectedFields, SettingsActivity.this);
        refreshFields();
    }

    public void changeAddFieldsButtonStatus(boolean isEnabled) {
        btnAddItem.setEnabled(isEnabled);
    }

    /**
     * Lists the names in fields; the adapter gets this activity and the dialog, and the Cancel
     * button only dismisses.
     */
    public void showSelectFieldDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(SettingsActivity.this);
        View v = getLayoutInflater().inflate(R.layout.dialog_fields, null);
        builder.setView(v);
        RecyclerView recyclerView = v.findViewById(R.id.rvSelectFields);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        final AlertDialog dialog = builder.create();

        SelectFieldAdapter selectFieldAdapter = new SelectFieldAdapter(fields, dialog, this);
        recyclerView.setAdapter(selectFieldAdapter);
        dialog.setTitle(getString(R.string.select_field));
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.cancel), (dialog1, which) -> {
        });
        dialog.show();
    }

    private void getCustomFieldNames() {

        GetCustomFieldNamesRequest getCustomFieldNamesRequest = new GetCustomFieldNamesRequest<>(this,
                Map.class, new Response.Listener<Map>() {
            @Override
            public void onResponse(Map response) {
                // Marked before parsing so later Add taps open the dialog instead of reloading.
                successLoadedCustomFieldNames = true;
                customFieldNames.putAll(response);
                // The note's custom name is never offered as a layout field.
                customFieldNames.remove("noteCustomName");
                // Drop custom fields that have no name set
                Iterator<Map.Entry<String, String>> iter = customFieldNames.entrySet().iterator();
                while (iter.hasNext()) {
                    Map.Entry<String, String> entry = iter.next();
                    // Removing through the iterator keeps the loop valid while entries are
                    // dropped; each dropped key also leaves the selection, and the shortened
                    // selection is stored.
                    if (TextUtils.isEmpty(entry.getValue()) && entry.getKey().contains("customName")) {
                        selectedFields.remove(entry.getKey());
                        GlobalValues.setCustomLayoutItems(selectedFields, SettingsActivity.this);
                        iter.remove();
                    }
                }

                // Computes the offered names the same way as refreshFields, but without clearing
                // fields first.
                fillFields();

                for (String item : selectedFields) {
                    if (fields.contains(customFieldNames.get(item))) {
                        fields.remove(customFieldNames.get(item));
                    }
                }

                fields.removeAll(selectedFields);

                // The adapter was given this same list and map, which were changed in place, so it
                // is refreshed as a whole.
                itemLayoutFieldsAdapter.notifyDataSetChanged();
                dataLoadingUtils.updateState(DataLoadingUtils.State.SHOW_CONTENT, SettingsActivity.this);
            }
        }, new DefaultErrorListener(this) {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                // A networkResponse means the server answered with an error status, reported with
                // its own error code. Without one the request got no answer, for example through
                // no connection or a timeout, and a network dialog is shown.
                if (error.networkResponse != null) {
                    AlertDialog alertDialog = new AlertDialog.Builder(SettingsActivity.this).create();
                    alertDialog.setTitle(getString(R.string.error));
                    alertDialog.setMessage(String.format(getString(R.string.server_error_message), GlobalValues.CUSTOM_NAMES_ERROR_CODE));
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            });
                    // Showing a dialog on a finishing activity can fail, so it is skipped then.
                    if (!isFinishing()) {
                        alertDialog.show();
                    }
                } else {
                    NetworkErrorDialog.show(SettingsActivity.this);
                }
                // Content is shown again in both cases; successLoadedCustomFieldNames stays false
                // so the next Add tap retries.
                dataLoadingUtils.updateState(DataLoadingUtils.State.SHOW_CONTENT, SettingsActivity.this);
            }
        });

        // The tag lets onPause cancel this request.
        getCustomFieldNamesRequest.setTag(TAG);
        dataLoadingUtils.updateState(DataLoadingUtils.State.SHOW_LOADING, this);
        API.getInstance(this).addToRequestQueue(getCustomFieldNamesRequest);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Volley does not deliver a cancelled request's response, so no dialog or list update
        // happens after leaving. An unfinished load is retried through the Add button, so the
        // content is shown again in place of the loading state.
        API.getInstance(this).getRequestQueue().cancelAll(TAG);
        dataLoadingUtils.updateState(DataLoadingUtils.State.SHOW_CONTENT, this);
    }

    /**
     * Returns the first key whose name equals value, in map order, or an empty string when no
     * field has that name, which addItem treats as a regular field.
     */
    private String getCustomFieldKeyByName(String value) {
        for (Object o : customFieldNames.entrySet()) {
            Map.Entry pair = (Map.Entry) o;
            if (value.equals(pair.getValue())) {
                return (String) pair.getKey();
            }
        }
        return "";
    }

    @OnClick(R.id.btnSearchBeacons)
    public void onClickSearchNewBeacons() {
        startActivity(new Intent(this, BeaconListActivity.class));
    }
}
