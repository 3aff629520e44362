/*
 * Lists the fields a user can pick inside an AlertDialog. Tapping a name closes the dialog and
 * passes that field to SettingsActivity.addItem. The list, the dialog and the activity all come
 * from the caller, so the dialog already exists when the adapter is built.
 */
package io.belrero.project2812.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.belrero.project2812.R;
import io.belrero.project2812.ui.activities.SettingsActivity;

import java.util.List;

public class SelectFieldAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<String> fields;
    private AlertDialog alertDialog;
    private SettingsActivity activity;

    public SelectFieldAdapter(List<String> fields, AlertDialog alertDialog, SettingsActivity activity) {
        this.fields = fields;
        this.alertDialog = alertDialog;
        this.activity = activity;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.field_item, viewGroup, false);
        // All rows share one layout, whatever the view type i is.
        return new FieldItem(view, activity);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        String field = fields.get(i);
        FieldItem fieldItem = ((FieldItem) viewHolder);
        fieldItem.tvFieldName.setText(field);
        // The listener captures this row's field string, and rebinding a recycled holder replaces
        // it, so a tap adds the name the row currently shows. The dialog is dismissed before
        // addItem runs.
        fieldItem.tvFieldName.setOnClickListener(v -> {
            alertDialog.dismiss();
            activity.addItem(field);
        });
    }

    @Override
    public int getItemCount() {
        return fields.size();
    }

    public static class FieldItem extends RecyclerView.ViewHolder {

        @BindView(R.id.tvFieldName)
        TextView tvFieldName;

        public FieldItem(View view, Context context) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
