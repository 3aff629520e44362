/*
 * Holds the current image state and forwards picture add and remove events to it; states install
 * their successors through changeState, and getAction reads the current one.
 */
package io.belrero.project2812.utils.image_state;

import android.util.Log;

import io.belrero.project2812.utils.image_state.state.State;

public class ImageStateHandler {

    private State state;

    /**
     * Call this before any other method, since state starts null.
     */
    public void setState(State state) {
        this.state = state;
        Log.d("myLogs", state.toString());
    }

    public void changeState(State state) {
        Log.d("myLogs", state.toString());
        this.state = state;
    }

    public void addPicture() {
        state.imageSelected();

    }

    public void removePicture() {
        state.imageRemoved();

    }

    public State.ImageAction getAction() {
        return state.getAction();
    }
}
