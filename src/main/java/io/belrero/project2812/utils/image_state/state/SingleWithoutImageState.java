/*
 * Single-image state after an existing image was removed, reporting REMOVE_IMAGE; choosing a new
 * picture moves to SingleUpdatedImageState, and further removals change nothing.
 */
package io.belrero.project2812.utils.image_state.state;

import io.belrero.project2812.utils.image_state.ImageStateHandler;

public class SingleWithoutImageState extends State {

    public SingleWithoutImageState(ImageStateHandler imageStateHandler) {
        super(imageStateHandler);
        action = ImageAction.REMOVE_IMAGE;
    }

    @Override
    public void imageSelected() {
        imageStateHandler.changeState(new SingleUpdatedImageState(imageStateHandler));
    }

    @Override
    public void imageRemoved() {

    }
}
