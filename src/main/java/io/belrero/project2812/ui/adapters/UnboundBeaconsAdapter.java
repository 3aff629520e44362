/*
 * Lists beacons found by a scan, one row per entry in the caller's map. Each row shows the MAC, a
 * distance in feet and, for bound beacons, a formatted name, and tapping it passes the KBeacon to
 * BeaconListActivity.onBeaconSelected. The map is held by reference and read live, so the row
 * count is always its current size.
 */
package io.belrero.project2812.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.weltaria.kbeaconlib.KBeacon;

import io.belrero.project2812.R;
import io.belrero.project2812.model.DetectedKBeacon;
import io.belrero.project2812.ui.activities.BeaconListActivity;
import io.belrero.project2812.utils.BeaconUtils;
import io.belrero.project2812.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UnboundBeaconsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private HashMap<String, DetectedKBeacon> beaconsMap;
    private BeaconListActivity activity;

    public UnboundBeaconsAdapter(HashMap<String, DetectedKBeacon> beaconsMap,
                                 BeaconListActivity activity) {
        this.beaconsMap = beaconsMap;
        this.activity = activity;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.unbound_beacon_list_item, viewGroup, false);
        return new BeaconItem(view, activity);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        // The distance shown starts at its minimum, 1 ft.
        int shownDistance = 1;
        // The map values are copied into a fresh list on every bind and indexed by position. Which
        // beacon lands at position i therefore follows the map's iteration order at that moment.
        List<DetectedKBeacon> beacons = new ArrayList<>(beaconsMap.values());
        DetectedKBeacon detectedKBeacon = beacons.get(i);
        KBeacon beacon = detectedKBeacon.getKBeacon();
        BeaconItem beaconItem = (BeaconItem) viewHolder;
        beaconItem.tvBeaconMac.setText(beacon.getMac());
        beaconItem.llRoot.setOnClickListener(v -> activity.onBeaconSelected(beacon));
        // The filtered RSSI is converted to feet, and the int cast truncates toward zero, so 3.9
        // ft becomes 3.
        int distance = (int) BeaconUtils.calculateDistanceInFt(detectedKBeacon.getPreviousFilteredRSSI());
        String name = beacon.getName();
        // A bound beacon shows its name upper-cased with a dash after the fourth character, so
        // abcd1234 becomes ABCD-1234; insert throws unless the name has at least four characters.
        // Colours and visibility are set in both branches because holders are recycled.
        if (Utils.isBeaconBound(name)) {
            StringBuilder formattedName = new StringBuilder(name.toUpperCase());
            formattedName.insert(4, "-");
            beaconItem.tvBeaconName.setText(formattedName);
            beaconItem.tvBeaconName.setVisibility(View.VISIBLE);
            beaconItem.tvBeaconName.setTextColor(
                    ContextCompat.getColor(activity, R.color.bound_beacon_text));
            beaconItem.tvBeaconMac.setTextColor(
                    ContextCompat.getColor(activity, R.color.bound_beacon_text));
            beaconItem.tvDistanceToBeacon.setTextColor(
                    ContextCompat.getColor(activity, R.color.bound_beacon_text));
        } else {
            beaconItem.tvBeaconName.setVisibility(View.GONE);
            beaconItem.tvBeaconName.setTextColor(
                    ContextCompat.getColor(activity, R.color.gray_text));
            beaconItem.tvBeaconMac.setTextColor(
                    ContextCompat.getColor(activity, R.color.gray_text));
            beaconItem.tvDistanceToBeacon.setTextColor(
                    ContextCompat.getColor(activity, R.color.gray_text));
        }
        // Values below 1, including 0 from distances under one foot and negative results, leave
        // shownDistance at 1. So 0.6 ft shows 1 and 5.2 ft shows 5.
        if (distance >= shownDistance) {
            shownDistance = distance;
        }
        beaconItem.tvDistanceToBeacon.setText(
                activity.getString(R.string.distance_to_beacon, shownDistance));
    }

    @Override
    public int getItemCount() {
        return beaconsMap.size();
    }

    public static class BeaconItem extends RecyclerView.ViewHolder {

        @BindView(R.id.tvBeaconName)
        TextView tvBeaconName;
        @BindView(R.id.tvBeaconMac)
        TextView tvBeaconMac;
        @BindView(R.id.tvDistanceToBeacon)
        TextView tvDistanceToBeacon;
        @BindView(R.id.llRoot)
        LinearLayout llRoot;

        public BeaconItem(View view, Context context) {
            super(view);
            // Binding fills the four @BindView fields from view through the matching _ViewBinding
            // class.
            ButterKnife.bind(this, view);
        }
    }
}
