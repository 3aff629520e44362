package io.belrero.project2812.services;

import android.app.IntentService;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.support.v4.os.ResultReceiver;
import android.text.TextUtils;

import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import io.belrero.project2812.R;
import io.belrero.project2812.utils.GlobalValues;

/**
 * Looks up the street address of a position and sends it to the receiver that started it: the
 * address with SUCCESS_RESULT, or a message with FAILURE_RESULT.
 */
public class FetchAddressIntentService extends IntentService {

    public FetchAddressIntentService() {
        super("FetchAddressIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        ResultReceiver receiver = intent.getParcelableExtra(GlobalValues.RECEIVER);
        LatLng latLng = intent.getParcelableExtra(GlobalValues.LOCATION_DATA_EXTRA);
        if (receiver == null || latLng == null) {
            return;
        }
        List<Address> addresses = null;
        try {
            addresses = new Geocoder(this, Locale.getDefault()).getFromLocation(latLng.latitude, latLng.longitude, 1);
        } catch (IOException | IllegalArgumentException e) {
            // Reported below as a failure.
        }
        if (addresses == null || addresses.isEmpty()) {
            deliver(receiver, GlobalValues.FAILURE_RESULT, getString(R.string.no_address_found));
            return;
        }
        Address address = addresses.get(0);
        List<String> lines = new ArrayList<>();
        for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
            lines.add(address.getAddressLine(i));
        }
        deliver(receiver, GlobalValues.SUCCESS_RESULT, TextUtils.join("\n", lines));
    }

    private void deliver(ResultReceiver receiver, int resultCode, String message) {
        Bundle bundle = new Bundle();
        bundle.putString(GlobalValues.RESULT_DATA_KEY, message);
        receiver.send(resultCode, bundle);
    }
}
