/*
 * Single-image start state when no image exists, reporting NONE_WITHOUT_IMAGE; choosing a picture
 * moves to SingleWithImageState, and removal leaves the state unchanged.
 */
package io.belrero.project2812.utils.image_state.state;

import io.belrero.project2812.utils.image_state.ImageStateHandler;

public class SingleWithoutImageInitialState extends State {
    public SingleWithoutImageInitialState(ImageStateHandler imageStateHandler) {
        super(imageStateHandler);
        action = ImageAction.NONE_WITHOUT_IMAGE;
    }

    @Override
    public void imageSelected() {
        imageStateHandler.changeState(new SingleWithImageState(imageStateHandler));
    }

    @Override
    public void imageRemoved() {

    }
}
