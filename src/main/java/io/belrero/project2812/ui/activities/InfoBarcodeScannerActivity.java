/*
 * Opens the camera barcode scanner and returns the first new decoded text to the caller as the
 * "scannedInfo" extra with RESULT_OK, then finishes. The callback ignores null text and any repeat
 * of lastText, and onResume clears that filter. The flash control toggles the torch, and ivOff
 * shows while the torch is off.
 */
package io.belrero.project2812.ui.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.zxing.ResultPoint;
import com.google.zxing.client.android.BeepManager;
import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.FontAwesomeIcons;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import io.belrero.project2812.R;

import java.util.List;

public class InfoBarcodeScannerActivity extends BaseActivity {

    private static final String TAG = InfoBarcodeScannerActivity.class.getSimpleName();

    @BindView(R.id.barcodeView) DecoratedBarcodeView barcodeView;
    @BindView(R.id.ivFlash) ImageView ivFlash;
    @BindView(R.id.ivOff) ImageView ivOff;
    @BindView(R.id.pb) ProgressBar pb;

    private BeepManager beepManager;
    private boolean flashEnabled;
    /**
     * The first accepted text calls finish, but the scanner can keep delivering until onPause
     * pauses it. Matching lastText stops those repeats from setting the result again.
     */
    private String lastText;

    private BarcodeCallback callback = new BarcodeCallback() {

        @Override
        public void barcodeResult(BarcodeResult result) {
            // Locks on the callback object, so the check and update of lastText happen as one
            // step.
            synchronized (this) {
                if (result.getText() != null && !result.getText().equals(lastText)) {
                    lastText = result.getText();
                    beepManager.playBeepSoundAndVibrate();
                    Intent data = new Intent();
                    data.putExtra("scannedInfo", result.getText());
                    setResult(RESULT_OK, data);
                    finish();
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
        
        // Results arrive continuously until onPause pauses the view.
        barcodeView.decodeContinuous(callback);
        barcodeView.setStatusText(getString(R.string.scan_barcode));
        
        beepManager = new BeepManager(InfoBarcodeScannerActivity.this);
        ivFlash.setImageDrawable(new IconDrawable(this, FontAwesomeIcons.fa_flash).color(Color.WHITE));
        ivOff.setImageDrawable(new IconDrawable(this, FontAwesomeIcons.fa_close).color(Color.WHITE));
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

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing the filter on return lets any code be accepted again, including the one read
        // last.
        lastText = "";
        barcodeView.resume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only the camera needs stopping here, since this screen sends no network requests.
        barcodeView.pause();
    }
}
