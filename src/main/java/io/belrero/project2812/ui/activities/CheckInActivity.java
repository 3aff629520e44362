/*
 * Collects a home location and optional notes, and returns them to the caller as the result extras
 * homeLocation and notesExtra. On start it fetches allowed values from the server. A non-empty
 * home-location list is offered in a spinner; otherwise a free-text field is shown. Either input
 * sets homeLocation and turns the check icon blue and clickable, and the icon stays gray and
 * unclickable until then. The field label can be renamed through the homeLocationCustomName custom
 * field.
 */
package io.belrero.project2812.ui.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.FontAwesomeIcons;

import io.belrero.project2812.R;
import io.belrero.project2812.model.AllowedValues;
import io.belrero.project2812.network.API;
import io.belrero.project2812.network.listeners.DefaultErrorListener;
import io.belrero.project2812.network.requests.GetAllowedValuesRequest;
import io.belrero.project2812.ui.adapters.SpinnerAdapter;
import io.belrero.project2812.ui.views.NetworkErrorDialog;
import io.belrero.project2812.utils.DataLoadingUtils;
import io.belrero.project2812.utils.GlobalValues;
import io.belrero.project2812.utils.Utils;

import java.util.List;
import java.util.Map;

public class CheckInActivity extends BaseActivity {

    private static final String TAG = "CheckInActivity";

    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.ivCheckIn)
    ImageView ivCheckIn;

    @BindView(R.id.spHomeLocation)
    Spinner spHomeLocation;
    @BindView(R.id.tvHomeLocationLabel)
    TextView tvHomeLocationLabel;
    @BindView(R.id.etHomeLocation)
    EditText etHomeLocation;

    @BindView(R.id.etNotes)
    EditText etNotes;
    @BindView(R.id.svRoot)
    ScrollView svRoot;
    @BindView(R.id.pb)
    ProgressBar pb;
    @BindView(R.id.toolbar)
    Toolbar toolBar;

    /**
     * Holds the spinner selection or the typed text. It stays null until either input fires, and
     * becomes an empty string when the text field is cleared.
     */
    private String homeLocation;
    private AllowedValues allowedValues;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_in);
        setSupportActionBar(toolBar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        tvTitle.setText(getResources().getString(R.string.check_in));

        // A missing map, a missing key or an empty name leaves the layout's own label in place.
        Map<String, String> customFields = GlobalValues.getCustomFields(this);
        if (customFields != null && customFields.containsKey("homeLocationCustomName")) {
            String customName = customFields.get("homeLocationCustomName");
            if (!TextUtils.isEmpty(customName)) {
                tvHomeLocationLabel.setText(customName);
            }
        }

        ivCheckIn.setImageDrawable(new IconDrawable(this, FontAwesomeIcons.fa_check)
                .color(ContextCompat.getColor(CheckInActivity.this, R.color.gray_light_2)));
        // The click listener attached when the views were bound makes the view clickable. The icon
        // is therefore disabled explicitly here, after binding.
        ivCheckIn.setClickable(false);

        // Created before getAllowedValues, whose loading-state change and callbacks depend on it.
        dataLoadingUtils = new DataLoadingUtils(svRoot, pb);
        getAllowedValues();
    }

    @OnClick(R.id.ivCheckIn)
    public void onClickCheckIn() {
        Utils.hideKeyboard(this);
        // Notes are always sent, as an empty string when nothing was typed.
        Intent data = new Intent();
        data.putExtra("homeLocation", homeLocation);
        data.putExtra("notesExtra", etNotes.getText().toString());
        setResult(RESULT_OK, data);
        finish();
    }

    @OnTextChanged(R.id.etHomeLocation)
    public void onHomeLocationChanged(CharSequence text) {
        int colorResID = R.color.gray_light_2;
        boolean enabled = false;
        // Empty text disables the icon again, but homeLocation is still updated to the empty
        // string.
        if (!TextUtils.isEmpty(text)) {
            colorResID = R.color.blue_light;
            enabled = true;
        }
        ivCheckIn.setClickable(enabled);
        ivCheckIn.setImageDrawable(new IconDrawable(this, FontAwesomeIcons.fa_check)
                .color(ContextCompat.getColor(CheckInActivity.this, colorResID)));
        homeLocation = text.toString();
    }

    private void getAllowedValues() {
        GetAllowedValuesRequest request = new GetAllowedValuesRequest<>(this, AllowedValues.class,
                new Response.Listener<AllowedValues>() {
                    @Override
                    public void onResponse(AllowedValues allowedValues) {
                        CheckInActivity.this.allowedValues = allowedValues;
                        updateUI();
                        dataLoadingUtils.updateState(DataLoadingUtils.State.SHOW_CONTENT, CheckInActivity.this);
                    }
                }, new DefaultErrorListener(this) {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The default listener runs first. Then a reply carrying an HTTP response gets the
                // server error dialog, and no response at all gets the network error dialog.
                super.onErrorResponse(error);
                if (error.networkResponse != null) {
                    AlertDialog dialog = new AlertDialog.Builder(CheckInActivity.this).create();
                    dialog.setTitle(getString(R.string.error));
                    dialog.setMessage(String.format(getString(R.string.server_error_message), 14));
                    dialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", (dialog1, which) -> {
                    });
                    if (!isFinishing()) {
                        dialog.show();
                    }
                } else {
                    NetworkErrorDialog.show(CheckInActivity.this);
                }
                // The screen leaves the loading state after an error too, so the inputs are shown
                // again.
                dataLoadingUtils.updateState(DataLoadingUtils.State.SHOW_CONTENT, CheckInActivity.this);
            }
        });
        // The tag lets queued requests for this screen be cancelled as a group.
        request.setTag(TAG);
        dataLoadingUtils.updateState(DataLoadingUtils.State.SHOW_LOADING, this);
        API.getInstance(this).addToRequestQueue(request);
    }

    private void updateUI() {
        List<String> items = allowedValues.getHomeLocationValues();
        // An empty list falls back to the text field. On the spinner path, the selection listener
        // takes over enabling the icon and setting homeLocation.
        if (items.size() > 0) {
            SpinnerAdapter<String> spinnerAdapter = new SpinnerAdapter<>(CheckInActivity.this,
                    android.R.layout.simple_spinner_item, items);
            spHomeLocation.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    ivCheckIn.setImageDrawable(new IconDrawable(CheckInActivity.this, FontAwesomeIcons.fa_check)
                            .color(ContextCompat.getColor(CheckInActivity.this, R.color.blue_light)));
                    ivCheckIn.setClickable(true);
                    // Reads the selected item from the spinner itself rather than from position i;
                    // both refer to the same entry.
                    homeLocation = (String) spHomeLocation.getSelectedItem();
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
            spHomeLocation.setAdapter(spinnerAdapter);
            spHomeLocation.setVisibility(View.VISIBLE);
            etHomeLocation.setVisibility(View.GONE);
        } else {
            etHomeLocation.setVisibility(View.VISIBLE);
            spHomeLocation.setVisibility(View.GONE);
        }
    }
}
