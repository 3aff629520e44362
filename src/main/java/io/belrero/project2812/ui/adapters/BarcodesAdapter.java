/*
 * Shows the scanned barcodes, one row per barcode with its image and id text; tapping a row hands
 * that barcode back to BarcodeScannerActivity.removeBarcode. The adapter keeps the caller's list
 * by reference and reads its size and items live, so changes the caller makes to that list appear
 * once the adapter is notified.
 */
package io.belrero.project2812.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.belrero.project2812.R;
import io.belrero.project2812.model.Barcode;
import io.belrero.project2812.ui.activities.BarcodeScannerActivity;
import io.belrero.project2812.ui.views.SquareImageView;

import java.util.List;

public class BarcodesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<Barcode> barcodes;
    private BarcodeScannerActivity activity;

    public BarcodesAdapter(List<Barcode> barcodes, BarcodeScannerActivity activity) {
        this.barcodes = barcodes;
        this.activity = activity;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.barcode_item, viewGroup, false);
        // Every row uses the same layout, so the view type i is not consulted.
        return new BarcodeItem(view, activity);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        Barcode barcode = barcodes.get(i);
        BarcodeItem barcodeItem = (BarcodeItem) viewHolder;
        barcodeItem.tvBarcodeInfo.setText(barcode.getBarcodeId());
        barcodeItem.ivBarcode.setImageBitmap(barcode.getBarcodeImage());
        // The listener captures the Barcode object rather than the position; each bind installs a
        // new listener, so a tap on a recycled row removes the barcode that row currently shows.
        barcodeItem.llRoot.setOnClickListener(v -> activity.removeBarcode(barcode));
    }

    @Override
    public int getItemCount() {
        return barcodes.size();
    }

    public static class BarcodeItem extends RecyclerView.ViewHolder {

        @BindView(R.id.llRoot)
        LinearLayout llRoot;
        @BindView(R.id.ivBarcode)
        SquareImageView ivBarcode;
        @BindView(R.id.tvBarcodeInfo)
        TextView tvBarcodeInfo;

        public BarcodeItem(View view, Context context) {
            super(view);
            // ButterKnife.bind fills the three @BindView fields from view through the matching
            // _ViewBinding class.
            ButterKnife.bind(this, view);
        }
    }
}
