/*
 * Styles the rows of a spinner. Both the closed view and the drop-down entries get 14sp gray,
 * right-aligned text in the montserrat_regular font, and drop-down entries also get padding. The
 * base ArrayAdapter builds each view from the given resource and fills it with the list item's
 * text.
 */
package io.belrero.project2812.ui.adapters;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import io.belrero.project2812.R;
import io.belrero.project2812.utils.SizeConverter;

import java.util.List;

public class SpinnerAdapter<T> extends ArrayAdapter<T> {
    public SpinnerAdapter(Context context, int resource, List<T> list) {
        super(context, resource, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast requires the resource layout to be a TextView. Styling is applied on every call
        // because convertView may be a recycled view.
        View v = super.getView(position, convertView, parent);
        ((TextView) v).setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        ((TextView) v).setTextColor(ContextCompat.getColor(getContext(), R.color.gray_text));
        ((TextView) v).setTypeface(ResourcesCompat.getFont(getContext(), R.font.montserrat_regular));
        ((TextView) v).setGravity(Gravity.RIGHT);
        return v;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // Padding is 5dp on the left, top and bottom and 8dp on the right, converted to pixels
        // through SizeConverter for this context.
        View v = super.getDropDownView(position, convertView, parent);
        ((TextView) v).setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        ((TextView) v).setTextColor(ContextCompat.getColor(getContext(), R.color.gray_text));
        ((TextView) v).setTypeface(ResourcesCompat.getFont(getContext(), R.font.montserrat_regular));
        ((TextView) v).setGravity(Gravity.RIGHT);
        ((TextView) v).setPadding(
                SizeConverter.dpToPx(5, getContext()),
                SizeConverter.dpToPx(5, getContext()),
                SizeConverter.dpToPx(8, getContext()),
                SizeConverter.dpToPx(5, getContext()));
        return v;
    }
}
