/*
 * Animator listener that sets the given view VISIBLE once the animation it is attached to ends.
 */
package io.belrero.project2812.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class ShowViewOnAnimationEnd extends AnimatorListenerAdapter {

    final DataLoadingUtils utils;
    final View viewForShow;

    ShowViewOnAnimationEnd(DataLoadingUtils utils, View view) {
        this.utils = utils;
        this.viewForShow = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Also runs after a cancel, since Animator calls onAnimationEnd following
        // onAnimationCancel.
        viewForShow.setVisibility(View.VISIBLE);
    }
}
