package io.belrero.project2812.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Switches a results view, a loading view and an optional error view between the states below.
 */
public class DataLoadingUtils {

    private View resultsView;
    private View statusView;
    private View errorView;

    public enum State {
        SHOW_CONTENT(0), SHOW_LOADING(1), SHOW_ERROR(2), SHOW_LOADING_UNDER_CONTENT(3);

        private final int value;

        State(final int newValue) {
            value = newValue;
        }

        public int getValue() {
            return value;
        }

        /**
         * Unrecognised values fall back to SHOW_CONTENT.
         */
        public static State fromValue(int value) {
            for (State state : State.values())
                if (state.getValue() == value)
                    return state;

            return SHOW_CONTENT;
        }
    }


    /**
     * Constructor without error view
     *
     * @param resultsView View that shows normal results. E.g. ListView.
     * @param statusView  View that shows loading. E.g. indeterminate ProgressBar.
     */
    public DataLoadingUtils(View resultsView, View statusView) {
        // errorView stays null here, so SHOW_ERROR shows resultsView instead.
        this.resultsView = resultsView;
        this.statusView = statusView;
    }

    /**
     * Constructor with error view
     *
     * @param resultsView View that shows normal results. E.g. ListView.
     * @param statusView  View that shows loading. E.g. indeterminate ProgressBar.
     * @param errorView   View that shows error. E.g. TextView.
     */
    public DataLoadingUtils(View resultsView, View statusView, View errorView) {
        this.resultsView = resultsView;
        this.statusView = statusView;
        this.errorView = errorView;
    }

    /**
     * @param state   State of the loading UI.
     * @param context Used to read the animation duration; may be null.
     */
    public void updateState(State state, Context context) {
        // A null state matches none of these, so every view is hidden.
        boolean showResults = (state == State.SHOW_CONTENT);
        boolean showStatus = (state == State.SHOW_LOADING);
        boolean showError = (state == State.SHOW_ERROR);
        boolean showLoadingUnderContent = (state == State.SHOW_LOADING_UNDER_CONTENT);
        // Loading under content keeps the results visible alongside the status view.
        if (showLoadingUnderContent) {
            showResults = true;
            showStatus = true;
            showError = false;
        }
        else if (showError) {
            showStatus = false;
            // Without an error view the results view shows the error state, so it is not hidden.
            showResults = errorView == null;
        }
        if (android.os.Build.VERSION.SDK_INT >= 13) {
            // This stays -1 unless the status view is being hidden and a context is given; only
            // then do the hides fade.
            int animationDuration = -1;
            List<View> hideViews = new ArrayList<>();
            if (!showResults && resultsView.getVisibility() == View.VISIBLE) {
                hideViews.add(resultsView);
            }
            if (!showStatus && statusView.getVisibility() == View.VISIBLE) {
                hideViews.add(statusView);
                if (context != null)
                    animationDuration = context.getResources().getInteger(
                            android.R.integer.config_mediumAnimTime);
            }
            if (!showError && errorView != null && errorView.getVisibility() == View.VISIBLE) {
                hideViews.add(errorView);
            }
            List<View> showViews = new ArrayList<>();
            if (showResults) {
                showViews.add(resultsView);
            }
            if (showStatus) {
                showViews.add(statusView);
            }
            if (showError) {
                if (errorView != null) {
                    showViews.add(errorView);
                }
                else {
                    showViews.add(resultsView);
                }
            }
            if (animationDuration >= 0) {
                for (final View viewForHide : hideViews) {
                    // The view is made visible first so the fade runs on screen; GONE is set when
                    // the animation ends.
                    viewForHide.setVisibility(View.VISIBLE);
                    viewForHide.animate()
                            .setDuration(animationDuration).alpha(0f)
                            .setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    viewForHide.setVisibility(View.GONE);
                                }
                            });
                }
            }
            else {
                for (View view : hideViews) {
                    view.setAlpha(0f);
                    view.setVisibility(View.GONE);
                }
            }
            // Shown views appear at full alpha at once, with no fade-in; a fade-out still pending
            // from an earlier state is cancelled first.
            for (View view : showViews) {
                view.animate().cancel();
                view.setAlpha(1f);
                view.setVisibility(View.VISIBLE);
            }
        }
        else {
            // On API 12 and below, visibility is toggled directly, with no alpha or animation.
            resultsView.setVisibility(showResults ? View.VISIBLE : View.GONE);
            statusView.setVisibility(showStatus ? View.VISIBLE : View.GONE);
            if (errorView != null) {
                errorView.setVisibility(showError ? View.VISIBLE : View.GONE);
            }
        }
    }
}
