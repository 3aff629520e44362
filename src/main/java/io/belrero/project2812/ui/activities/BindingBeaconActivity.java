/*
 * Binds a Bluetooth beacon, whose MAC comes in the starting intent, to an asset id read from a
 * scanned barcode. The camera decodes continuously into callback, which hands each new code to
 * handleBarcode. An accepted code pauses scanning and opens a confirmation dialog, whose Bind
 * button starts a connection. onConnStateChange then writes the asset id as the name, plus a fixed
 * advertising period and transmit power, into the beacon's common configuration and disconnects.
 * The disconnect branch finishes the activity and returns the MAC only when the write step was
 * reached.
 */
package io.belrero.project2812.ui.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.zxing.ResultPoint;
import com.google.zxing.client.android.BeepManager;
import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.FontAwesomeIcons;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.weltaria.kbeaconlib.KBCfgPackage.KBCfgCommon;
import com.weltaria.kbeaconlib.KBConnPara;
import com.weltaria.kbeaconlib.KBException;
import com.weltaria.kbeaconlib.KBeacon;
import com.weltaria.kbeaconlib.KBeaconsMgr;
import com.weltaria.kbeaconlib.UTCTime;

import io.belrero.project2812.R;
import io.belrero.project2812.network.API;
import io.belrero.project2812.utils.BarcodeUtils;
import io.belrero.project2812.utils.GlobalValues;

import java.util.ArrayList;
import java.util.List;

public class BindingBeaconActivity extends BaseActivity implements KBeacon.ConnStateDelegate {

    private static final String TAG = "BindingBeaconActivity";
    @BindView(R.id.barcodeView)
    DecoratedBarcodeView barcodeView;
    @BindView(R.id.ivFlash)
    ImageView ivFlash;
    @BindView(R.id.ivOff)
    ImageView ivOff;
    @BindView(R.id.pb)
    ProgressBar pb;

    /**
     * Set once the configuration write answers, whether it succeeded or not. The disconnect branch
     * of onConnStateChange reads it to return a result instead of showing a failure message.
     */
    private boolean necessaryFinishBoundProcess;
    private BeepManager beepManager;
    private KBeaconsMgr beaconsManager;
    private KBeacon beacon;

    /**
     * Last state recorded by onConnStateChange for 1, 2 or 3. onStop disconnects only in 1 or 3,
     * and the failure message shows this value.
     */
    private int deviceConnectionState = 0;

    private boolean flashEnabled;

    /**
     * Drops the repeated results that continuous decoding delivers while one code stays in view.
     * It is reset to empty on resume and when the dialog closes without binding, so the same code
     * can be accepted again.
     */
    private String lastText;
    private String scannedAssetId = "", scannedAssetURL = "";

    private BarcodeCallback callback = new BarcodeCallback() {
        @Override
        public void barcodeResult(BarcodeResult result) {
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
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_barcode_scanner);
        beepManager = new BeepManager(this);

        barcodeView.decodeContinuous(callback);
        barcodeView.setStatusText(getString(R.string.scan_barcode));

        ivFlash.setImageDrawable(new IconDrawable(this, FontAwesomeIcons.fa_flash).color(Color.WHITE));
        ivOff.setImageDrawable(new IconDrawable(this, FontAwesomeIcons.fa_close).color(Color.WHITE));

        // A null manager means the phone has no Bluetooth support, so the activity finishes before
        // reading the beacon.
        beaconsManager = KBeaconsMgr.sharedBeaconManager(this);
        if (beaconsManager == null) {
            //Bluetooth not support in the phone
            Toast.makeText(BindingBeaconActivity.this, getString(R.string.ble_alert_message), Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        // The extra key is the beacon class's canonical name, and the result intent in
        // onConnStateChange uses the same key.
        String beaconMac = getIntent().getStringExtra(KBeacon.class.getCanonicalName());
        beacon = beaconsManager.getBeacon(beaconMac);
        if (beacon == null) {
            Toast.makeText(BindingBeaconActivity.this, getString(R.string.cannot_connect_to_beacon), Toast.LENGTH_LONG).show();
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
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
        barcodeView.pause();
        API.getInstance(this).getRequestQueue().cancelAll("BindingBeaconActivity");
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (beacon == null) {
            return;
        } else if (deviceConnectionState == 3 || deviceConnectionState == 1) {
            //disconnect the beacon
            beacon.disconnect();
            Log.d("myLogs", "disconnect beacon");
        }
    }

    /**
     * Scanning stays paused until a wrong code, a dismissed dialog or onResume restarts it. A code
     * without an asset id shows a format message and resumes scanning at once.
     */
    private void handleBarcode(String content) {
        barcodeView.pause();
        if (BarcodeUtils.scannedTextContainsAssetId(content)) {
            if (content.length() > GlobalValues.ASSET_ID_LENGTH) {
                // Long links are rewritten to the short prefix. Short and test links are kept as
                // scanned.
                scannedAssetURL = content.replace(GlobalValues.BARCODE_LONG_URL, GlobalValues.BARCODE_SHORT_URL);
                // The id is the last ASSET_ID_LENGTH characters. With a length of 8, a code ending
                // in /ab12cd34 gives ab12cd34.
                scannedAssetId = content.substring(content.length() - GlobalValues.ASSET_ID_LENGTH);
                showBindingDialog();
            }
        } else {
            Toast.makeText(getApplicationContext(), getString(R.string.wrong_data_format), Toast.LENGTH_SHORT).show();
            barcodeView.resume();
        }
    }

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
     * The progress bar stays visible until the disconnect branch of onConnStateChange hides it.
     * The phone's UTC seconds go along with the connection, and state changes arrive through this
     * activity as the delegate.
     */
    private void connectToBeacon() {
        pb.setVisibility(View.VISIBLE);
        KBConnPara connectPara = new KBConnPara();
        connectPara.utcTime = UTCTime.getUTCTimeSeconds();
        //connect beacon
        beacon.connectEnhanced(GlobalValues.DEFAULT_BEACON_PASSWORD, 20000, connectPara, this);
    }

    private void showBindingDialog() {
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.setTitle(getString(R.string.beacon_binding));
        // Shows the id upper-cased with a dash after its fourth character, so ab12cd34 appears as
        // AB12-CD34. StringBuilder.insert throws if the id is shorter than four characters.
        dialog.setMessage(getString(R.string.please_confirm_beacon_binding, beacon.getMac(), new StringBuilder(scannedAssetId.toUpperCase()).insert(4, "-")));
        final boolean[] isBindSelected = new boolean[1];
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.bind), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                isBindSelected[0] = true;
                connectToBeacon();
            }
        });
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        // Runs after either button. Scanning restarts only when Bind was not pressed, because
        // after Bind the connection flow takes over.
        dialog.setOnDismissListener(dialog1 -> {
            if (!isBindSelected[0]) {
                lastText = "";
                barcodeView.resume();
            }
        });
        if (!isFinishing()) {
            dialog.show();
        }
    }

    @Override
    public void onConnStateChange(KBeacon beacon, int state, int nReason) {
        if (state == 3) {
            deviceConnectionState = state;
            //get device configuration object
            KBCfgCommon cfgCommon = (KBCfgCommon) beacon.getConfigruationByType(32);
            if (cfgCommon == null) {
                Toast.makeText(BindingBeaconActivity.this, getString(R.string.unable_bind_beacon), Toast.LENGTH_LONG).show();
                finish();
                return;
            }

            Log.d("myLogs", cfgCommon.getAdvPeriod() + " period");
            //modify cfg
            try {
                cfgCommon.setName(scannedAssetId);
                cfgCommon.setAdvPeriod(GlobalValues.BEACON_BOUND_ADVERTISEMENT_PERIOD);
                cfgCommon.setTxPower(GlobalValues.BEACON_BOUND_TX_POWER);
            } catch (KBException excpt) {
                excpt.printStackTrace();
            }

            //save Modified Cfgs
            ArrayList cfgs = new ArrayList<>(1);
            cfgs.add(cfgCommon);
            // Both outcomes set the flag and disconnect. Once the disconnect state arrives,
            // RESULT_OK with the MAC is returned whether or not the write succeeded, and only the
            // toast tells the two apart.
            beacon.modifyConfig(cfgs, (success, error) -> {
                if (success) {
                    Toast.makeText(this, getString(R.string.beacon_success_bound), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(this, getString(R.string.beacon_binding_failed), Toast.LENGTH_LONG).show();
                }
                necessaryFinishBoundProcess = true;
                beacon.disconnect();
            });
        } else if (state == 1) {
            //the device is connecting
            deviceConnectionState = state;
        } else if (state == 2) {
            deviceConnectionState = state;
            Log.e(TAG, "connection error, now disconnecting");
        } else {
            Log.e("myLogs", "FAILED " + deviceConnectionState + " " + nReason);
            pb.setVisibility(View.GONE);
            //the device connection is disconnected
            if (necessaryFinishBoundProcess) {
                Intent data = new Intent();
                data.putExtra(KBeacon.class.getCanonicalName(), beacon.getMac());
                setResult(RESULT_OK, data);
            } else {
                Toast.makeText(this, String.format(getString(R.string.beacon_binding_failed_state_reason), deviceConnectionState, nReason), Toast.LENGTH_LONG).show();
            }
            finish();
            Log.e(TAG, "device has disconnected:" + nReason);
        }
    }
}
