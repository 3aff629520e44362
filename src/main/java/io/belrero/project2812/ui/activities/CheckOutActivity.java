/*
 * Collects who an item is checked out or assigned to, an optional return date and notes, and hands
 * them back to the calling screen as result extras. On creation it relabels fields from custom
 * field names, greys out the check mark and fetches allowed values. Whether that fetch succeeds or
 * fails, updateUI wires the assignee suggestions and the date controls, and the content replaces
 * the loading view. Text-change handlers keep assignedTo, returnDate and notes in step with the
 * fields, so onClickCheckOut only copies them out. A barcode scan, gated on camera and location
 * permissions, can fill the assignee field through onActivityResult.
 */
package io.belrero.project2812.ui.activities;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.material.snackbar.Snackbar;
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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class CheckOutActivity extends BaseActivity {

    private static final String TAG = "CheckOutActivity";

    /**
     * Extra key read in onCreate to choose the title, and echoed back in the result so the caller
     * can tell an assignment from a check-out.
     */
    public static final String IS_TRANSFER = "isTransfer";
    /**
     * Extra key for the notes text in the result; the value is null if the notes field was never
     * edited.
     */
    public static final String NOTES_EXTRA = "notesExtra";

    /**
     * Request code used by startTransfer; a caller matches its onActivityResult on this value to
     * pick up the result.
     */
    private static final int CHECK_OUT_RESULT = 40;
    /**
     * Shared by scanBarcode's permission request and onRequestPermissionsResult, which acts only
     * on this code.
     */
    private static final int CAMERA_AND_LOCATION_PERMISSIONS_REQUEST = 100;
    private static final int BLUETOOTH_PERMISSIONS_REQUEST = 200;
    /**
     * Request code for the scanner; onActivityResult reads the barcode only for this code.
     */
    private static final int GET_BARCODE_REQUEST = 341;

    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.ivCheckOut)
    ImageView ivCheckOut;
    @BindView(R.id.ivClearReturnDate)
    ImageView ivClearReturnDate;
    @BindView(R.id.tvAssignToLabel)
    TextView tvAssignToLabel;
    @BindView(R.id.acAssignTo)
    AutoCompleteTextView acAssignTo;
    @BindView(R.id.tvReturnDateLabel)
    TextView tvReturnDateLabel;
    @BindView(R.id.etReturnDate)
    EditText etReturnDate;
    @BindView(R.id.svRoot)
    ScrollView svRoot;
    @BindView(R.id.pb)
    ProgressBar pb;
    @BindView(R.id.toolbar)
    Toolbar toolBar;
    @BindView(R.id.iconScanBarcode)
    AppCompatImageView iconScanBarcode;

    /**
     * Defaults to false, so a launch without the extra behaves as a check-out.
     */
    private boolean isTransfer = false;

    /**
     * assignedTo, returnDate and notes mirror their fields' text and are what onClickCheckOut
     * returns; each stays null until its field first changes.
     */
    private String assignedTo;
    private String returnDate;
    private String notes;

    /**
     * Stays null when the fetch fails; updateUI then sets no adapter and leaves the assignee as
     * free text.
     */
    private AllowedValues allowedValues;

    /**
     * Sets IS_TRANSFER to true, so onCreate shows the assign title, and waits for the result under
     * CHECK_OUT_RESULT.
     */
    public static void startTransfer(Activity activity) {
        Intent intent = new Intent(activity, CheckOutActivity.class);
        intent.putExtra(IS_TRANSFER, true);
        activity.startActivityForResult(intent, CHECK_OUT_RESULT);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_out);

        // getSupportActionBar returns a value here because the toolbar has just been installed as
        // the action bar.
        setSupportActionBar(toolBar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        isTransfer = getIntent().getBooleanExtra(IS_TRANSFER, false);
        if (isTransfer) {
            tvTitle.setText(getString(R.string.assign));
        } else {
            tvTitle.setText(getResources().getString(R.string.check_out));
        }

        changeFieldNames();

        // Starts grey and unclickable: nothing can be returned until onAssignedToChanged sees a
        // non-empty assignee.
        ivCheckOut.setImageDrawable(new IconDrawable(this, FontAwesomeIcons.fa_check)
                .color(ContextCompat.getColor(this, R.color.gray_light_2)));
        ivCheckOut.setClickable(false);

        // Must be built before getAllowedValues, which calls updateState on it straight away.
        dataLoadingUtils = new DataLoadingUtils(svRoot, pb);

        getAllowedValues();
    }

    /**
     * Returns the cached values rather than reading the views. returnDate can be null (cleared or
     * never set), an empty string (unparseable text) or text in MM/dd/yyyy form.
     */
    @OnClick(R.id.ivCheckOut)
    public void onClickCheckOut() {
        Utils.hideKeyboard(this);

        Intent intent = new Intent();
        intent.putExtra("assignedTo", assignedTo);
        intent.putExtra("returnDate", returnDate);
        intent.putExtra(NOTES_EXTRA, notes);
        intent.putExtra(IS_TRANSFER, isTransfer);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * Runs on every edit, including setText from a scan. TextUtils.isEmpty checks only for zero
     * length, so a lone space already enables the check mark. Setting clickable on each call is
     * what turns the check mark off again once the field is emptied.
     */
    @OnTextChanged(R.id.acAssignTo)
    public void onAssignedToChanged(CharSequence s) {
        int color;
        boolean clickable;

        if (TextUtils.isEmpty(s)) {
            color = R.color.gray_light_2;
            clickable = false;
        } else {
            color = R.color.blue_light;
            clickable = true;
        }
        ivCheckOut.setClickable(clickable);
        ivCheckOut.setImageDrawable(new IconDrawable(this, FontAwesomeIcons.fa_check)
                .color(ContextCompat.getColor(this, color)));

        assignedTo = s.toString();
    }

    /**
     * Text that the date picker writes uses the same dd MMM yyyy pattern, so it parses back; any
     * other text ends in the catch.
     */
    @OnTextChanged(R.id.etReturnDate)
    public void onReturnDateChanged(CharSequence s) {
        String text = s.toString();
        // Clearing the field clears the date that is sent.
        if (TextUtils.isEmpty(s)) {
            returnDate = null;
            return;
        }
        // Convert the displayed date into the format sent back to the caller
        try {
            SimpleDateFormat format = new SimpleDateFormat("dd MMM yyyy", Locale.US);
            Date date = format.parse(text);
            // Written in Locale.US, so the server gets Western digits whatever the device locale.
            format = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
            returnDate = format.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
            // An unparseable date is sent as an empty string, unlike a cleared field, which sends
            // null.
            returnDate = "";
        }
    }

    @OnTextChanged(R.id.etNotes)
    public void onNotesChanged(CharSequence s) {
        notes = s.toString();
    }

    /**
     * Order: mark the screen as loading, enqueue the tagged request, then one of the two listeners
     * switches back to content. The tag lets pending requests for this screen be matched through
     * Volley's cancelAll(TAG).
     */
    private void getAllowedValues() {
        GetAllowedValuesRequest request = new GetAllowedValuesRequest<>(
                this,
                AllowedValues.class,
                new Response.Listener<AllowedValues>() {
                    @Override
                    public void onResponse(AllowedValues response) {
                        allowedValues = response;
                        updateUI();

                        dataLoadingUtils.updateState(DataLoadingUtils.State.SHOW_CONTENT, CheckOutActivity.this);
                    }
                },
                new DefaultErrorListener(this) {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The base listener runs first, then this screen adds its own dialog.
                        super.onErrorResponse(error);

                        // A network response means the server answered with an error; none means
                        // there was no reply, such as no connection or a timeout, which gets the
                        // network dialog instead.
                        if (error.networkResponse != null) {
                            AlertDialog alert = new AlertDialog.Builder(CheckOutActivity.this).create();
                            alert.setTitle(CheckOutActivity.this.getString(R.string.error));
                            alert.setMessage(String.format(CheckOutActivity.this.getString(R.string.server_error_message),
                                    14));
                            // The button only dismisses the dialog; an empty listener is enough
                            // for the OK button to appear.
                            alert.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });
                            // Showing a dialog on a finishing activity can fail because its window
                            // is being torn down, so the message is dropped in that case.
                            if (!CheckOutActivity.this.isFinishing()) {
                                alert.show();
                            }
                        } else {
                            NetworkErrorDialog.show(CheckOutActivity.this);
                        }

                        // The return date can still be picked and cleared.
                        updateUI();
                        dataLoadingUtils.updateState(DataLoadingUtils.State.SHOW_CONTENT, CheckOutActivity.this);
                    }
                });

        request.setTag(TAG);
        dataLoadingUtils.updateState(DataLoadingUtils.State.SHOW_LOADING, this);
        API.getInstance(this)
                .addToRequestQueue(request);
    }

    /**
     * Any listener or adapter set here replaces an earlier one on the same view, so a second call
     * rebinds rather than stacks.
     */
    @SuppressWarnings("all")
    private void updateUI() {
        List<String> assignedToList = allowedValues == null ? null : allowedValues.getAssignedToValues();
        // With no allowed values or an empty list no adapter is set, so the field stays free text.
        if (assignedToList != null && assignedToList.size() > 0) {
            SpinnerAdapter adapter = new SpinnerAdapter<>(this,
                    android.R.layout.simple_spinner_item, assignedToList);
            // Android treats thresholds below 1 as 1, so suggestions appear from the first typed
            // character.
            acAssignTo.setThreshold(0);
            acAssignTo.setAdapter(adapter);
        }

        // Shared by the picker and the clear button. It starts at today and keeps the last picked
        // date, so the dialog reopens on that date.
        final Calendar calendar = Calendar.getInstance();
        final DatePickerDialog.OnDateSetListener returnDateListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // DatePicker months are zero-based, like Calendar.MONTH, so the value is stored as
                // given.
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, month);
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.US);
                // Setting the text fires onReturnDateChanged, which converts it to MM/dd/yyyy for
                // the result.
                etReturnDate.setText(simpleDateFormat.format(calendar.getTime()));
            }
        };
        etReturnDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerDialog datePicker = new DatePickerDialog(CheckOutActivity.this,
                        returnDateListener, calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                datePicker.show();
            }
        });

        ivClearReturnDate.setImageDrawable(new IconDrawable(this, FontAwesomeIcons.fa_times)
                .color(ContextCompat.getColor(this, R.color.dark_gray)));
        // Resetting the calendar makes the next picker open on today; the empty text makes
        // onReturnDateChanged set returnDate to null.
        ivClearReturnDate.setOnClickListener(v -> {
            calendar.setTime(new Date());
            etReturnDate.setText( "" );
        });
    }

    /**
     * A label keeps its layout text when there is no custom field map, when its key is absent or
     * when its value is empty.
     */
    private void changeFieldNames() {
        Map<String, String> map = GlobalValues.getCustomFields(this);
        if (map == null) {
            return;
        }

        String field;

        if (map.containsKey("assignedToCustomName")) {
            field = map.get("assignedToCustomName");
            if (!TextUtils.isEmpty(field)) {
                tvAssignToLabel.setText(field);
            }
        }

        if (map.containsKey("returnDateCustomName")) {
            field = map.get("returnDateCustomName");
            if (!TextUtils.isEmpty(field)) {
                tvReturnDateLabel.setText(field);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The grant results follow the order of the permissions array in scanBarcode, camera first
        // and fine location second. The scanner opens only if both are granted; otherwise nothing
        // happens and the user must tap scan again.
        if (requestCode == CAMERA_AND_LOCATION_PERMISSIONS_REQUEST) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED
                    && grantResults[1] == PackageManager.PERMISSION_GRANTED) {

                BarcodeScannerActivity.startForResult(CheckOutActivity.this,
                        GET_BARCODE_REQUEST);
            }
        }
    }

    @OnClick(R.id.iconScanBarcode)
    public void scanBarcode() {
        String[] permissions = new String[]{
                Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_FINE_LOCATION
        };

        // PERMISSION_GRANTED is 0 and PERMISSION_DENIED is -1, so the sum is 0 only when both are
        // granted; one denial gives -1 and two give -2, and either leads to a request.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA) + ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            // If the user has declined before, a snackbar stays up to explain and asks again only
            // when its action is tapped; otherwise the system prompt appears directly.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.CAMERA) || ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.ACCESS_FINE_LOCATION)) {
                Snackbar.make(findViewById(android.R.id.content),
                        getString(R.string.grant_location_and_camera_permissions_message),
                        Snackbar.LENGTH_INDEFINITE)
                        .setAction(getString(R.string.enable),
                                view -> ActivityCompat.requestPermissions(
                                        CheckOutActivity.this,
                                        permissions,
                                        CAMERA_AND_LOCATION_PERMISSIONS_REQUEST))
                        .show();
            } else {
                ActivityCompat.requestPermissions(this,
                        permissions,
                        CAMERA_AND_LOCATION_PERMISSIONS_REQUEST);
            }
        } else {
            // Both permissions are already held, so the scanner opens at once.
            BarcodeScannerActivity.startForResult(CheckOutActivity.this,
                    GET_BARCODE_REQUEST);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == GET_BARCODE_REQUEST) {
            if (resultCode == RESULT_OK && data != null) {
                // Only a successful result with data is used. setText fires onAssignedToChanged,
                // so a scanned code enables the check mark just as typed text does.
                String barcode = data.getStringExtra("barcodeExtra");
                acAssignTo.setText(barcode);
            }
        }
    }

}
