package io.belrero.project2812.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import io.belrero.project2812.R;

public class OnboardingFragment extends Fragment {

    private String title;
    private String description;

    /**
     * Title and description are held only in instance fields, not in the arguments bundle;
     * onCreateView reads them, so both must be set before the view is created.
     */
    public static Fragment getInstance(String title, String description) {
        OnboardingFragment fragment = new OnboardingFragment();
        fragment.setTitle(title);
        fragment.setDescription(description);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.fragment_onboarding, container, false);

        TextView tvTitle = (TextView) fragmentView.findViewById(R.id.tvTitle);
        TextView tvDescription = (TextView) fragmentView.findViewById(R.id.tvDescription);

        // A null title or description shows as empty text.
        tvTitle.setText(title);
        tvDescription.setText(description);

        return fragmentView;
    }

    public void setTitle(String value) {
        title = value;
    }

    public void setDescription(String value) {
        description = value;
    }
}
