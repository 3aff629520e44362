package io.belrero.project2812.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import io.belrero.project2812.R;

public class OnboardingFragment extends Fragment {

    private static final String TITLE = "title";
    private static final String DESCRIPTION = "description";

    /**
     * Title and description are held in the arguments bundle, which the system keeps when it
     * recreates the fragment; onCreateView reads them, so both must be set before the view is
     * created.
     */
    public static Fragment getInstance(String title, String description) {
        OnboardingFragment fragment = new OnboardingFragment();
        fragment.setArguments(new Bundle());
        fragment.setTitle(title);
        fragment.setDescription(description);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.fragment_onboarding, container, false);

        TextView tvTitle = fragmentView.findViewById(R.id.tvTitle);
        TextView tvDescription = fragmentView.findViewById(R.id.tvDescription);

        // A null title or description shows as empty text.
        tvTitle.setText(getArguments().getString(TITLE));
        tvDescription.setText(getArguments().getString(DESCRIPTION));

        return fragmentView;
    }

    public void setTitle(String value) {
        getArguments().putString(TITLE, value);
    }

    public void setDescription(String value) {
        getArguments().putString(DESCRIPTION, value);
    }
}
