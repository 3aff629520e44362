/*
 * Scans asset barcodes and asks the server to copy or swap the asset named in the launching intent
 * with the scanned one. Each new decoded text goes from the scanner callback to handleBarcode.
 * handleBarcode pauses the camera and opens a same-asset, copy or swap dialog. Confirming sends a
 * tagged network request, and a non-null response sets RESULT_OK and finishes. Every other outcome
 * (cancel, wrong format, null response, dismissing an error dialog) clears lastText and resumes
 * the camera so scanning continues, and onPause cancels the tagged requests.
 */
package io.belrero.project2812.ui.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.zxing.ResultPoint;
import com.google.zxing.client.android.BeepManager;
import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.FontAwesomeIcons;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import io.belrero.project2812.R;
import io.belrero.project2812.model.DefaultResponse;
import io.belrero.project2812.network.API;
import io.belrero.project2812.network.listeners.DefaultErrorListener;
import io.belrero.project2812.network.requests.CopyAssetRequest;
import io.belrero.project2812.network.requests.SwapAssetRequest;
import io.belrero.project2812.ui.views.NetworkErrorDialog;
import io.belrero.project2812.utils.BarcodeUtils;
import io.belrero.project2812.utils.GlobalValues;

import java.util.List;

public class CopySwapActivity extends BaseActivity {

    /**
     * Tag put on each copy and swap request so that onPause can cancel all of them in one call to
     * the request queue.
     */
    private static final String TAG = CopySwapActivity.class.getSimpleName();

    @BindView(R.id.barcodeView) DecoratedBarcodeView barcodeView;
    @BindView(R.id.ivFlash) ImageView ivFlash;
    @BindView(R.id.ivOff) ImageView ivOff;
    @BindView(R.id.pb) ProgressBar pb;

    private BeepManager beepManager;
    /**
     * Torch state; it starts false, so the first tap on the flash control turns the torch on.
     */
    private boolean flashEnabled;
    /**
     * Last decoded text that was acted on. The callback ignores a repeat of it, so a code held in
     * front of the camera triggers once. It is reset to "" wherever the same code should be
     * accepted again.
     */
    private String lastText;
    private String assetId;
    /**
     * handleBarcode checks only this flag, so any different scanned asset goes to the swap dialog
     * when it is false.
     */
    private boolean copy;
    private boolean swap;

    /**
     * The scanner reports results continuously. This callback keeps only new, non-null texts and
     * passes each to handleBarcode after a beep and vibration.
     */
    private BarcodeCallback callback = new BarcodeCallback() {

        @Override
        public void barcodeResult(BarcodeResult result) {
            // Locks on the anonymous callback object, so the check and update of lastText happen
            // as one step for any concurrent callers of this method.
            synchronized (this) {
                if (result.getText() != null && !result.getText().equals(lastText)) {
                    lastText = result.getText();
                    beepManager.playBeepSoundAndVibrate();
                    handleBarcode(result.getText());
                }
            }
        }
        
        @Override
        public void possibleResultPoints(List<ResultPoint> resultPoints) {
        
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_barcode_scanner);
        
        // decodeContinuous keeps delivering results until the view is paused, and the pause in
        // handleBarcode is what stops it.
        barcodeView.decodeContinuous(callback);
        barcodeView.setStatusText(getString(R.string.scan_barcode));
        
        beepManager = new BeepManager(CopySwapActivity.this);
        ivFlash.setImageDrawable(new IconDrawable(this, FontAwesomeIcons.fa_flash).color(Color.WHITE));
        ivOff.setImageDrawable(new IconDrawable(this, FontAwesomeIcons.fa_close).color(Color.WHITE));

        // Missing extras default to false and null. assetId is used with equals and with insert(4,
        // ...), so it must be present and at least four characters long.
        copy = getIntent().getBooleanExtra("copy", false);
        swap = getIntent().getBooleanExtra("swap", false);
        assetId = getIntent().getStringExtra("assetId");
    }
    
    private void handleBarcode(String text) {
        // Pausing first stops further results while a dialog or request is open, and every path
        // below has to resume the camera itself.
        barcodeView.pause();
        if (BarcodeUtils.scannedTextContainsAssetId(text)) {
            // The asset id is the last ASSET_ID_LENGTH characters of the scanned text, whatever
            // comes before them.
            String scannedId = text.substring(text.length() - GlobalValues.ASSET_ID_LENGTH);
            // Scanning the asset being edited is rejected. Dismissing the notice clears lastText
            // so the same code can be scanned again.
            if (assetId.equals(scannedId)) {
                barcodeView.pause();
                AlertDialog dialog = new AlertDialog.Builder(CopySwapActivity.this).create();
                dialog.setMessage(getString(R.string.same_asset_message));
                dialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
            
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        
                    }
                });
                dialog.setOnDismissListener(dialogInterface -> {
                    lastText = "";
                    barcodeView.resume();
                });
                dialog.show();
            } else if (copy) {
                showCopyDialog(scannedId);
            } else {
                showSwapDialog(scannedId);
            }
        } else {
            // lastText still holds this text, so showing the same unreadable code again stays
            // silent until a different text is scanned or the screen resumes.
            Toast.makeText(getApplicationContext(), getString(R.string.wrong_data_format), Toast.LENGTH_SHORT).show();
            barcodeView.resume();
        }
    }
    
    @OnClick(R.id.rlFlash)
    public void flashControl() {
        // ivOff is visible exactly while the torch is off. The flag is flipped after the torch
        // call, so it records the new state.
        if (flashEnabled) {
            ivOff.setVisibility(View.VISIBLE);
            barcodeView.setTorchOff();
        } else {
            ivOff.setVisibility(View.GONE);
            barcodeView.setTorchOn();
        }
        flashEnabled = !flashEnabled;
    }
    
    private void copyAsset(String copyToId) {
        // Posts a copy from assetId to copyToId and parses the reply as DefaultResponse. Only the
        // non-null response path leaves scanning paused, because it finishes the activity.
        CopyAssetRequest<DefaultResponse> copyAssetRequest = new CopyAssetRequest<>(CopySwapActivity.this, assetId, copyToId, DefaultResponse.class,
                new Response.Listener<DefaultResponse>() {
                    
                    @Override
                    public void onResponse(DefaultResponse response) {
                        // A null parsed body counts as a failure: scanning resumes with a generic
                        // error toast and no result is returned.
                        if (response != null) {
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            lastText = "";
                            barcodeView.resume();
                            Toast.makeText(getApplicationContext(), getString(R.string.error), Toast.LENGTH_SHORT).show();
                        }
                        // The spinner is hidden on every outcome, including after finish().
                        pb.setVisibility(View.GONE);
                    }
                },
                new DefaultErrorListener(CopySwapActivity.this) {
                    
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A 401 gets its own dialog saying the barcode was not found. Other HTTP
                        // statuses, and errors with no network response, fall back to the shared
                        // network error dialog.
                        if (error != null && error.networkResponse != null) {
                            // show specific dialog for 401
                            if (error.networkResponse.statusCode == 401) {
                                AlertDialog dialog = new AlertDialog.Builder(CopySwapActivity.this).create();
                                dialog.setTitle(String.format(getString(R.string.server_error_message), GlobalValues.COPY_SWAP_ERROR));
                                dialog.setMessage(getString(R.string.barcode_not_found));
                                dialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
            
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                        
                                    }
                                });
                                dialog.setOnDismissListener(dialogInterface -> {
                                    lastText = "";
                                    barcodeView.resume();
                                });
                                // If the activity is already finishing, the dialog is not shown,
                                // its dismiss listener never runs, and scanning stays paused.
                                if (!isFinishing()) {
                                    dialog.show();
                                }
                            } else {
                                NetworkErrorDialog.show(CopySwapActivity.this).setOnDismissListener(dialogInterface -> {
                                    lastText = "";
                                    barcodeView.resume();
                                });
                            }
                        } else {
                            NetworkErrorDialog.show(CopySwapActivity.this).setOnDismissListener(dialogInterface -> {
                                lastText = "";
                                barcodeView.resume();
                            });
                        }
                        pb.setVisibility(View.GONE);
                    }
                });
        // The tag lets onPause cancel this request. A cancelled request delivers neither callback,
        // which is why onResume hides the spinner itself.
        copyAssetRequest.setTag(TAG);
        pb.setVisibility(View.VISIBLE);
        // The spinner is shown before queueing, so it stays visible until one of the listeners
        // hides it.
        API.getInstance(this).addToRequestQueue(copyAssetRequest);
    }
    
    /**
     * Same flow as copyAsset but with a swap request; the two differ only in the result sent back
     * on success.
     */
    private void swapAsset(String swapId) {
        SwapAssetRequest<DefaultResponse> swapAssetRequest = new SwapAssetRequest<>(CopySwapActivity.this, assetId, swapId, DefaultResponse.class,
                new Response.Listener<DefaultResponse>() {
                    
                    @Override
                    public void onResponse(DefaultResponse response) {
                        if (response != null) {
                            Intent data = new Intent();
                            // Unlike a copy, a successful swap sends the original assetId back to
                            // the caller under "assetId".
                            data.putExtra("assetId", assetId);
                            setResult(RESULT_OK, data);
                            finish();
                        } else {
                            lastText = "";
                            barcodeView.resume();
                            Toast.makeText(getApplicationContext(), getString(R.string.error), Toast.LENGTH_SHORT).show();
                        }
                        pb.setVisibility(View.GONE);
                    }
                },
                new DefaultErrorListener(CopySwapActivity.this) {
                    
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (error != null && error.networkResponse != null) {
                            // show specific dialog for 401
                            if (error.networkResponse.statusCode == 401) {
                                AlertDialog dialog = new AlertDialog.Builder(CopySwapActivity.this).create();
                                dialog.setTitle(String.format(getString(R.string.server_error_message), GlobalValues.COPY_SWAP_ERROR));
                                dialog.setMessage(getString(R.string.barcode_not_found));
                                dialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
            
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                        
                                    }
                                });
                                dialog.setOnDismissListener(dialogInterface -> {
                                    lastText = "";
                                    barcodeView.resume();
                                });
                                if (!isFinishing()) {
                                    dialog.show();
                                }
                            } else {
                                NetworkErrorDialog.show(CopySwapActivity.this).setOnDismissListener(dialogInterface -> {
                                    lastText = "";
                                    barcodeView.resume();
                                });
                            }
                        } else {
                            NetworkErrorDialog.show(CopySwapActivity.this).setOnDismissListener(dialogInterface -> {
                                lastText = "";
                                barcodeView.resume();
                            });
                        }
                        pb.setVisibility(View.GONE);
                    }
                });
        swapAssetRequest.setTag(TAG);
        pb.setVisibility(View.VISIBLE);
        API.getInstance(this).addToRequestQueue(swapAssetRequest);
    }
    
    private void showCopyDialog(String copyTo) {
        AlertDialog dialog = new AlertDialog.Builder(CopySwapActivity.this).create();
        dialog.setTitle(getString(R.string.copy));
        // The target id is shown with a hyphen after its fourth character, so "ABCD1234" appears
        // as "ABCD-1234"; copyTo must therefore have at least four characters.
        dialog.setMessage(String.format(
                getString(R.string.confirm_copy),
                new StringBuilder(copyTo).insert(4, "-").toString()));
        // The confirm button sets this before the dialog dismisses itself. The dismiss listener
        // can then tell confirm from cancel, back or outside touch. On confirm, scanning stays
        // paused while the request runs. It is a one-element array because the listeners can
        // capture only effectively final locals.
        final boolean[] confirmed = new boolean[1];
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.copy), new DialogInterface.OnClickListener() {
            
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                confirmed[0] = true;
                copyAsset(copyTo);
            }
        });
        // The cancel listener does nothing itself. The click dismisses the dialog, and the dismiss
        // listener resumes scanning because confirmed stays false.
        dialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.cancel), new DialogInterface.OnClickListener() {
            
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
            
            }
        });
        dialog.setOnDismissListener(dialogInterface -> {
            if (!confirmed[0]) {
                lastText = "";
                barcodeView.resume();
            }
        });
        if (!isFinishing()) {
            dialog.show();
        }
    }
    
    private void showSwapDialog(String swapTo) {
        AlertDialog dialog = new AlertDialog.Builder(CopySwapActivity.this).create();
        dialog.setTitle(getString(R.string.swap));
        // The confirm_swap template receives the current asset and then the scanned one, each with
        // a hyphen after its fourth character.
        dialog.setMessage(String.format(
                getString(R.string.confirm_swap),
                new StringBuilder(assetId).insert(4, "-").toString(),
                new StringBuilder(swapTo).insert(4, "-").toString()));
        // Same confirm-or-dismiss flag as in showCopyDialog. On confirm, the listeners in
        // swapAsset decide when scanning resumes.
        final boolean[] confirmed = new boolean[1];
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.swap), new DialogInterface.OnClickListener() {
            
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                confirmed[0] = true;
                swapAsset(swapTo);
            }
        });
        dialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.cancel), new DialogInterface.OnClickListener() {
            
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
            
            }
        });
        dialog.setOnDismissListener(dialogInterface -> {
            if (!confirmed[0]) {
                lastText = "";
                barcodeView.resume();
            }
        });
        if (!isFinishing()) {
            dialog.show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears the filter so a code scanned before leaving the screen can be read again on
        // return. A copy or swap that onPause cancelled never answers, so its progress is hidden.
        lastText = "";
        pb.setVisibility(View.GONE);
        barcodeView.resume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the camera while the screen is not in the foreground; onResume starts it again.
        barcodeView.pause();
    
        // Drops any copy or swap still in flight, so its reply can never finish the activity or
        // open a dialog after the user has left.
        API.getInstance(this).getRequestQueue().cancelAll(TAG);
    }
}
