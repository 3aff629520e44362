/*
 * Drives the editable list of chosen layout fields for SettingsActivity. Each row shows a field
 * name and a remove icon, and the ItemTouchHelperAdapter callbacks reorder rows on move and delete
 * them on dismiss. Every move or dismissal writes the new list to GlobalValues. The field list and
 * the custom-name map are held by reference, so edits change the caller's list in place. The asset
 * id row is the exception: it gets no remove icon or listener and is shown in capitals.
 */
package io.belrero.project2812.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.FontAwesomeIcons;

import io.belrero.project2812.R;
import io.belrero.project2812.ui.activities.SettingsActivity;
import io.belrero.project2812.ui.adapters.helpers.ItemTouchHelperAdapter;
import io.belrero.project2812.utils.GlobalValues;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class ItemLayoutFieldsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements ItemTouchHelperAdapter {

    /**
     * These are the view types returned by getItemViewType; onCreateViewHolder inflates the same
     * layout for both.
     */
    public static final int VIEW_TYPE_ID = 0;
    public static final int VIEW_TYPE_OTHER_FIELDS = 1;

    private List<String> fields;
    private Map<String, String> customFieldNames;
    private SettingsActivity activity;

    public ItemLayoutFieldsAdapter(List<String> fields, Map customFieldNames, SettingsActivity activity) {
        this.fields = fields;
        this.customFieldNames = customFieldNames;
        this.activity = activity;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.selected_field_item, viewGroup, false);
        return new FieldItem(view, activity);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        String field = fields.get(i);
        FieldItem fieldItem = ((FieldItem) viewHolder);
        // Keys starting with "customName" are shown by their display name from customFieldNames,
        // which is null until the names have loaded. The asset id check below then compares that
        // mapped name.
        if (field.startsWith("customName")) {
            field = customFieldNames.get(field);
        }
        fieldItem.tvFieldName.setText(field);
        if (activity.getString(R.string.asset_id_label).equals(field)) {
            // Both branches set the icon, listener and caps because holders are recycled. A holder
            // that last showed a removable field would otherwise keep its icon and click handler
            // on the asset id row.
            fieldItem.ivRemove.setImageDrawable(null);
            fieldItem.ivRemove.setOnClickListener(null);
            fieldItem.tvFieldName.setAllCaps(true);
        } else {
            fieldItem.ivRemove.setImageDrawable(
                    new IconDrawable(activity, FontAwesomeIcons.fa_minus_circle)
                            .color(ContextCompat.getColor(activity, R.color.yellow_new)));
            // The listener reads the row's position at tap time, so it follows drags and removals.
            fieldItem.ivRemove.setOnClickListener(v -> activity.removeItem(fieldItem.getAdapterPosition()));
            fieldItem.tvFieldName.setAllCaps(false);
        }
    }

    @Override
    public int getItemCount() {
        return fields.size();
    }

    @Override
    public void onItemDismiss(int position) {
        fields.remove(position);
        notifyItemRemoved(position);
        // Every row from the removed position onward is rebound.
        notifyItemRangeChanged(position, getItemCount());
        // The add button is switched on whenever fewer than five fields remain, for example after
        // dismissing one of five; with five or more it is left unchanged.
        if (fields.size() < 5) {
            activity.changeAddFieldsButtonStatus(true);
        }
        // The shortened list is persisted before the activity is asked to refresh its fields.
        GlobalValues.setCustomLayoutItems(fields, activity);
        activity.refreshFields();
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // The item moves by swapping neighbours step by step, so every item in between shifts one
        // place. Moving from 1 to 3 swaps 1 with 2, then 2 with 3, turning [a,b,c,d] into
        // [a,c,d,b].
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(fields, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(fields, i, i - 1);
            }
        }
        // Returning true reports the move as accepted, and the new order is persisted on each
        // call.
        notifyItemMoved(fromPosition, toPosition);
        GlobalValues.setCustomLayoutItems(fields, activity);
        return true;
    }

    @Override
    public int getItemViewType(int position) {
        // This compares the raw key, not the custom display name used in onBindViewHolder.
        if (fields.get(position).equals(activity.getString(R.string.asset_id_label))) {
            return VIEW_TYPE_ID;
        }
        return VIEW_TYPE_OTHER_FIELDS;
    }

    public static class FieldItem extends RecyclerView.ViewHolder {

        @BindView(R.id.tvFieldName)
        TextView tvFieldName;
        @BindView(R.id.ivRemove)
        ImageView ivRemove;

        public FieldItem(View view, Context context) {
            super(view);
            // Binding fills tvFieldName and ivRemove from view through the matching _ViewBinding
            // class.
            ButterKnife.bind(this, view);
        }
    }
}
