/*
 * Multi-image state once an image is chosen, reporting UPLOAD_IMAGE; further selections keep this
 * state, and removal returns to MultiInitialState.
 */
package io.belrero.project2812.utils.image_state.state;

import io.belrero.project2812.utils.image_state.ImageStateHandler;

public class MultiWithImage extends State{
    public MultiWithImage(ImageStateHandler imageStateHandler) {
        super(imageStateHandler);
        action = ImageAction.UPLOAD_IMAGE;
    }

    @Override
    public void imageSelected() {

    }

    @Override
    public void imageRemoved() {
        imageStateHandler.changeState(new MultiInitialState(imageStateHandler));
    }
}
