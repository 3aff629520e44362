/*
 * Callbacks to move an item between list positions or dismiss one.
 */
package io.belrero.project2812.ui.adapters.helpers;

public interface ItemTouchHelperAdapter {
    boolean onItemMove(int fromPosition, int toPosition);

    void onItemDismiss(int position);
}
